/*
 * Picks one activity from a candidate list. It optionally narrows the list by recall, builds model
 * features per activity, scores them with a model pair taken from ActModel, and lets
 * ActivityRcmder choose the winner. The single-call rcmd does this once with the context's dsm2A.
 * The list variant repeats it per dsm2A, writing each value into the shared context and sharing
 * one filter set across iterations. Both copy the A/B id, recommendation type, app type and the
 * winner's feature map into the result, while main, run, run2 and run3 are local drivers that time
 * calls, tally picks and show sorting.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.feature.vo.v2.ContextFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2.UserFeatureDoV2;
import cn.com.talrevex.nezha.alg.model.DeepModelV2;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ActivityAlg {
    /**
     * Returns null when ActivityRcmder.rcmd returns null, otherwise the chosen result with context
     * fields copied in; actModel must be non-null because its getters are called before
     * prediction.
     */
    public static ActivityRcmdRet rcmd(List<ActivityRcmdReq> activityRcmdReqList,
                                       ContextFeatureDoV2 contextFeatureDoV2,
                                       UserFeatureDoV2 userFeatureDoV2,
                                       ActModel actModel,
                                       ActivityParams activityParams) throws Exception {
        // A null context is replaced by an empty one so the getters below can run, leaving every
        // context feature at its ContextFeatureDoV2 default.
        if (contextFeatureDoV2 == null) {
            contextFeatureDoV2 = new ContextFeatureDoV2();
        }
        Long slotId = contextFeatureDoV2.getSlotId();
        String abTestId = contextFeatureDoV2.getAbTestId();
        Integer rcmdType = contextFeatureDoV2.getRcmdType();
        String appPkgTrade2 = contextFeatureDoV2.getUaAppPackageTrade2();
        Integer appType = contextFeatureDoV2.getAppType();
        Long dsm2A = contextFeatureDoV2.getDsm2A();
        // The algorithm type comes from ActivityRcmder rather than the context, and it steers both
        // the recall call and the model choice below.
        Long algRcmdType = ActivityRcmder.getAlgRcmdType();
        Set<Long> filterActSet = new HashSet<>();
        // 召回
        List<ActivityRcmdReq> activityRcmdRecallList = activityRcmdReqList;
        // Recall runs only for the "openRCMD" A/B id; any other id, null included, scores the
        // whole request list, and putting the constant first keeps a null id from throwing.
        if ("openRCMD".equals(abTestId)) {
            activityRcmdRecallList = ActivityRecaller.recall(activityRcmdReqList, appPkgTrade2, slotId, algRcmdType, filterActSet);
        }
        // 根据活动id和其他上下文特征，构造模型的特征map
        Map<Long, FeatureMapDo> featureMapDoMap = ActivityRcmder.getFeatureMap(activityRcmdRecallList, contextFeatureDoV2, userFeatureDoV2);
        // 模型预估
        DeepModelV2 deepModelV2 = actModel.getDeepModelV2();
        LocalTFModelV2 localTFModelV2 = actModel.getLocalTFModelV2();
        // Type 4 swaps both models for the V002 pair at once, so the deep and TF models are always
        // taken from the same pair.
        if (algRcmdType.equals(4L)) {
            deepModelV2 = actModel.getCoderModelV002();
            localTFModelV2 = actModel.getTfModelV002();
        }
        // Scores are keyed by activity id, like featureMapDoMap, and ActivityRcmder.rcmd combines
        // them with activityParams, slot, trade and dsm2A to pick the winner.
        Map<Long, Double> preEcpmMap = ActivityRcmder.predict(featureMapDoMap, deepModelV2, localTFModelV2);
        // 构造返回结果
        ActivityRcmdRet ret = ActivityRcmder.rcmd(activityRcmdRecallList, activityParams, preEcpmMap, slotId, appPkgTrade2, algRcmdType, dsm2A);
        if (ret != null) {
            ret.setAbTestId(abTestId);
            ret.setRcmdType(rcmdType);
            ret.setAppType(appType);
            // The winner's features are looked up by its activity id, so the chosen id is expected
            // to be one of the keys built from the recalled list.
            ret.setFeatureMap(featureMapDoMap.get(ret.getActivityId()).getFeatureMap());
        }
        return ret;
    }

    /**
     * Runs the pipeline once per dsm2AList entry in list order and maps each dsm2A to its result;
     * dsm2A values with no result are left out, and an empty list yields an empty map. The
     * caller's context is modified, holding the last list value as its dsm2A afterwards.
     */
    public static Map<Long, ActivityRcmdRet> rcmd(List<Long> dsm2AList, List<ActivityRcmdReq> activityRcmdReqList,
                                                  ContextFeatureDoV2 contextFeatureDoV2,
                                                  UserFeatureDoV2 userFeatureDoV2,
                                                  ActModel actModel,
                                                  ActivityParams activityParams) throws Exception {
        Map<Long, ActivityRcmdRet> ret = new HashMap<>();
        if (contextFeatureDoV2 == null) {
            contextFeatureDoV2 = new ContextFeatureDoV2();
        }
        Set<Long> filterActSet = new HashSet<>();
        Long slotId = contextFeatureDoV2.getSlotId();
        String abTestId = contextFeatureDoV2.getAbTestId();
        Integer rcmdType = contextFeatureDoV2.getRcmdType();
        String appPkgTrade2 = contextFeatureDoV2.getUaAppPackageTrade2();
        Integer appType = contextFeatureDoV2.getAppType();
        // Read once, so every dsm2A in this call shares one recall path and one model pair.
        Long algRcmdType = ActivityRcmder.getAlgRcmdType2();
        for (Long dsm2A : dsm2AList) {
            // Set before features are built so each iteration's feature maps see the current
            // dsm2A.
            contextFeatureDoV2.setDsm2A(dsm2A);
            // 召回
            List<ActivityRcmdReq> activityRcmdRecallList = activityRcmdReqList;
            // filterActSet only reaches recall here, so without "openRCMD" the same activity can
            // win for several dsm2A values.
            if ("openRCMD".equals(abTestId)) {
                activityRcmdRecallList = ActivityRecaller.recall(activityRcmdReqList, appPkgTrade2, slotId, algRcmdType, filterActSet);
            }
            // 根据活动id和其他上下文特征，构造模型的特征map
            Map<Long, FeatureMapDo> featureMapDoMap = ActivityRcmder.getFeatureMap(activityRcmdRecallList, contextFeatureDoV2, userFeatureDoV2);
            // 模型预估
            DeepModelV2 deepModelV2 = actModel.getDeepModelV2();
            LocalTFModelV2 localTFModelV2 = actModel.getLocalTFModelV2();
            if (algRcmdType.equals(4L)) {
                deepModelV2 = actModel.getCoderModelV002();
                localTFModelV2 = actModel.getTfModelV002();
            }
            Map<Long, Double> preEcpmMap = ActivityRcmder.predict(featureMapDoMap, deepModelV2, localTFModelV2);
            // 构造返回结果
            ActivityRcmdRet activityRcmdRet = ActivityRcmder.rcmd(activityRcmdRecallList, activityParams, preEcpmMap, slotId, appPkgTrade2, algRcmdType, dsm2A);
            if (activityRcmdRet != null) {
                activityRcmdRet.setAbTestId(abTestId);
                activityRcmdRet.setRcmdType(rcmdType);
                activityRcmdRet.setAppType(appType);
                activityRcmdRet.setFeatureMap(featureMapDoMap.get(activityRcmdRet.getActivityId()).getFeatureMap());
                ret.put(dsm2A, activityRcmdRet);
                // 已推荐的活动在后续dsm2A的召回中过滤
                filterActSet.add(activityRcmdRet.getActivityId());
            }
        }
        return ret;
    }

    /**
     * Runs only run2; run and run3 are reached only by calling them directly.
     */
    public static void main(String[] args) {
        try {
            run2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes ten thousand calls with a single dsm2A of 1 over five candidate activities. It tallies
     * picks by activity, by algorithm type plus activity, by algorithm type alone and by dsm2A
     * plus activity, then prints the tallies as JSON between two timestamps.
     */
    public static void run2() throws Exception {
        List<ActivityRcmdReq> activityRcmdReqList = new ArrayList<>();
        ActivityRcmdReq activityRcmdReq0 = new ActivityRcmdReq();
        activityRcmdReq0.setActivityId(31184L);
        activityRcmdReqList.add(activityRcmdReq0);

        ActivityRcmdReq activityRcmdReq1 = new ActivityRcmdReq();
        activityRcmdReq1.setActivityId(3091500L);
        activityRcmdReqList.add(activityRcmdReq1);

        ActivityRcmdReq activityRcmdReq2 = new ActivityRcmdReq();
        activityRcmdReq2.setActivityId(31143L);
        activityRcmdReqList.add(activityRcmdReq2);

        ActivityRcmdReq activityRcmdReq3 = new ActivityRcmdReq();
        activityRcmdReq3.setActivityId(30942L);
        activityRcmdReqList.add(activityRcmdReq3);

        ActivityRcmdReq activityRcmdReq4 = new ActivityRcmdReq();
        activityRcmdReq4.setActivityId(26497L);
        activityRcmdReqList.add(activityRcmdReq4);
        UserFeatureDoV2 userFeatureDoV2 = new UserFeatureDoV2();
        ContextFeatureDoV2 contextFeatureDoV2 = new ContextFeatureDoV2();
        contextFeatureDoV2.setAbTestId("openRCMD");
        contextFeatureDoV2.setUaAppPackageTrade2("1");
        contextFeatureDoV2.setSlotId(422622L);
        Map<Long, Integer> retMap = new HashMap<>();
        Map<String, Integer> retMap2 = new HashMap<>();
        Map<Long, Integer> retMap3 = new HashMap<>();
        Map<String, Integer> retMap4 = new HashMap<>();
        System.out.println("time start=" + LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS));
        for (int i = 0; i < 10000; i++) {
            // With one dsm2A per call the shared filter set never affects a later iteration inside
            // that call.
            List<Long> dsm2AList = Arrays.asList(1l);
            Map<Long, ActivityRcmdRet> actMap = rcmd(dsm2AList, activityRcmdReqList, contextFeatureDoV2, userFeatureDoV2, null, null);
            for (Map.Entry<Long, ActivityRcmdRet> retE : actMap.entrySet()) {
                Long dsm2A = retE.getKey();
                ActivityRcmdRet ret = retE.getValue();
                // 整个流量的
                Long act = ret.getActivityId();
                retMap.put(act, retMap.getOrDefault(act, 0) + 1);
                // 算法
                Long algRcmdType = ret.getAlgRcmdType();
                // Keys join type and activity with a dash, so a type of 4 with activity 31143
                // counts under "4-31143".
                retMap2.put(algRcmdType + "-" + act, retMap2.getOrDefault(algRcmdType + "-" + act, 0) + 1);
                // 单个算法
                retMap3.put(algRcmdType, retMap3.getOrDefault(algRcmdType, 0) + 1);
                // 单个用户
                retMap4.put(dsm2A + "-" + act, retMap4.getOrDefault(dsm2A + "-" + act, 0) + 1);
            }
        }
        System.out.println("retMap=" + JSON.toJSONString(retMap));
        System.out.println("retMap2=" + JSON.toJSONString(retMap2));
        System.out.println("retMap3=" + JSON.toJSONString(retMap3));
        System.out.println("retMap4=" + JSON.toJSONString(retMap4));
        System.out.println("time end=" + LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS));
    }

    /**
     * Times one thousand single-dsm2A calls over fifty candidates that all carry activity id 1001.
     * The empty context leaves recall off. It prints the elapsed milliseconds.
     */
    public static void run() throws Exception {
        List<ActivityRcmdReq> activityRcmdReqList = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            ActivityRcmdReq activityRcmdReq = new ActivityRcmdReq();
            activityRcmdReq.setActivityId(1001L);
            activityRcmdReqList.add(activityRcmdReq);
        }
        UserFeatureDoV2 userFeatureDoV2 = new UserFeatureDoV2();
        ContextFeatureDoV2 contextFeatureDoV2 = new ContextFeatureDoV2();
        System.out.println("time start=" + LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS));
        long d1 = System.currentTimeMillis();
        for (int j = 0; j < 1000; j++) {
            ActivityRcmdRet ret = rcmd(activityRcmdReqList, contextFeatureDoV2, userFeatureDoV2, null, null);
        }
        long d2 = System.currentTimeMillis();
        System.out.println("time end=" + LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS));
        System.out.println("耗时：" + (d2 - d1) + " ms");
    }

    /**
     * Shows descending score order: r2 (score 2.0, id 0) sorts ahead of r1 (score 1.0, id 1).
     */
    public static void run3() throws Exception {
        List<ActivityRcmdRet> activityRcmdRetList = new ArrayList<>();
        ActivityRcmdRet r1 = new ActivityRcmdRet();
        r1.setActivityId(1l);
        r1.setScore(1.0d);
        activityRcmdRetList.add(r1);

        ActivityRcmdRet r2 = new ActivityRcmdRet();
        r2.setActivityId(0l);
        r2.setScore(2.0d);
        activityRcmdRetList.add(r2);

        activityRcmdRetList = activityRcmdRetList.stream().sorted(Comparator.comparing(ActivityRcmdRet::getScore).reversed()).collect(Collectors.toList());
        System.out.println("activityRcmdRetList=" + JSON.toJSONString(activityRcmdRetList));

    }
}
