/*
 * Computes an ADX bid price from an AdxDo's click-through and click-value statistics. Null or
 * negative statistics fall back to asset-level values and then to defaults, and creative and asset
 * figures are blended by consumption. App-package groups may switch to app-level statistics, model
 * predictions are merged in through AdxStatData, and the product is divided by minimum ROI and a
 * bounded ROI factor. getConCtr separately blends a statistical and a model ctr with fixed weights
 * and limits, and main prints sample runs of both.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rtbbid;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.adx.StrategyBid;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * <p>
 * 基本策略计算
 *
 */
public class AdxBidding {

    /**
     * 获取adx出价
     *
     * @param adxDoInfo     AdxDo
     * @param roiFactor     Double
     * @param advertConsume Map<String, Long>
     */
    public static Long getAdxParPrice(AdxDo adxDoInfo, Double roiFactor, Map<String, Long> advertConsume) {

        //默认上下限
        Double defaultMinRoi = 1D;

        Double defaultRoiFactor = 1D;
        // The incoming roiFactor is normalised against 1 using these bounds of 0.3 and 1.7 just
        // before the final price.
        Double lowerLimit = 0.3D;
        Double upperLimit = 1.7D;

        //默认值
        Double defaultPreCtr = 0.01D;
        Double defaultClickValue = 5D;

        // The creative's day consumption must reach 500 for its own statistics to count; 500 is
        // also the fixed weight given to asset statistics in the millisecond blend.
        Long advertConsumeDayLimit = 500L;
        Long advertConsumeMsLimit = 500L;

        //默认策略配置
        Long ret = Math.round(Math.floor(defaultPreCtr * defaultClickValue * 1000 / (defaultMinRoi * defaultRoiFactor)));
        // If adxDoInfo is empty, ret stays at the default price computed above: floor(0.01 × 5 ×
        // 1000 / (1 × 1)) = 50.
        if (AssertUtil.isNotEmpty(adxDoInfo)) {
            Double statCtr = adxDoInfo.getStatCtr();
            Double statCtrResource = adxDoInfo.getStatCtrResource();
            Double currentPreValue = adxDoInfo.getPreCtr();
            Double ideaAppStatCtr = adxDoInfo.getIdeaAppStatCtr();
            Double resoAppStatCtr = adxDoInfo.getResoAppStatCtr();

            Double statClickValue = adxDoInfo.getStatClickValue();
            Double statClickValueResource = adxDoInfo.getStatClickValueResource();

            //建站
            Double preAdClickValue = adxDoInfo.getPredClickValue();
            Double recTfPreClickValue = adxDoInfo.getRecTfPreClickValue();

            //应用CVA
            Double ideaAppStatCva = adxDoInfo.getIdeaAppStatCva();
            Double resoAppStatCva = adxDoInfo.getResoAppStatCva();

            //空值或负值时回退：资产统计值回退到默认值，创意统计值回退到资产统计值
            if (statCtrResource == null || statCtrResource < 0D) {
                statCtrResource = defaultPreCtr;
            }
            // The asset value must be repaired first, because the creative value falls back to
            // whatever the asset value is by now.
            if (statCtr == null || statCtr < 0D) {
                statCtr = statCtrResource;
            }

            if (statClickValueResource == null || statClickValueResource < 0D) {
                statClickValueResource = defaultClickValue;
            }
            if (statClickValue == null || statClickValue < 0D) {
                statClickValue = statClickValueResource;
            }

            //ctr值
            Double statConCtr = statCtr;
            //cva值
            Double statConCva = statClickValue;

            //按消耗融合创意统计与资产统计
            if (AssertUtil.isNotEmpty(advertConsume)) {

                //单个广告的日消耗
                Long ideaAdvertConsumeDay = StrategyBid.nullToDefault(advertConsume.get("ideaDay"), 0L);
                //单个广告的毫秒消耗
                Long ideaAdvertConsumeMs = StrategyBid.nullToDefault(advertConsume.get("ideaMs"), 0L);
                //资产毫秒消耗
                Long resourceAdvertConsumeMs = StrategyBid.nullToDefault(advertConsume.get("resourceMs"), 0L);
                // With ideaMs 2000, statCtr 0.953488372 and statCtrResource 0.978723404, this
                // gives (1906.976744 + 489.361702) / 2500 ≈ 0.958535; with ideaMs 0 it reduces to
                // the asset value.
                statConCtr = DataUtil.division((ideaAdvertConsumeMs * statCtr + advertConsumeMsLimit * statCtrResource), (ideaAdvertConsumeMs + advertConsumeMsLimit), 6);
                statConCva = DataUtil.division((ideaAdvertConsumeMs * statClickValue + advertConsumeMsLimit * statClickValueResource), (ideaAdvertConsumeMs + advertConsumeMsLimit), 6);
                // Below 500 day consumption the blend just computed is discarded and asset-level
                // statistics are used outright, so a low-spend creative bids on its asset's
                // numbers.
                if (ideaAdvertConsumeDay < advertConsumeDayLimit) {
                    statConCtr = statCtrResource;
                    statConCva = statClickValueResource;
                }
            }

            //应用包
            List<Long> groupIds = Arrays.asList(129L, 96L);
            // Only groups 129 and 96 with tag 2 switch to app statistics; the creative app value
            // is tried first, with the asset app value and then the current blended value passed
            // as fallbacks.
            Long groupId = adxDoInfo.getGroupId();
            Integer groupTag = adxDoInfo.getGroupTag();
            if (AssertUtil.isAllNotEmpty(groupId, groupTag)) {
                if (groupIds.contains(groupId) && groupTag.equals(2)) {
                    statConCtr = AdxStatData.nullToDefaultList(ideaAppStatCtr, new Double[]{resoAppStatCtr, statConCtr});
                    statConCva = AdxStatData.nullToDefaultList(ideaAppStatCva, new Double[]{resoAppStatCva, statConCva});
                }
            }

            // A null or negative predicted click value keeps statConCva; otherwise the prediction
            // is normalised with statConCva as default and bounds of 0 and four times statConCva.
            statConCva = (preAdClickValue == null || preAdClickValue < 0) ? statConCva : StrategyBid.getNormalValue(preAdClickValue, statConCva, statConCva * 0, statConCva * 4);
            //defPreWeight=0.8,lowerLimitFactor=0,upperLimitFactor=4
            Double conCtr = AdxStatData.getConCtr(currentPreValue, statConCtr, 0.8, 0D, 4D, 0.02D);

            //cva建站权重
            Double preCvaWeight = 0D;
            if (AssertUtil.isAllNotEmpty(groupId, groupTag)) {
                // Only group 129 with tag 2 gives the recommended click value a 0.2 weight; every
                // other case passes weight 0.
                if (groupId.equals(129L) && groupTag.equals(2)) {
                    preCvaWeight = 0.2D;
                }
            }
            //转化 lowerLimitFactor = 0,upperLimitFactor = 2
            Double conCva = AdxStatData.getConValue(recTfPreClickValue, statConCva, preCvaWeight, 0D, 2D, 1D);

            //出价
            roiFactor = StrategyBid.getNormalValue(roiFactor, defaultRoiFactor, lowerLimit, upperLimit);
            Double minRoi = StrategyBid.nullToDefault(adxDoInfo.getMinRoi(), defaultMinRoi);
            // With minRoi 1 and roiFactor 1, a conCtr of 0.05 and conCva of 4 give floor(0.05 × 4
            // × 1000) = 200.
            ret = Math.round(Math.floor(conCtr * conCva * 1000 / (minRoi * roiFactor)));
        }
        return ret;
    }


    /**
     * @param modelPreValue 模型预估ctr
     * @param statValue     统计ctr
     * @return 融合后的ctr
     */
    public static Double getConCtr(Double statValue, Double modelPreValue) {

        //默认上下限
        Double preCtrFactor = 0.8D;
        // The first argument is the statistical ctr, matching the call in main. It is normalised
        // with default 0.01 within [0, 0.9999] before the model value is bounded by it, so that
        // order is required.
        Double defaultCtr = 0.01D;
        Double fUpperLimit = 4d;
        Double fLowerLimit = 0d;

        Double vUpperLimit = 0.9999D;
        Double vLowerLimit = 0D;

        statValue = StrategyBid.getNormalValue(statValue, defaultCtr, vLowerLimit, vUpperLimit);

        // The model ctr is bounded between 0 and four times the cleaned statistical ctr, falling
        // back to that ctr.
        modelPreValue = StrategyBid.getNormalValue(modelPreValue, statValue, statValue * fLowerLimit, statValue * fUpperLimit);

        // Weights are 0.8 model and 0.2 statistic; statValue 0.6 and modelPreValue 0.1 give 0.8 ×
        // 0.1 + 0.2 × 0.6 = 0.2 when both pass through unchanged.
        Double ret = preCtrFactor * modelPreValue + (1 - preCtrFactor) * statValue;
        ret = ret < vLowerLimit ? vLowerLimit : ret > vUpperLimit ? vUpperLimit : ret;
        return ret;
    }


    /**
     * Manual check that prints sample outputs; any exception is caught and only its stack trace
     * printed.
     */
    public static void main(String[] args) {
        try {
            Map<String, Long> advertConsumeInfo = new HashMap<>();
            // ideaDay 2000 clears the 500 day limit, so the consumption-weighted blend is kept for
            // this sample.
            advertConsumeInfo.put("ideaDay", 2000L);
            advertConsumeInfo.put("ideaMs", 2000L);
            advertConsumeInfo.put("resourceMs", 2000L);

            AdxDo adxDoInfo1 = new AdxDo();
            adxDoInfo1.setMinRoi(1D);
            adxDoInfo1.setPreCtr(0.50164D);
            adxDoInfo1.setStatCtr(0.953488372D);
            adxDoInfo1.setStatClickValue(0.341463415D);
            adxDoInfo1.setStatCtrResource(0.978723404D);
            adxDoInfo1.setStatClickValueResource(0.25D);
            // A null predicted click value leaves the blended click value untouched at the
            // normalisation step.
            adxDoInfo1.setPredClickValue(null);

            Double roiFactor = 1D;
            Long testParPrice = AdxBidding.getAdxParPrice(adxDoInfo1, roiFactor, advertConsumeInfo);
            System.out.println("testGetAdxParPrice:" + JSON.toJSONString(testParPrice));

            //getConCtr
            System.out.println("getConCtr:" + JSON.toJSONString(AdxBidding.getConCtr(0.6, 0.1)));

            List<Long> ideaMaList = new ArrayList<>();
            ideaMaList.add(1L);
            ideaMaList.add(2L);
            // nextInt's upper bound is exclusive, so each draw picks index 0 or 1.
            int randomInd = ThreadLocalRandom.current().nextInt(0, ideaMaList.size());
            System.out.println("11:" + JSON.toJSONString(randomInd));
            System.out.println("11:" + JSON.toJSONString(ideaMaList.get(randomInd)));

            randomInd = ThreadLocalRandom.current().nextInt(0, ideaMaList.size());
            System.out.println("11:" + JSON.toJSONString(randomInd));
            System.out.println("11:" + JSON.toJSONString(ideaMaList.get(randomInd)));

            // Non-negative scores shrink by 10/(10+expCnt); negative ones are multiplied by 2 −
            // 10/(10+expCnt), pushing them further down as exposure grows.
            Double[] rankScoreList = {1.10D, 0.01D,1.10D, 0.015D};
            Integer[] expCntList = {3, 100,0,0};
            double tmpScore = -1000000D;
            Integer n = null;
            for (int i = 0; i < rankScoreList.length; i++) {
                Double rankScore = rankScoreList[i];
                Integer expCnt = expCntList[i];
                Double reRankScore;
                if (rankScore >= 0D) {
                    reRankScore = rankScore * DataUtil.division(10L, (10L + expCnt));
                } else {
                    reRankScore = rankScore * (2 - DataUtil.division(10L, (10L + expCnt)));
                }
                System.out.println("112:" + JSON.toJSONString(rankScore) + "," + JSON.toJSONString(reRankScore));
                // Strict comparison keeps the first maximum: index 0 gives 1.10 × 10/13 ≈ 0.846,
                // index 2 gives 1.10 × 10/10 = 1.10 and wins, so n prints 2.
                if (reRankScore > tmpScore) {
                    tmpScore = reRankScore;
                    n = i;
                }
            }
            System.out.println("113:" + JSON.toJSONString(n));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
