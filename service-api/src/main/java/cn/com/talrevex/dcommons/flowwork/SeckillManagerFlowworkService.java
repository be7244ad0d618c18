/*
 * One void call keyed by activity id; callers get no result and no checked exception.
 */
package cn.com.talrevex.dcommons.flowwork;

public interface SeckillManagerFlowworkService {
    /**
     * 删除活动中redis变量的数据
     *
     * @param activityId 活动id
     */
    public void disableCache(final Long activityId);
}
