/*
 * Picks one material to recommend for a request. rank merges the ids from both recall lists, gives
 * each id the request's static feature map plus its own dynamic map, and lets the FM model predict
 * a score per id. reRank then divides each score by one plus the user's exposures of that material
 * today and takes the highest. rcmd simply delegates to rank. forkFeatureParse and randomStrategy
 * skip the model and return one id with score 0, marked type 1 or 0, where rank marks its result
 * type 2.
 */
package cn.com.talrevex.nezha.alg.alg.material;

import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialExtractDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialMatchDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialRcmdDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.RerankMaterial;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.parse.MaterialFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.feature.vo.MaterialFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.UserMaterialFeature;
import cn.com.talrevex.nezha.alg.model.FM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
  * @description:  素材推荐：合并召回、模型打分、重排
 */
public class MaterialRcmder  {

    /**
     * @param materialFeatureDo
     * @return
     * @Description 不进行排序，直接取第一个素材返回
     */
    public static MaterialRcmdDo forkFeatureParse(MaterialFeatureDo materialFeatureDo) {
        // The first id follows the feature map's key iteration order, so it is not a ranked
        // choice.
        List<Long> idList = new ArrayList<>(materialFeatureDo.getMaterialFeatureMap().keySet());
        // No feature entries means no recommendation and a null result.
        if (AssertUtil.isEmpty(idList) || idList.size() < 1) {
            return null;
        } else {
            MaterialRcmdDo materialRcmdDo = new MaterialRcmdDo();
            // 拿到素材ID
            Long materialId = idList.get(0);
            materialRcmdDo.setRid(materialFeatureDo.getRid());
            materialRcmdDo.setMaterialId(materialId);
            // 构建特征MAP
            materialRcmdDo.setScore(0.0);
            materialRcmdDo.setType(1);
            // Static features go in first and dynamic ones second, so a key present in both ends
            // with the dynamic value.
            Map<String, String> featureMap = new HashMap<>();
            featureMap.putAll(MaterialFeatureParse.generateFeatureMapStatic(materialFeatureDo));
            featureMap.putAll(MaterialFeatureParse.generateFeatureMapDynamic(materialFeatureDo, materialFeatureDo, materialId));
            materialRcmdDo.setFeatureMap(featureMap);
            return materialRcmdDo;
        }
    }

    /**
     * @param materialExtractDo 素材召回输出
     * @return result
     * @description: 素材推荐
     */
    public static MaterialRcmdDo rcmd(FM model, MaterialExtractDo materialExtractDo, MaterialFeatureDo materialFeatureDo) throws Exception {
        MaterialRcmdDo ret = null;
        ret = rank(model, materialExtractDo, materialFeatureDo);
        return ret;
    }

    /**
     * @param materialExtractDo 素材召回输出
     * @return result
     * @description: 从召回素材中随机选取一个
     */
    private static MaterialRcmdDo randomStrategy(MaterialExtractDo materialExtractDo, MaterialFeatureDo materialFeatureDo) {
        List<MaterialMatchDo> materialMatchDoList = materialExtractDo.getMaterialMatchDoList();
        // An empty recall list yields null.
        if (materialMatchDoList.size() < 1) {
            return null;
        } else {
            // Shuffles the recall list in place, so the caller's MaterialExtractDo sees the new
            // order.
            Collections.shuffle(materialMatchDoList);
            MaterialMatchDo materialMatchDo = materialMatchDoList.get(0);
            MaterialRcmdDo materialRcmdDo = new MaterialRcmdDo();
            Long materialId = materialMatchDo.getMaterialId();

            materialRcmdDo.setRid(materialFeatureDo.getRid());
            materialRcmdDo.setMaterialId(materialId);
            materialRcmdDo.setScore(0.0);
            materialRcmdDo.setType(0);
            Map<String, String> featureMap = new HashMap<>();
            featureMap.putAll(MaterialFeatureParse.generateFeatureMapStatic(materialFeatureDo));
            featureMap.putAll(MaterialFeatureParse.generateFeatureMapDynamic(materialFeatureDo, materialFeatureDo, materialId));
            materialRcmdDo.setFeatureMap(featureMap);
            return materialRcmdDo;
        }
    }


    /*
    * 对多路召回的素材集合进行精排，打分由model决定
    * */
    public  static MaterialRcmdDo rank(FM model, MaterialExtractDo materialExtractDo, MaterialFeatureDo materialFeatureDo) throws Exception {
        MaterialRcmdDo ret = null;
        // Returns null early when AssertUtil.isAnyEmpty reports either input as empty.
        if ((AssertUtil.isAnyEmpty(materialExtractDo, materialFeatureDo))) {
            return ret;
        }
        Map<Long,FeatureMapDo> featureDoMap = new HashMap<Long,FeatureMapDo>();
        // The set removes ids recalled by both paths, so each material is scored once.
        Set<Long> recallMaterialSet = mergeMultiRecallStrategy(materialExtractDo);
        // The static map is built once and reused for every candidate; only the dynamic map
        // depends on the material id.
        Map<String, String> staticFeatureMap = MaterialFeatureParse.generateFeatureMapStatic(materialFeatureDo);
        for(Long materialId: recallMaterialSet){
            Map<String, String> dynamicFeatureMap =
                    MaterialFeatureParse.generateFeatureMapDynamic(materialFeatureDo,materialFeatureDo,materialId);
            FeatureMapDo featureMapDo = new FeatureMapDo();
            featureMapDo.setStaticFeatureMap(staticFeatureMap);
            featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
            featureDoMap.put(materialId,featureMapDo);
        }
        // 通过CTR预估打分
        Map<Long,Double> preCTR = new HashMap<>();
        // The model's map, keyed by material id, replaces the empty map and is the only score
        // source for reRank.
        preCTR = model.predictsNew(featureDoMap);
        RerankMaterial rerankMaterial = reRank(preCTR,materialFeatureDo);
        // 构建RcmdDo对象
        ret = new MaterialRcmdDo();
        Long reRankId = rerankMaterial.getMaterialId();
        ret.setMaterialId(reRankId);
        // If preCTR is empty, reRank returns id 0, which is not in featureDoMap, and no material
        // is recommended.
        FeatureMapDo featureMapDo = featureDoMap.get(reRankId);
        if (featureMapDo == null) {
            return null;
        }
        Map<String, String> resultFeatureMap = featureMapDo.getStaticFeatureMap();
        resultFeatureMap.putAll(featureMapDo.getDynamicFeatureMap());
        ret.setFeatureMap(resultFeatureMap);
        ret.setRid(materialFeatureDo.getRid());
        // Type 2 marks a model-ranked result, against 1 for forkFeatureParse and 0 for
        // randomStrategy.
        ret.setType(2);
        // The reported score is the model's raw prediction, not the exposure-damped value used to
        // choose the winner.
        ret.setScore(rerankMaterial.getRankScore());
        return ret;
    }

    /*
     *@DESC
     * 合并多路召回的素材ID并去重
     *
     */
    private static Set<Long> mergeMultiRecallStrategy(MaterialExtractDo materialExtractDo) {
        Set<Long> recallMaterialSet = new HashSet<>();
        materialExtractDo.getMaterialMatchDoList().forEach(material -> recallMaterialSet.add(material.getMaterialId()));
        materialExtractDo.getMaterialCostMatchDoList().forEach(material -> recallMaterialSet.add(material.getMaterialId()));
        return recallMaterialSet;
    }

    /*
        按用户当天曝光次数打压后取最高分素材：分数除以(1+曝光次数)
     */
    private static RerankMaterial reRank(Map<Long,Double> preCTR, MaterialFeatureDo materialFeatureDo){
        RerankMaterial rerankMaterial = new RerankMaterial();
        Map<Long, UserMaterialFeature> userMaterialFeatureMap =materialFeatureDo.getUserMaterialFeatureMap();
        double upWeight = 0.1;
        // Starting at -1 lets any real score win on the first entry; on equal damped scores the
        // first in map iteration order stays.
        double maxScore = -1;
        double rawScore = -1;
        Long resultId = 0L;

        for (Map.Entry<Long,Double> entry : preCTR.entrySet()){
            double score = entry.getValue();
            Long materialId = entry.getKey();
            double tmpScore = score;
            // Materials missing from the user map, or with a null daily count, keep their undamped
            // score.
            if(userMaterialFeatureMap.containsKey(materialId)){
                UserMaterialFeature userMaterialFeature = userMaterialFeatureMap.get(materialId);
                Long exposeCnt = userMaterialFeature.getUExposeDayCnt();
                if(null!=exposeCnt){
                    // Example: 0.08 after 3 exposures today becomes 0.02, so an unexposed material
                    // at 0.03 wins with rawScore 0.03.
                    score /=(1+exposeCnt);
                }
            }

            if(score>maxScore){
                maxScore = score;
                resultId = materialId;
                // tmpScore keeps the value from before damping so it can be reported as the rank
                // score.
                rawScore = tmpScore;
            }
        }
        // resultId stays 0 when no entry's damped score exceeds -1.
        rerankMaterial.setMaterialId(resultId);
        rerankMaterial.setRankScore(rawScore);
        // The damped winning score is kept separately as the rerank score.
        rerankMaterial.setReRankScore(maxScore);
        return rerankMaterial;
    }

}
