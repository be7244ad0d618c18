/*
 * Computes a CPC auto-bidding factor in two stages that share one CpcAutoBiddingResult.
 * cpcAutoBiddingFactor calls getRankScroreRatio, which turns cost, conversion and rank-score
 * statistics at orientation and orientation-app level into a cost-per-conversion bias against the
 * target and a rank-score ratio, choosing daily or hourly figures by bidding sample counts. It
 * then seeds the result with the previous round's factor, and updateFactor1 or updateFactor2,
 * chosen by autoBiddingType, rescales that factor using the configured learn rates and limits.
 */
package cn.com.talrevex.nezha.alg.alg.cpcautobidding;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * cpc自动出价算法
 */
public class CpcAutoBidding {

    private static final Logger logger = LoggerFactory.getLogger(CpcAutoBidding.class);


    /**
     * cpc自动出价调整因子
     *
     * @param cpcAutoBiddingInfo   cpc自动出价打底调整因子相关计算所需参数
     * @param lastCpcAutoBiddingFactor cpc自动出价上一轮调整因子
     * @return cpc自动出价调整因子
     */
     public static CpcAutoBiddingResult cpcAutoBiddingFactor(CpcAutoBiddingInfo cpcAutoBiddingInfo,
                                                            Double lastCpcAutoBiddingFactor, CpcAutoBiddingParams cpcAutoBiddingParams) {
        // Returned as constructed when the info is empty; if the ratio calculation throws, this
        // fresh result is kept and carries no computed ratios.
        CpcAutoBiddingResult ret = new CpcAutoBiddingResult();

        if (AssertUtil.isEmpty(cpcAutoBiddingInfo)) {
            return ret;
        }

        // Sampled logging: about one call in ten thousand logs the parameters, and one in a
        // hundred thousand logs the result below.
        if(Math.random() < 1.0E-4){
            logger.info("params cpcAutoBiddingParams:{}", cpcAutoBiddingParams);
        }

        try {
            // Any exception, such as a null statistic being unboxed, is logged with the serialized
            // input.
            ret = getRankScroreRatio(cpcAutoBiddingInfo);
        } catch (Exception e) {
            logger.warn("getRankScroreRatio happend error,cpcAutoBiddingInfo={}", JSON.toJSONString(cpcAutoBiddingInfo), e);
        }

        //系数更新
        if (lastCpcAutoBiddingFactor != null && lastCpcAutoBiddingFactor != 0) {
            // The previous factor is the base that the update multiplies; null or zero leaves the
            // factor as the result already holds it, which the update methods read as 1.0 when
            // null.
            ret.setCpcAutoBiddingFactor(lastCpcAutoBiddingFactor);
        }

       // Types 1 and 2 are exclusive; any other or a null type leaves the factor as set above.
       if(cpcAutoBiddingInfo.autoBiddingType != null && cpcAutoBiddingInfo.autoBiddingType == 1){
            updateFactor1(ret,cpcAutoBiddingParams);
        }
        if(cpcAutoBiddingInfo.autoBiddingType != null && cpcAutoBiddingInfo.autoBiddingType == 2){
            updateFactor2(ret,cpcAutoBiddingParams);
        }


        if (Math.random() < 1.0E-5) {
            logger.info("cpcAutoBidding cpcAutoBiddingFactor:{}", ret);
        }
        return ret;
    }


    /**
     * 计算排序分偏差系数与成本偏差系数
     */
    public static  CpcAutoBiddingResult getRankScroreRatio(CpcAutoBiddingInfo cpcAutoBiddingInfo) {
        CpcAutoBiddingResult ret = new CpcAutoBiddingResult();
        Double rankScoreRatio = 0.01D;
        Double costConvert =1.0;

        // 当天点转偏差系数
        Double orientCostConvertToday =cpcAutoBiddingInfo.orientConvertToday!=0? cpcAutoBiddingInfo.orientCostToday.doubleValue()/(double)cpcAutoBiddingInfo.orientConvertToday:cpcAutoBiddingInfo.orientCostToday.doubleValue();
        // Cost per conversion falls back to the raw cost when there are no conversions, and each
        // bias divides it by the target, or is 1.0 when the target is zero; e.g. cost 500, 10
        // conversions and target 40 give 50 / 40 = 1.25, while 0 conversions give 500 / 40 = 12.5.
        Double orientCostConvertBias = cpcAutoBiddingInfo.target!=0? orientCostConvertToday/cpcAutoBiddingInfo.target:1.0;

         // 小时点转偏差系数
        Double orientCostConvertHour =cpcAutoBiddingInfo.orientConvertHour!=0? cpcAutoBiddingInfo.orientCostHour.doubleValue()/(double)cpcAutoBiddingInfo.orientConvertHour:cpcAutoBiddingInfo.orientCostHour.doubleValue();
        Double orientCostConvertHourBias =cpcAutoBiddingInfo.target!=0? orientCostConvertHour/cpcAutoBiddingInfo.target:1.0;
        // 当天点转偏差系数
        Double orientAppCostConvertToday =cpcAutoBiddingInfo.orientAppConvertToday!=0? cpcAutoBiddingInfo.orientAppCostToday.doubleValue()/(double)cpcAutoBiddingInfo.orientAppConvertToday:cpcAutoBiddingInfo.orientAppCostToday.doubleValue();
        Double orientAppCostConvertBias = cpcAutoBiddingInfo.target!=0? orientAppCostConvertToday/cpcAutoBiddingInfo.target:1.0;

        // 小时点转偏差系数
        Double orientAppCostConvertHour =cpcAutoBiddingInfo.orientAppConvertHour!=0? cpcAutoBiddingInfo.orientAppCostHour.doubleValue()/(double)cpcAutoBiddingInfo.orientAppConvertHour:cpcAutoBiddingInfo.orientAppCostHour.doubleValue();
        Double orientAppCostConvertHourBias =cpcAutoBiddingInfo.target!=0? orientAppCostConvertHour/cpcAutoBiddingInfo.target:1.0;

        // 当天排序分偏差系数
        Double orientRankScoreRatio = cpcAutoBiddingInfo.orientRankScore10.doubleValue()!=0?cpcAutoBiddingInfo.orientRankScore9.doubleValue()/cpcAutoBiddingInfo.orientRankScore10.doubleValue() : 10*cpcAutoBiddingInfo.orientRankScore9.doubleValue();
        // 小时排序分偏差系数
        Double orientHourRankScoreRatio = cpcAutoBiddingInfo.orientHourRankScore10.doubleValue()!=0?cpcAutoBiddingInfo.orientHourRankScore9.doubleValue()/cpcAutoBiddingInfo.orientHourRankScore10.doubleValue():10*cpcAutoBiddingInfo.orientHourRankScore9.doubleValue();
         // 当天排序分偏差系数
        Double orientAppRankScoreRatio = cpcAutoBiddingInfo.orientAppRankScore10.doubleValue()!=0?cpcAutoBiddingInfo.orientAppRankScore9.doubleValue()/cpcAutoBiddingInfo.orientAppRankScore10.doubleValue() : 10*cpcAutoBiddingInfo.orientAppRankScore9.doubleValue();
        // 小时排序分偏差系数
        Double orientAppHourRankScoreRatio = cpcAutoBiddingInfo.orientAppHourRankScore10.doubleValue()!=0?cpcAutoBiddingInfo.orientAppHourRankScore9.doubleValue()/cpcAutoBiddingInfo.orientAppHourRankScore10.doubleValue():10*cpcAutoBiddingInfo.orientAppHourRankScore9.doubleValue();

        //针对广告二次付费
        Double orientCostConvert7day =cpcAutoBiddingInfo.orientConvert7day!=0? cpcAutoBiddingInfo.orientCost7day.doubleValue()/(double)cpcAutoBiddingInfo.orientConvert7day:cpcAutoBiddingInfo.orientCost7day.doubleValue();
        Double orientCostConvert7Bias = cpcAutoBiddingInfo.target!=0? orientCostConvert7day/cpcAutoBiddingInfo.target:1.0;
        Double orientAppCostConvert7day =cpcAutoBiddingInfo.orientAppConvert7day!=0? cpcAutoBiddingInfo.orientAppCost7day.doubleValue()/(double)cpcAutoBiddingInfo.orientAppConvert7day:cpcAutoBiddingInfo.orientAppCost7day.doubleValue();
        Double orientAppCostConvert7Bias = cpcAutoBiddingInfo.target!=0? orientAppCostConvert7day/cpcAutoBiddingInfo.target:1.0;

//        当不同定向日bidding>1000，认为样本足够
        int cnt = 1000;
        // Over 1000 app daily biddings makes app statistics the main source, weighted 0.8 against
        // 0.2; e.g. app bias 1.1 and orientation bias 1.3 give 0.88 + 0.26 = 1.14. Rank ratios are
        // score9 over score10, or ten times score9 when score10 is zero.
        if(cpcAutoBiddingInfo.orientAppBiddingCntToday > cnt){
            costConvert = 0.8 * orientAppCostConvertBias + 0.2 * orientCostConvertBias;
            if(cpcAutoBiddingInfo.orientAppBiddingCntHour > cnt){
                costConvert = 0.8 * orientAppCostConvertHourBias + 0.2 * orientAppCostConvertBias;
                rankScoreRatio = 0.8 * orientAppHourRankScoreRatio + 0.2 * orientAppRankScoreRatio;
            }else{
                // Without app hourly samples the cost value stays the daily blend, and only the
                // rank ratio may use orientation hourly data.
                if(cpcAutoBiddingInfo.orientBiddingCntHour > cnt){
                    rankScoreRatio = 0.8 * orientHourRankScoreRatio + 0.2 * orientAppRankScoreRatio;
                }else{
                    rankScoreRatio = orientAppRankScoreRatio;
                }
            }

        }else{
            // Too few app daily samples restrict both values to orientation-level figures, hourly
            // ones when that hourly count exceeds 1000.
            costConvert = orientCostConvertBias;
            if(cpcAutoBiddingInfo.orientBiddingCntHour > cnt){
                costConvert = orientCostConvertHourBias;
                rankScoreRatio = 0.8 * orientHourRankScoreRatio + 0.2 * orientRankScoreRatio;
            }else{
                rankScoreRatio = orientRankScoreRatio;
            }
        }
        //6、8为二次付费转化，使用7日点转偏差系数
        if(cpcAutoBiddingInfo.convertType == 6 || cpcAutoBiddingInfo.convertType == 8){
            // Convert types 6 and 8 replace only the cost value with a 7-day bias, the app one
            // only with more than 40 app conversions in 7 days.
            if(cpcAutoBiddingInfo.orientAppConvert7day > 40){
                costConvert = orientAppCostConvert7Bias;
            }else{
                costConvert = orientCostConvert7Bias;
            }
            if (Math.random() < 0.01) {
                logger.info("cpcAutoBidding converttype68:{}", costConvert);
            }
        }
        ret.setRankScroreRatio(rankScoreRatio);
        ret.setCostConvert(costConvert);
        return ret;

    }

    // autoBiddingType为1时的系数更新
    public static void updateFactor1(CpcAutoBiddingResult cpcAutoBiddingResult,CpcAutoBiddingParams cpcAutoBiddingParams){
         // Parameters are read before the null check, so cpcAutoBiddingParams must be non-null in
         // every call.
         Double ret = 1.0D;
         Double totalLearnRate = cpcAutoBiddingParams.totalLearnRate1;
         Double factorLowerLimit = cpcAutoBiddingParams.fatorLowerLimit1;
         Double factorUpperLimit = cpcAutoBiddingParams.fatorUpperLimit1;
         Double rankScroreRatioLimit = cpcAutoBiddingParams.rankScroreRatioLimit1;
         Double costConvertLimit = cpcAutoBiddingParams.costConvertLimit;

        if(cpcAutoBiddingResult == null){
            return;
        }
        // 不同出价方式的系数
        Double cpcAutoBiddingFactor = cpcAutoBiddingResult.getCpcAutoBiddingFactor();
        if(cpcAutoBiddingFactor == null){
            cpcAutoBiddingFactor = 1.0;
        }
         // rankScroreRatio系数
        Double rankScroreRatio = cpcAutoBiddingResult.rankScroreRatio;
        // costConvert系数
        Double costConvert = cpcAutoBiddingResult.costConvert;

        // 高点转高分速度增加
        if (((costConvert > 0) && (costConvert < 1.15) && (rankScroreRatio >= rankScroreRatioLimit)) || ((costConvert > 0) && (costConvert < costConvertLimit))) {
             // 噪声光滑处理
            Double totalFactor1 = MathBase.noiseSmoother(rankScroreRatio / (costConvert * costConvert), 0.15, 0.4);
            // The increase branch needs a positive cost bias that is either below 1.15 with a rank
            // ratio at or above its limit, or below costConvertLimit; it smooths rank ratio over
            // cost squared, e.g. 1.2 / (0.9 × 0.9) ≈ 1.48, and multiplies the previous factor by
            // the learn rate plus that value.
            Double totalFactor = totalLearnRate + totalFactor1;
            ret =  cpcAutoBiddingFactor * totalFactor;
            // noiseSmoother
            ret = MathBase.noiseSmoother(ret, factorLowerLimit, factorUpperLimit);
        }
        // 低点转高分速度降低
        if ((rankScroreRatio > 0) && (rankScroreRatio < rankScroreRatioLimit) && (costConvert > 0) && (costConvert > costConvertLimit)) {
            // 噪声光滑处理
            Double totalFactor1 = MathBase.noiseSmoother(rankScroreRatio / (costConvert * costConvert), 0.08, 0.15);
            // This branch needs a rank ratio below its limit and a cost bias above
            // costConvertLimit, so it never runs together with the increase branch.
            Double totalFactor = totalLearnRate + totalFactor1;
            ret =  cpcAutoBiddingFactor * totalFactor;
            // 控成本
            if(costConvert > 1.3 ){
                // A cost bias above 1.3 resets the factor to 1.0 before the final smoothing with
                // 1.0 and 1.05.
                ret = 1.0;
            }
            ret = MathBase.noiseSmoother(ret, 1.0, 1.05);
         }
        // When neither branch applies, e.g. with a zero or negative cost bias, ret is still 1.0,
        // so the stored factor becomes 1.0 rather than the previous one.
        ret = DataUtil.formatDouble(ret, 4);
        cpcAutoBiddingResult.setCpcAutoBiddingFactor(ret);
       }

    // autoBiddingType为2时的系数更新
    public static void updateFactor2(CpcAutoBiddingResult cpcAutoBiddingResult,CpcAutoBiddingParams cpcAutoBiddingParams){
        // Same flow as updateFactor1 with the type-2 parameters, driven by the rank ratio alone
        // without any cost check.
        Double ret = 1.0D;
        Double totalLearnRate = cpcAutoBiddingParams.totalLearnRate2;
        Double factorLowerLimit = cpcAutoBiddingParams.fatorLowerLimit2;
        Double factorUpperLimit = cpcAutoBiddingParams.fatorUpperLimit2;
        Double rankScroreRatioLimit = cpcAutoBiddingParams.rankScroreRatioLimit2;

        if(cpcAutoBiddingResult == null){
            return;
        }
        // 不同出价方式的系数
        Double cpcAutoBiddingFactor = cpcAutoBiddingResult.getCpcAutoBiddingFactor();
        if(cpcAutoBiddingFactor == null){
            cpcAutoBiddingFactor = 1.0;
        }
        // rankScroreRatio系数
        Double rankScroreRatio = cpcAutoBiddingResult.rankScroreRatio;
        //高分速度增加
        if (rankScroreRatio >= rankScroreRatioLimit) {
            // 噪声光滑处理
            Double totalFactor1 = MathBase.noiseSmoother(rankScroreRatio, 0.15, 0.4);
            Double totalFactor = totalLearnRate + totalFactor1;
            ret =  cpcAutoBiddingFactor * totalFactor;
            // noiseSmoother
            ret = MathBase.noiseSmoother(ret, factorLowerLimit, factorUpperLimit);

        }
        // 高分速度降低
        if ((rankScroreRatio > 0) && (rankScroreRatio < rankScroreRatioLimit) ) {
            // 噪声光滑处理
            Double totalFactor1 = MathBase.noiseSmoother(rankScroreRatio, 0.08, 0.15);
            Double totalFactor = totalLearnRate + totalFactor1;
            ret =  cpcAutoBiddingFactor * totalFactor;
            // The decrease path smooths its result with 1.0 and 1.05 instead of the configured
            // limits.
            ret = MathBase.noiseSmoother(ret, 1.0, 1.05);

        }
        // A zero or negative rank ratio matches neither branch and stores 1.0.
        ret = DataUtil.formatDouble(ret, 4);
        cpcAutoBiddingResult.setCpcAutoBiddingFactor(ret);
    }

}
