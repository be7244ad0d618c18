package cn.com.talrevex.service.exception;

/** Stand-in for the maker's checked business exception. */
public class BusinessException extends Exception {

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }
}
