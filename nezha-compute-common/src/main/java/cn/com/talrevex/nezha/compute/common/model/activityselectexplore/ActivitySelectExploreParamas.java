/*
 * Holds tuning values for activity selection and exploration, each with a default applied when an
 * instance is created: a match probability for newly created activities, a minimum exposure count,
 * gama, and three per-selection proportions. Every setter overwrites its field with no range
 * check.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectexplore;

/**
 * By default the three select proportions sum to 1.0 (0.01 + 0.09 + 0.9); each setter changes only
 * its own proportion.
 */
public class ActivitySelectExploreParamas {
    //每次探索新建活动命中的概率
    double ProNewCreateACtivityMatch = 0.01;
    //活动进入匹配样本池的最小曝光阈值
    long exposureThreshold = 100L;
    double gama = 0.1;
    //单次选中新建票的比例
    double ProNewCreateACtivitySelect = 0.01;
    //单次选中新活动票的比例
    double ProNewACtivitySelect = 0.09;
    //单次选中历史票的比例
    double ProOldACtivitySelect = 0.9;

    public double getProNewCreateACtivityMatch() {
        return ProNewCreateACtivityMatch;
    }

    /**
     * The parameter name starts in lowercase while the field starts in uppercase, so this
     * assignment without "this." still targets the field; if the two names were made identical,
     * the line would assign the parameter to itself and the field would keep its old value.
     */
    public void setProNewCreateACtivityMatch(double proNewCreateACtivityMatch) {
        ProNewCreateACtivityMatch = proNewCreateACtivityMatch;
    }

    public long getExposureThreshold() {
        return exposureThreshold;
    }

    public void setExposureThreshold(long exposureThreshold) {
        this.exposureThreshold = exposureThreshold;
    }

    public double getGama() {
        return gama;
    }

    public void setGama(double gama) {
        this.gama = gama;
    }

    public double getProNewCreateACtivitySelect() {
        return ProNewCreateACtivitySelect;
    }

    public void setProNewCreateACtivitySelect(double proNewCreateACtivitySelect) {
        ProNewCreateACtivitySelect = proNewCreateACtivitySelect;
    }

    public double getProNewACtivitySelect() {
        return ProNewACtivitySelect;
    }

    public void setProNewACtivitySelect(double proNewACtivitySelect) {
        ProNewACtivitySelect = proNewACtivitySelect;
    }

    public double getProOldACtivitySelect() {
        return ProOldACtivitySelect;
    }

    public void setProOldACtivitySelect(double proOldACtivitySelect) {
        ProOldACtivitySelect = proOldACtivitySelect;
    }
}
