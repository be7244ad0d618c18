/*
 * Unchecked, so engine methods throw it without declaring it; the two-argument form keeps the
 * underlying cause in the stack trace.
 */
package cn.com.talrevex.nezha.engine.api.support;

/**
 * Failure inside the recommendation engine.
 */
public class RecommendEngineException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RecommendEngineException(String message) {
        super(message);
    }

    public RecommendEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
