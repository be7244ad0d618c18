/*
 * Groups the prediction models used for ad ranking and offers one predict method per model. Each
 * method takes a map from a caller-chosen sample key to its FeatureMapDo and returns scores under
 * the same keys. Models are injected through the Lombok-generated setters, and each method reads
 * its field at call time, so an unset field only empties that method's result. Coder methods hand
 * the features and a paired TF model to an IModel, while the ESMM and E2E methods first flatten
 * each FeatureMapDo into a string map and call the TF model directly. Every predict method catches
 * any exception, logs it and returns an empty immutable map, so callers must read an empty result
 * as a failed call, not a per-key miss.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.api.model.AdxLocalTFModel;
import cn.com.talrevex.nezha.alg.api.model.E2ELocalTFModel;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.IModel;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: Adx预估模型集合
 */
@Data
public class Model {
    /**
     * Logger
     **/
    private static final Logger logger = LoggerFactory.getLogger(Model.class);

    /**
     * 点击率预估模型
     **/
    private IModel ctrModel;

    /**
     * 发放次数优化系数模型
     **/
    private IModel launchPvCoder;

    /**
     * ARPU优化系数模型
     **/
    private IModel ARPUCoder;

    /**
     * 发放次数优化系数模型TF模型
     **/
    private LocalTFModel launchPvTFModel;

    /**
     * ARPU优化系数模型TF模型
     **/
    private LocalTFModel arpuTFModel;

    /**
     * 点击率、购买转化率预估模型(TF)
     * 输出: {"ctr":[],"ctcvr":[],modelName:{}}
     **/
    private AdxLocalTFModel esmmTFModel;

    /**
     * Second ESMM model, read only by predictCtrClickV2, whose output is unpacked in the same
     * actionType-keyed shape as esmmTFModel's in predictCtrClick.
     */
    private AdxLocalTFModel esmmTFModelV2;

    /**
     * 点击量优化系数模型
     **/
    private IModel clickPvCoder;

    /**
     * 点击单价优化系数模型
     **/
    private IModel adCpcCoder;

    /**
     * 点击量优化系数模型TF模型
     **/
    private LocalTFModelV2 clickPvTFModel;

    /**
     * 点击单价优化系数模型TF模型
     **/
    private LocalTFModelV2 adCpcTFModel;

    /**
     * 发放次数优化系数模型
     **/
    private IModel launchPvCoderV2;

    /**
     * 发放次数优化系数模型TF模型
     **/
    private LocalTFModelV2 launchPvTFModelV2;

    /**
     * ARPU优化系数模型
     **/
    private IModel ARPUCoderV2;

    /**
     * ARPU优化系数模型TF模型
     **/
    private LocalTFModelV2 arpuTFModelV2;

    /**
     * 用户价值预估模型(TF)
     **/
    private E2ELocalTFModel userScoreModel;

    /**
     * 用户价值优化系数模型
     **/
    private IModel userScoreCoderV2;

    /**
     * 用户价值优化系数模型TF模型
     **/
    private LocalTFModelV2 userScoreTFModelV2;

    /**
     * 点击单价优化系数模型
     **/
    private IModel adCpcCoderV2;

    /**
     * 点击单价优化系数模型TF模型
     **/
    private LocalTFModelV2 adCpcTFModelV2;


    /**
     * 点击量优化系数模型
     **/
    private IModel ClickPvCoderV2;

    /**
     * 点击量优化系数模型TF模型
     **/
    private LocalTFModelV2 ClickPvTFModelV2;

    /**
     * 点击率预估模型
     **/
    private IModel CtrCoderV2;

    /**
     * 点击率预估模型TF模型
     **/
    private LocalTFModelV2 CtrTFModelV2;


    /**
     * 转化率预估模型
     **/
    private E2ELocalTFModel CvrModel;


    /**
     * 点击单价预估模型
     **/
    private E2ELocalTFModel CpcModel;


    /**
     * 底纹化模型优化系数模型
     **/
    private IModel allBaiduCoderV2;

    /**
     * 底纹点击率模型
     **/
    private LocalTFModelV2 ctrBaiduTFModelV2;

    /**
     * 底纹点击量模型
     **/
    private LocalTFModelV2 clickPvBaiduTFModelV2;

    /**
     * 底纹点击单价模型
     **/
    private LocalTFModelV2 adCpcBaiduTFModelV2;

    /**
     * CTR预估
     **/
    public <T> Map<T, Double> predictCtr(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // ctrModel runs alone, without a paired TF model. A null ctrModel or any failure
            // inside predictsNew lands in the catch and yields an empty map, so exceptions from
            // this call do not reach the caller despite the throws clause.
            return ctrModel.predictsNew(featureMap);
        } catch (Exception e) {
            logger.error("Model.predictCtr error{} ctrModel{}", e, ctrModel);
            return Collections.emptyMap();
        }
    }

    /**
     * 应用发放次数优化系数预估
     **/
    public <T> Map<T, Double> predictLaunchPv(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // The V1 pair: launchPvCoder runs against the LocalTFModel launchPvTFModel through
            // predictWithLocalTFNew. predictLaunchPvV2 uses a different coder, TF model class and
            // method, so the two fields sets cannot be swapped.
            return launchPvCoder.predictWithLocalTFNew(featureMap, launchPvTFModel);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictLaunchPv error{}, launchPvCoder{}, launchPvTFModel{}", e, launchPvCoder, launchPvTFModel);
            return Collections.emptyMap();
        }
    }

    /**
     * 应用发放次数优化系数预估
     **/
    public <T> Map<T, Double> predictLaunchPvV2(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // Uses the V2 pairing: launchPvCoderV2 with the LocalTFModelV2 launchPvTFModelV2
            // through predictWithLocalTFV2.
            return launchPvCoderV2.predictWithLocalTFV2(featureMap, launchPvTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictLaunchPv error{}, launchPvCoder{}, launchPvTFModel{}", e, launchPvCoderV2, launchPvTFModelV2);
            return Collections.emptyMap();
        }
    }

    /**
     * ARPU优化系数预估
     **/
    public <T> Map<T, Double> predictARPU(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // Same V1 pattern as predictLaunchPv: ARPUCoder with the LocalTFModel arpuTFModel
            // through predictWithLocalTFNew.
            return ARPUCoder.predictWithLocalTFNew(featureMap, arpuTFModel);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictARPU error{}, ARPUCoder{}, arpuTFModel{}", e, ARPUCoder, arpuTFModel);
            return Collections.emptyMap();
        }
    }

    /**
     * ARPU优化系数预估
     **/
    public <T> Map<T, Double> predictARPUV2(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // V2 pairing for ARPU. Its result is independent of predictARPU because both the coder
            // and the TF model differ.
            return ARPUCoderV2.predictWithLocalTFV2(featureMap, arpuTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictARPU error{}, ARPUCoder{}, arpuTFModel{}", e, ARPUCoderV2, arpuTFModelV2);
            return Collections.emptyMap();
        }
    }

    /**
     * 点击量优化系数预估
     **/
    public <T> Map<T, Double> predictClickPv(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // This method and predictAdCpc are not named V2, yet they call predictWithLocalTFV2,
            // because clickPvTFModel and adCpcTFModel are LocalTFModelV2 instances.
            return clickPvCoder.predictWithLocalTFV2(featureMap, clickPvTFModel);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictClickPv error{}, clickPvCoder{}, clickPvTFModel{}", e, clickPvCoder, clickPvTFModel);
            return Collections.emptyMap();
        }
    }

    /**
     * 点击单价优化系数预估
     **/
    public <T> Map<T, Double> predictAdCpc(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            return adCpcCoder.predictWithLocalTFV2(featureMap, adCpcTFModel);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictAdCpc error{}, adCpcCoder{}, adCpcTFModel{}", e, adCpcCoder, adCpcTFModel);
            return Collections.emptyMap();
        }
    }



    /**
     * 点击率、购买转化率预估
     *
     * @param featureMap      <请求的唯一标志推荐Key, <特征Map>>
     * @return <actionType, <推荐Key, 预估值>>
     */
    public <T> Map<String, Map<T, Double>> predictCtrClick(Map<T, FeatureMapDo> featureMap) {
        try {
            /** <actionType, <推荐Key, 预估值>> **/
            Map<String, Map<T, Double>> ret = new HashMap<>();
            /** <推荐Key, <特征key, 特征value>> **/
            Map<T, Map<String, String>> modelInput = new HashMap<>();
            // Only the flattened string map from getFeatureMap reaches the TF model. The caller's
            // keys are carried through unchanged so that outputs can be matched back to the
            // samples.
            for (Map.Entry<T, FeatureMapDo> entry: featureMap.entrySet()) {
                modelInput.put(entry.getKey(), entry.getValue().getFeatureMap());
            }
            // predict <actionType, <推荐上下文Id, 预估值>>
            Map<String, Map<T, Float[]>> modelOutput = esmmTFModel.predict(modelInput);

            // The model output is grouped by action type first (the field doc names ctr and
            // ctcvr), then by sample key. The loop rebuilds the same two-level shape with Double
            // values.
            for (String key : modelOutput.keySet()) {
                // 将Float转为Double
                Map<T, Double> midRet = new HashMap<>();
                for (Map.Entry<T, Float[]> tEntry : modelOutput.get(key).entrySet()) {
                    // Only the first element of each Float array is used, widened to double and
                    // passed to MathUtil.formatDouble with 8. An empty array or a null element
                    // throws, and the whole call then returns an empty map rather than skipping
                    // one sample.
                    double v = MathUtil.formatDouble(tEntry.getValue()[0].doubleValue(), 8);
                    midRet.put(tEntry.getKey(), v);
                }
                ret.put(key, midRet);
            }
            return ret;
        } catch (Exception e) {
            logger.error("AdxRecommend.predictESMM error TFModel {}",
                    esmmTFModel, e);
            return Collections.emptyMap();
        }
    }



    public <T> Map<String, Map<T, Double>> predictCtrClickV2(Map<T, FeatureMapDo> featureMap) {
        // nextInt(1000000) returns 0 to 999999, so the condition holds only for 0. About one call
        // in a million logs the full feature map, which keeps log volume bounded.
        Random random = new Random();
        try {
            if (random.nextInt(1000000) < 1) {
                logger.info("predictCtrClickV2 featuremap: {}", featureMap);
            }
            /** <actionType, <推荐Key, 预估值>> **/
            Map<String, Map<T, Double>> ret = new HashMap<>();
            /** <推荐Key, <特征key, 特征value>> **/
            Map<T, Map<String, String>> modelInput = new HashMap<>();
            for (Map.Entry<T, FeatureMapDo> entry: featureMap.entrySet()) {
                modelInput.put(entry.getKey(), entry.getValue().getFeatureMap());
            }
            // predict <actionType, <推荐上下文Id, 预估值>>
            Map<String, Map<T, Float[]>> modelOutput = esmmTFModelV2.predict(modelInput);

            for (String key : modelOutput.keySet()) {
                // 将Float转为Double
                Map<T, Double> midRet = new HashMap<>();
                for (Map.Entry<T, Float[]> tEntry : modelOutput.get(key).entrySet()) {
                    double v = MathUtil.formatDouble(tEntry.getValue()[0].doubleValue(), 8);
                    midRet.put(tEntry.getKey(), v);
                }
                ret.put(key, midRet);
            }
            return ret;
        } catch (Exception e) {
            // Unlike predictCtrClick, the failure log carries the input featureMap instead of the
            // model.
            logger.error("AdxRecommend.predictESMMv2 error featureMap {}", featureMap, e);
            return Collections.emptyMap();
        }
    }

    /**
     * Returns, for each sample key, a small map with ctr and cvr, where cvr is derived as ctcvr
     * divided by ctr from the same esmmTFModel used by predictCtrClick.
     */
    public <T> Map<T, Map<String, Double>> predictCtrCvr(Map<T, FeatureMapDo> featureMap) {
        // ret is assigned inside the try, so on the normal path it is never null, and the catch
        // returns its own empty map.
        Map<T, Map<String, Double>> ret = null;
        try {
            ret = new HashMap<>();
            Map<T, Map<String, String>> modelInput = new HashMap<>();
            for (Map.Entry<T, FeatureMapDo> feats : featureMap.entrySet()) {
                modelInput.put(feats.getKey(), feats.getValue().getFeatureMap());
            }
            // Here the esmmTFModel output is read with the sample key on the outer level and the
            // output names ctr and ctcvr inside.
            Map<T, Map<String, Float[]>> modelOutput = esmmTFModel.predict(modelInput);

            for (T key : modelOutput.keySet()) {
                // Each BigDecimal is built from Float.toString, so 0.1f becomes exactly 0.1 and
                // not the float's longer binary expansion. A missing ctcvr or ctr entry throws,
                // and the method then returns an empty map.
                BigDecimal ctcvrBD = new BigDecimal(modelOutput.get(key).get("ctcvr")[0].toString());
                BigDecimal ctrBD = new BigDecimal(modelOutput.get(key).get("ctr")[0].toString());

                // A ctr of zero gives a cvr of 0.0 and avoids a division by zero. Otherwise cvr is
                // rounded to five places half-up: ctcvr 0.012 and ctr 0.3 give 0.04000, stored as
                // 0.04.
                Double cvr = Objects.equals(Double.valueOf(ctrBD.doubleValue()), Double.valueOf(0.0D)) ? 0.0D : ctcvrBD.divide(ctrBD, 5, RoundingMode.HALF_UP).doubleValue();
                HashMap<String, Double> perSampleMap = new HashMap<>(5);
                // ctr is rounded the same way, so 0.123456 becomes 0.12346. cvr is computed from
                // the unrounded ctr, not from this stored value.
                perSampleMap.put("ctr", ctrBD.setScale(5, RoundingMode.HALF_UP).doubleValue());
                perSampleMap.put("cvr", cvr);
                ret.put(key, perSampleMap);
            }
        } catch (Exception e) {
            logger.error("AdxRecommend.predictESMM error TFModel {}", esmmTFModel, e);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * CvrModel.predict already returns one Double per sample key, so no unpacking or rounding
     * happens here, unlike in the ESMM methods.
     */
    public <T> Map<T, Double> predictCvr(Map<T, FeatureMapDo> featureMap){
        try {
            /** <推荐Key, <特征key, 特征value>> **/
            Map<T, Map<String, String>> modelInput = new HashMap<>();
            for (Map.Entry<T, FeatureMapDo> entry: featureMap.entrySet()) {
                modelInput.put(entry.getKey(), entry.getValue().getFeatureMap());
            }
            // predict <推荐上下文Id, 预估值>
            return CvrModel.predict(modelInput);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictCvr error{}, CvrModel{}", e, CvrModel);
            return Collections.emptyMap();
        }
    }

    /**
     * Same flow as predictCvr, using CpcModel. A null CpcModel yields an empty map through the
     * catch.
     */
    public <T> Map<T, Double> predictCpc(Map<T, FeatureMapDo> featureMap){
        try {
            /** <推荐Key, <特征key, 特征value>> **/
            Map<T, Map<String, String>> modelInput = new HashMap<>();
            for (Map.Entry<T, FeatureMapDo> entry: featureMap.entrySet()) {
                modelInput.put(entry.getKey(), entry.getValue().getFeatureMap());
            }
            // predict <推荐上下文Id, 预估值>
            return CpcModel.predict(modelInput);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictCpc error{}, CpcModel{}", e, CpcModel);
            return Collections.emptyMap();
        }
    }

    /**
     * Manual harness that loads the latest ESMM model from the directory in the adx.model.dir
     * system property, with a fallback default. It prints predictCtrClick output for two sample
     * keys.
     */
    public static void main(String[] args) throws Exception {
        Model model = new Model();
        AdxLocalTFModel adxLocalTFModel = new AdxLocalTFModel();
        adxLocalTFModel.loadLatestModel(System.getProperty("adx.model.dir", "C:\\Users\\aaa\\Desktop\\adx\\model\\test"));
        model.setEsmmTFModel(adxLocalTFModel);

        HashMap<String, String> featureMap = new HashMap<>();
        featureMap.put("ft1", "aaa");
        FeatureMapDo featureMapDo = new FeatureMapDo();
        // Both sample keys below share this one FeatureMapDo, so the two keys receive identical
        // features.
        featureMapDo.setDynamicFeatureMap(featureMap);
        featureMapDo.setStaticFeatureMap(new HashMap<>());
        Map<Long, FeatureMapDo> sample = new HashMap<>();
        sample.put(123L,featureMapDo);
        sample.put(124L,featureMapDo);
        // The result is keyed by action type, then by the Long sample keys 123 and 124.
        Map<String, Map<Long, Double>> result = model.predictCtrClick(sample);
        System.out.println(result);
    }

    /**
     * 用户价值预估
     */
    public <T> Map<T, Double> predictUserScore(Map<T, FeatureMapDo> featureMap){
        // Calls the E2E userScoreModel directly with the flattened features. predictUserScoreV2
        // instead pairs userScoreCoderV2 with userScoreTFModelV2.
        try {
            /** <推荐Key, <特征key, 特征value>> **/
            Map<T, Map<String, String>> modelInput = new HashMap<>();
            for (Map.Entry<T, FeatureMapDo> entry: featureMap.entrySet()) {
                modelInput.put(entry.getKey(), entry.getValue().getFeatureMap());
            }
            // predict <推荐上下文Id, 预估值>
            return userScoreModel.predict(modelInput);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictUserScore error{}, userScoreModel{}", e, userScoreModel);
            return Collections.emptyMap();
        }
    }

    /**
     * 用户价值优化系数
     */
    public <T> Map<T, Double> predictUserScoreV2(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // Coder pairing for user score. It needs both userScoreCoderV2 and userScoreTFModelV2
            // set, or the catch returns an empty map.
            return userScoreCoderV2.predictWithLocalTFV2(featureMap, userScoreTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictUserScoreV2 error{}, userScoreCoderV2{}, userScoreTFModelV2{}", e, userScoreCoderV2, userScoreTFModelV2);
            return Collections.emptyMap();
        }
    }

    /**
     * 点击单价优化系数预估
     **/
    public <T> Map<T, Double> predictAdCpcV2(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // V2 click-price pairing, separate from predictAdCpc, which uses adCpcCoder with
            // adCpcTFModel.
            return adCpcCoderV2.predictWithLocalTFV2(featureMap, adCpcTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictAdCpcV2 error{}, adCpcCoderV2{}, adCpcTFModelV2{}", e, adCpcCoderV2, adCpcTFModelV2);
            return Collections.emptyMap();
        }
    }

    /**
     * CTR预估
     **/
    public <T> Map<T, Double> predictCtr_V2(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // CtrCoderV2 with CtrTFModelV2 through predictWithLocalTFV2. This is independent of
            // predictCtr, which uses ctrModel.predictsNew with no TF model.
            return CtrCoderV2.predictWithLocalTFV2(featureMap, CtrTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictCtr_V2 error{}, CtrCoderV2{}, CtrTFModelV2{}", e, CtrCoderV2, CtrTFModelV2);
            return Collections.emptyMap();
        }
    }
    /**
     * 点击量优化系数预估
     **/
    public <T> Map<T, Double> predictClickPv_V2(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // ClickPvCoderV2 with ClickPvTFModelV2, independent of the clickPvCoder pair used by
            // predictClickPv.
            return ClickPvCoderV2.predictWithLocalTFV2(featureMap, ClickPvTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictClickPv_V2 error{}, ClickPvCoderV2{}, ClickPvTFModelV2{}", e, ClickPvCoderV2, ClickPvTFModelV2);
            return Collections.emptyMap();
        }
    }


    /**
     * CTR预估
     **/
    public <T> Map<T, Double> predictCtrBaidu(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // The three Baidu methods share one coder, allBaiduCoderV2, and differ only in the TF
            // model passed. That coder must be set for any of them to return results.
            return allBaiduCoderV2.predictWithLocalTFV2(featureMap, ctrBaiduTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictCtrBaidu error{}, CtrCoderV2{}, CtrTFModelV2{}", e, allBaiduCoderV2, ctrBaiduTFModelV2);
            return Collections.emptyMap();
        }
    }
    /**
     * 点击量优化系数预估
     **/
    public <T> Map<T, Double> predictClickPvBaidu(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // Same shared coder as predictCtrBaidu, paired here with clickPvBaiduTFModelV2.
            return allBaiduCoderV2.predictWithLocalTFV2(featureMap, clickPvBaiduTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictClickPv_V2 error{}, ClickPvCoderV2{}, ClickPvTFModelV2{}", e, allBaiduCoderV2, clickPvBaiduTFModelV2);
            return Collections.emptyMap();
        }
    }
    /**
     * 点击单价优化系数预估
     **/
    public <T> Map<T, Double> predictAdCpcBaidu(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // Same shared coder, paired with adCpcBaiduTFModelV2 for click price.
            return allBaiduCoderV2.predictWithLocalTFV2(featureMap, adCpcBaiduTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictAdCpcV2 error{}, adCpcCoderV2{}, adCpcTFModelV2{}", e, allBaiduCoderV2, adCpcBaiduTFModelV2);
            return Collections.emptyMap();
        }
    }
}
