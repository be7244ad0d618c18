/*
 * Decides whether one ad request is filtered, based on a launch-pv value. It builds feature maps
 * from the request's AdxFeatureDo. It runs the request's CODER and LocalTFModel on those maps for
 * the idea, then blends that prediction with the 20-minute and 1-day statistics through
 * AdxStatData.getConValue. When both statistic windows are confident and the blended value falls
 * below the request's launchPvLimit, a random draw marks the request as filtered. A second draw
 * then clears part of those marks when the idea's recent filter rate is already high.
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

public class LaunchPvFiltering {
    private static final Logger logger = LoggerFactory.getLogger(LaunchPvFiltering.class);

    public static FlowFilterResultDo getLaunchPvFiltering(FlowFilterRequestDo flowFilterRequestDo) {
        //返回值定义
        FlowFilterResultDo ret = new FlowFilterResultDo();
        try {
            Integer flowFilterLabel = 0;//是否过滤,0表示当天投放, 1表示过滤
            Integer filterType = 0;//过滤类型,0表示当天投放,2表示launchpv过滤
            boolean isConfident = false;//统计指标是否可信

            // preWeight, flowerLimit, fUpperLimit and defaultValue are used only as arguments to
            // AdxStatData.getConValue when the model value and the statistic value are blended.
            Double preWeight = 0.8;

            Double flowerLimit = 0.0;
            Double fUpperLimit = 4.0;
            Double defaultValue = 0.01;
            //模型值初始化
            Double preLaunchPv = null;

            //获取launchpv模型值
            if (valid(flowFilterRequestDo)) {
                //特征解析
                AdxFeatureDo adxFeatureDo = flowFilterRequestDo.getAdxFeatureDo();
                // This block runs only when valid() passes; otherwise preLaunchPv stays null, the
                // blend below gets no model value, and the result carries a null preLaunchPv.
                Map<String, String> staticFeatureMap = AdxFeatureParse.generateFeatureMapStatic(adxFeatureDo);

                // The same AdxFeatureDo is passed as both arguments, so the dynamic features come
                // from this request alone.
                Map<String, String> dynamicFeatureMap = AdxFeatureParse.generateFeatureMapDynamic(adxFeatureDo, adxFeatureDo);
                //组合
                FeatureMapDo featureMapDo = new FeatureMapDo();
                featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
                featureMapDo.setStaticFeatureMap(staticFeatureMap);
                // The predictor takes a map keyed by idea id, so a single-entry map is built and
                // the prediction is read back under the same ideaId.
                Map<Long, FeatureMapDo> featureMap = new HashMap<>();
                Long ideaId = flowFilterRequestDo.getFlowInfo().getIdeaId();
                featureMap.put(ideaId, featureMapDo);
                //模型预估
                CODER launchPvCoderModel = flowFilterRequestDo.getLaunchPvCoderModel();
                LocalTFModel launchPvLtfModel = flowFilterRequestDo.getLaunchPvLtfModel();
                Map<Long, Double> preValueMap = launchPvCoderModel.predictWithLocalTFNew(featureMap, launchPvLtfModel);

                // If the model returns no entry for ideaId, preLaunchPv stays null.
                preLaunchPv = preValueMap.get(ideaId);
            }

            //数据统计结果
            AdxFlowInfoDo flowInfo = flowFilterRequestDo.getFlowInfo();
            // Without flowInfo the whole decision is skipped and the label stays 0, meaning serve.
            if (AssertUtil.isNotEmpty(flowInfo)) {
                AdxIndexStatDo ideaMinStats = flowInfo.getIdeaMinStats();
                AdxIndexStatsDo ideaMinComputes = AdxStatData.adxIndexCompute(ideaMinStats);

                AdxIndexStatDo ideaDayStats = flowInfo.getIdeaDayStats();
                AdxIndexStatsDo ideaDayComputes = AdxStatData.adxIndexCompute(ideaDayStats);

                //可信逻辑
                isConfident = ideaMinComputes.getConfident() && ideaDayComputes.getConfident();

                // Filter counts are keyed by an Integer type code, and the same code 2 is read for
                // both time windows.
                Map<Integer, AdxFilterCntDo> ideafilterDo = flowFilterRequestDo.getIdeafilterCntDo();
                //此处默认选2,计算使用20min过滤率和当天过滤率最大的一个去过滤
                Double minfilterRate = AdxStatData.getFilterRate(ideafilterDo,"20min",2);
                Double dayfilterRate = AdxStatData.getFilterRate(ideafilterDo,"1day",2);
                Double filterRate = Math.max(minfilterRate,dayfilterRate);

                //统计值和模型值组合得出一个还算靠谱的概率
                Double statLaunchPv = AdxStatData.nullToDefault(ideaMinComputes.getLaunchPv(), ideaDayComputes.getLaunchPv());
                // statLaunchPv prefers the 20-minute launch pv and falls back to the day value,
                // and the result is then combined with the model value.
                Double conLaunchPv = AdxStatData.getConValue(preLaunchPv, statLaunchPv, preWeight,flowerLimit,fUpperLimit,defaultValue);

                Double launchPvLimit = AdxStatData.nullToMinDefault(flowFilterRequestDo.getLaunchPvLimit(), 0.0);

                //随机函数测试生成过滤标签
                double random = Math.random();
                // Filtering needs confident statistics. Example with launchPvLimit 1.0 and
                // conLaunchPv 0.85: 0.85 is not below 0.8 but is below 0.9, so the request is
                // filtered with probability 0.95.
                if (isConfident) {
                    if (conLaunchPv < launchPvLimit * 0.8) {
                        //低于限制值的0.8，有99%概率过滤
                        flowFilterLabel = random < 0.99 ? 1 : 0;
                    } else if (conLaunchPv < launchPvLimit * 0.9) {
                        //低于限制值的0.9，有95%概率过滤
                        flowFilterLabel = random < 0.95 ? 1 : 0;
                    } else if (conLaunchPv < launchPvLimit) {
                        //低于限制值有90%概率过滤
                        flowFilterLabel = random < 0.90 ? 1 : 0;
                    }
                }

                //过滤率过高时,只过滤掉一部分,不完全过滤
                double random2 = Math.random();
                // This step can only turn a 1 into a 0. Continuing the example, a filterRate of
                // 0.6 keeps the label at 1 with probability 0.5, so the overall filter chance is
                // 0.95 × 0.5 = 0.475.
                if(flowFilterLabel.equals(1))  {
                    //过滤率 0.8+ ,保留20%的过滤
                    if(filterRate > 0.8){
                        flowFilterLabel = random2 < 0.2 ? 1 : 0;
                    }else if(filterRate > 0.5){
                        //过滤率 0.5+ ,保留50%的过滤
                        flowFilterLabel = random2 < 0.5 ? 1 : 0;
                    }
                }
            }

            //标签标注
            filterType = flowFilterLabel == 1 ? 2 : 0;

            // The setters run only when no exception occurred earlier; otherwise ret keeps its
            // freshly constructed state.
            ret.setFlowFilterLabel(flowFilterLabel);
            ret.setFilterType(filterType);
            ret.setPreLaunchPv(preLaunchPv);

        } catch (Exception e) {
            // Any exception, including a null request reaching getFlowInfo(), is logged here and
            // the partly built ret is still returned.
            logger.error("LaunchPvFiltering.getLaunchPvFiltering error " + e);
        }
        return ret;
    }

    /**
     * Each missing input is logged separately and stops the check at the first failure, so only
     * one message appears per call.
     */
    private static Boolean valid(FlowFilterRequestDo flowFilterRequestDo) {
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
     * Computes cnt3 / (cnt1 + cnt2 + cnt3) over map keys 0, 1 and 2 for the chosen window. The
     * rate is used only when cnt3 passes 10 and the total passes 30 per isLarger; otherwise 0.
     */
    private static Double getFilterRate(Map<Integer, AdxFilterCntDo> ideafilterDo,String timeIndex) {
        Double ret = 0d;
        if (AssertUtil.isNotEmpty(ideafilterDo)) {
            // Missing keys are replaced by empty AdxFilterCntDo objects, whose null counts then
            // fall back to 0.
            AdxFilterCntDo filterCntDo1 = Optional.ofNullable(ideafilterDo.get(0)).orElse(new AdxFilterCntDo());
            AdxFilterCntDo filterCntDo2 = Optional.ofNullable(ideafilterDo.get(1)).orElse(new AdxFilterCntDo());
            AdxFilterCntDo filterCntDo3 = Optional.ofNullable(ideafilterDo.get(2)).orElse(new AdxFilterCntDo());
            Long cnt1 = 0l;
            Long cnt2 = 0l;
            Long cnt3 = 0l;
            // Any timeIndex other than "20min" or "1day" leaves all counts at 0, so the result is
            // 0.
            if(timeIndex.equals("20min")){
                cnt1 = AdxStatData.nullToMinDefault(filterCntDo1.getLast20MinCnt(), 0l);
                cnt2 = AdxStatData.nullToMinDefault(filterCntDo2.getLast20MinCnt(), 0l);
                cnt3 = AdxStatData.nullToMinDefault(filterCntDo3.getLast20MinCnt(), 0l);
            }else if(timeIndex.equals("1day")){
                cnt1 = AdxStatData.nullToMinDefault(filterCntDo1.getLast1DayCnt(), 0l);
                cnt2 = AdxStatData.nullToMinDefault(filterCntDo2.getLast1DayCnt(), 0l);
                cnt3 = AdxStatData.nullToMinDefault(filterCntDo3.getLast1DayCnt(), 0l);
            }

            //过滤>10次 总次数>30
            boolean consume1 = AdxStatData.isLarger(cnt3, 10L);
            boolean consume2 = AdxStatData.isLarger((cnt1 + cnt2 + cnt3), 30L);
            if (consume1 && consume2) {
                // Example: cnt1 20, cnt2 10, cnt3 15 gives a total of 45, and 15 / 45 at scale 5
                // is about 0.33333.
                ret = DataUtil.division(cnt3, cnt1 + cnt2 + cnt3, 5);
            }
        }
        // The rate is passed through getNormalValue with default 0 and bounds 0 to 1.
        return AdxStatData.getNormalValue(ret, 0d, 0d, 1d);
    }

}
