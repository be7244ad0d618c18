/*
 * Same CTR/CVR wrapper as the local TensorFlow variant, but each coding model scores through
 * predictWithOnnx with its paired ONNX model. Fields are populated through the Lombok-generated
 * setters before predictCtr or predictCvr is called. A failure is logged with the model id instead
 * of being thrown.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.model;

import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.DeepModelV2;
import cn.com.talrevex.nezha.alg.model.tf.OnnxModel;

import java.util.Collections;
import java.util.Map;

import lombok.Data;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Desc CTR/CVR 预估模型（ONNX）
 */
@Data
@ToString
public class AHOnnxModel {
    private static final Logger logger = LoggerFactory.getLogger(AHOnnxModel.class);
    private DeepModelV2 ctrCodeModel;
    private OnnxModel ctrOnnxModel;
    private DeepModelV2 cvrCodeModel;
    private OnnxModel cvrOnnxModel;


    public static void main(String[] args) {
        System.out.println("test");
    }

    public <T> Map<T, Double> predictCtr(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            // The ctr coding model is paired only with ctrOnnxModel, and the cvr coding model only
            // with cvrOnnxModel, so swapping these fields would silently score with the wrong
            // network.
            return ctrCodeModel.predictWithOnnx(featureMap, ctrOnnxModel);
        } catch (Exception e) {
            logger.error("AHOnnxModel.predictCtr error{} ctrModel{}", e, ctrCodeModel.getModelId());
            return Collections.EMPTY_MAP;
        }
    }

    public <T> Map<T, Double> predictCvr(Map<T, FeatureMapDo> featureMap) throws Exception {
        try {
            return cvrCodeModel.predictWithOnnx(featureMap, cvrOnnxModel);
        } catch (Exception e) {
            logger.error("AHOnnxModel.predictCvr error{} cvrModel{}", e, cvrCodeModel.getModelId());
            // The returned Collections.EMPTY_MAP is immutable and shared, so callers must treat it
            // as read-only and get no scores for any key.
            return Collections.EMPTY_MAP;
        }
    }



}
