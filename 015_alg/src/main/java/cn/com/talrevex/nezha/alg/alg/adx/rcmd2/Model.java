/*
 * Holds three models, set through Lombok-generated setters, and routes a FeatureIndex-keyed
 * feature map to one of them, returning a score for each index.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.IModel;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import lombok.Data;

import java.util.Map;

@Data
public class Model {

    private IModel ctrModel;
    private IModel launchPvCoder;
    private LocalTFModel localTFModel;


    public Map<FeatureIndex, Double> predictCtr(Map<FeatureIndex, FeatureMapDo> featureMap) throws Exception  {

        Map<FeatureIndex, Double> ret = ctrModel.predictsNew(featureMap);
        return ret;
    }

    public Map<FeatureIndex, Double> predictLaunchPv(Map<FeatureIndex, FeatureMapDo> featureMap) throws Exception  {

        // launchPvCoder must be set before this call; localTFModel is passed to it together with
        // the features.
        Map<FeatureIndex, Double> ret = launchPvCoder.predictWithLocalTFNew(featureMap, localTFModel);
        return ret;
    }
}
