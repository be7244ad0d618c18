package cn.com.talrevex.nezha.compute.common.model;

import cn.com.talrevex.nezha.compute.alg.LR;
import cn.com.talrevex.nezha.compute.api.dto.AdvertModelEntity;

import java.util.Map;

/**
 * A CTR logistic-regression model built from the three strings of a stored model (feature id list,
 * feature dictionary, weights), scored with the one-hot coding of {@link LR}.
 */
public class AdvertCtrLogisticRegression {

    private final LR lr;

    public AdvertCtrLogisticRegression(String featureIdxListStr, String featureDictStr, String modelStr) {
        AdvertModelEntity entity = new AdvertModelEntity();
        entity.setFeatureIdxListStr(featureIdxListStr);
        entity.setFeatureDictStr(featureDictStr);
        entity.setModelStr(modelStr);
        this.lr = new LR(entity);
    }

    public Double predict(Map<String, String> featureMap) {
        return lr.predictWithInfo(featureMap).getPredValue();
    }
}
