package cn.com.talrevex.nezha.compute.common.model.activityselectconversion;

/**
 * The Beta posterior of one activity (alpha, beta) and the decayed reward and count it is built
 * from.
 */
public class ActivityInfo {
    double alpha = 1.5;
    double beta = 2;
    double count;
    double reward;
}
