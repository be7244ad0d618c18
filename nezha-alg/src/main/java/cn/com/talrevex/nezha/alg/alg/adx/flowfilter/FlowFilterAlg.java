/*
 * Decides at random whether to filter out an incoming ad request, by comparing an estimated eCPM
 * against the request's base price. getFilter first runs isValid. It then takes CTR and click
 * value from the flow stats, or else from the total that getSumStatDo builds over three group
 * stats. It blends that CTR with the request's predicted CTR and turns the eCPM shortfall into a
 * drop probability, which getFilterWeight scales. Separately, getStaticFeatureMap and predict
 * build a static feature map and score it with a CTR model; all methods are static and share only
 * the logger.
 */
package cn.com.talrevex.nezha.alg.alg.adx.flowfilter;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.adx.rcmd2.FeatureIndex;
import cn.com.talrevex.nezha.alg.alg.adx.rcmd2.Model;
import cn.com.talrevex.nezha.alg.alg.adx.rcmd2.PredictType;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.FilterReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.FilterRetDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.feature.parse.AdxFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 流量过滤
 *
 */
public class FlowFilterAlg
{
    private static final Logger logger = LoggerFactory.getLogger(FlowFilterAlg.class);

    public static Map<String, String> getStaticFeatureMap(AdxFeatureDo adxFeatureDo, AdxStatsDo resoAppStats)
    {
        // The exposure, click and advertiser-consume counts of the "1hour" window are what fill
        // the three Day fields below.
        AdxIndexStatsDo resoApp1HourInfo = AdxStatData.getAdxTimeIndex(resoAppStats, "1hour");
        adxFeatureDo.setResoAppExpCntDay(resoApp1HourInfo.getExpCnt());
        adxFeatureDo.setResoAppClickCntDay(resoApp1HourInfo.getClickCnt());
        adxFeatureDo.setResoAppAdCostDay(resoApp1HourInfo.getAdvertConsume());

        // The check only logs, and it runs after the setters above have already written to
        // adxFeatureDo; the feature map is built either way.
        if (AssertUtil.isEmpty(adxFeatureDo)) {
            logger.warn("FlowFilterAlg.getStaticFeatureMap adxFeatureDo is not valid");
        }
        Map<String, String> featureMap = AdxFeatureParse.generateFeatureMapStatic(adxFeatureDo);

        return featureMap;
    }

    /**
     * Returns null when any argument is empty, when the model gives no predictions, or for any
     * predict type other than CTR; otherwise it returns the model's CTR for the single feature map
     * passed in.
     */
    public static Double predict(Map<String, String> staticFeatureMap, Model model, PredictType predictType) throws Exception
    {
        Double ret = null;
        if (AssertUtil.isAnyEmpty(staticFeatureMap, model, predictType))
        {
            logger.warn("FlowFilterAlg.predict params is not valid featureMap:{},predictType:{}", JSON.toJSONString(staticFeatureMap), JSON.toJSONString(predictType));
            return ret;
        }
        Map<FeatureIndex, FeatureMapDo> featureMap = new HashMap<>();
        // The model scores a batch keyed by FeatureIndex, so the one static map is wrapped under a
        // fixed index (1, 1), and this same instance is used below to read its score back.
        FeatureIndex featureIndex = new FeatureIndex(1L, 1L);
        FeatureMapDo featureMapDo = new FeatureMapDo();
        featureMapDo.setStaticFeatureMap(staticFeatureMap);
        featureMap.put(featureIndex, featureMapDo);
        if (PredictType.CTR.equals(predictType))
        {
            Map<FeatureIndex, Double> preMap = model.predictCtr(featureMap);
            if (AssertUtil.isEmpty(preMap))
            {
                logger.warn("FlowFilterAlg.predict preMap is null");
                return ret;
            }
            ret = preMap.get(featureIndex);
            if (AssertUtil.isEmpty(ret))
            {
                logger.warn("FlowFilterAlg.predict preValue is null");
            }
        }
        return ret;
    }

    /**
     * Returns a new FilterRetDo whose filter flag is set only when every step succeeds; invalid
     * input, a missing click value or any exception return it as constructed.
     */
    public static FilterRetDo getFilter(FilterReqDo filterReqDo)
    {
        FilterRetDo ret = new FilterRetDo();
        try
        {
            // 检查过滤请求的合法性
            if (!isValid(filterReqDo))
            {
                return ret;
            }

            Double statCtr = null;              // 统计ctr
            Double statClickValue = null;       // 统计点击价值

            if (filterReqDo.getFlowPolyIdStatsDo() != null)
            {
                AdxStatsDo statsDo = filterReqDo.getFlowPolyIdStatsDo();
                // Flow-level stats take priority, and both merges get the same weights 0.7, 0.2
                // and 0.1, so CTR and click value are blended the same way.
                statCtr = AdxStatsDo.mergeStatCtr(statsDo, 0.7, 0.2, 0.1);
                statClickValue = AdxStatsDo.mergeStatClickValue(statsDo, 0.7, 0.2, 0.1);
            }

            AdxIndexStatDo group0 = filterReqDo.getGroupTag0StatsDo();
            AdxIndexStatDo group1 = filterReqDo.getGroupTag1StatsDo();
            AdxIndexStatDo group2 = filterReqDo.getGroupTag2StatsDo();
            AdxIndexStatDo sumStatDo = getSumStatDo(group0, group1, group2);

            // The group total is used only with enough volume: more than 100 exposures or more
            // than 50 clicks; otherwise statCtr stays null. The clicks/exposures ratio is passed
            // through stdwithBoundary with bounds 0.0 and 1.0.
            if (statCtr == null && (sumStatDo.getExp() > 100 || sumStatDo.getClick() > 50))
            {
                statCtr = MathUtil.stdwithBoundary(
                        DataUtil.division(sumStatDo.getClick(), sumStatDo.getExp()), 0.0, 1.0);
            }

            // Click value falls back to the summed ad cost per click, which needs more than 50
            // clicks or an ad cost above 2000.
            if (statClickValue == null && (sumStatDo.getClick() > 50 || sumStatDo.getAdCost() > 2000))
            {
                statClickValue = DataUtil.division(sumStatDo.getAdCost(), sumStatDo.getClick());
            }

            // 计算预估ctr
            Double preCtr = filterReqDo.getFilterPreCtr();
            // Blends the predicted CTR with the statistical one using the weight 0.9; statCtr may
            // still be null at this point.
            Double ctr = MathUtil.mean(preCtr, statCtr, 0.9);

            // No eCPM can be formed without a click value, so the result is returned with no
            // filter flag set.
            if (statClickValue == null)
            {
                logger.info("FlowFilterAlg.getFilter statClickValue is null, resId = {}", filterReqDo.getResId());
                return ret;
            }

            // 计算预估ecpm
            Double ecpm = ctr * statClickValue * 1000;

            Double basePrice = filterReqDo.getBasePrice();
            double p = 0;

            Double filterWeight = getFilterWeight(group1, group2);

            // The further eCPM falls below the base price, the higher the drop chance: below 50%
            // of it gives 0.8, below 70% gives 0.5, below 90% gives 0.2, and at 90% or more p
            // stays 0, so those requests are never filtered whatever the weight. Example: a ctr of
            // 0.02 and a click value of 3 give eCPM 60; with a base price of 100, 60 is under 70,
            // so p is 0.5, and a weight of 1.1 makes it 0.55.
            if (ecpm < basePrice * 0.5)
            {
                p = 0.8;
            }
            else if (ecpm < basePrice * 0.7)
            {
                p = 0.5;
            }
            else if (ecpm < basePrice * 0.9)
            {
                p = 0.2;
            }

            p = p * filterWeight;

            // Math.random() is uniform in [0, 1), so the request is filtered with probability p,
            // which can reach 0.88 when the weight is 1.1.
            double random = Math.random();
            boolean isFilter = (random < p);
            ret.setFilter(isFilter);
            return ret;
        }
        catch (Exception e)
        {
            logger.error("FlowFilterAlg.getFilter", e);
        }
        return ret;
    }

    /**
     * 过滤请求合法性检查
     */
    public static Boolean isValid(FilterReqDo filterReqDo)
    {
        if (AssertUtil.isEmpty(filterReqDo))
        {
            logger.warn("FlowFilterAlg.getFilter filterReqDo is null");
            return false;
        }

        // 只处理pmpType为0的请求
        Integer pmpType = filterReqDo.getPmpType();

        if (AssertUtil.isEmpty(pmpType) || !pmpType.equals(0))
        {
            return false;
        }

        // 检查预估ctr的合法性
        Double preCtr = filterReqDo.getFilterPreCtr();

        if (AssertUtil.isEmpty(preCtr))
        {
            logger.warn("FlowFilterAlg.getFilter filterPreCtr is null, resId = {}, pmpType = {}", filterReqDo.getResId(), filterReqDo.getPmpType());
            return false;
        }

        Double basePrice = filterReqDo.getBasePrice();

        // A positive base price is needed because getFilter compares eCPM against fractions of it;
        // zero and negative values are rejected the same as null.
        if (AssertUtil.isEmpty(basePrice) || basePrice <= 0)
        {
            logger.warn("FlowFilterAlg.getFilter basePrice is null, resId = {}, appId = {}, slotId = {}", filterReqDo.getResId(), filterReqDo.getAppId(), filterReqDo.getSlotId());
            return false;
        }

        return true;
    }

    /**
     * Scales the drop probability by how far group2's bid count falls short of group1's, and only
     * when both counts exceed 1000; otherwise the weight stays 1.0.
     */
    public static double getFilterWeight(AdxIndexStatDo group1, AdxIndexStatDo group2)
    {
        // 筛选权重
        Long group1BidCnt = AdxIndexStatDo.getBidCnt(group1);
        Long group2BidCnt = AdxIndexStatDo.getBidCnt(group2);
        Double ret = 1.0;
        if (group1BidCnt > 1000 && group2BidCnt > 1000)
        {
            // filterRate is (group1 − group2) / group1, computed by DataUtil.division with 3 as
            // its third argument, then passed through stdwithBoundary with bounds 0.0 and 1.0.
            double filterRate =
            MathUtil.stdwithBoundary(
                    DataUtil.division((group1BidCnt - group2BidCnt), group1BidCnt, 3),
                0.0, 1.0);
            // A lower rate gives a higher weight. Example: 5000 and 4500 give 0.1, so 1.1; 5000
            // and 3000 give 0.4, so 1.0; 10000 and 1500 give 0.85, so 0.8.
            ret = filterRate < 0.2 ? 1.1 : filterRate < 0.5 ? 1.0 : filterRate < 0.8 ? 0.9 : 0.8;
        }

        return ret;
    }

    /**
     * 返回三组统计信息的和
     */
    public static AdxIndexStatDo getSumStatDo(AdxIndexStatDo group0, AdxIndexStatDo group1, AdxIndexStatDo group2)
    {
        // Each of bid, exposure, click, adx cost and ad cost is summed field by field through
        // AdxIndexStatDo's static getters; getFilter reads exp, click and adCost from the result.
        AdxIndexStatDo ret = new AdxIndexStatDo();

        Long group0BidCnt = AdxIndexStatDo.getBidCnt(group0);
        Long group1BidCnt = AdxIndexStatDo.getBidCnt(group1);
        Long group2BidCnt = AdxIndexStatDo.getBidCnt(group2);

        ret.setBid(group0BidCnt + group1BidCnt + group2BidCnt);

        Long group0ExpCnt = AdxIndexStatDo.getExpCnt(group0);
        Long group1ExpCnt = AdxIndexStatDo.getExpCnt(group1);
        Long group2ExpCnt = AdxIndexStatDo.getExpCnt(group2);

        ret.setExp(group0ExpCnt + group1ExpCnt + group2ExpCnt);

        Long group0ClickCnt = AdxIndexStatDo.getClickCnt(group0);
        Long group1ClickCnt = AdxIndexStatDo.getClickCnt(group1);
        Long group2ClickCnt = AdxIndexStatDo.getClickCnt(group2);

        ret.setClick(group0ClickCnt + group1ClickCnt + group2ClickCnt);

        Long group0AdxCost = AdxIndexStatDo.getAdxCost(group0);
        Long group1AdxCost = AdxIndexStatDo.getAdxCost(group1);
        Long group2AdxCost = AdxIndexStatDo.getAdxCost(group2);

        ret.setAdxCost(group0AdxCost + group1AdxCost + group2AdxCost);

        Long group0AdCost = AdxIndexStatDo.getAdCost(group0);
        Long group1AdCost = AdxIndexStatDo.getAdCost(group1);
        Long group2AdCost = AdxIndexStatDo.getAdCost(group2);

        ret.setAdCost(group0AdCost + group1AdCost + group2AdCost);

        return ret;
    }
}
