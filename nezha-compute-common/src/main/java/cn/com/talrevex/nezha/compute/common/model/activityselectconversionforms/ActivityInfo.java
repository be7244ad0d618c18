package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

/**
 * The Beta posterior of one activity (alpha, beta) and the decayed reward and count it is built
 * from.
 */
public class ActivityInfo {
    public double alpha = 1.5;
    public double beta = 2.0;
    public double count;
    public double reward;
}
