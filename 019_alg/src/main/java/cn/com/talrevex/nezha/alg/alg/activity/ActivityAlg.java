/*
 * Picks one recommended activity for a request by running a candidate list through recall, feature
 * building, eCPM prediction and ranking. The single-request rcmd chooses the algorithm type from
 * the context's app type. It narrows candidates through ActivityRecaller only when the AB test id
 * is "openRCMD", then builds per-activity feature maps and scores them with the models held by
 * ActModel. ActivityRcmder then picks the winner, which is stamped with context fields. The batch
 * rcmd repeats this once per dsm2A value and feeds each earlier pick into later recall calls
 * through a shared id set. main and the run methods are local drivers that count picks, time
 * repeated calls or show a sort.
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
     * Returns whatever ActivityRcmder.rcmd returns, so null means no pick. actModel is
     * dereferenced unconditionally, so callers must pass a non-null model holder.
     */
    public static ActivityRcmdRet rcmd(List<ActivityRcmdReq> activityRcmdReqList,
                                       ContextFeatureDoV2 contextFeatureDoV2,
                                       UserFeatureDoV2 userFeatureDoV2,
                                       ActModel actModel,
                                       ActivityParams activityParams) throws Exception {
        // An empty context replaces null so the getters below can be called; every field read from
        // it is then null.
        if (contextFeatureDoV2 == null) {
            contextFeatureDoV2 = new ContextFeatureDoV2();
        }
        Long slotId = contextFeatureDoV2.getSlotId();
        String abTestId = contextFeatureDoV2.getAbTestId();
        Integer rcmdType = contextFeatureDoV2.getRcmdType();
        String appPkgTrade2 = contextFeatureDoV2.getUaAppPackageTrade2();
        Integer appType = contextFeatureDoV2.getAppType();
        Long dsm2A = contextFeatureDoV2.getDsm2A();

        Long algRcmdType = ActivityRcmder.getAlgRcmdType1();
        // Only an app type of exactly 0 selects type 0. A null or any other value, such as 1,
        // keeps type 1.
        if (appType != null && appType.equals(0)) {
            algRcmdType = ActivityRcmder.getAlgRcmdType0();
        }

        // Starts empty on every call, so a single request never excludes any activity through this
        // set.
        Set<Long> filterActSet = new HashSet<>();

        // 候选召回
        List<ActivityRcmdReq> activityRcmdRecallList = activityRcmdReqList;
        // The constant is compared first, so a null AB test id simply skips recall. Without
        // "openRCMD" the whole request list is scored unchanged.
        if ("openRCMD".equals(abTestId)) {
            activityRcmdRecallList = ActivityRecaller.recall(activityRcmdReqList, appPkgTrade2, slotId, algRcmdType, filterActSet);
        }
        // 召回特征Map
        Map<Long, FeatureMapDo> featureMapDoMap = ActivityRcmder.getFeatureMap(activityRcmdRecallList, contextFeatureDoV2, userFeatureDoV2);


        DeepModelV2 deepModelV2 = actModel.getDeepModelV2();
        LocalTFModelV2 localTFModelV2 = actModel.getLocalTFModelV2();
        // 算法类型4使用V002模型
        if (algRcmdType.equals(4L)) {
            deepModelV2 = actModel.getCoderModelV002();
            localTFModelV2 = actModel.getTfModelV002();
        }
        // eCPM预估
        Map<Long, Double> preEcpmMap = ActivityRcmder.predict(featureMapDoMap, deepModelV2, localTFModelV2);
        // 排序
        ActivityRcmdRet ret = ActivityRcmder.rcmd(activityRcmdRecallList, activityParams, preEcpmMap, slotId, appPkgTrade2, algRcmdType, dsm2A);
        if (ret != null) {
            ret.setAbTestId(abTestId);
            ret.setRcmdType(rcmdType);
            ret.setAppType(appType);
            // Assumes the winner's id has an entry in the feature map built from the recalled
            // list; an id outside that list would make get return null and throw here.
            ret.setFeatureMap(featureMapDoMap.get(ret.getActivityId()).getFeatureMap());
        }
        return ret;
    }

    /**
     * 按dsm2A逐个推荐，已推荐的活动在后续召回中被过滤
     */
    public static Map<Long, ActivityRcmdRet> rcmd(List<Long> dsm2AList,
                                                  List<ActivityRcmdReq> activityRcmdReqList,
                                                  ContextFeatureDoV2 contextFeatureDoV2,
                                                  UserFeatureDoV2 userFeatureDoV2,
                                                  ActModel actModel,
                                                  ActivityParams activityParams) throws Exception {
        // Keyed by dsm2A. A dsm2A with no pick gets no entry, and a repeated dsm2A overwrites the
        // earlier result.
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

        // Uses algorithm type 2 for every dsm2A, regardless of the context's app type, unlike the
        // single-request version.
        Long algRcmdType = ActivityRcmder.getAlgRcmdType2();
        for (Long dsm2A : dsm2AList) {
            // Writes into the caller's context object, so features are built for the current
            // dsm2A, and the caller's context keeps the last dsm2A after return.
            contextFeatureDoV2.setDsm2A(dsm2A);
            // 候选召回
            List<ActivityRcmdReq> activityRcmdRecallList = activityRcmdReqList;
            // filterActSet only has an effect on this path. Without "openRCMD" the same full list
            // is ranked for every dsm2A, and the same activity can win each time.
            if ("openRCMD".equals(abTestId)) {
                activityRcmdRecallList = ActivityRecaller.recall(activityRcmdReqList, appPkgTrade2, slotId, algRcmdType, filterActSet);
            }

            // 召回特征Map
            Map<Long, FeatureMapDo> featureMapDoMap = ActivityRcmder.getFeatureMap(activityRcmdRecallList, contextFeatureDoV2, userFeatureDoV2);

            DeepModelV2 deepModelV2 = actModel.getDeepModelV2();
            LocalTFModelV2 localTFModelV2 = actModel.getLocalTFModelV2();
            // 算法类型4使用V002模型
            if (algRcmdType.equals(4L)) {
                deepModelV2 = actModel.getCoderModelV002();
                localTFModelV2 = actModel.getTfModelV002();
            }
            // eCPM预估
            Map<Long, Double> preEcpmMap = ActivityRcmder.predict(featureMapDoMap, deepModelV2, localTFModelV2);
            // 排序
            ActivityRcmdRet activityRcmdRet = ActivityRcmder.rcmd(activityRcmdRecallList, activityParams, preEcpmMap, slotId, appPkgTrade2, algRcmdType, dsm2A);
            if (activityRcmdRet != null) {
                activityRcmdRet.setAbTestId(abTestId);
                activityRcmdRet.setRcmdType(rcmdType);
                activityRcmdRet.setAppType(appType);
                activityRcmdRet.setFeatureMap(featureMapDoMap.get(activityRcmdRet.getActivityId()).getFeatureMap());
                // 结果
                ret.put(dsm2A, activityRcmdRet);
                // 去重
                filterActSet.add(activityRcmdRet.getActivityId());
            }
        }

        return ret;
    }

    /**
     * Runs the run2 driver and prints the stack trace of any exception instead of propagating it.
     */
    public static void main(String[] args) {
        try {
            run2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds five fixed candidate ids and an "openRCMD" context with a set slot, then calls the
     * batch rcmd 10000 times with dsm2A 1. It tallies the results and prints them as JSON between
     * start and end timestamps.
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
        // Each iteration reuses the same context and candidate list, so the tallies show how often
        // each activity wins across repeated identical requests.
        for (int i = 0; i < 10000; i++) {
            List<Long> dsm2AList = Arrays.asList(1L);
            Map<Long, ActivityRcmdRet> actMap = ActivityAlg.rcmd(dsm2AList, activityRcmdReqList, contextFeatureDoV2, userFeatureDoV2, null, null);
            for (Map.Entry<Long, ActivityRcmdRet> retE : actMap.entrySet()) {
                Long dsm2A = retE.getKey();
                ActivityRcmdRet ret = retE.getValue();
                Long act = ret.getActivityId();
                // getOrDefault with 0 makes the first sighting count 1. The next three maps count
                // the same pick keyed by "type-activity", by type, and by "dsm2A-activity".
                retMap.put(act, retMap.getOrDefault(act, 0) + 1);
                Long algRcmdType = ret.getAlgRcmdType();
                retMap2.put(algRcmdType + "-" + act, retMap2.getOrDefault(algRcmdType + "-" + act, 0) + 1);
                retMap3.put(algRcmdType, retMap3.getOrDefault(algRcmdType, 0) + 1);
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
     * Times 1000 calls of the single-request rcmd over 50 candidates that all share id 1001. The
     * default context has no AB id, so recall is skipped, and the elapsed milliseconds are
     * printed.
     */
    public static void run() throws Exception {
        List<ActivityRcmdReq> activityRcmdReqList = new ArrayList<>();
        for (int i = 0; i < 50; ++i) {
            ActivityRcmdReq activityRcmdReq = new ActivityRcmdReq();
            activityRcmdReq.setActivityId(1001L);
            activityRcmdReqList.add(activityRcmdReq);
        }
        UserFeatureDoV2 userFeatureDoV2 = new UserFeatureDoV2();
        ContextFeatureDoV2 contextFeatureDoV2 = new ContextFeatureDoV2();
        System.out.println("time start=" + LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS));
        long d1 = System.currentTimeMillis();
        for (int j = 0; j < 1000; ++j) {
            ActivityAlg.rcmd(activityRcmdReqList, contextFeatureDoV2, userFeatureDoV2, null, null);
        }
        long d2 = System.currentTimeMillis();
        System.out.println("time end=" + LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS));
        System.out.println("耗时：" + (d2 - d1) + " ms");
    }

    /**
     * Shows descending sort by score on two hand-built results.
     */
    public static void run3() throws Exception {
        List<ActivityRcmdRet> activityRcmdRetList = new ArrayList<>();
        ActivityRcmdRet r1 = new ActivityRcmdRet();
        r1.setActivityId(1L);
        r1.setScore(1.0);
        activityRcmdRetList.add(r1);
        ActivityRcmdRet r2 = new ActivityRcmdRet();
        r2.setActivityId(0L);
        r2.setScore(2.0);
        activityRcmdRetList.add(r2);
        // comparing(getScore) orders ascending and reversed flips it, so the list becomes r2 (id
        // 0, score 2.0) then r1 (id 1, score 1.0). A null score would throw when unboxed for
        // comparison.
        activityRcmdRetList = activityRcmdRetList.stream().sorted(Comparator.comparing(ActivityRcmdRet::getScore).reversed()).collect(Collectors.toList());
        System.out.println("activityRcmdRetList=" + JSON.toJSONString(activityRcmdRetList));
    }
}
