/* Stand-in for the host platform's service exception; its kind tells the host how a payment ends. */
package kd.ebg.egf.common.exception;

public class EBServiceException extends RuntimeException {
    public enum Kind { SERVICE, PRE_CHECK, PAY_UNKNOWN, PAY_FAIL }

    private final Kind kind;

    public EBServiceException(Kind kind, String message, Throwable cause) {
        super(message, cause);
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }
}
