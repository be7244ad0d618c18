/*
 * Holds the models for three prediction targets and runs each one over a feature map keyed by
 * FeatureIndex. Click-through prediction calls its model directly, while launch-PV and ARPU each
 * pass a coder model together with a paired local TF model. Each method catches any exception,
 * logs the failing models and returns null, so callers get either a score map or null.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.IModel;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import java.util.Map;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class Model {
    private static final Logger logger = LoggerFactory.getLogger(Model.class);
    /**
     * Scores the feature map on its own through predictsNew; no local TF model is passed.
     */
    private IModel ctrModel;
    /**
     * Used only together with launchPvTFModel, so both must be set before predictLaunchPv is
     * called.
     */
    private IModel launchPvCoder;
    /**
     * Used only together with arpuTFModel in predictARPU.
     */
    private IModel ARPUCoder;
    private LocalTFModel launchPvTFModel;
    private LocalTFModel arpuTFModel;
    private LocalTFModel localTFModel;


    public Map<FeatureIndex, Double> predictCtr(Map<FeatureIndex, FeatureMapDo> featureMap) throws  Exception{
        try {
            Map<FeatureIndex, Double> ret = ctrModel.predictsNew(featureMap);
            return ret;
        }catch (Exception e){
            // Failures are swallowed here, so despite the throws clause the caller sees null
            // rather than an exception.
            logger.error("AdxRecommend.predictCtr error{} ctrModel{}", e, ctrModel);

            return null;
        }
    }

    public Map<FeatureIndex, Double> predictLaunchPv(Map<FeatureIndex, FeatureMapDo> featureMap) throws  Exception{
        try {
            Map<FeatureIndex, Double> ret = launchPvCoder.predictWithLocalTFNew(featureMap, launchPvTFModel);
            return ret;
        }catch (Exception e){
            logger.error("AdxRecommend.predictLaunchPv error{}, launchPvCoder{}, launchPvTFModel{}",
                    e, launchPvCoder, launchPvTFModel);
            return null;
        }

    }

    public Map<FeatureIndex, Double> predictARPU(Map<FeatureIndex, FeatureMapDo> featureMap) throws  Exception{
        try {
            Map<FeatureIndex, Double> ret = ARPUCoder.predictWithLocalTFNew(featureMap, arpuTFModel);
            return ret;
        }catch (Exception e){
            logger.error("AdxRecommend.predictARPU error{}, ARPUCoder{}, arpuTFModel{}",
                    e, ARPUCoder, arpuTFModel);
            return null;
        }

    }
}
