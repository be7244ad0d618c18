/*
 * Turns context, user and activity features into a FeatureMapDo per activity, then hands those
 * maps to a deep model for scoring. The static part depends only on context and user, so it is
 * built once per call. The dynamic part is built separately for each activity. Every entry holds
 * the same static map instance, so changing it through one entry changes it for all of them.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.parse.v2.ActivityFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.feature.vo.v2.ActFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2.ContextFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2.UserFeatureDoV2;
import cn.com.talrevex.nezha.alg.model.DeepModelV2;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityRcmder {
    private static final Logger logger = LoggerFactory.getLogger(ActivityRcmder.class);

    public static Map<Long, FeatureMapDo> getFeatureMap(List<ActFeatureDoV2> activityFeatureDoList,
                                                        ContextFeatureDoV2 contextFeatureDoV2,UserFeatureDoV2 userFeatureDoV2) {

        Map<Long, FeatureMapDo> featureMap = new HashMap<>();
        // Built before the empty-list check, so this work runs even when there are no activities.
        Map<String,String> staticFeatureMap =
                ActivityFeatureParse.generateFeatureMapStatic(contextFeatureDoV2,userFeatureDoV2);

        if (AssertUtil.isEmpty(activityFeatureDoList)) {
            logger.warn("ActivityRcmder.getFeatureMap activityFeatureDoList is null");
            return featureMap;
        }

        for (ActFeatureDoV2 actFeatureDoV2 : activityFeatureDoList) {

            Long activityId = actFeatureDoV2.getActivityId();
            Map<String, String> dynamicFeatureMap = ActivityFeatureParse.generateFeatureMapDynamic(actFeatureDoV2,userFeatureDoV2,contextFeatureDoV2);

            FeatureMapDo featureMapDo = new FeatureMapDo();

            featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
            featureMapDo.setStaticFeatureMap(staticFeatureMap);
            // Keyed by activity id. If two items share an id, the later one overwrites the earlier
            // entry.
            featureMap.put(activityId, featureMapDo);
        }
        return featureMap;
    }



    public static Map<Long, Double> predict(Map<Long, FeatureMapDo> featureMapDoMap,DeepModelV2 deepModelV2,
                                            LocalTFModelV2 localTFModelV2) throws Exception {

        // All scoring is delegated to the deep model, which is given the local TF model along with
        // the feature maps.
        return deepModelV2.predictWithLocalTFV2(featureMapDoMap,localTFModelV2);

    }

}
