/*
 * One boolean call keyed by activity id; it may throw any Exception.
 */
package cn.com.talrevex.dcommons.flowwork;

public interface NGamesFlowworkService {

    public boolean openTalrevexNGame(final Long activityId) throws Exception;

}
