/* Stand-in for the host platform's link-pay kinds. */
package kd.ebg.aqap.common.framework.properties;

public enum LinkPayConfig {
    NATIVE_LINK_PAY, ALLOCATION_AND_PAY
}
