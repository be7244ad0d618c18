/*
 * Picks one activity for a slot by running the candidates through optional recall, per-activity
 * feature building, model scoring and a final selection, with each stage delegated to
 * ActivityRecaller or ActivityRcmder. The single path makes one pick for the dsm2A already held in
 * the context. The batch path repeats the pipeline once per dsm2A value, writing each value into
 * the shared context first and passing a set of earlier picks to later recall calls. Both paths
 * stamp the chosen result with the A/B test id, recommendation type, app type and the chosen
 * activity's feature map. The remaining static methods are console harnesses for timing and
 * counting.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.DmpFeatureDto;
import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.feature.vo.v2.UserFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2023.ActContextFeatureDoV3;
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

/**
 * 推荐活动/奖品
 *
 */
public class ActivityAlg {

    /**
     * 活动推荐情况（单个）
     *
     * @param activityRcmdReqList 备选活动列表
     * @param contextFeatureDoV2  特征
     * @param dmpFeatureDto      dmp特征
     * @param actModel            deep模型以及前缀模型对象
     * @param activityParams      流程配置参数
     */
    public static ActivityRcmdRet rcmd(List<ActivityRcmdReq> activityRcmdReqList,
                                       ActContextFeatureDoV3 contextFeatureDoV2,
                                       DmpFeatureDto dmpFeatureDto,
                                       ActModel actModel,
                                       ActivityParams activityParams) throws Exception {
        // A null context is replaced by an empty one so the getters below can be called; the
        // caller's reference is not changed.
        if (contextFeatureDoV2 == null) {
            contextFeatureDoV2 = new ActContextFeatureDoV3();
        }
        Long slotId = contextFeatureDoV2.getSlotId();
        String abTestId = contextFeatureDoV2.getAbTestId();
        Integer rcmdType = contextFeatureDoV2.getRcmdType();
        String appPkgTrade2 = contextFeatureDoV2.getUaAppPackageTrade2();
        Integer appType = contextFeatureDoV2.getAppType();
        Long dsm2A = contextFeatureDoV2.getDsm2A();
        // The algorithm type is ActivityRcmder's type 1 unless appType is exactly 0, in which case
        // it is type 0; a null appType keeps type 1. This value then steers recall, model choice
        // and the final selection.
        Long algRcmdType = ActivityRcmder.getAlgRcmdType1();
        if (appType != null && appType.equals(0)) {
            algRcmdType = ActivityRcmder.getAlgRcmdType0();
        }
        Set<Long> filterActSet = new HashSet<>();
        // Without the openRCMD test id every candidate goes straight to feature building; with it,
        // ActivityRecaller narrows the list first. On this path filterActSet is always passed
        // empty.
        List<ActivityRcmdReq> activityRcmdRecallList = activityRcmdReqList;
        if ("openRCMD".equals(abTestId)) {
            activityRcmdRecallList = ActivityRecaller.recall(activityRcmdReqList, appPkgTrade2, slotId, algRcmdType, filterActSet);
        }
        Map<Long, FeatureMapDo> featureMapDoMap = ActivityRcmder.getFeatureMap(activityRcmdRecallList, contextFeatureDoV2, dmpFeatureDto);
        // When algRcmdType is 4, both models are replaced together by getCoderModelV002 and
        // getTfModelV002, so the deep model and the TF model are never mixed across the two pairs.
        DeepModelV2 deepModelV2 = actModel.getDeepModelV2();
        LocalTFModelV2 localTFModelV2 = actModel.getLocalTFModelV2();
        if (algRcmdType.equals(4L)) {
            deepModelV2 = actModel.getCoderModelV002();
            localTFModelV2 = actModel.getTfModelV002();
        }
        // The scores in preEcpmMap come from the same featureMapDoMap and are handed, along with
        // the recalled list, params, slot, trade and dsm2A, to ActivityRcmder.rcmd, which makes
        // the pick.
        Map<Long, Double> preEcpmMap = ActivityRcmder.predict(featureMapDoMap, deepModelV2, localTFModelV2);
        ActivityRcmdRet ret = ActivityRcmder.rcmd(activityRcmdRecallList, activityParams, preEcpmMap, slotId, appPkgTrade2, algRcmdType, dsm2A);
        // A null result is returned as is. Otherwise the request context is copied onto it and the
        // feature map built for the chosen activity id is attached, so the result carries the
        // inputs it was scored on.
        if (ret != null) {
            ret.setAbTestId(abTestId);
            ret.setRcmdType(rcmdType);
            ret.setAppType(appType);
            ret.setFeatureMap(featureMapDoMap.get(ret.getActivityId()).getFeatureMap());
        }
        return ret;
    }


    /**
     * 活动推荐情况（批量）
     *
     * @param dsm2AList           抽奖次数列表
     * @param activityRcmdReqList 备选活动列表
     * @param contextFeatureDoV2  特征
     * @param dmpFeatureDto      dmp特征
     * @param actModel            deep模型以及前缀模型对象
     * @param activityParams      流程配置参数
     */
    public static Map<Long, ActivityRcmdRet> rcmd(List<Long> dsm2AList,
                                                  List<ActivityRcmdReq> activityRcmdReqList,
                                                  ActContextFeatureDoV3 contextFeatureDoV2,
                                                  DmpFeatureDto dmpFeatureDto,
                                                  ActModel actModel,
                                                  ActivityParams activityParams) throws Exception {
        // Results are keyed by dsm2A, so a value repeated in dsm2AList keeps only its last
        // non-null pick, and a value with no pick gets no entry.
        Map<Long, ActivityRcmdRet> ret = new HashMap<>();
        if (contextFeatureDoV2 == null) {
            contextFeatureDoV2 = new ActContextFeatureDoV3();
        }
        // This set is shared across iterations: each picked activity id is added after its round
        // and the set is passed to recall in later rounds. For example, with dsm2AList [1, 2] the
        // pick for 1 is already in the set when 2 is processed.
        Set<Long> filterActSet = new HashSet<>();
        Long slotId = contextFeatureDoV2.getSlotId();
        String abTestId = contextFeatureDoV2.getAbTestId();
        Integer rcmdType = contextFeatureDoV2.getRcmdType();
        String appPkgTrade2 = contextFeatureDoV2.getUaAppPackageTrade2();
        Integer appType = contextFeatureDoV2.getAppType();
        // The batch path always uses ActivityRcmder's type 2 and ignores appType. Slot, test id
        // and trade are read once because only dsm2A changes per round.
        Long algRcmdType = ActivityRcmder.getAlgRcmdType2();
        for (Long dsm2A : dsm2AList) {
            // The current dsm2A is written into the caller's context before features are built, so
            // feature building sees it. After the loop the context holds the last value of
            // dsm2AList.
            contextFeatureDoV2.setDsm2A(dsm2A);
            List<ActivityRcmdReq> activityRcmdRecallList = activityRcmdReqList;
            if ("openRCMD".equals(abTestId)) {
                activityRcmdRecallList = ActivityRecaller.recall(activityRcmdReqList, appPkgTrade2, slotId, algRcmdType, filterActSet);
            }
            Map<Long, FeatureMapDo> featureMapDoMap = ActivityRcmder.getFeatureMap(activityRcmdRecallList, contextFeatureDoV2, dmpFeatureDto);
            DeepModelV2 deepModelV2 = actModel.getDeepModelV2();
            LocalTFModelV2 localTFModelV2 = actModel.getLocalTFModelV2();
            if (algRcmdType.equals(4L)) {
                deepModelV2 = actModel.getCoderModelV002();
                localTFModelV2 = actModel.getTfModelV002();
            }
            Map<Long, Double> preEcpmMap = ActivityRcmder.predict(featureMapDoMap, deepModelV2, localTFModelV2);
            ActivityRcmdRet activityRcmdRet = ActivityRcmder.rcmd(activityRcmdRecallList, activityParams, preEcpmMap, slotId, appPkgTrade2, algRcmdType, dsm2A);
            if (activityRcmdRet != null) {
                activityRcmdRet.setAbTestId(abTestId);
                activityRcmdRet.setRcmdType(rcmdType);
                activityRcmdRet.setAppType(appType);
                activityRcmdRet.setFeatureMap(featureMapDoMap.get(activityRcmdRet.getActivityId()).getFeatureMap());
                ret.put(dsm2A, activityRcmdRet);
                filterActSet.add(activityRcmdRet.getActivityId());
            }
        }
        return ret;
    }

    /**
     * Console entry point that runs only run2 and prints any exception instead of rethrowing it.
     */
    public static void main(String[] args) {
        try {
            run2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counting harness: five fixed candidate ids under the openRCMD test, trade "1" and slot
     * 422622 go through the batch path 10000 times with the single dsm2A value 1.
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
        ActContextFeatureDoV3 contextFeatureDoV2 = new ActContextFeatureDoV3();
        contextFeatureDoV2.setAbTestId("openRCMD");
        contextFeatureDoV2.setUaAppPackageTrade2("1");
        contextFeatureDoV2.setSlotId(422622L);
        DmpFeatureDto dmpFeatureDto = new DmpFeatureDto();

        // Four tallies of picks, keyed by activity id, by "algRcmdType-activityId", by algRcmdType
        // alone and by "dsm2A-activityId"; each count starts from 0 through getOrDefault.
        Map<Long, Integer> retMap = new HashMap<>();
        Map<String, Integer> retMap2 = new HashMap<>();
        Map<Long, Integer> retMap3 = new HashMap<>();
        Map<String, Integer> retMap4 = new HashMap<>();

        // Start and end timestamps bracket the loop so the wall time of the 10000 calls can be
        // read from the output.
        System.out.println("time start=" + LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS));
        for (int i = 0; i < 10000; i++) {
            List<Long> dsm2AList = Arrays.asList(1L);
            Map<Long, ActivityRcmdRet> actMap = ActivityAlg.rcmd(dsm2AList, activityRcmdReqList, contextFeatureDoV2, dmpFeatureDto, null, null);
            for (Map.Entry<Long, ActivityRcmdRet> retE : actMap.entrySet()) {
                Long dsm2A = retE.getKey();
                ActivityRcmdRet ret = retE.getValue();

                Long act = ret.getActivityId();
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
     * Timing harness for the single path; the loop adds each request it builds to the candidate
     * list.
     */
    public static void run() throws Exception {
        // All 50 candidates share activity id 1001, and the empty context leaves abTestId null, so
        // every call skips recall.
        List<ActivityRcmdReq> activityRcmdReqList = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            ActivityRcmdReq activityRcmdReq = new ActivityRcmdReq();
            activityRcmdReq.setActivityId(1001L);
            activityRcmdReqList.add(activityRcmdReq);
        }
        UserFeatureDoV2 userFeatureDoV2 = new UserFeatureDoV2();
        ActContextFeatureDoV3 contextFeatureDoV2 = new ActContextFeatureDoV3();
        DmpFeatureDto dmpFeatureDto = new DmpFeatureDto();

        System.out.println("time start=" + LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS));
        long d1 = System.currentTimeMillis();
        for (int j = 0; j < 1000; j++) {
            ActivityRcmdRet ret = rcmd(activityRcmdReqList, contextFeatureDoV2, dmpFeatureDto, null, null);
        }

        // The elapsed time covers 1000 single-path calls, measured with currentTimeMillis before
        // and after the loop; the returned results are discarded.
        long d2 = System.currentTimeMillis();
        System.out.println("time end=" + LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS));
        System.out.println("耗时：" + (d2 - d1) + " ms");

    }

    /**
     * Sort check: two results scored 1.0 and 2.0 are ordered by descending score through a
     * reversed comparator, so activity 0 (score 2.0) prints first.
     */
    public static void run3() throws Exception {
        List<ActivityRcmdRet> activityRcmdRetList = new ArrayList<>();
        ActivityRcmdRet r1 = new ActivityRcmdRet();
        r1.setActivityId(1L);
        r1.setScore(1.0D);
        activityRcmdRetList.add(r1);

        ActivityRcmdRet r2 = new ActivityRcmdRet();
        r2.setActivityId(0L);
        r2.setScore(2.0D);
        activityRcmdRetList.add(r2);

        activityRcmdRetList = activityRcmdRetList.stream().
                sorted(Comparator.comparing(ActivityRcmdRet::getScore).reversed()).collect(Collectors.toList());


        System.out.println("activityRcmdRetList=" + JSON.toJSONString(activityRcmdRetList));
    }
}
