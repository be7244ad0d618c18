/*
 * Scores one feature map with a factorization machine whose bias, weights and factors come from
 * the model JSON that CategoryCoder parses. predictWithInfo takes the slots from code, adds the
 * bias and each slot's weight, then adds one pairwise term per factor; that term equals the sum of
 * v_i·v_j over distinct slot pairs. The result carries the sigmoid score with the coded and new
 * feature counts, and predict keeps only the score.
 */
package cn.com.talrevex.nezha.compute.alg;

import cn.com.talrevex.nezha.compute.api.PredResultVo;
import cn.com.talrevex.nezha.compute.api.dto.AdvertModelEntity;

import java.util.List;
import java.util.Map;

/**
 * Factorization machine over the one-hot coded features:
 * p = sigmoid(bias + sum w_i + 1/2 * sum_f((sum_i v_if)^2 - sum_i v_if^2)) over the coded slots i.
 */
public class FM extends CategoryCoder implements IAlgorithm {

    private final double bias;
    private final double[] weights;
    /**
     * factors[i][f] is factor f of slot i; every row is read up to the length of row 0.
     */
    private final double[][] factors;

    public FM(AdvertModelEntity entity) {
        super(entity);
        this.bias = model.getDoubleValue("bias");
        this.weights = model.getObject("weights", double[].class);
        this.factors = model.getObject("factors", double[][].class);
    }

    @Override
    public PredResultVo predictWithInfo(Map<String, String> featureMap) {
        // code writes the number of present features into counts[0] and those missing from the
        // dictionary into counts[1].
        int[] counts = new int[2];
        List<Integer> indices = code(featureMap, counts);
        // An empty map codes nothing, so y stays the bias.
        double y = bias;
        for (int i : indices) {
            y += weights[i];
        }
        // An empty factor table gives no pairwise term; otherwise row 0 sets the factor count.
        int factorNum = factors.length == 0 ? 0 : factors[0].length;
        for (int f = 0; f < factorNum; f++) {
            double sum = 0;
            double squareSum = 0;
            for (int i : indices) {
                sum += factors[i][f];
                squareSum += factors[i][f] * factors[i][f];
            }
            // For two slots with factors 1 and 2: 0.5 × (3² − 5) = 2 = 1 × 2, the one pair
            // product.
            y += 0.5 * (sum * sum - squareSum);
        }
        PredResultVo ret = new PredResultVo();
        ret.setPredValue(sigmoid(y));
        ret.setTotalFeatureNums(counts[0]);
        ret.setNewFeatureNums(counts[1]);
        return ret;
    }

    public Double predict(Map<String, String> featureMap) {
        return predictWithInfo(featureMap).getPredValue();
    }
}
