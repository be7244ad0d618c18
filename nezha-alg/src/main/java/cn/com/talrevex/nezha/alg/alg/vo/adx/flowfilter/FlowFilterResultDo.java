/*
 * Records the outcome of flow filtering for one plan: a label, the rank after filtering, the
 * chosen best activity id, the filter type, forecast forward-feedback figures (interval, launch
 * and charge device counts, CTR), and a per-plan feature map keyed by plan id. It is a plain
 * Serializable value with hand-written getters and setters, plus field-by-field equals, hashCode
 * and toString over all nine fields. The class enforces no link between fields, for example that
 * filterType only matters when flowFilterLabel is 1. Callers fill and read every field.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter;

import java.io.Serializable;
import java.util.Map;

public class FlowFilterResultDo implements Serializable{

    /**
     * Set explicitly so that serialized instances stay readable while the class shape is
     * unchanged; changing the value makes streams written under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -931978272746105493L;

    /**
     * 用来记录流量过滤的时间
     */
    private Integer flowFilterLabel;

    /**
     * 预测及时反馈的时候，前向反馈的间隔秒数
     */
    private Integer preInterval;

    /**
     * 经过过滤后，该计划所在的位次，无法进入过滤的为null类型
     */
    private Integer filterIndex;

    /**
     * 预测的前向反馈曝光设备量
     */
    private Double preLaunchPv;


    /**
     * 滤波后的计划id
     */
    private Long bestActivityId;

    /**
     * 流量过滤的类型，仅在 flowFilterLabel 为 1 的情况下有效
     */
    private Integer filterType;

    /**
     * 预测前向反馈的计费设备量
     */
    private Double preChargePv;

    /**
     * 预测的前向反馈ctr
     */
    private Double preCtr;

    /**
     * key为计划id,value为计划内部信息，包括 激活率，点击率，激活成本，点击成本，预测激活成本
     */
    private Map<String, String> ideaFeatureMap;

    public Integer getFlowFilterLabel() {
        return flowFilterLabel;
    }

    public Integer getPreInterval() {
        return preInterval;
    }

    public Integer getFilterIndex() {
        return filterIndex;
    }

    public Double getPreLaunchPv() {
        return preLaunchPv;
    }

    public Long getBestActivityId() {
        return bestActivityId;
    }

    public Integer getFilterType() {
        return filterType;
    }

    public Double getPreChargePv() {
        return preChargePv;
    }

    public Double getPreCtr() {
        return preCtr;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this object's equals and
     * hashCode results.
     */
    public Map<String, String> getIdeaFeatureMap() {
        return ideaFeatureMap;
    }

    public void setFlowFilterLabel(Integer flowFilterLabel) {
        this.flowFilterLabel = flowFilterLabel;
    }

    public void setPreInterval(Integer preInterval) {
        this.preInterval = preInterval;
    }

    public void setFilterIndex(Integer filterIndex) {
        this.filterIndex = filterIndex;
    }

    public void setPreLaunchPv(Double preLaunchPv) {
        this.preLaunchPv = preLaunchPv;
    }

    public void setBestActivityId(Long bestActivityId) {
        this.bestActivityId = bestActivityId;
    }

    public void setFilterType(Integer filterType) {
        this.filterType = filterType;
    }

    public void setPreChargePv(Double preChargePv) {
        this.preChargePv = preChargePv;
    }

    public void setPreCtr(Double preCtr) {
        this.preCtr = preCtr;
    }

    /**
     * Keeps the caller's map reference. Serializing this object requires that map implementation
     * to be Serializable too. Mutating the map later changes this object's hash, so lookups fail
     * if the object is a key in a hash-based collection.
     */
    public void setIdeaFeatureMap(Map<String, String> ideaFeatureMap) {
        this.ideaFeatureMap = ideaFeatureMap;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FlowFilterResultDo)) return false;
        final FlowFilterResultDo other = (FlowFilterResultDo) o;
        // Asks the other object's canEqual, so a subclass that narrows canEqual can decline
        // equality with a base instance and both directions agree.
        if (!other.canEqual((Object) this)) return false;
        final Object this$flowFilterLabel = this.getFlowFilterLabel();
        final Object other$flowFilterLabel = other.getFlowFilterLabel();
        if (this$flowFilterLabel == null ? other$flowFilterLabel != null : !this$flowFilterLabel.equals(other$flowFilterLabel))
            return false;
        final Object this$preInterval = this.getPreInterval();
        final Object other$preInterval = other.getPreInterval();
        if (this$preInterval == null ? other$preInterval != null : !this$preInterval.equals(other$preInterval))
            return false;
        final Object this$filterIndex = this.getFilterIndex();
        final Object other$filterIndex = other.getFilterIndex();
        if (this$filterIndex == null ? other$filterIndex != null : !this$filterIndex.equals(other$filterIndex))
            return false;
        // Double.equals compares bit patterns, so for this field and the charge and CTR fields 0.0
        // and -0.0 differ while NaN equals NaN.
        final Object this$preLaunchPv = this.getPreLaunchPv();
        final Object other$preLaunchPv = other.getPreLaunchPv();
        if (this$preLaunchPv == null ? other$preLaunchPv != null : !this$preLaunchPv.equals(other$preLaunchPv))
            return false;
        final Object this$bestActivityId = this.getBestActivityId();
        final Object other$bestActivityId = other.getBestActivityId();
        if (this$bestActivityId == null ? other$bestActivityId != null : !this$bestActivityId.equals(other$bestActivityId))
            return false;
        final Object this$filterType = this.getFilterType();
        final Object other$filterType = other.getFilterType();
        if (this$filterType == null ? other$filterType != null : !this$filterType.equals(other$filterType))
            return false;
        final Object this$preChargePv = this.getPreChargePv();
        final Object other$preChargePv = other.getPreChargePv();
        if (this$preChargePv == null ? other$preChargePv != null : !this$preChargePv.equals(other$preChargePv))
            return false;
        final Object this$preCtr = this.getPreCtr();
        final Object other$preCtr = other.getPreCtr();
        if (this$preCtr == null ? other$preCtr != null : !this$preCtr.equals(other$preCtr))
            return false;
        // Map.equals compares entries, so two maps of different implementation classes with the
        // same key-value pairs count as equal.
        final Object this$ideaFeatureMap = this.getIdeaFeatureMap();
        final Object other$ideaFeatureMap = other.getIdeaFeatureMap();
        if (this$ideaFeatureMap == null ? other$ideaFeatureMap != null : !this$ideaFeatureMap.equals(other$ideaFeatureMap))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {return other instanceof FlowFilterResultDo;}

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Each field contributes result * 59 + hash, with 43 for null; with all fields null, the
        // value reaches 1244954382 after five fields, and the next multiply wraps past
        // Integer.MAX_VALUE, which int arithmetic allows silently.
        int result = 1;
        final Object $flowFilterLabel = this.getFlowFilterLabel();
        result = result * PRIME + ($flowFilterLabel == null ? 43 : $flowFilterLabel.hashCode());
        final Object $preInterval = this.getPreInterval();
        result = result * PRIME + ($preInterval == null ? 43 : $preInterval.hashCode());
        final Object $filterIndex = this.getFilterIndex();
        result = result * PRIME + ($filterIndex == null ? 43 : $filterIndex.hashCode());
        final Object $preLaunchPv = this.getPreLaunchPv();
        result = result * PRIME + ($preLaunchPv == null ? 43 : $preLaunchPv.hashCode());
        final Object $bestActivityId = this.getBestActivityId();
        result = result * PRIME + ($bestActivityId == null ? 43 : $bestActivityId.hashCode());
        final Object $filterType = this.getFilterType();
        result = result * PRIME + ($filterType == null ? 43 : $filterType.hashCode());
        final Object $preChargePv = this.getPreChargePv();
        result = result * PRIME + ($preChargePv == null ? 43 : $preChargePv.hashCode());
        final Object $preCtr = this.getPreCtr();
        result = result * PRIME + ($preCtr == null ? 43 : $preCtr.hashCode());
        final Object $ideaFeatureMap = this.getIdeaFeatureMap();
        result = result * PRIME + ($ideaFeatureMap == null ? 43 : $ideaFeatureMap.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the whole feature map through its own toString, so the output grows with the
        // number of entries.
        return "FlowFilterResultDo(flowFilterLabel=" + this.getFlowFilterLabel() + ", preInterval=" + this.getPreInterval() + ", filterIndex=" + this.getFilterIndex() + ", preLaunchPv=" + this.getPreLaunchPv() + ", bestActivityId=" + this.getBestActivityId() + ", filterType=" + this.getFilterType() + ", preChargePv=" + this.getPreChargePv() + ", preCtr=" + this.getPreCtr() + ", ideaFeatureMap=" + this.getIdeaFeatureMap() + ")";
    }
}
