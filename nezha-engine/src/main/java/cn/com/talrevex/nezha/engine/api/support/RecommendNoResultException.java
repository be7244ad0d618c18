/*
 * Signals that a recommendation produced no result, as a RecommendEngineException subclass so
 * callers can catch this case apart from other engine errors.
 */
package cn.com.talrevex.nezha.engine.api.support;

/**
 * 针对无结果的情况，可单拿出来，供上层选择
 *
 */
public class RecommendNoResultException extends RecommendEngineException {

    public RecommendNoResultException(String msg) {
        super(msg);
    }

    public RecommendNoResultException(String msg, Throwable e) {
        super(msg, e);
    }
}
