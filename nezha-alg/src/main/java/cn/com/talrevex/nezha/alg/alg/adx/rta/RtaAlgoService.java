/*
 * Scores and bids RTA accounts. getFeatureMap stores one static feature map under key 1, and
 * predict relies on that key: it reads the model's result for key 1 and copies the score to every
 * account in the list. bidding then multiplies each account's score by its ROI factor from
 * getRoiFactor to produce a bid ratio.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rta;

import cn.com.talrevex.nezha.alg.alg.vo.adx.rta.AccountIdDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rta.RtaBidRet;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rta.RtaRoiControlModel;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rta.RtaRoiControlParams;
import cn.com.talrevex.nezha.alg.api.model.E2ELocalTFModel;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.feature.parse.RtaFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.RtaFeatureDo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RtaAlgoService {
    private static final Logger logger = LoggerFactory.getLogger(RtaAlgoService.class);

    public static Map<Long, Map<String, String>> getFeatureMap(RtaFeatureDo rtaFeatureDo, List<Long> accountList) {
        Map<Long, Map<String, String>> featureMap = new HashMap<>();
        Map<String, String> staticFeatureMap = RtaFeatureParse.generateFeatureMapStatic(rtaFeatureDo);
        // all accounts share the same static features, stored under the fixed key 1
        Long accountId = 1L;
        featureMap.put(accountId, staticFeatureMap);
        return featureMap;
    }
    /**
     * If either the bundle or the feature map is missing, no prediction runs and every account
     * gets the neutral score 1.0.
     */
    public static Map<Long, Double> predict(Map<Long, Map<String, String>> featureMap, E2ELocalTFModel model, List<Long> accountList){
        Map<Long, Double> ret = new HashMap<>();
        if (model.getBundle() == null || featureMap == null){
            logger.error("RtaAlgoService.predict model or featureMap is null, Bundle{}", model.getBundle());
            for (long account : accountList){
                ret.put(account,1d);
            }
        }else {
            Map<Long, Double> result = model.predict(featureMap);
            // A missing key 1 in the model output also falls back to 1.0 before bounding.
            Double scoreOrDefault = result.getOrDefault(1L, 1d);
            // One shared score results, so all accounts in the list receive an identical value.
            Double score = MathUtil.stdwithBoundary(scoreOrDefault,0.799,1.201);
            for (long account : accountList){
                ret.put(account,score);
            }
            // Samples about one call in 10,000 so full feature and result dumps stay rare in the
            // log.
            if (Math.random() <= 0.0001){
                logger.info("RtaAlgoService.predict score{}", JSON.toJSONString(result));
                logger.info("RtaAlgoService.predict featureMap{}", JSON.toJSONString(featureMap));
            }
        }
        return ret;
    }
    public static List<RtaBidRet> bidding(List<AccountIdDo> accountIdDos, Integer groupTag, RtaRoiControlModel roiControlModel){
        List<RtaBidRet> rtaBidRets = new ArrayList<>();
        // Accounts with a null score are skipped; any other exception, such as a null factor
        // during unboxing, makes the whole call return an empty list rather than a partial one.
        try {
            rtaBidRets = accountIdDos.stream().filter(accountIdDo -> accountIdDo.getRtaScore() != null).map(accountIdDo -> {
                Long accountId = accountIdDo.getAccountId();
                Double factor = getRoiFactor(accountId, roiControlModel);
                Double rtaScore = accountIdDo.getRtaScore();
                RtaBidRet ret = new RtaBidRet();
                ret.setAccountId(accountId);
                ret.setFactor(factor);
                ret.setRtaScore(rtaScore);
                // For example, factor 1.2 and score 1.1 give 1.32, which lies inside the 0.5 to
                // 5.0 bounds passed here.
                Double bidRatio = MathUtil.stdwithBoundary(factor * rtaScore, 0.5, 5.0);
                ret.setBidRatio(bidRatio);
                return ret;
            }).collect(Collectors.toList());
        }catch (Exception e){
            logger.error("RtaAlgoService.bidding error",e);
        }
        return rtaBidRets;
    }

    /**
     * Returns 1.0 unless the account has control parameters whose CConf flag is true, in which
     * case it returns that account's RFactor.
     */
    public static Double getRoiFactor(Long accountId, RtaRoiControlModel roiControlModel){
        Double factor = 1.0;
        // A null model is replaced by an empty one so the lookup below can run without a null
        // check.
        roiControlModel = Optional.ofNullable(roiControlModel).orElse(new RtaRoiControlModel());
        RtaRoiControlParams roiControlParams = roiControlModel.getRoiControlParams(accountId);
        // The emptiness check runs before getCConf is unboxed, so a null flag leaves the factor at
        // 1.0.
        if (roiControlParams != null && AssertUtil.isAllNotEmpty(roiControlParams, roiControlParams.getCConf()) && roiControlParams.getCConf()){
            factor = roiControlParams.getRFactor();
        }
        return factor;
    }
}
