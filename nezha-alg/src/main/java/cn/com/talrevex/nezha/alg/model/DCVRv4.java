/*
 * Runs one TensorFlow model over a batch of items and returns each item's score, filed under a
 * result-type key. Each public predict method follows the same path: processFeatureMap turns each
 * FeatureMapDo into a plain name-to-value map, the shared OneLocalTfModel scores the whole batch,
 * and a non-empty result is put under that method's PredictResultType. The three methods differ
 * only in that key and in their log text. Every method uses the same model instance. A missing
 * model gives an empty map, and any exception gives null.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;
import cn.com.talrevex.nezha.alg.model.tf.OneLocalTfModel;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.extern.slf4j.Slf4j;

@Data
@AllArgsConstructor
@Slf4j
public class DCVRv4  implements Serializable {
    private OneLocalTfModel dcvrLocalTFModel; // 这里所有行业的dcvr预测都用一个模型session

    /**
     * 预测数据
     *
     * @param featureMap  key : item_id, value : item特征
     * @return <key : 预估模型类型, value : <key : item_id(对应 featureMap的key), value : 对应预估分数>>
     * @throws Exception
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictReportDCvr(Map<T, FeatureMapDo> featureMap) throws Exception {
        // ret stays empty when no model is set or the model returns no scores, so callers get an
        // empty map in those cases and null only on an exception.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();

        // Starting from an empty map lets the isNotEmpty check below skip the put when
        // dcvrLocalTFModel is null.
        Map<T, Double> result = Collections.emptyMap();
        try {
            // item预测结果
            if (dcvrLocalTFModel != null) {
                // 格式化输入
                Map<T, Map<String, String>> normalFeatureMap = processFeatureMap(featureMap);
                // The returned map uses the same keys as featureMap. For example, the two samples
                // built in main give {sample1: score, sample2: score}.
                result = dcvrLocalTFModel.predict(normalFeatureMap);
            }
            // The REPORT_DCVR key is added only when scores exist, so its presence shows that a
            // prediction ran.
            if(AssertUtil.isNotEmpty(result)) {
                ret.put(PredictResultType.REPORT_DCVR, result);
            }
        } catch (Exception e){
            log.warn("report_dcvr_model result is null !", e);
            // An exception from formatting or inference is logged and turned into a null return
            // instead of reaching the caller.
            ret = null;
        }

        return ret;
    }

    /**
     * 预测数据
     *
     * @param featureMap  key : item_id, value : item特征
     * @return <key : 预估模型类型, value : <key : item_id(对应 featureMap的key), value : 对应预估分数>>
     * @throws Exception
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictIndustryDcvrV2(Map<T, FeatureMapDo> featureMap) throws Exception {
        // Same flow as predictReportDCvr, but the scores go under TRADE_DCVR_V2.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();

        Map<T, Double> result = Collections.emptyMap();
        try {
            // item预测结果
            if (dcvrLocalTFModel != null) {
                // 格式化输入
                Map<T, Map<String, String>> normalFeatureMap = processFeatureMap(featureMap);
                result = dcvrLocalTFModel.predict(normalFeatureMap);
            }
            if(AssertUtil.isNotEmpty(result)) {
                ret.put(PredictResultType.TRADE_DCVR_V2, result);
            }
        } catch (Exception e) {
            log.warn("industry_dcvr_model_v2 result is null !", e);
            ret = null;
        }

        return ret;
    }

    /**
     * 预测数据
     *
     * @param featureMap  key : item_id, value : item特征
     * @return <key : 预估模型类型, value : <key : item_id(对应 featureMap的key), value : 对应预估分数>>
     * @throws Exception
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictPrivateDcvrV2(Map<T, FeatureMapDo> featureMap) throws Exception {
        // Same flow as predictReportDCvr, but the scores go under PRIVATE_DCVR_V2.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();

        Map<T, Double> result = Collections.emptyMap();
        try {
            if (dcvrLocalTFModel != null) {
                // 格式化输入
                Map<T, Map<String, String>> normalFeatureMap = processFeatureMap(featureMap);
                result = dcvrLocalTFModel.predict(normalFeatureMap);
            }
            if(AssertUtil.isNotEmpty(result)) {
                ret.put(PredictResultType.PRIVATE_DCVR_V2, result);
            }
        } catch (Exception e) {
            log.warn("private_dcvr_model_v2 result is null !", e);
            ret = null;
        }
        return ret;
    }

    /**
     * 格式化输入
     *
     * @param featureMap key : item_id, value : item特征
     * @return key : item_id, value : 特征map
     */
    private <T> Map<T, Map<String, String>> processFeatureMap(Map<T, FeatureMapDo> featureMap) {
        // sample 对应的特征
        Map<T, Map<String, String>> normalFeatureMap = new HashMap<>();
        // Item keys are kept unchanged, so each score can be matched to its item. The map returned
        // by getFeatureMap() is stored as it is, without being copied here.
        for (Map.Entry<T, FeatureMapDo> featureMapDoEntry : featureMap.entrySet()) {
            // feature
            normalFeatureMap.put(featureMapDoEntry.getKey(), featureMapDoEntry.getValue().getFeatureMap());
        }
        return normalFeatureMap;
    }

    /**
     * Builds two sample items, loads the newest model version from a local directory, and prints
     * their REPORT_DCVR scores.
     */
    public static void main(String [] args) throws Exception {
        // 构建特征样本
        Map<String, FeatureMapDo> sampleWithFeatureMap = new HashMap<>();

        // sample 对应的特征
        Map<String, String> dynamicfeatureMap = new HashMap<>();
        Map<String, String> staticfeatureMap = new HashMap<>();
        FeatureMapDo featureMapDo = new FeatureMapDo();
        dynamicfeatureMap.put("fac_030", "189");
        dynamicfeatureMap.put("fca_030", "湖南省");
        dynamicfeatureMap.put("fca_029", "永州市");
        dynamicfeatureMap.put("fca_028", "道县");
        staticfeatureMap.put("fca_002", "96615");
        staticfeatureMap.put("fca_003","461202");
        staticfeatureMap.put("fca_008","com.tencent.mm");
        dynamicfeatureMap.put("fca_040","1");
        // The dynamic and static maps are set separately, and processFeatureMap later reads the
        // item's features through getFeatureMap().
        featureMapDo.setDynamicFeatureMap(dynamicfeatureMap);
        featureMapDo.setStaticFeatureMap(staticfeatureMap);
        sampleWithFeatureMap.put("sample1", featureMapDo);

        Map<String, String> dynamicfeatureMap2 = new HashMap<>();
        Map<String, String> staticfeatureMap2 = new HashMap<>();
        FeatureMapDo featureMapDo2 = new FeatureMapDo();
        dynamicfeatureMap2.put("fac_030", "135");
        dynamicfeatureMap2.put("fca_030", "贵州省");
        dynamicfeatureMap2.put("fca_029", "毕节市");
        dynamicfeatureMap2.put("fca_028", "黔西县");
        staticfeatureMap2.put("fca_002", "99248");
        staticfeatureMap2.put("fca_003","477951");
        staticfeatureMap2.put("fca_008","com.baidu.searchbox.lite");
        dynamicfeatureMap2.put("fca_040","3");
        featureMapDo2.setDynamicFeatureMap(dynamicfeatureMap2);
        featureMapDo2.setStaticFeatureMap(staticfeatureMap2);
        sampleWithFeatureMap.put("sample2", featureMapDo2);

        // 构建预估模型
        OneLocalTfModel oneLocalTfModel = new OneLocalTfModel();
        // loadLatestModel picks the newest version subdirectory, loads it and warms it up before
        // the first real prediction.
        oneLocalTfModel.loadLatestModel("/Users/demo-user/models/serving-model/baijiu_report_dcvr_v260212/");

        DCVRv4 dcvrv4 = new DCVRv4(oneLocalTfModel);

        Map<PredictResultType, Map<String, Double>> ret = dcvrv4.predictReportDCvr(sampleWithFeatureMap);
        System.out.println(ret.get(PredictResultType.REPORT_DCVR));
    }
}
