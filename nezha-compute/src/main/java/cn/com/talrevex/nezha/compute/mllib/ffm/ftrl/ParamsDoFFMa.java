/*
 * Serializable holder for factorization-machine parameters: feature and factor counts, a
 * calibration value, the bias, linear weights keyed by feature id, and two latent-vector maps. The
 * class has no logic, and each field is null until its setter is called.
 */
package cn.com.talrevex.nezha.compute.mllib.ffm.ftrl;

import java.io.Serializable;
import java.util.Map;

public class ParamsDoFFMa implements Serializable {
    private Long dim;                     // 特征总数量
    private Long factorNum;               // factor总数量
    private Double correct;               // 校准率

    private Double weight0;               // 常数项权重
    private Map<Long, Double> weight;
    /**
     * Two Long key levels ending in one Double latent value.
     */
    private Map<Long, Map<Long, Double>> vector;
    /**
     * Same two Long levels as vector, with a String key level above them.
     */
    private Map<String, Map<Long, Map<Long, Double>>> vectorV3;   // FFM V三阶矩阵


    public Map<String, Map<Long, Map<Long, Double>>> getVectorV3() {
        return vectorV3;
    }

    public void setVectorV3(Map<String, Map<Long, Map<Long, Double>>> vectorV3) {
        this.vectorV3 = vectorV3;
    }

    public void setDim(Long dim) {
        this.dim = dim;
    }

    public Long getDim() {
        return dim;
    }

    public Double getCorrect() {
        return correct;
    }

    public void setCorrect(Double correct) {
        this.correct = correct;
    }

    public void setFactorNum(Long factorNum) {
        this.factorNum = factorNum;
    }

    public Long getFactorNum() {
        return factorNum;
    }

    public void setWeight0(Double weight0) {
        this.weight0 = weight0;
    }

    public Double getWeight0() {
        return weight0;
    }

    public void setWeight(Map<Long, Double> weight) {
        this.weight = weight;
    }

    public Map<Long, Double> getWeight() {
        return weight;
    }

    public void setVector(Map<Long, Map<Long, Double>> vector) {
        this.vector = vector;
    }

    public Map<Long, Map<Long, Double>> getVector() {
        return vector;
    }



}
