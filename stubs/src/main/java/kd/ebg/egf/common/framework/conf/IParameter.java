/* Stand-in for the host platform's parameters of the current bank login. */
package kd.ebg.egf.common.framework.conf;

public interface IParameter {
    String getBankParameter(String key);

    /** A front machine entry of the login (ip, port, charset). */
    String getFrontParameter(String key);
}
