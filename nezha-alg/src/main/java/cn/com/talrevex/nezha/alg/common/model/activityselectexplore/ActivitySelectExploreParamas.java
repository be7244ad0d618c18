/*
 * Holds the tuning values for activity-selection exploration, each preset to a default and
 * changeable through its setter. The defaults are a 0.01 match chance for newly created
 * activities, an exposure threshold of 100, a positive-sample probability threshold of 0.1, and
 * selection shares of 0.01, 0.09 and 0.90. A new instance therefore works without any setter
 * calls.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectexplore;

public class ActivitySelectExploreParamas {

    /**
     *  新创建活动被匹配的概率
     */
    double ProNewCreateACtivityMatch = 0.01;

    /**
     *  活动曝光阈值（活动加进offer选择之后，曝光大于阈值，进入老活动，否则，进入新活动）
     */
    long exposureThreshold = 100;

    /**
     * 视作正样本的概率阈值
     */
    double gama = 0.1D;

    /**
     * 新建活动被选（占新活动（新创建+新加过的活动）的比例）
     */
    double ProNewCreateACtivitySelect = 0.01;

    /**
     * 新活动被选（占新活动（新创建+新加过的活动）的比例）
     */
    double ProNewACtivitySelect = 0.09;

    /**
     * 老活动被选（占老活动的比例，即已被选过一次的比例）
     */
    double ProOldACtivitySelect = 0.90;

    public double getProNewCreateACtivityMatch() {
        return ProNewCreateACtivityMatch;
    }

    public void setProNewCreateACtivityMatch(double proNewCreateACtivityMatch) {
        this.ProNewCreateACtivityMatch = proNewCreateACtivityMatch;
    }

    public long getExposureThreshold() {
        return exposureThreshold;
    }

    /**
     * Accepts any long, including zero or negative values, because no bound is checked.
     */
    public void setExposureThreshold(long exposureThreshold) {
        this.exposureThreshold = exposureThreshold;
    }

    public double getGama() {
        return gama;
    }

    public void setGama(double gama) {
        this.gama = gama;
    }

    /**
     * At the defaults the three selection shares add up to 0.01 + 0.09 + 0.90 = 1.00. Each setter
     * changes one share independently, so that total holds only while callers keep it.
     */
    public double getProNewCreateACtivitySelect() {
        return ProNewCreateACtivitySelect;
    }

    public void setProNewCreateACtivitySelect(double proNewCreateACtivitySelect) {
        this.ProNewCreateACtivitySelect = proNewCreateACtivitySelect;
    }

    public double getProNewACtivitySelect() {
        return ProNewACtivitySelect;
    }

    public void setProNewACtivitySelect(double proNewACtivitySelect) {
        this.ProNewACtivitySelect = proNewACtivitySelect;
    }

    public double getProOldACtivitySelect() {
        return ProOldACtivitySelect;
    }

    public void setProOldACtivitySelect(double proOldACtivitySelect) {
        this.ProOldACtivitySelect = proOldACtivitySelect;
    }
}
