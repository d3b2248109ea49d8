/* Stand-in for the host platform's record of a chosen payment implementation. */
package kd.ebg.aqap.business.payment.atomic;

public class BusiImplInfo {
}
