/*
 * Recall channel request that carries a local TensorFlow model together with a string feature map,
 * which is the input LocalTFModel.predict takes to score a request.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import cn.com.talrevex.nezha.alg.api.model.LocalTFModel;

import java.util.Map;

public class VectorRequest extends RecallChannelRequest {

    LocalTFModel model;
    Map<String, String> featureMap;

    public void setModel(LocalTFModel model) {
        this.model = model;
    }

    public void setFeatureMap(Map<String, String> featureMap) {
        this.featureMap = featureMap;
    }

    public LocalTFModel getModel() {
        return model;
    }

    public Map<String, String> getFeatureMap() {
        return featureMap;
    }

}
