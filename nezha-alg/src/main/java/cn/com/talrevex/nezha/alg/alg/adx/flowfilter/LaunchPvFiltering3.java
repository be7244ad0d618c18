/*
 * Applies the same blocking rule as LaunchPvFiltering, but the predicted launch PV comes from the
 * request's models rather than from the request itself. When valid passes, features built from the
 * request's feature object are scored by its CODER model with its LocalTFModel. The value for the
 * flow's idea becomes the prediction that getConValue blends with the observed launch PV. The
 * prediction is also written to the result. A private getFilterRate turns counts stored under
 * three map keys into a bounded rate.
 */
package cn.com.talrevex.nezha.alg.alg.adx.flowfilter;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxFilterCntDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxFlowInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.FlowFilterRequestDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.FlowFilterResultDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.parse.AdxFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LaunchPvFiltering3 {

    // 流量拦截：引入tf模型预估 结合创意统计数据
    private static final Logger logger = LoggerFactory.getLogger(LaunchPvFiltering3.class);

    /**
     * 流量拦截函数
     */
    public static FlowFilterResultDo getLaunchPvFiltering(FlowFilterRequestDo flowFilterRequestDo) {
        FlowFilterResultDo ret = new FlowFilterResultDo();

        try {
            // 流量拦截  1  流量放过 0
            Integer flowFilterLabel = 0;
            Integer filterType = 0;
            boolean isConfident = false;
            Double preWeight = 0.8;
            Double flowerLimit = 0.0;
            Double fUpperLimit = 4.0;
            Double defaultValue = 0.01;
            // Stays null when validation fails or the model returns no entry for the idea, and
            // that null is what getConValue then receives and the result carries.
            Double preLaunchPv = null;

            // valid must pass first because the block below dereferences the models, the feature
            // object and flowInfo without further checks.
            if (valid(flowFilterRequestDo)){
                AdxFeatureDo adxFeatureDo = flowFilterRequestDo.getAdxFeatureDo();

                Map<String, String> staticFeatureMap = AdxFeatureParse.generateFeatureMapStatic(adxFeatureDo);
                // Both feature maps are generated from one feature object, which is passed twice
                // to the dynamic builder.
                Map<String, String> dynamicFeatureMap = AdxFeatureParse.generateFeatureMapDynamic(adxFeatureDo, adxFeatureDo);
                FeatureMapDo featureMapDo = new FeatureMapDo();
                featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
                featureMapDo.setStaticFeatureMap(staticFeatureMap);
                Map<Long, FeatureMapDo> featureMap = new HashMap<>();
                Long ideaId = flowFilterRequestDo.getFlowInfo().getIdeaId();
                // The model takes a map keyed by idea id, so a single-entry map is built and the
                // prediction is read back with the same id.
                featureMap.put(ideaId, featureMapDo);

                CODER launchPvCoderModel = flowFilterRequestDo.getLaunchPvCoderModel();
                LocalTFModel launchPvLtfModel = flowFilterRequestDo.getLaunchPvLtfModel();

                Map<Long, Double> preValueMap = launchPvCoderModel.predictWithLocalTFNew(featureMap, launchPvLtfModel);
                preLaunchPv = preValueMap.get(ideaId);
            }

            AdxFlowInfoDo flowInfo = flowFilterRequestDo.getFlowInfo();
            if (AssertUtil.isNotEmpty(flowInfo)) {
                // 获取创意分钟统计
                AdxIndexStatDo ideaMinStats = flowInfo.getIdeaMinStats();
                AdxIndexStatsDo ideaMinComputes = AdxStatData.adxIndexCompute(ideaMinStats);

                // 获取创意天统计
                AdxIndexStatDo ideaDayStats = flowInfo.getIdeaDayStats();
                AdxIndexStatsDo ideaDayComputes = AdxStatData.adxIndexCompute(ideaDayStats);
                isConfident = ideaMinComputes.getConfident() && ideaDayComputes.getConfident();

                Map<Integer, AdxFilterCntDo> ideafilterDo = flowFilterRequestDo.getIdeafilterCntDo();

                Double minfilterRate = AdxStatData.getFilterRate(ideafilterDo, "20min", 2);
                Double dayfilterRate = AdxStatData.getFilterRate(ideafilterDo, "1day", 2);
                Double filterRate = Math.max(minfilterRate, dayfilterRate);

                Double statLaunchPv = AdxStatData.nullToDefault(ideaMinComputes.getLaunchPv(), ideaDayComputes.getLaunchPv());
                // getConValue gets weight 0.8, limits 0 and 4 and default 0.01, matching
                // LaunchPvFiltering.
                Double conLaunchPv = AdxStatData.getConValue(preLaunchPv, statLaunchPv, preWeight, flowerLimit, fUpperLimit, defaultValue);
                Double launchPvLimit = AdxStatData.nullToMinDefault(flowFilterRequestDo.getLaunchPvLimit(),0.0);
                // 流量拦截里的随机数
                double random = Math.random();

                if (isConfident) {
                    // 流量拦截
                    if (conLaunchPv < (launchPvLimit * 0.8)) {
                        flowFilterLabel = random < (0.99)?1:0;
                    } else if (conLaunchPv < (launchPvLimit * 0.9)) {
                        flowFilterLabel = random < (0.95)?1:0;
                    }else if (conLaunchPv < (launchPvLimit)) {
                        flowFilterLabel = random < (0.9)?1:0;
                    }
                }
                // 一定概率上放过流量
                double random2 = Math.random();
                if (flowFilterLabel.equals(1)) {
                    // With a filter rate over 0.8 a block survives only 20% of the time, over 0.5
                    // half the time, and at 0.5 or below it stands.
                    if (filterRate > 0.8) {
                        // This branch uses the fresh draw, so the 20% keep chance is independent
                        // of the filter draw above, as in the 0.5 branch.
                        flowFilterLabel = random2 < (0.2)?1:0;
                    } else if (filterRate > 0.5) {
                        flowFilterLabel = random2 < (0.5)?1:0;
                    }
                }
            }

            // Label 1 maps to filter type 2; label 0, which covers every unconfident or empty
            // flow, maps to 0.
            filterType = (flowFilterLabel == 1)? 2 : 0;

            ret.setFlowFilterLabel(flowFilterLabel);
            ret.setFilterType(filterType);
            // Recording the model value lets callers see the prediction even when no block was
            // applied; it is null when the model step was skipped.
            ret.setPreLaunchPv(preLaunchPv);
        } catch (Exception e){
            logger.error("LaunchPvFiltering.getLaunchPvFiltering error " + e);
        }

        return ret;
    }

    /**
     * 入参校验
     */
    private static Boolean valid(FlowFilterRequestDo flowFilterRequestDo) {
        // Checks stop at the first null, in this order: request, LocalTFModel, coder model,
        // feature object, flowInfo; each failure logs which input was missing and returns false.
        Boolean ret = true;

        if (flowFilterRequestDo == null) {
            logger.error("LaunchPvFiltering.getLaunchPvFiltering() input params valid , params flowFilterRequestDo is null");
            return false;
        }
        if (flowFilterRequestDo.getLaunchPvLtfModel() == null) {
            logger.error("LaunchPvFiltering.getLaunchPvFiltering() input params valid , params launchPvLtfModel is null");
            return false;
        }
        if (flowFilterRequestDo.getLaunchPvCoderModel() == null) {
            logger.error("LaunchPvFiltering.getLaunchPvFiltering() input params valid , params launchPvCoderModel is null");
            return false;
        }
        if (flowFilterRequestDo.getAdxFeatureDo() == null) {
            logger.error("LaunchPvFiltering.getLaunchPvFiltering() input params valid ,params adxFeatureDo is null");
            return false;
        }
        if (flowFilterRequestDo.getFlowInfo() == null) {
            logger.error("LaunchPvFiltering.getLaunchPvFiltering() input params valid ,params flowInfo is null");
            return false;
        }

        return ret;
    }

    /**
     * 连续拦截指标获取
     */
    private static Double getFilterRate(Map<Integer, AdxFilterCntDo> ideafilterDo, String timeIndex) {
        Double ret = 0.0;

        if (AssertUtil.isNotEmpty(ideafilterDo)){

            // Counters are read from keys 0, 1 and 2; a missing key yields an empty counter whose
            // counts then go through nullToMinDefault with 0.
            AdxFilterCntDo filterCntDo1 = Optional.ofNullable(ideafilterDo.get(0)).orElse(new AdxFilterCntDo());
            AdxFilterCntDo filterCntDo2 = Optional.ofNullable(ideafilterDo.get(1)).orElse(new AdxFilterCntDo());
            AdxFilterCntDo filterCntDo3 = Optional.ofNullable(ideafilterDo.get(2)).orElse(new AdxFilterCntDo());

            Long cnt1 = 0L;
            Long cnt2 = 0L;
            Long cnt3 = 0L;

            // A timeIndex other than "20min" or "1day" leaves all three counts at 0.
            if (timeIndex.equals("20min")){

                cnt1 = AdxStatData.nullToMinDefault(filterCntDo1.getLast20MinCnt(), 0L);
                cnt2 = AdxStatData.nullToMinDefault(filterCntDo2.getLast20MinCnt(), 0L);
                cnt3 = AdxStatData.nullToMinDefault(filterCntDo3.getLast20MinCnt(), 0L);

            }else if (timeIndex.equals("1day")){

                cnt1 = AdxStatData.nullToMinDefault(filterCntDo1.getLast1DayCnt(), 0L);
                cnt2 = AdxStatData.nullToMinDefault(filterCntDo2.getLast1DayCnt(), 0L);
                cnt3 = AdxStatData.nullToMinDefault(filterCntDo3.getLast1DayCnt(), 0L);

            }

            // The rate is key 2's share of the three counts, to 5 places, and is computed only
            // when cnt3 passes isLarger against 10 and the total against 30; e.g. counts 10, 10
            // and 20 give 20 / 40 = 0.5.
            if (AdxStatData.isLarger(cnt3, 10L) && AdxStatData.isLarger(cnt1 + cnt2 + cnt3, 30L)){

                ret = DataUtil.division(cnt3, cnt1 + cnt2 + cnt3, 5);

            }

        }

        // The result passes through getNormalValue with default 0.0 and limits 0.0 and 1.0; an
        // empty map or too few counts leave ret at 0.0 before that call.
        return AdxStatData.getNormalValue(ret, 0.0, 0.0, 1.0);
    }


}
