/* Stand-in for the host platform's access to the current request's parameters. */
package kd.ebg.egf.common.context;

import kd.ebg.egf.common.framework.conf.IParameter;

public class RequestContextUtils {
    public static IParameter getParameter() {
        return EBContext.getContext().getParameter();
    }

    public static String getBankParameterValue(String key) {
        return getParameter().getBankParameter(key);
    }
}
