/*
 * Scores RTA accounts with a local model and turns the scores into bid results. getFeatureMap
 * builds a single feature group under key 1. predict runs the model over all groups and copies the
 * group-1 score onto every requested account. bidding converts each account's stored score into a
 * bid result. The methods share no state beyond the logger.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rta;

import cn.com.talrevex.nezha.alg.alg.vo.adx.rta.AccountIdDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rta.RtaBidRet;
import cn.com.talrevex.nezha.alg.api.model.E2ELocalTFModel;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.parse.RtaFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.RtaFeatureDo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RtaAlgoService {
    private static final Logger logger = LoggerFactory.getLogger(RtaAlgoService.class);

    /**
     * Every account shares one set of static features, so the map always holds exactly one entry
     * under key 1, whatever accountList contains. predict reads that same key back from the
     * model's output.
     */
    public static Map<Long, Map<String, String>> getFeatureMap(RtaFeatureDo rtaFeatureDo, List<Long> accountList) {
        Map<Long, Map<String, String>> featureMap = new HashMap<>();
        Map<String, String> staticFeatureMap = RtaFeatureParse.generateFeatureMapStatic(rtaFeatureDo);
        Long accountId = 1L;
        featureMap.put(accountId, staticFeatureMap);
        return featureMap;
    }


    /**
     * 用模型预测特征，取key为1的得分赋给每个account id
     *
     * @param featureMap  多组特征，每组特征对应一个key
     * @param model       模型
     * @param accountList 需要得分的account id
     * @return 每个account id的得分
     */
    public static Map<Long, Double> predict(Map<Long, Map<String, String>> featureMap, E2ELocalTFModel model, List<Long> accountList) {
        Map<Long, Double> ret = new HashMap<>();
        // When either argument is empty by AssertUtil's test, the method returns an empty map, so
        // no account receives a score at all, not even the 1.0 default below.
        if (AssertUtil.isAnyEmpty(featureMap, model)) {
            logger.warn("RtaAlgoService.predict params is not valid featureMap:{}", JSON.toJSONString(featureMap));
            return ret;
        }
        Map<Long, Double> result = model.predict(featureMap);
        // A missing group-1 score falls back to 1.0. For example, a result of {1=0.37, 2=0.5}
        // gives every account 0.37, while a result of {} gives every account 1.0.
        Double score = result.getOrDefault(1L, 1.0);
        // Duplicate ids in accountList collapse into one map entry, and an empty list yields an
        // empty map.
        for (long l : accountList) {
            ret.put(l, score);
        }
        // Only about half of the calls log their raw model output, which keeps log volume down.
        if (Math.random() <= 0.5) {
            logger.info("predict result: {}", result);
        }
        return ret;
    }

    /**
     * Produces one result per account that has a score, in input order. The bid ratio equals the
     * score, so a score of 0.8 gives a bidRatio of 0.8. The factor is copied onto the result but
     * not applied to the ratio.
     */
    public static List<RtaBidRet> bidding(List<AccountIdDo> accountIdDos, Integer groupTag) {
        List<RtaBidRet> rtaBidRets = new ArrayList<>();
        // rtaBidRets is reassigned only after collect finishes. If any element throws, the caller
        // gets the empty list, never a partial one.
        try {
            rtaBidRets = accountIdDos.stream().filter(accountIdDo -> accountIdDo.getRtaScore() != null).map(accountIdDo -> {
                Long accountId = accountIdDo.getAccountId();
                Double factor = accountIdDo.getFactor();
                Double rtaScore = accountIdDo.getRtaScore();
                RtaBidRet ret = new RtaBidRet();
                ret.setAccountId(accountId);
                ret.setFactor(factor);
                ret.setRtaScore(rtaScore);
                // The multiply unboxes rtaScore; accounts with a null score are skipped above.
                Double bidRatio = 1.0 * rtaScore;
                ret.setBidRatio(bidRatio);
                return ret;
            }).collect(Collectors.toList());
        } catch (Exception e) {
            logger.error("RtaAlgoService.bidding error", e);
        }
        return rtaBidRets;
    }


    /**
     * Manual run that loads a model from a local directory and calls predict ten times for
     * accounts 10, 20 and 30. It prints each result map, in which all three accounts hold the same
     * score.
     */
    public static void main(String [] args)throws Exception{
        Map<Long, Map<String, String>> sampleWithFeatureMap = new HashMap<>();
        Map<String, String> featureMap = new HashMap<>();
        featureMap.put("f00001", "a");
        featureMap.put("f00002", "a");
        featureMap.put("f00003", "a");
        featureMap.put("f00004", "a");
        featureMap.put("f00005", "a");
        featureMap.put("f00006", "a");
        featureMap.put("f00007", "a");
        featureMap.put("f00008", "a");
        featureMap.put("f00009", "a");
        featureMap.put("f00010", "a");
        featureMap.put("f00011", "a");
        featureMap.put("f00012", "a");
        featureMap.put("f00013", "a");
        featureMap.put("f00014", "a");
        featureMap.put("f00015", "a");
        featureMap.put("f00016", "a");
        featureMap.put("f00017", "a");
        featureMap.put("f00018", "a");
        featureMap.put("f00019", "a");
        featureMap.put("f00020", "a");
        featureMap.put("f00021", "a");
        featureMap.put("f00022", "a");
        featureMap.put("f00023", "a");
        sampleWithFeatureMap.put(1L, featureMap);
        // predict reads only key 1 from the model's result, so the extra groups under keys 2 to 9
        // never change the returned scores.
        sampleWithFeatureMap.put(2L, featureMap);
        sampleWithFeatureMap.put(3L, featureMap);
        sampleWithFeatureMap.put(4L, featureMap);
        sampleWithFeatureMap.put(5L, featureMap);
        sampleWithFeatureMap.put(6L, featureMap);
        sampleWithFeatureMap.put(7L, featureMap);
        sampleWithFeatureMap.put(8L, featureMap);
        sampleWithFeatureMap.put(9L, featureMap);

        E2ELocalTFModel model = new E2ELocalTFModel();
        model.loadLatestModel("/Users/devuser/Downloads/sample/full");
        List<Long> stringList = Arrays.asList(10L, 20L, 30L);

        for(int i=0;i<10;i++){
            Map<Long,Double> result = predict(sampleWithFeatureMap, model, stringList);
            System.out.println(result);
        }

    }
}
