/*
 * Groups a list of MaterialDataParams1 records, two lists of material ids and six Double weights,
 * all as public mutable fields with matching accessors. By name, the weights split into a
 * strategyOne group of two and a strategyTwo group of four. Nothing here links them to the id
 * lists, checks their ranges or requires them to sum to any total. Equality, hashing and printing
 * cover all nine fields in declaration order and reach into the MaterialDataParams1 elements, so
 * comparing two instances compares every field of every record in ctrcvrlists.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import java.util.List;

public class MaterialIDselectDo {
    /**
     * Element equality and hashing come from MaterialDataParams1, which compares all ten of its
     * fields. Two lists therefore match only when they hold equal records in the same order.
     */
    public List<MaterialDataParams1> ctrcvrlists;
    /**
     * oneMaterialIds and twoMaterialIds are plain Long lists. Duplicates and null entries are not
     * rejected, and their order matters to equals.
     */
    public List<Long> oneMaterialIds;
    public List<Long> twoMaterialIds;
    /**
     * Each weight is a boxed Double and may be null. A caller that unboxes an unset weight into a
     * double gets a NullPointerException.
     */
    public Double strategyOneRandomWeight;
    public Double strategyOneStatisticWeight;
    /**
     * strategyTwoStatisticandWeight and strategyTwoStatisticWeight are distinct fields with
     * separate accessors, so setting one leaves the other unchanged.
     */
    public Double strategyTwoStatisticandWeight;
    public Double strategyTwoRandomWeight;
    public Double strategyTwoPredictWeight;
    public Double strategyTwoStatisticWeight;

    /**
     * Getters return the stored list itself rather than a copy, so changes made through the
     * returned list alter this object and its hashCode.
     */
    public List<MaterialDataParams1> getCtrcvrlists() {
        return ctrcvrlists;
    }

    public List<Long> getOneMaterialIds() {
        return oneMaterialIds;
    }

    public List<Long> getTwoMaterialIds() {
        return twoMaterialIds;
    }

    public Double getStrategyOneRandomWeight() {
        return strategyOneRandomWeight;
    }

    public Double getStrategyOneStatisticWeight() {
        return strategyOneStatisticWeight;
    }

    public Double getStrategyTwoStatisticandWeight() {
        return strategyTwoStatisticandWeight;
    }

    public Double getStrategyTwoRandomWeight() {
        return strategyTwoRandomWeight;
    }

    public Double getStrategyTwoPredictWeight() {
        return strategyTwoPredictWeight;
    }

    public Double getStrategyTwoStatisticWeight() {
        return strategyTwoStatisticWeight;
    }

    /**
     * Setters keep the caller's reference and accept null. Later changes the caller makes to a
     * list passed in show up here.
     */
    public void setCtrcvrlists(List<MaterialDataParams1> ctrcvrlists) {
        this.ctrcvrlists = ctrcvrlists;
    }

    public void setOneMaterialIds(List<Long> oneMaterialIds) {
        this.oneMaterialIds = oneMaterialIds;
    }

    public void setTwoMaterialIds(List<Long> twoMaterialIds) {
        this.twoMaterialIds = twoMaterialIds;
    }

    public void setStrategyOneRandomWeight(Double strategyOneRandomWeight) {
        this.strategyOneRandomWeight = strategyOneRandomWeight;
    }

    public void setStrategyOneStatisticWeight(Double strategyOneStatisticWeight) {
        this.strategyOneStatisticWeight = strategyOneStatisticWeight;
    }

    public void setStrategyTwoStatisticandWeight(Double strategyTwoStatisticandWeight) {
        this.strategyTwoStatisticandWeight = strategyTwoStatisticandWeight;
    }

    public void setStrategyTwoRandomWeight(Double strategyTwoRandomWeight) {
        this.strategyTwoRandomWeight = strategyTwoRandomWeight;
    }

    public void setStrategyTwoPredictWeight(Double strategyTwoPredictWeight) {
        this.strategyTwoPredictWeight = strategyTwoPredictWeight;
    }

    public void setStrategyTwoStatisticWeight(Double strategyTwoStatisticWeight) {
        this.strategyTwoStatisticWeight = strategyTwoStatisticWeight;
    }

    /**
     * Checks the three lists first and then the six weights, stopping at the first mismatch. The
     * weights use Double.equals, so weights of 0.0 and -0.0 make two instances unequal, and NaN
     * weights compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MaterialIDselectDo)) return false;
        MaterialIDselectDo other = (MaterialIDselectDo) o;
        // Deferring to the other side's canEqual keeps equality symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) return false;
        Object this$ctrcvrlists = this.getCtrcvrlists();
        Object other$ctrcvrlists = other.getCtrcvrlists();
        if (this$ctrcvrlists == null ? other$ctrcvrlists != null : !this$ctrcvrlists.equals(other$ctrcvrlists))
            return false;
        Object this$oneMaterialIds = this.getOneMaterialIds();
        Object other$oneMaterialIds = other.getOneMaterialIds();
        if (this$oneMaterialIds == null ? other$oneMaterialIds != null : !this$oneMaterialIds.equals(other$oneMaterialIds))
            return false;
        Object this$twoMaterialIds = this.getTwoMaterialIds();
        Object other$twoMaterialIds = other.getTwoMaterialIds();
        if (this$twoMaterialIds == null ? other$twoMaterialIds != null : !this$twoMaterialIds.equals(other$twoMaterialIds))
            return false;
        Object this$strategyOneRandomWeight = this.getStrategyOneRandomWeight();
        Object other$strategyOneRandomWeight = other.getStrategyOneRandomWeight();
        if (this$strategyOneRandomWeight == null ? other$strategyOneRandomWeight != null : !this$strategyOneRandomWeight.equals(other$strategyOneRandomWeight))
            return false;
        Object this$strategyOneStatisticWeight = this.getStrategyOneStatisticWeight();
        Object other$strategyOneStatisticWeight = other.getStrategyOneStatisticWeight();
        if (this$strategyOneStatisticWeight == null ? other$strategyOneStatisticWeight != null : !this$strategyOneStatisticWeight.equals(other$strategyOneStatisticWeight))
            return false;
        Object this$strategyTwoStatisticandWeight = this.getStrategyTwoStatisticandWeight();
        Object other$strategyTwoStatisticandWeight = other.getStrategyTwoStatisticandWeight();
        if (this$strategyTwoStatisticandWeight == null ? other$strategyTwoStatisticandWeight != null : !this$strategyTwoStatisticandWeight.equals(other$strategyTwoStatisticandWeight))
            return false;
        Object this$strategyTwoRandomWeight = this.getStrategyTwoRandomWeight();
        Object other$strategyTwoRandomWeight = other.getStrategyTwoRandomWeight();
        if (this$strategyTwoRandomWeight == null ? other$strategyTwoRandomWeight != null : !this$strategyTwoRandomWeight.equals(other$strategyTwoRandomWeight))
            return false;
        Object this$strategyTwoPredictWeight = this.getStrategyTwoPredictWeight();
        Object other$strategyTwoPredictWeight = other.getStrategyTwoPredictWeight();
        if (this$strategyTwoPredictWeight == null ? other$strategyTwoPredictWeight != null : !this$strategyTwoPredictWeight.equals(other$strategyTwoPredictWeight))
            return false;
        Object this$strategyTwoStatisticWeight = this.getStrategyTwoStatisticWeight();
        Object other$strategyTwoStatisticWeight = other.getStrategyTwoStatisticWeight();
        if (this$strategyTwoStatisticWeight == null ? other$strategyTwoStatisticWeight != null : !this$strategyTwoStatisticWeight.equals(other$strategyTwoStatisticWeight))
            return false;
        return true;
    }

    /**
     * Overridable hook used by equals. A subclass with extra fields should override it together
     * with equals.
     */
    protected boolean canEqual(Object other) {
        return other instanceof MaterialIDselectDo;
    }

    /**
     * Folds each field's hash in as result * 59 + h, using 43 for null and each list's own
     * hashCode otherwise, in the same order equals uses. Example: with ctrcvrlists null and
     * oneMaterialIds empty, the first two steps give 1 * 59 + 43 = 102, then 102 * 59 + 1 = 6019.
     * Later steps overflow and wrap in int arithmetic, which still gives equal objects equal
     * hashes.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $ctrcvrlists = this.getCtrcvrlists();
        result = result * 59 + ($ctrcvrlists == null ? 43 : $ctrcvrlists.hashCode());
        Object $oneMaterialIds = this.getOneMaterialIds();
        result = result * 59 + ($oneMaterialIds == null ? 43 : $oneMaterialIds.hashCode());
        Object $twoMaterialIds = this.getTwoMaterialIds();
        result = result * 59 + ($twoMaterialIds == null ? 43 : $twoMaterialIds.hashCode());
        Object $strategyOneRandomWeight = this.getStrategyOneRandomWeight();
        result = result * 59 + ($strategyOneRandomWeight == null ? 43 : $strategyOneRandomWeight.hashCode());
        Object $strategyOneStatisticWeight = this.getStrategyOneStatisticWeight();
        result = result * 59 + ($strategyOneStatisticWeight == null ? 43 : $strategyOneStatisticWeight.hashCode());
        Object $strategyTwoStatisticandWeight = this.getStrategyTwoStatisticandWeight();
        result = result * 59 + ($strategyTwoStatisticandWeight == null ? 43 : $strategyTwoStatisticandWeight.hashCode());
        Object $strategyTwoRandomWeight = this.getStrategyTwoRandomWeight();
        result = result * 59 + ($strategyTwoRandomWeight == null ? 43 : $strategyTwoRandomWeight.hashCode());
        Object $strategyTwoPredictWeight = this.getStrategyTwoPredictWeight();
        result = result * 59 + ($strategyTwoPredictWeight == null ? 43 : $strategyTwoPredictWeight.hashCode());
        Object $strategyTwoStatisticWeight = this.getStrategyTwoStatisticWeight();
        result = result * 59 + ($strategyTwoStatisticWeight == null ? 43 : $strategyTwoStatisticWeight.hashCode());
        return result;
    }

    /**
     * Includes every element of ctrcvrlists through MaterialDataParams1.toString, so a long list
     * yields one long string with all ten fields per record.
     */
    @Override
    public String toString() {
        return "MaterialIDselectDo(ctrcvrlists=" + this.getCtrcvrlists() + ", oneMaterialIds=" + this.getOneMaterialIds() + ", twoMaterialIds=" + this.getTwoMaterialIds() + ", strategyOneRandomWeight=" + this.getStrategyOneRandomWeight() + ", strategyOneStatisticWeight=" + this.getStrategyOneStatisticWeight() + ", strategyTwoStatisticandWeight=" + this.getStrategyTwoStatisticandWeight() + ", strategyTwoRandomWeight=" + this.getStrategyTwoRandomWeight() + ", strategyTwoPredictWeight=" + this.getStrategyTwoPredictWeight() + ", strategyTwoStatisticWeight=" + this.getStrategyTwoStatisticWeight() + ")";
    }
}
