/*
 * Declares a lookup of an activity's generalized features by activity id.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.feature;

import cn.com.talrevex.nezha.engine.biz.domain.ActivityFeatureDo;

public interface ActivityFeatureService {

    /**
     * 获取活动泛化特征
     * @param activityId
     * @return
     */
    public ActivityFeatureDo get(Long activityId);
}
