/* Stand-in for the host platform's exception factory. */
package kd.ebg.egf.common.exception;

import kd.ebg.egf.common.exception.EBServiceException.Kind;

public class EBExceiptionUtil {
    public static EBServiceException serviceException(String message) {
        return new EBServiceException(Kind.SERVICE, message, null);
    }

    public static EBServiceException serviceException(String message, Throwable cause) {
        return new EBServiceException(Kind.SERVICE, message, cause);
    }

    public static EBServiceException serviceException(Throwable cause) {
        return new EBServiceException(Kind.SERVICE, String.valueOf(cause.getMessage()), cause);
    }

    public static EBServiceException preCheckException(String message) {
        return new EBServiceException(Kind.PRE_CHECK, message, null);
    }

    public static EBServiceException payUnknownException(String message) {
        return new EBServiceException(Kind.PAY_UNKNOWN, message, null);
    }

    public static EBServiceException payFailException(String message) {
        return new EBServiceException(Kind.PAY_FAIL, message, null);
    }
}
