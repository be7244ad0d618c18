/*
 * Picks one ad idea for a resource slot, scoring the candidates with a locally loaded TF model
 * when one is available. ideaRcmd takes a static feature map the caller built beforehand and
 * builds dynamic features for each idea. It gets predicted rpms for all ideas in one model call
 * and merges each with its statistical rpm. It writes the results onto the caller's
 * AdxIdeaFeatureDo objects, and then rcmd draws one idea by weighted roulette. Without a feature
 * object, coder model or TF model, it falls back to AdxIdeaRcmder's statistical pick.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.params.AdxIdeaRcmdParam;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaFeatureDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaParamsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxResourceRcmdDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.parse.AdxFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 联盟 idea 召回总入口
 * 动态网络
 */
public class AdxIdeaDQNRcmder2 {

    private static final Logger logger = LoggerFactory.getLogger(AdxIdeaDQNRcmder2.class);
    /**
     * Sizing hint for the HashMap of roulette weights that rcmd builds; larger candidate lists
     * simply make the map grow.
     */
    private static int MAP_DF_SIZE = 8;


    /**
     * 联盟 广告召回 总流程-用于静态特征预生成
     * 静态 统计  + 内存加载模型  动态 预测 = ctr/cvr/cmr/rpm
     *
     * @param adxIdeaRcmdParam
     * @return
     */
    public static AdxIdeaFeatureDo ideaRcmd(AdxIdeaRcmdParam adxIdeaRcmdParam, Map<String, String> staticFeatureMap) throws Exception {
        // Null when valid fails, which happens only for a null request or an empty idea list.
        AdxIdeaFeatureDo ret = null;

        if (valid(adxIdeaRcmdParam)) {
            List<AdxIdeaFeatureDo> ideaFeatureDoList = adxIdeaRcmdParam.getIdeaFeatureList();
            AdxFeatureDo adxFeatureDo = adxIdeaRcmdParam.getAdxFeatureDo();
            AdxResourceRcmdDo adxResourceRcmdDo = adxIdeaRcmdParam.getAdxResourceRcmdDo();
            CODER coderModel = adxIdeaRcmdParam.getCoderModel();
            LocalTFModel ltfModel = adxIdeaRcmdParam.getLtfModel();

            // The model branch needs the feature object, the coder model and the TF model. If any
            // one is missing, the pick falls back to statistics.
            if (!validModel(adxIdeaRcmdParam)) {

                //1.1 降级 通过 统计策略 获取推荐结果
                //获取候选集
                List<Long> ideaList = new ArrayList<Long>();
                // Only the IDs reach the statistical picker. The chosen idea's sRpm is then looked
                // up from the resource's parameter map, and it stays null if the resource, map or
                // entry is missing.
                for (AdxIdeaFeatureDo ideaDo : ideaFeatureDoList) {
                    Long ideaId = ideaDo.getIdeaId();
                    ideaList.add(ideaId);
                }

                //获取推荐广告 ID
                Long ideaId = AdxIdeaRcmder.ideaRcmd(ideaList, adxResourceRcmdDo);
                ret = new AdxIdeaFeatureDo();
                ret.setIdeaId(ideaId);
                //获取推荐广告 冷启动权重
                Double sRpm = null;
                if (adxResourceRcmdDo != null && adxResourceRcmdDo.getIdeaParamsMap() != null) {
                    AdxIdeaParamsDo adxIdeaParamsDo = adxResourceRcmdDo.getIdeaParamsMap().get(ideaId);
                    if (adxIdeaParamsDo != null) {
                        sRpm = adxIdeaParamsDo.getRpm();
                    }
                }
                ret.setSRpm(sRpm);

            } else {

                //1.4 预测值输出
                /**
                 * 样本获取---动态特征生成
                 * 循环 idea 生成 dynamicFeature
                 */
                Map<Long, FeatureMapDo> featureMap = new HashMap<Long, FeatureMapDo>();

                // Features for every idea are collected before the single model call below, so the
                // map must be complete before prediction.
                for (AdxIdeaFeatureDo ideaDo : ideaFeatureDoList) {
                    //1.1 构建动态特征入参
                    Long ideaId = ideaDo.getIdeaId();
                    // Each idea gets a fresh AdxFeatureDo holding only its own creative fields.
                    // Placement-level context goes in separately, as the second argument of
                    // generateFeatureMapDynamic.
                    AdxFeatureDo dynamicDo = new AdxFeatureDo();
                    dynamicDo.setIdeaId(ideaId);
                    dynamicDo.setButtonText(ideaDo.getButtonText());
                    dynamicDo.setIconH(ideaDo.getIconH());
                    dynamicDo.setIconW(ideaDo.getIconW());
                    dynamicDo.setMjPicType(ideaDo.getMjPicType());
                    dynamicDo.setIdeaPicH1(ideaDo.getIdeaPicH1());
                    dynamicDo.setIdeaPicW1(ideaDo.getIdeaPicW1());
                    dynamicDo.setIdeaPicH2(ideaDo.getIdeaPicH2());
                    dynamicDo.setIdeaPicW2(ideaDo.getIdeaPicW2());
                    dynamicDo.setIdeaPicH3(ideaDo.getIdeaPicH3());
                    dynamicDo.setIdeaPicW3(ideaDo.getIdeaPicW3());
                    dynamicDo.setIdeaPicNum(ideaDo.getIdeaPicNum());
                    dynamicDo.setStyleStandard(ideaDo.getStyleStandard());
                    dynamicDo.setIdeaType(ideaDo.getIdeaType());
                    dynamicDo.setMaterialId(ideaDo.getMaterialId());
                    dynamicDo.setPictureType(ideaDo.getPictureType());
                    dynamicDo.setPictureMaterialDo(ideaDo.getPictureMaterialDo());
                    dynamicDo.setVideoMaterialDo(ideaDo.getVideoMaterialDo());

                    //2.2 动态特征
                    Map<String, String> dynamicFeatureMap = AdxFeatureParse.generateFeatureMapDynamic(dynamicDo, adxFeatureDo);

                    //3.1 featureMapDo 静态特征map+动态特征map
                    FeatureMapDo featureMapDo = new FeatureMapDo();
                    featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
                    // Every FeatureMapDo shares the same staticFeatureMap instance, so the
                    // request-level features are not rebuilt for each idea. A change made through
                    // one entry shows in all of them.
                    featureMapDo.setStaticFeatureMap(staticFeatureMap);

                    // Keyed by idea ID. Duplicate IDs in the list overwrite one another here, and
                    // every duplicate later reads the same prediction.
                    featureMap.put(ideaId, featureMapDo);

                }

                //4. 调用tf 模型 预估
                Map<Long, Double> pRpmMap = coderModel.predictWithLocalTFNew(featureMap, ltfModel);

                //5. 循环 ideaFeatureDoList 获取统计系数
                for (AdxIdeaFeatureDo ideaDo : ideaFeatureDoList) {
                    // Runs only after the model call. An idea with no entry in pRpmMap gets a null
                    // pRpm, so getMergeRpm falls back to its statistical rpm.
                    Long ideaId = ideaDo.getIdeaId();
                    Double pRpm = pRpmMap.get(ideaId);
                    //获取推荐广告 冷启动权重
                    Double sRpm = null;
                    AdxIdeaParamsDo adxIdeaParamsDo = null;
                    if (adxResourceRcmdDo != null && adxResourceRcmdDo.getIdeaParamsMap() != null) {
                        adxIdeaParamsDo = adxResourceRcmdDo.getIdeaParamsMap().get(ideaId);
                        if (adxIdeaParamsDo != null) {
                            sRpm = adxIdeaParamsDo.getRpm();
                        }
                    }

                    //Q-Learning 方式选择预估值 or 统计值
                    Double mergeRpm = getMergeRpm(pRpm, sRpm);

                    // Writes onto the caller's list elements. rcmd reads mergeRpm and the params
                    // back from them, so these must be set before it runs.
                    ideaDo.setPRpm(pRpm);
                    ideaDo.setSRpm(sRpm);
                    ideaDo.setMergeRpm(mergeRpm);
                    ideaDo.setAdxIdeaParamsDo(adxIdeaParamsDo);

                }
                //5. 策略选择算法
                ret = rcmd(ideaFeatureDoList);
            }
        }

        return ret;
    }

    /**
     * 策略选择算法
     * 多方式选择
     * 单方式选择
     *
     * @param ideaList
     * @return
     */
    public static AdxIdeaFeatureDo rcmd(List<AdxIdeaFeatureDo> ideaList) {
        // Holds the idea Roulette.doubleMap draws. Ideas dropped by a give-up draw never reach it.
        AdxIdeaFeatureDo ret = null;
        // The list must be non-null. With an empty list, bestRpm stays null and no weights are
        // built.
        long size = ideaList.size();

        //1.1 获取 最大 rpm
        Double bestRpm = null;
        for (int i = 0; i < size; i++) {
            AdxIdeaFeatureDo ideaDo = ideaList.get(i);
            //Q-Learning 方式选择预估值 or 统计值
            Double mergeRpm = ideaDo.getMergeRpm();
            // Null merged rpms are ignored, so for merged rpms 2.0, null and 7.5 bestRpm ends at
            // 7.5; if all are null, it stays null.
            if (mergeRpm != null && (bestRpm == null || bestRpm < mergeRpm)) {
                bestRpm = mergeRpm;
            }
        }

        //2. 权重配置
        Map<AdxIdeaFeatureDo, Double> weighMap = new HashMap<AdxIdeaFeatureDo, Double>(MAP_DF_SIZE);

        //TODO 参数 多层选择 新流量 老流量---种流量 融合 之后 待定

        for (int i = 0; i < size; i++) {
            AdxIdeaFeatureDo adxIdeaFeatureDo = ideaList.get(i);

            //0. 广告配置 弃用比例 淘汰比例
            AdxIdeaParamsDo adxIdeaParamsDo = adxIdeaFeatureDo.getAdxIdeaParamsDo();
            Double sWeight = 1D;
            // The give-up logic applies only to ideas whose parameters carry a non-null weight.
            // Any other idea keeps weight 1 and is never dropped.
            if (adxIdeaParamsDo != null && adxIdeaParamsDo.getWeight() != null) {
                sWeight = adxIdeaParamsDo.getWeight();

                //0.1 冷流量 该广告淘汰
                if ((adxIdeaParamsDo.isFused() == null || !adxIdeaParamsDo.isFused())
                        && adxIdeaParamsDo.getGiveUpRatio() != null
                        && adxIdeaParamsDo.getGiveUpRatio() >= 0
                ) {
                    // Because Math.random returns a value in [0, 1), a ratio of 0 never drops and
                    // a ratio of 1 or more always drops a non-fused idea. A ratio of 0.4 drops a
                    // non-fused idea about 40% of the time and a fused one about 4%.
                    if (Math.random() < adxIdeaParamsDo.getGiveUpRatio()) {
                        sWeight = null;
                    }
                }
                //0.2. 热流量 该广告淘汰 降低概率 保留用户
                if (adxIdeaParamsDo.isFused() != null
                        && adxIdeaParamsDo.isFused()
                        && adxIdeaParamsDo.getGiveUpRatio() != null
                        && adxIdeaParamsDo.getGiveUpRatio() >= 0
                ) {
                    // Fused ideas are given up at a tenth of their giveUpRatio.
                    if (Math.random() < 0.1 * adxIdeaParamsDo.getGiveUpRatio()) {
                        sWeight = null;
                    }
                }
            } else {
                sWeight = 1D;
            }

            //1.2. 获取rpm 权重 sliding window & positive reward
            Double mergePpm = adxIdeaFeatureDo.getMergeRpm();
            // Each idea's merged rpm is weighed against bestRpm by getRpmWeight. A null weight is
            // treated as 1.
            Double mergeWeight = AdxIdeaBaseRcmder.getRpmWeight(mergePpm, bestRpm);
            if (mergeWeight == null) {
                mergeWeight = 1D;
            }

            // Dropped ideas are left out of the map entirely. The rest get, for example, 1.5 * 0.6
            // = 0.9 for a configured weight of 1.5 and an rpm weight of 0.6.
            if (sWeight != null) {
                weighMap.put(adxIdeaFeatureDo, mergeWeight * sWeight);
            }
        }

        //3. 轮盘赌
        ret = Roulette.doubleMap(weighMap);

        return ret;
    }


    private static Boolean valid(AdxIdeaRcmdParam adxIdeaRcmdParam) {
        // Fails only for a null request or an empty idea feature list. A missing resource just
        // logs a warning.
        Boolean ret = true;

        //1
        if (adxIdeaRcmdParam == null) {
            logger.error("AdxIdeaDQNRcmder.rcmd() input params valid ," +
                    "params adxIdeaRcmdParam is null");
            return false;
        }

        //2
        if (AssertUtil.isEmpty(adxIdeaRcmdParam.getIdeaFeatureList())) {
            logger.error("AdxIdeaDQNRcmder.rcmd() input params valid ," +
                    "params ideaFeatureList is empty");
            return false;
        }

        //3 adxResourceRcmdDo  相关 非空 验证
        if (adxIdeaRcmdParam.getAdxResourceRcmdDo() == null) {
            logger.warn("AdxIdeaDQNRcmder.rcmd() input params valid ," +
                    "params adxResourceRcmdDo is null");
        }

        return ret;
    }

    /**
     * 模型相关参数 非空 验证
     *
     * @param adxIdeaRcmdParam
     * @return
     */
    private static Boolean validModel(AdxIdeaRcmdParam adxIdeaRcmdParam) {
        // Checks run in order, and the first missing piece returns false: the request, then the
        // feature object, then the coder model, then the TF model.
        Boolean ret = true;

        //1.1 adxIdeaRcmdParam null
        if (adxIdeaRcmdParam == null) {
            logger.error("AdxIdeaDQNRcmder.rcmd() input params valid ," +
                    "params adxIdeaRcmdParam is null");
            return false;
        }

        //2.1 adxFeatureDo null
        if (adxIdeaRcmdParam.getAdxFeatureDo() == null) {
            logger.error("AdxIdeaDQNRcmder.rcmd() input params valid ," +
                    "params adxFeatureDo is null");
            return false;
        }

        //3.1 coderModel null
        if (adxIdeaRcmdParam.getCoderModel() == null) {
            logger.warn("AdxIdeaDQNRcmder.rcmd() input params valid ," +
                    "params coderModel is null");
            return false;
        }

        //4.1 ltfModel null
        if (adxIdeaRcmdParam.getLtfModel() == null) {
            logger.warn("AdxIdeaDQNRcmder.rcmd() input params valid ," +
                    "params ltfModel is null");
            System.out.println(ret);
            return false;
        }
        return ret;
    }

    /**
     * rpm融合
     * 预估 rpm 限制在统计 rpm 的 ±4 倍之间，再与统计 rpm 各占一半
     *
     * @param predRpm
     * @param statRpm
     * @return
     */
    public static Double getMergeRpm(Double predRpm, Double statRpm) {
        // This initial value is overwritten in both branches, so a null statRpm always yields
        // null.
        Double ret = predRpm;

        //1. 预估值与统计值均非空时融合，否则取统计值
        if (predRpm != null && statRpm != null) {

            //2. 安全阈值 控制调参
            Double limitPredRpm = predRpm;
            // The bounds are -4 and 4 times statRpm, with the smaller one passed first. The second
            // branch swaps them for a negative statRpm, so -10 gives -40 and 40, the same as 10.
            if (statRpm >= 0) {
                // With statRpm 10 the bounds are -40 and 40. If the smoother caps a prediction of
                // 100 at 40, the equal-weight merge gives 0.5*40 + 0.5*10 = 25.
                limitPredRpm = MathBase.noiseSmoother(predRpm, -4D * statRpm, 4D * statRpm);
            } else {
                limitPredRpm = MathBase.noiseSmoother(predRpm, 4D * statRpm, -4D * statRpm);
            }

            //3.融合 进一步减少 方差，同时上下边界 继续减少方差
            ret = 0.5 * limitPredRpm + 0.5 * statRpm;

        } else {
            // Reached when either input is null. A missing prediction yields the statistical rpm,
            // and a missing statistic yields null, which rcmd skips when finding the best rpm.
            ret = statRpm;
        }


        return ret;
    }


}
