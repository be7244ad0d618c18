/*
 * Scores a feature map with logistic regression: the inherited coder turns the map into a list of
 * slot indices, each index adds its weight to the bias, and the sum goes through sigmoid to give a
 * value between 0 and 1.
 */
package cn.com.talrevex.nezha.compute.alg;

import cn.com.talrevex.nezha.compute.api.PredResultVo;
import cn.com.talrevex.nezha.compute.api.dto.AdvertModelEntity;

import java.util.List;
import java.util.Map;

/**
 * Logistic regression over the one-hot coded features: p = sigmoid(bias + sum of the weights of the
 * coded slots).
 */
public class LR extends CategoryCoder implements IAlgorithm {

    private final double bias;
    private final double[] weights;

    public LR(AdvertModelEntity entity) {
        super(entity);
        this.bias = model.getDoubleValue("bias");
        this.weights = model.getObject("weights", double[].class);
    }

    @Override
    public PredResultVo predictWithInfo(Map<String, String> featureMap) {
        // The coder fills this array; entry 0 is reported as the total feature count and entry 1
        // as the new feature count.
        int[] counts = new int[2];
        List<Integer> indices = code(featureMap, counts);
        double y = bias;
        // Each index must be below weights.length, or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i : indices) {
            y += weights[i];
        }
        PredResultVo ret = new PredResultVo();
        ret.setPredValue(sigmoid(y));
        ret.setTotalFeatureNums(counts[0]);
        ret.setNewFeatureNums(counts[1]);
        return ret;
    }
}
