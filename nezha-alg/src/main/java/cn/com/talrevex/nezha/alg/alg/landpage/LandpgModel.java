/*
 * Wraps an end-to-end TensorFlow model for scoring landing pages. predict turns each FeatureMapDo
 * into its plain string feature map, keeping the caller's key, and passes the whole batch to Model
 * in one call.
 */
package cn.com.talrevex.nezha.alg.alg.landpage;

import cn.com.talrevex.nezha.alg.api.model.E2ELocalTFModel;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.DeepModelV2;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class LandpgModel {
    private static final Logger logger = LoggerFactory.getLogger(LandpgModel.class);
    private E2ELocalTFModel Model;
    private DeepModelV2     deepModelV2;
    private LocalTFModelV2  localTFModelV2;

    /**
     * Builds a new input map rather than passing featureMap through, because the model takes raw
     * string features and not FeatureMapDo.
     */
    public <T> Map<T, Double> predict(Map<T, FeatureMapDo> featureMap) {
        try {
            Map<T, Map<String,String>> modelInput = new HashMap<>();
            for(Map.Entry<T, FeatureMapDo> entry:featureMap.entrySet()) {
                modelInput.put(entry.getKey(),entry.getValue().getFeatureMap());
            }
            return Model.predict(modelInput);
        } catch (Exception e) {
            // Any failure is caught here, including an unset Model or a null FeatureMapDo value,
            // so the whole batch fails together.
            logger.error("LandpageRecommend.predictScore error{}, Model{}", e, Model);
            // Returns an empty, immutable map instead of throwing, so callers see no scores
            // instead of an error and must not add entries to the result.
            return Collections.emptyMap();
        }
    }
}
