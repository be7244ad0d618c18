package cn.com.talrevex.intersection.service.common.exception;

/**
 * Unchecked counterpart, for failures callers are not forced to handle; wrap a cause so its stack
 * trace is kept.
 */
public class IntersectionRuntimeException extends RuntimeException {

    /**
     * Constructs a <code>IntersectionRuntimeException</code> with the
     * specified detail message.
     *
     * @param s
     *        the detail message
     */

    public IntersectionRuntimeException(java.lang.String s) {
        super(s);
    }

    public IntersectionRuntimeException(java.lang.Throwable e) {
        super(e);
    }


    public IntersectionRuntimeException(java.lang.String message, java.lang.Throwable cause) {
        super(message, cause);
    }

}
