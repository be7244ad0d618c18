package cn.com.talrevex.intersection.service.common.exception;

/**
 * Checked exception, so every caller must catch or declare it; the cause constructors keep the
 * original stack trace.
 */
public class IntersectionBussinessException extends java.lang.Exception {

    /**
     * Constructs a <code>IntersectionBussinessException</code> with the
     * specified detail message.
     *
     * @param s
     *        the detail message
     */

    public IntersectionBussinessException(java.lang.String s) {
        super(s);
    }

    public IntersectionBussinessException(java.lang.Throwable e) {
        super(e);
    }


    public IntersectionBussinessException(java.lang.String message, java.lang.Throwable cause) {
        super(message, cause);
    }

}
