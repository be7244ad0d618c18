/*
 * Decides whether to give up a bid for an ADX deal by estimating its ROI. getPdDecision reads the
 * creative's recommendation result and its one-day and 20-minute statistics. It blends predicted
 * and observed click value and click rate into an expected consume, then divides that by the bid
 * price converted to yuan. When the statistics are confident and the ROI falls below 1 or below
 * the target, the bid is randomly given up and giveUpType becomes 10. getGiveUpType supplies the
 * starting give-up code, and an exception is logged while the partly filled result is still
 * returned.
 */
package cn.com.talrevex.nezha.alg.alg.adx.pddecision;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.enums.AdxLevel;
import cn.com.talrevex.nezha.alg.alg.enums.AdxStrategy;
import cn.com.talrevex.nezha.alg.alg.predict.AdxClickValuePredict;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxClickAndJoinDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxPredAdDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxIdeaRcmdResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxPdControlDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxPdDecisionRequestDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxPdDecisionResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.ClickValueRectifyDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @类描述: 流量缩控决策
 */
public class PdDecisionAlg {

    private static final Logger logger = LoggerFactory.getLogger(PdDecisionAlg.class);

    /**
     * Dividing a price by this turns it into yuan; for example, a price of 20,000,000 gives an
     * expected cost of 2.0.
     */
    private static long ADX_MULTIPLIER = 10000000L; // 金额认为是元,此为转换效率

    /**
     * Boundaries handed to AdxStatData.bucket to turn the predicted click value into
     * clickValueLevel, which in turn picks the rectify factor.
     */
    private static int[] CLICK_VALUE_BUCKET = {1, 2, 3, 5, 7, 10, 20, 50, 100};// 点击价值分桶

    /**
     * 获取缩控策略
     */
    public static AdxPdDecisionResultDo getPdDecision(AdxPdDecisionRequestDo decisionRequestDo) {

        // Created outside the try so that an exception still returns an object, holding whatever
        // setters ran before the failure.
        AdxPdDecisionResultDo ret = new AdxPdDecisionResultDo();
        try {
            // Blend weights: 0.8 for click rate, 0.5 for click value against statistics, and 0.1
            // for the ad-level click value prediction.
            Double preCtrWeight = 0.8;
            Double preCvaWeight = 0.5;
            Double preAdWeight = 0.1;
            // Starts as 11 for a null request, 12 for a missing recommendation result, and null
            // otherwise. When the result exists it is replaced by the result's own give-up type,
            // and a give-up decision below sets it to 10.
            Long giveUpType = getGiveUpType(decisionRequestDo); // 获取异常参数
            Integer isGiveUp = 0;
            String strategy = AdxStrategy.ADX_STRATEGY_FIR.getCode();// 策略(初始)
            String level = AdxLevel.ADX_LEVEL_ONE.getCode();
            Double rectifyFactor = 1.0;
            Double controlFactor = 1.0; // 控制系数(初始值)
            Double lowerLimit = 0.5; // 控制系数(下限)
            Double upperLimit = 1.5; // 控制系数(上限)
            Double giveUpRate = 0.9;
            Integer warnLabel = 0;


            // When this block is skipped, only isGiveUp 0, the initial strategy, rectify factor
            // 1.0 and giveUpType are set on the result.
            if (AssertUtil.isNotEmpty(decisionRequestDo)) {
                Long ideaId = null;
                Double preCtr = null;
                Double statCtr = null;
                Double statCtrDay = null;
                Double resoStatCtr = null;
                Double preClickValue = null;
                Double statClickValue = null;
                Double statClickValueDay = null;
                Double resoStatClickValue = null;


                // 获取Rpm推荐结果
                AdxIdeaRcmdResultDo ideaRcmdResult = decisionRequestDo.getIdeaRcmdResult();
                // Without a recommendation result, ideaId, the predictions and the resource
                // statistics stay null for the rest of the method.
                if (AssertUtil.isNotEmpty(ideaRcmdResult)) {
                    ideaId = ideaRcmdResult.getIdeaId();
                    preCtr = ideaRcmdResult.getPreCtr();
                    statCtr = ideaRcmdResult.getStatCtr();
                    resoStatCtr = ideaRcmdResult.getStatCtrResource();
                    preClickValue = ideaRcmdResult.getPreClickValue();
                    statClickValue = ideaRcmdResult.getStatClickValue();
                    resoStatClickValue = ideaRcmdResult.getStatClickValueResource();
                    giveUpType = ideaRcmdResult.getGiveUpType();
                }

                // 判读推荐是否可靠
                boolean isConfident = false;
                //创意维度统计
                Long ideaAdxCostDay = 0L;
                Long ideaAdConsumeDay = 0L;
                AdxStatsDo ideaStats = decisionRequestDo.getIdeaStats();
                // Without idea stats isConfident stays false, so the bid can never be given up by
                // the ROI check.
                if (AssertUtil.isNotEmpty(ideaStats)) {
                    //创意1天数据
                    AdxIndexStatDo last1DayStat = ideaStats.getLast1DayStat();
                    //创意20分钟数据
                    AdxIndexStatDo last20MinStat = ideaStats.getLast20MinStat();
                    //计算指标
                    AdxIndexStatsDo ideaStatsDay = AdxStatData.adxIndexCompute(last1DayStat);
                    AdxIndexStatsDo ideaStatsMin = AdxStatData.adxIndexCompute(last20MinStat);
                    ideaAdxCostDay = ideaStatsDay.getAdxConsume();
                    ideaAdConsumeDay = ideaStatsDay.getAdvertConsume();
                    //平滑处理
                    statCtr = AdxStatData.nullToDefault(statCtr, ideaStatsMin.getCtr());
                    statClickValue = AdxStatData.nullToDefault(statClickValue, ideaStatsMin.getClickValue());
                    //创意1天点击率及点击价值
                    statCtrDay = ideaStatsDay.getCtr();
                    statClickValueDay = ideaStatsDay.getClickValue();

                    //确信度计算
                    if (ideaStatsDay.getConfident() && ideaStatsMin.getConfident()) {
                        isConfident = true;
                    }
                }

                // Flags a day on which the creative had advert consume above 500 but no ADX cost,
                // logging the deal, creative and both amounts.
                if (ideaAdxCostDay <= 0 && ideaAdConsumeDay > 500) {
                    warnLabel = 1;
                    logger.warn(String.format("AdxPdAlgo AdxConsume Exception Logging, DealId: %s; IdeaId: %s]; IdeaAdxConsumeDay: %s; IdeaAdvertConsumeDay: %s;",
                            JSONObject.toJSONString(decisionRequestDo.getDealId()), JSONObject.toJSONString(ideaId),
                            JSONObject.toJSONString(ideaAdxCostDay), JSONObject.toJSONString(ideaAdConsumeDay)));
                }


                //点击及参与数据
                AdxClickAndJoinDo mergeAdxClickAndJoinDo = decisionRequestDo.getMergeAdxClickAndJoinDo();
                List<AdxPredAdDo> adxPredAdDoList = decisionRequestDo.getAdxPredAdDoList();
                //点击价值预估
                Double preAdClickValue = AdxClickValuePredict.getPredClickValue(mergeAdxClickAndJoinDo, adxPredAdDoList);

                //获取点击价值桶
                Integer clickValueLevel = AdxStatData.bucket(preClickValue, CLICK_VALUE_BUCKET);
                //桶的纠偏系数
                ClickValueRectifyDo clickValueRectify = decisionRequestDo.getClickValueRectify();
                // Rectify factor for the bucket; the predicted click value is divided by it below.
                rectifyFactor = AdxStatData.getClickValueRectifyFactor(clickValueLevel, clickValueRectify);
                //统计点击价值资源
                Double statConClickValue = AdxStatData.nullToDefault(resoStatClickValue, statClickValueDay);
                statConClickValue = AdxStatData.nullToDefault(statClickValue, statConClickValue);
                //纠偏点击价值
                Double recPreClickValue = statConClickValue;
                // With a predicted value it is rectified, for example 6.0 / 1.2 = 5.0; without
                // one, the statistical value stands in.
                if (AssertUtil.isNotEmpty(preClickValue)) {
                    recPreClickValue = DataUtil.division(preClickValue, rectifyFactor);
                }
                //平滑预估点击价值
                recPreClickValue = AdxStatData.getConClickValue(preAdClickValue, recPreClickValue, preAdWeight);
                Double conClickValue = AdxStatData.getConClickValue(recPreClickValue, statConClickValue, preCvaWeight);

                //点击率资源
                Double statConCtr = AdxStatData.nullToDefault(resoStatCtr, statCtrDay);
                statConCtr = AdxStatData.nullToDefault(statCtr, statConCtr);
                //点击率平滑
                Double conCtr = AdxStatData.getConCtr(preCtr, statConCtr, preCtrWeight);

                //期望收益
                Double expConsume = conClickValue * conCtr;

                //目标ROI
                Double targetRoi = AdxStatData.nullToMinDefault(decisionRequestDo.getTargetRoi(), 1.1501);
                //主控系数
                AdxPdControlDo adxPdControlInfo = decisionRequestDo.getAdxPdControlInfo();
                // Without control info the give-up rate stays 0.9 and the control factor 1.0; with
                // it, the factor is normalised against the 0.5 to 1.5 limits.
                if (AssertUtil.isNotEmpty(adxPdControlInfo)) {
                    giveUpRate = AdxStatData.nullToDefault(adxPdControlInfo.getGiveUpRate(), giveUpRate);
                    controlFactor = AdxStatData.getNormalValue(adxPdControlInfo.getControlFactor(), controlFactor, lowerLimit, upperLimit);
                }


                //ROI计算
                //预估出价
                Long price = decisionRequestDo.getPrice();

                //预估出价成本
                Double expCost = DataUtil.division(AdxStatData.nullToDefault(price, 0L), ADX_MULTIPLIER);
                //预估ROI
                Double pRoi1 = DataUtil.division(expConsume, expCost, 6);
                Double pRoi2 = DataUtil.division(expConsume, expCost * controlFactor, 6);

                if (isConfident) {
                    // One draw in [0, 1) serves whichever branch applies, and either ROI failing
                    // is enough to enter that branch.
                    double random = Math.random();
                    // Below an ROI of 1 the bid is dropped 98% of the time. Between 1 and the target
                    // ROI it is dropped at giveUpRate, which is 0.9 unless the control info supplies one.
                    if (pRoi1 < 1 || pRoi2 < 1) {
                        if (random < 0.98) {
                            isGiveUp = 1;
                            giveUpType = 10L;
                        }
                    } else if (pRoi1 < targetRoi || pRoi2 < targetRoi) {
                        if (random < giveUpRate) {
                            isGiveUp = 1;
                            giveUpType = 10L;
                        }
                    }
                }
                // Per-creative values are only set when the request passed the check; statCtr and
                // statClickValue here already carry the 20-minute fallback.
                ret.setIdeaId(ideaId);
                ret.setPreCtr(preCtr);
                ret.setStatCtr(statCtr);
                ret.setStatCtrResource(resoStatCtr);
                ret.setPreClickValue(preClickValue);
                ret.setPredClickValue(preAdClickValue);//预估点击价值
                ret.setStatClickValue(statClickValue);
                ret.setStatClickValueResource(resoStatClickValue);
                ret.setClickValueLevel(clickValueLevel);
            }
            // Set on every path that gets past the checks, including the one that skips the main
            // block.
            ret.setIsGiveUp(isGiveUp);
            ret.setStrategy(strategy);
            ret.setClickValueRectifyFactor(rectifyFactor);
            ret.setGiveUpType(giveUpType);
        } catch (Exception e) {
            logger.error("PdDecisionAlg.getPdDecision error", e);
        }
        return ret;
    }

    /**
     * Maps missing input to a give-up code: 11 for a null request, 12 for a missing recommendation
     * result, and null when both are present.
     */
    private static Long getGiveUpType(AdxPdDecisionRequestDo decisionRequestDo) {
        Long ret = null;//参数正常返回null
        // 入参异常
        if (decisionRequestDo == null) {
            logger.error("PdDecisionAlg.getPdDecision() input params valid , params decisionRequestDo is null");
            return 11L;// 流量缩控参数为null
        }
        if (decisionRequestDo.getIdeaRcmdResult() == null) {
            logger.error("PdDecisionAlg.getPdDecision() input params valid , params ideaRcmdResult is null");
            return 12L;//  流量缩控创意rpm参数为null
        }
        return ret;
    }

}
