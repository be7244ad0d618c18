/*
 * Holds a feature-coding model and a local TensorFlow model for CTR, plus the same pair for CVR,
 * and scores a keyed map of feature records with the matching pair. Each predict method hands the
 * features and its TF model to the coding model's predictWithLocalTFV2. The four fields are filled
 * through the Lombok-generated setters and must be set before any prediction call.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.model;

import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.DeepModelV2;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;

import java.util.Collections;
import java.util.Map;

import lombok.Data;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Desc CTR/CVR 预估模型（本地 TF）
 */
@Data
@ToString
public class AHModel {
    private static final Logger logger = LoggerFactory.getLogger(AHModel.class);
    private DeepModelV2 ctrCodeModel;
    private LocalTFModelV2 ctrTFModel;
    private DeepModelV2 cvrCodeModel;
    private LocalTFModelV2 cvrTFModel;


    public static void main(String[] args) {
        System.out.println("test");
    }

    public <T> Map<T, Double> predictCtr(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // The result keeps the caller's key type T, so scores can be matched back to the
            // records they came from.
            return ctrCodeModel.predictWithLocalTFV2(featureMap, ctrTFModel);
        } catch (Exception e) {
            logger.error("AHModel.predictCtr error{} ctrModel{}", e, ctrCodeModel.getModelId());
            // On any failure the error is logged with the model id and the shared immutable empty
            // map is returned, so callers must not add entries to the result.
            return Collections.EMPTY_MAP;
        }
    }

    public <T> Map<T, Double> predictCvr(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            return cvrCodeModel.predictWithLocalTFV2(featureMap, cvrTFModel);
        } catch (Exception e) {
            logger.error("AHModel.predictCvr error{} cvrModel{}", e, cvrCodeModel.getModelId());
            return Collections.EMPTY_MAP;
        }
    }



}
