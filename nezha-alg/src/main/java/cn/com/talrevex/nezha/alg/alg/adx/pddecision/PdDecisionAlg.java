/*
 * Decides whether to give up one ADX bid request for the creative the ranker chose. getPdDecision
 * takes the creative's ranking result and its day and 20-minute stats. It blends predicted and
 * observed click value and CTR into an expected revenue per impression. It divides that revenue by
 * the price, scaled by ADX_MULTIPLIER, to get two pROI estimates, the second with the control
 * platform's factor applied. Only when both stat windows are confident can it randomly drop
 * traffic whose pROI is low. Any exception is logged, and the result object comes back holding
 * only the fields set before the failure.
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
 * @Description: 泛单ADX流量筛选
 */
public class PdDecisionAlg {

    private static final Logger logger = LoggerFactory.getLogger(PdDecisionAlg.class);

    /**
     * The price is divided by this so that it is on the same scale as the expected consume.
     */
    private static long ADX_MULTIPLIER = 10_000_000L;

    /**
     * Ascending bounds that AdxStatData.bucket uses to turn preClickValue into a level; the level
     * selects the rectify factor.
     */
    private static int[] CLICK_VALUE_BUCKET = {1, 2, 3, 5, 7, 10, 20, 50, 100};


    /**
     * 获取泛单向广告流量进行筛选的决策
     *
     * @param decisionRequestDo 请求对象
     * @return ret 返回对象
     */
    public static AdxPdDecisionResultDo getPdDecision(AdxPdDecisionRequestDo decisionRequestDo) {
        // Created before the try so that the catch path still returns a non-null object.
        AdxPdDecisionResultDo ret = new AdxPdDecisionResultDo();
        try {
            // 权重设计
            Double preCtrWeight = 0.80D;
            Double preCvaWeight = 0.50D;
            Double preAdWeight = 0.10D;

            // 解析入参是否存在异常， 存在异常则返回异常枚举类型 ，正常则返回null
            Long giveUpType = getGiveUpType(decisionRequestDo);

            // 决策参数初始化
            Integer isGiveUp = 0;
            // Strategy and level stay at these defaults; nothing below changes them.
            String strategy = AdxStrategy.ADX_STRATEGY_FIR.getCode();
            String level = AdxLevel.ADX_LEVEL_ONE.getCode();

            // 校正预估cpm参数初始化
            Double rectifyFactor = 1.0D;

            // 流量筛选控制系数： 其中若计算的控制系数按小于则默认取lowerLimit, 大于则默认取upperLimit
            Double controlFactor = 1.0D;
            // Bounds passed to getNormalValue so the control factor from the control platform is
            // held within 0.5 to 1.5.
            Double lowerLimit = 0.5D;
            Double upperLimit = 1.5D;
            // Default chance of dropping traffic whose pROI is at least 1 but below target; the
            // control info may override it.
            Double giveUpRate = 0.90D;
            Integer warnLabel = 0;

            // When this check fails, only the decision fields after this block are written, with
            // giveUpType from getGiveUpType (11 for a null request).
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
                // 第一步：解析素材排序结果
                AdxIdeaRcmdResultDo ideaRcmdResult = decisionRequestDo.getIdeaRcmdResult();
                if (AssertUtil.isNotEmpty(ideaRcmdResult)) {
                    ideaId = ideaRcmdResult.getIdeaId();
                    preCtr = ideaRcmdResult.getPreCtr();
                    statCtr = ideaRcmdResult.getStatCtr();
                    resoStatCtr = ideaRcmdResult.getStatCtrResource();
                    preClickValue = ideaRcmdResult.getPreClickValue();
                    statClickValue = ideaRcmdResult.getStatClickValue();
                    resoStatClickValue = ideaRcmdResult.getStatClickValueResource();
                    // Replaces the validation result from getGiveUpType with the ranker's own
                    // give-up type.
                    giveUpType = ideaRcmdResult.getGiveUpType();
                }

                boolean isConfident = false;
                Long ideaAdxCostDay = 0L;
                Long ideaAdConsumeDay = 0L;
                // 第二步：解析素材信息
                AdxStatsDo ideaStats = decisionRequestDo.getIdeaStats();
                if (AssertUtil.isNotEmpty(ideaStats)) {
                    AdxIndexStatDo last1DayStat = ideaStats.getLast1DayStat();
                    AdxIndexStatDo last20MinStat = ideaStats.getLast20MinStat();
                    AdxIndexStatsDo ideaStatsDay = AdxStatData.adxIndexCompute(last1DayStat);
                    AdxIndexStatsDo ideaStatsMin = AdxStatData.adxIndexCompute(last20MinStat);

                    ideaAdxCostDay = ideaStatsDay.getAdxConsume();
                    ideaAdConsumeDay = ideaStatsDay.getAdvertConsume();

                    // The 20-minute values are fallbacks used only where the ranker left the stat
                    // value empty.
                    statCtr = AdxStatData.nullToDefault(statCtr, ideaStatsMin.getCtr());
                    statClickValue = AdxStatData.nullToDefault(statClickValue, ideaStatsMin.getClickValue());
                    statCtrDay = ideaStatsDay.getCtr();
                    statClickValueDay = ideaStatsDay.getClickValue();
                    // Both windows must be confident; otherwise the pROI test below never drops
                    // traffic.
                    if (ideaStatsDay.getConfident() && ideaStatsMin.getConfident()) {
                        isConfident = true;
                    }
                }

                // Flags a day with advertiser consume above 500 but no ADX cost; it only logs and
                // does not change the decision.
                if (ideaAdxCostDay <= 0 && ideaAdConsumeDay > 500) {
                    warnLabel = 1;
                    logger.warn(String.format("AdxPdAlgo AdxConsume Exception Logging, DealId: %s; IdeaId: %s]; IdeaAdxConsumeDay: %s; IdeaAdvertConsumeDay: %s;",
                            JSONObject.toJSONString(decisionRequestDo.getDealId()), JSONObject.toJSONString(ideaId), JSONObject.toJSONString(ideaAdxCostDay), JSONObject.toJSONString(ideaAdConsumeDay)));
                }

                // 第三步：计算预估广告价值点击价值： 根据adx侧点击预估值， 和广告侧转化率预估值 加权平均计算得到
                AdxClickAndJoinDo mergeAdxClickAndJoinDo = decisionRequestDo.getMergeAdxClickAndJoinDo();
                List<AdxPredAdDo> adxPredAdDoList = decisionRequestDo.getAdxPredAdDoList();
                Double preAdClickValue = AdxClickValuePredict.getPredClickValue(mergeAdxClickAndJoinDo, adxPredAdDoList);
                // The level comes from the ranker's preClickValue, not from the ad-side prediction
                // computed just above.
                Integer clickValueLevel = AdxStatData.bucket(preClickValue, CLICK_VALUE_BUCKET);
                ClickValueRectifyDo clickValueRectify = decisionRequestDo.getClickValueRectify();
                rectifyFactor = AdxStatData.getClickValueRectifyFactor(clickValueLevel, clickValueRectify);
                // Fallback order for the observed click value is the ranker/20-minute value, then
                // the resource-level value, then the day value.
                Double statConClickValue = AdxStatData.nullToDefault(resoStatClickValue, statClickValueDay);
                statConClickValue = AdxStatData.nullToDefault(statClickValue, statConClickValue);

                Double recPreClickValue = statConClickValue;
                if (AssertUtil.isNotEmpty(preClickValue)) {
                    // The prediction is divided by the rectify factor, so 2.0 with factor 1.25
                    // becomes 1.6; with no prediction, the observed value stands in.
                    recPreClickValue = DataUtil.division(preClickValue, rectifyFactor);
                }

                // The ad-side predicted click value is blended into the rectified prediction at weight preAdWeight.
                recPreClickValue = AdxStatData.getConClickValue(preAdClickValue, recPreClickValue, preAdWeight);
                // The rectified prediction is then blended with the observed click value using
                // preCvaWeight of 0.5.
                Double conClickValue = AdxStatData.getConClickValue(recPreClickValue, statConClickValue, preCvaWeight);

                // 第五步：根据点击价值和ctr估计值，加权平均等可以估计得到一个相对可以靠近真实值的预估 收益值
                Double statConCtr = AdxStatData.nullToDefault(resoStatCtr, statCtrDay);
                statConCtr = AdxStatData.nullToDefault(statCtr, statConCtr);
                Double conCtr = AdxStatData.getConCtr(preCtr, statConCtr, preCtrWeight);
                // Expected revenue per impression; a click value of 2.0 with a CTR of 0.03 gives
                // 0.06.
                Double expConsume = conClickValue * conCtr;

                // 第六步：从adx流量控制平台 解析得到控制系数
                Double targetRoi = AdxStatData.nullToMinDefault(decisionRequestDo.getTargetRoi(), 1.1501);
                AdxPdControlDo adxPdControlInfo = decisionRequestDo.getAdxPdControlInfo();
                if (AssertUtil.isNotEmpty(adxPdControlInfo)) {
                    giveUpRate = AdxStatData.nullToDefault(adxPdControlInfo.getGiveUpRate(), giveUpRate);
                    // The control factor is normalised into the [lowerLimit, upperLimit] range
                    // before it scales the cost.
                    controlFactor = AdxStatData.getNormalValue(adxPdControlInfo.getControlFactor(),
                            controlFactor, lowerLimit, upperLimit);
                }

                // 第七步：当前预估获取成本
                Long price = decisionRequestDo.getPrice();
                // A null price becomes 0, giving an expected cost of 0 and so pROI values of 0
                // (DataUtil.division's answer to a zero divisor).
                Double expCost = DataUtil.division(AdxStatData.nullToDefault(price, 0L), ADX_MULTIPLIER);

                // 第八步：计算流量的pRoi估计值
                Double pRoi1 = DataUtil.division(expConsume, expCost, 6);
                // A control factor above 1 inflates the cost and makes a drop more likely. With
                // expConsume 0.06 and price 500000, expCost is 0.05 and pRoi1 is 1.2. With a
                // factor of 1.3, pRoi2 is about 0.923, which is below 1, so the chance of a drop
                // is 98%.
                Double pRoi2 = DataUtil.division(expConsume, expCost * controlFactor, 6);

                // 第九步：流量筛选条件：当前样本应该是属于具有置信度的，如果pRoi1或pRoi2 < 1，则以0.98的概率放弃；
                // 若均不小于1但有一个 < 目标ROI（至少1.15），则以giveUpRate的概率随机主动放弃
                if (isConfident) {
                    // One draw serves both tiers. Below 1.0 the drop chance is 98%; from 1.0 up to
                    // the target ROI it is giveUpRate.
                    double random = Math.random();
                    if (pRoi1 < 1.0D || pRoi2 < 1.0D) {
                        if (random < 0.98D) {
                            isGiveUp = 1;
                            // Type 10 marks a give-up caused by the pROI test, which sets it in
                            // both tiers.
                            giveUpType = 10L;
                        }
                    } else if (pRoi1 < targetRoi || pRoi2 < targetRoi) {
                        if (random < giveUpRate) {
                            isGiveUp = 1;
                            giveUpType = 10L;
                        }
                    }
                }

                // The ranker and prediction values are echoed for diagnostics, and only when the
                // request passed the emptiness check.
                ret.setIdeaId(ideaId);
                ret.setPreCtr(preCtr);
                ret.setStatCtr(statCtr);
                ret.setStatCtrResource(resoStatCtr);
                ret.setPreClickValue(preClickValue);
                ret.setPredClickValue(preAdClickValue);
                ret.setStatClickValue(statClickValue);
                ret.setStatClickValueResource(resoStatClickValue);
                ret.setClickValueLevel(clickValueLevel);

            }

            // These fields are written on every path that reaches here without an exception.
            ret.setIsGiveUp(isGiveUp);
            ret.setStrategy(strategy);
            ret.setLevel(level);
            ret.setClickValueRectifyFactor(rectifyFactor);
            ret.setGiveUpType(giveUpType);
        } catch (Exception e) {
            logger.error("PdDecisionAlg.getPdDecision error", e);
        }
        return ret;
    }


    /**
     * 解析入参是否存在异常， 存在异常则返回异常枚举类型 ，正常则返回null
     *
     * @param decisionRequestDo 入参对象
     * @return ret 返回枚举参数
     */
    private static Long getGiveUpType(AdxPdDecisionRequestDo decisionRequestDo) {
        // Returns 11 for a null request, 12 when the ranking result is missing, and null
        // otherwise.
        Long ret = null;
        if (decisionRequestDo == null) {
            logger.error("PdDecisionAlg.getPdDecision() input params valid , params decisionRequestDo is null");
            return 11L;
        }

        if (decisionRequestDo.getIdeaRcmdResult() == null) {
            logger.error("PdDecisionAlg.getPdDecision() input params valid , params ideaRcmdResult is null");
            return 12L;
        }
        return ret;
    }

}
