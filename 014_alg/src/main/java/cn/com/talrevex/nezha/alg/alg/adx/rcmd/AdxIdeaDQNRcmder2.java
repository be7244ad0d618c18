/*
 * Picks one ADX creative for a placement. ideaRcmd validates the input; if the model inputs are
 * incomplete, it falls back to AdxIdeaRcmder with the candidate ids and attaches the chosen
 * creative's statistical RPM. Otherwise it builds one feature map per creative from the dynamic
 * creative features plus the shared static map. The coder model predicts an RPM per creative id,
 * and getMergeRpm fuses each prediction with the statistical RPM on the candidate objects. rcmd
 * then turns merged RPM and configured weights into roulette weights, randomly excluding creatives
 * by their give-up ratio, and returns the one drawn.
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
 * @类描述: ADX 创意独立推荐器
 */
public class AdxIdeaDQNRcmder2 {

    private static final Logger logger = LoggerFactory.getLogger(AdxIdeaDQNRcmder2.class);

    /**
     * Initial capacity of the weight map built in rcmd.
     */
    private static int MAP_DF_SIZE = 8;
    /**
     * 创意独立推荐
     */
    public static AdxIdeaFeatureDo ideaRcmd(AdxIdeaRcmdParam adxIdeaRcmdParam, Map<String, String> staticFeatureMap) throws Exception {

        // Stays null when validation fails, so the caller gets null for a null parameter or an
        // empty candidate list.
        AdxIdeaFeatureDo ret = null;
        if (valid(adxIdeaRcmdParam)){

            List<AdxIdeaFeatureDo> ideaFeatureDoList = adxIdeaRcmdParam.getIdeaFeatureList();//创意预估结果
            AdxFeatureDo adxFeatureDo = adxIdeaRcmdParam.getAdxFeatureDo();//投放静态信息
            AdxResourceRcmdDo adxResourceRcmdDo = adxIdeaRcmdParam.getAdxResourceRcmdDo();
            CODER coderModel = adxIdeaRcmdParam.getCoderModel();
            LocalTFModel ltfModel = adxIdeaRcmdParam.getLtfModel();

            // 预估RPM 异常情况
            if (!validModel(adxIdeaRcmdParam)){
                // 退化为基础创意推荐
                List<Long> ideaList = new ArrayList<>();
                for (AdxIdeaFeatureDo ideaDo : ideaFeatureDoList) {
                    Long ideaId = ideaDo.getIdeaId();
                    ideaList.add(ideaId);
                }
                Long ideaId = AdxIdeaRcmder.ideaRcmd(ideaList, adxResourceRcmdDo);
                ret = new AdxIdeaFeatureDo();
                ret.setIdeaId(ideaId);
                // 补充RPM指标
                Double sRpm = null;
                if(adxResourceRcmdDo!=null && adxResourceRcmdDo.getIdeaParamsMap()!=null){
                    AdxIdeaParamsDo adxIdeaParamsDo = adxResourceRcmdDo.getIdeaParamsMap().get(ideaId);
                    if (adxIdeaParamsDo != null){
                        sRpm = adxIdeaParamsDo.getRpm();
                    }
                }
                ret.setSRpm(sRpm);
            }else {
                // 收集输入参数
                Map<Long, FeatureMapDo> featureMap = new HashMap<>();

                // Keyed by creative id, so duplicate ids in the list keep only the last feature
                // map, and every entry shares the same static feature map.
                for (AdxIdeaFeatureDo ideaDo : ideaFeatureDoList) {
                    Long ideaId = ideaDo.getIdeaId();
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
                    dynamicDo.setStyleStandard(String.valueOf(ideaDo.getIdeaType()));
                    dynamicDo.setMaterialId(ideaDo.getMaterialId());
                    dynamicDo.setPictureType(ideaDo.getPictureType());
                    dynamicDo.setPictureMaterialDo(ideaDo.getPictureMaterialDo());
                    dynamicDo.setVideoMaterialDo(ideaDo.getVideoMaterialDo());

                    // 创意维度特征构造
                    Map<String, String> dynamicFeatureMap = AdxFeatureParse.generateFeatureMapDynamic(dynamicDo, adxFeatureDo);

                    FeatureMapDo featureMapDo = new FeatureMapDo();
                    featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
                    featureMapDo.setStaticFeatureMap(staticFeatureMap);

                    featureMap.put(ideaId, featureMapDo);
                }

                // coder预估
                Map<Long, Double> pRpmMap = coderModel.predictWithLocalTFNew(featureMap, ltfModel);

                for (AdxIdeaFeatureDo ideaDo : ideaFeatureDoList) {
                    Long ideaId = ideaDo.getIdeaId();
                    Double pRpm = pRpmMap.get(ideaId);
                    Double sRpm = null;

                    AdxIdeaParamsDo adxIdeaParamsDo = null;
                    if(adxResourceRcmdDo!=null && adxResourceRcmdDo.getIdeaParamsMap()!=null){
                        adxIdeaParamsDo = adxResourceRcmdDo.getIdeaParamsMap().get(ideaId);
                        if (adxIdeaParamsDo != null){
                            sRpm = adxIdeaParamsDo.getRpm();
                        }
                    }

                    // 统计融合
                    Double mergeRpm = getMergeRpm(pRpm, sRpm);
                    // Results are written onto the caller's candidate objects, which rcmd reads
                    // back through getMergeRpm and getAdxIdeaParamsDo.
                    ideaDo.setPRpm(pRpm);
                    ideaDo.setSRpm(sRpm);
                    ideaDo.setMergeRpm(mergeRpm);
                    ideaDo.setAdxIdeaParamsDo(adxIdeaParamsDo);
                }
                ret = rcmd(ideaFeatureDoList);
            }
        }
        return ret;
    }

    /**
     * Works in two passes: first the highest non-null merged RPM, then a weight for each creative
     * from its RPM against that best and its configured weight. Creatives excluded by the random
     * give-up checks never enter the map.
     */
    public static AdxIdeaFeatureDo rcmd(List<AdxIdeaFeatureDo> ideaList){

        AdxIdeaFeatureDo ret = null;
        long size = ideaList.size();

        // 寻找最优rpm
        Double bestRpm = null;
        for (int i=0; i<size; i++){
            AdxIdeaFeatureDo ideaDo = ideaList.get(i);
            Double mergeRpm = ideaDo.getMergeRpm();
            if (mergeRpm !=null && (bestRpm == null || bestRpm < mergeRpm)){
                bestRpm = mergeRpm;
            }
        }

        Map<AdxIdeaFeatureDo, Double> weighMap = new HashMap<>(MAP_DF_SIZE);
        for (int i=0; i<size; i++){
            // 计算权重及是否放弃
            AdxIdeaFeatureDo adxIdeaFeatureDo = ideaList.get(i);
            AdxIdeaParamsDo adxIdeaParamsDo = adxIdeaFeatureDo.getAdxIdeaParamsDo();
            // 权重初始化
            Double sWeight = 1.0;
            // Without params or a configured weight, the creative keeps weight 1.0 and cannot be
            // given up.
            if (adxIdeaParamsDo!=null && adxIdeaParamsDo.getWeight() != null){
                sWeight = adxIdeaParamsDo.getWeight();

                // A creative not marked fused is excluded with probability giveUpRatio: 0.3 drops
                // it on about 30% of calls, and a ratio of 1 or more always does. Each check draws
                // its own random number.
                if ((adxIdeaParamsDo.isFused() == null || !adxIdeaParamsDo.isFused()) && adxIdeaParamsDo.getGiveUpRatio()!=null && adxIdeaParamsDo.getGiveUpRatio()>=0.0 && Math.random() <adxIdeaParamsDo.getGiveUpRatio()){
                    sWeight = null;
                }
                // A fused creative is excluded at a tenth of its giveUpRatio.
                if (adxIdeaParamsDo.isFused() != null && adxIdeaParamsDo.isFused() && adxIdeaParamsDo.getGiveUpRatio()!=null && adxIdeaParamsDo.getGiveUpRatio()>=0.0 && Math.random() <0.1*adxIdeaParamsDo.getGiveUpRatio()) {
                    sWeight = null;
                }
            } else {
                sWeight = 1.0;
            }

            // 创意权重合成
            Double mergePpm = adxIdeaFeatureDo.getMergeRpm();
            // The RPM weight multiplies the configured weight, so an RPM weight of 0.5 with
            // configured weight 2.0 puts 1.0 in the map.
            Double mergeWeight = AdxIdeaBaseRcmder.getRpmWeight(mergePpm, bestRpm);
            // A null sWeight excludes the creative; otherwise it scales the RPM weight, which
            // defaults to 1.0.
            mergeWeight = mergeWeight == null?1.0:mergeWeight;

            if (sWeight != null) {
                weighMap.put(adxIdeaFeatureDo, mergeWeight * sWeight);
            }
        }
        // The creative drawn by Roulette.doubleMap from the weight map is returned.
        ret = Roulette.doubleMap(weighMap);
        return ret;
    }

    /**
     * 参数校验
     */
    private static Boolean valid(AdxIdeaRcmdParam adxIdeaRcmdParam){
        // Only a null parameter or an empty candidate list rejects the call; missing resource data
        // only warns, since later code null-checks it.
        Boolean ret = true;
        if (adxIdeaRcmdParam==null){
            logger.error("AdxIdeaDQNRcmder.rcmd() input params valid ,params adxIdeaRcmdParam is null");
            return false;
        }
        if (AssertUtil.isEmpty(adxIdeaRcmdParam.getIdeaFeatureList())){
            logger.error("AdxIdeaDQNRcmder.rcmd() input params valid ,params ideaFeatureList is empty");
            return false;
        }
        if (adxIdeaRcmdParam.getAdxResourceRcmdDo()==null) {
            logger.warn("AdxIdeaDQNRcmder.rcmd() input params valid ,params adxResourceRcmdDo is null");
        }
        return ret;
    }
    /**
     * 模型参数校验
     */
    private static Boolean validModel(AdxIdeaRcmdParam adxIdeaRcmdParam){
        // True only when feature info, coder model and TF model are all present.
        Boolean ret = true;
        if (adxIdeaRcmdParam==null){
            logger.error("AdxIdeaDQNRcmder.rcmd() input params valid ,params adxIdeaRcmdParam is null");
            return false;
        }
        if (adxIdeaRcmdParam.getAdxFeatureDo()==null){
            logger.error("AdxIdeaDQNRcmder.rcmd() input params valid ,params adxFeatureDo is null");
            return false;
        }
        if (adxIdeaRcmdParam.getCoderModel()==null){
            logger.warn("AdxIdeaDQNRcmder.rcmd() input params valid ,params coderModel is null");
            return false;
        }
        if (adxIdeaRcmdParam.getLtfModel()==null){
            logger.warn("AdxIdeaDQNRcmder.rcmd() input params valid ,params ltfModel is null");
            System.out.println(ret);
            return false;
        }
        return ret;
    }


    /**
     * 计算融合rpm
     */
    public static Double getMergeRpm(Double predRpm, Double statRpm) {
        Double ret = predRpm;
        // If either value is null the statistical RPM is returned, so a prediction without
        // statistics gives null.
        if (predRpm ==null || statRpm ==null){
            ret = statRpm;
        }else {
            Double limitPredRpm = predRpm;
            // The bounds are four times the statistical RPM on each side of zero, swapped for a
            // negative value so the lower comes first: both 2.0 and -2.0 give -8.0 and 8.0.
            if (statRpm >= 0) {
                limitPredRpm = MathBase.noiseSmoother(predRpm, -4 * statRpm, 4 * statRpm);
            } else {
                limitPredRpm = MathBase.noiseSmoother(predRpm, 4 * statRpm, -4 * statRpm);
            }
            // An equal-weight average: a smoothed prediction of 8.0 with statRpm 2.0 gives 5.0.
            ret = 0.5 * limitPredRpm + 0.5 * statRpm;
        }
        return ret;
    }
}
