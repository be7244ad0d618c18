/*
 * Public entry points for activity scoring. getFeatureMap builds one feature map per activity, and
 * predict takes that map and returns scores from the models. The first two methods pass their
 * arguments straight to ActivityRcmder and add no logic of their own. rcmd stands apart from that
 * path.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.feature.vo.v2.ActFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2.ContextFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2.UserFeatureDoV2;
import cn.com.talrevex.nezha.alg.model.DeepModelV2;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;

import java.util.List;
import java.util.Map;

public class ActivityAlg {


    public static Map<Long, FeatureMapDo> getFeatureMap(List<ActFeatureDoV2> activityFeatureDoList,
                                                        ContextFeatureDoV2 contextFeatureDoV2, UserFeatureDoV2 userFeatureDoV2) throws Exception {

        // Yields an empty map when the activity list is empty, because ActivityRcmder returns
        // early in that case.
        Map<Long, FeatureMapDo> featureMap = ActivityRcmder.getFeatureMap(activityFeatureDoList,contextFeatureDoV2,userFeatureDoV2);

        return featureMap;
    }

    /**
     * 模型预估
     * @param featureMapDoMap
     * @param deepModelV2
     * @param localTFModelV2
     * @return
     * @throws Exception
     */
    public static Map<Long, Double> predict(Map<Long, FeatureMapDo> featureMapDoMap,
                                                         DeepModelV2 deepModelV2, LocalTFModelV2 localTFModelV2) throws Exception {

        // The input map is keyed by activity id, as getFeatureMap builds it. The model objects are
        // passed through unchanged.
        Map<Long, Double> activityPreMap = ActivityRcmder.predict(featureMapDoMap,deepModelV2, localTFModelV2);

        return activityPreMap;
    }


    // 目前只返回空结果
    public static ActivityRcmdRet rcmd(List<ActFeatureDoV2> activityFeatureDoList,
            Map<Long, Double> preMap) throws Exception {
        // Neither argument is read, and each call builds a new instance.
        return new ActivityRcmdRet();
    }

}
