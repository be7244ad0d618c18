/*
 * Carries twenty-seven bid parameters as a mutable bean, each held in a boxed Long, Integer,
 * Double or Boolean so that any of them can be null when unset. Setters and getters copy values in
 * and out with no checks or defaults, and nothing here derives one field from another. The equals,
 * hashCode and toString methods read every field through its getter in the same fixed declaration
 * order. That keeps the three consistent with each other and with any getter a subclass overrides.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advert;

public class AdBidParamsDo {

    /**
     * Fields have package access, so other classes in this package can read or write them directly
     * without going through the setters. A new instance starts with every field null, because the
     * wrapper types default to null rather than 0 or false.
     */
    Long fee;
    Long aFee;
    Long appAFee;
    Long deepFee;
    Integer chargeType;
    Integer cvrType;
    Integer deepCvrType;
    /**
     * factorType is a Long while the other fields ending in Type are Integer. A call such as
     * getFactorType().equals(1) is therefore false even when the stored value is 1, because the
     * literal boxes to an Integer; compare with 1L or through longValue().
     */
    Long factorType;
    Double factor;
    Integer resetType;
    Long reserveFee;
    Boolean reservePriceWhite;
    Boolean isGiveUp;
    Long giveUpFee;
    Double giveUpRatio;
    Boolean coldProject;
    Long coldProjectFeeDiff;
    Boolean secondPriceProject;
    Double cFactor;
    Boolean explore;
    Long exploreFeeDiff;
    Double exploreFactor;
    Integer deepControlType;
    Double deepControlFactor;
    Boolean isAutoTarget;
    Integer bidControlType;
    Integer abTestId;

    public Long getFee() {
        return fee;
    }

    /**
     * Under the java.beans.Introspector naming rule, the getAFee/setAFee pair describes a property
     * named AFee, not aFee, because both letters after get are capitals. The same holds for
     * getCFactor/setCFactor.
     */
    public Long getAFee() {
        return aFee;
    }

    public Long getAppAFee() {
        return appAFee;
    }

    public Long getDeepFee() {
        return deepFee;
    }

    public Integer getChargeType() {
        return chargeType;
    }

    public Integer getCvrType() {
        return cvrType;
    }

    public Integer getDeepCvrType() {
        return deepCvrType;
    }

    public Long getFactorType() {
        return factorType;
    }

    public Double getFactor() {
        return factor;
    }

    public Integer getResetType() {
        return resetType;
    }

    public Long getReserveFee() {
        return reserveFee;
    }

    public Boolean getReservePriceWhite() {
        return reservePriceWhite;
    }

    /**
     * Returns the boxed Boolean as stored, so it may be null. Using it directly in an if or with !
     * unboxes it and throws NullPointerException when it is unset. The same holds for every
     * Boolean, Long, Integer and Double getter here.
     */
    public Boolean getIsGiveUp() {
        return isGiveUp;
    }

    public Long getGiveUpFee() {
        return giveUpFee;
    }

    public Double getGiveUpRatio() {
        return giveUpRatio;
    }

    public Boolean getColdProject() {
        return coldProject;
    }

    public Long getColdProjectFeeDiff() {
        return coldProjectFeeDiff;
    }

    public Boolean getSecondPriceProject() {
        return secondPriceProject;
    }

    public Double getCFactor() {
        return cFactor;
    }

    public Boolean getExplore() {
        return explore;
    }

    public Long getExploreFeeDiff() {
        return exploreFeeDiff;
    }

    public Double getExploreFactor() {
        return exploreFactor;
    }

    public Integer getDeepControlType() {
        return deepControlType;
    }

    public Double getDeepControlFactor() {
        return deepControlFactor;
    }

    public Boolean getIsAutoTarget() {
        return isAutoTarget;
    }

    public Integer getBidControlType() {
        return bidControlType;
    }

    public Integer getAbTestId() {
        return abTestId;
    }

    /**
     * Each setter stores its argument as given, null included, with no range check, so a zero or
     * negative fee is kept as is.
     */
    public void setFee(Long fee) {
        this.fee = fee;
    }

    public void setAFee(Long aFee) {
        this.aFee = aFee;
    }

    public void setAppAFee(Long appAFee) {
        this.appAFee = appAFee;
    }

    public void setDeepFee(Long deepFee) {
        this.deepFee = deepFee;
    }

    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    public void setCvrType(Integer cvrType) {
        this.cvrType = cvrType;
    }

    public void setDeepCvrType(Integer deepCvrType) {
        this.deepCvrType = deepCvrType;
    }

    public void setFactorType(Long factorType) {
        this.factorType = factorType;
    }

    public void setFactor(Double factor) {
        this.factor = factor;
    }

    public void setResetType(Integer resetType) {
        this.resetType = resetType;
    }

    public void setReserveFee(Long reserveFee) {
        this.reserveFee = reserveFee;
    }

    public void setReservePriceWhite(Boolean reservePriceWhite) {
        this.reservePriceWhite = reservePriceWhite;
    }

    public void setIsGiveUp(Boolean isGiveUp) {
        this.isGiveUp = isGiveUp;
    }

    public void setGiveUpFee(Long giveUpFee) {
        this.giveUpFee = giveUpFee;
    }

    public void setGiveUpRatio(Double giveUpRatio) {
        this.giveUpRatio = giveUpRatio;
    }

    public void setColdProject(Boolean coldProject) {
        this.coldProject = coldProject;
    }

    public void setColdProjectFeeDiff(Long coldProjectFeeDiff) {
        this.coldProjectFeeDiff = coldProjectFeeDiff;
    }

    public void setSecondPriceProject(Boolean secondPriceProject) {
        this.secondPriceProject = secondPriceProject;
    }

    public void setCFactor(Double cFactor) {
        this.cFactor = cFactor;
    }

    public void setExplore(Boolean explore) {
        this.explore = explore;
    }

    public void setExploreFeeDiff(Long exploreFeeDiff) {
        this.exploreFeeDiff = exploreFeeDiff;
    }

    public void setExploreFactor(Double exploreFactor) {
        this.exploreFactor = exploreFactor;
    }

    public void setDeepControlType(Integer deepControlType) {
        this.deepControlType = deepControlType;
    }

    public void setDeepControlFactor(Double deepControlFactor) {
        this.deepControlFactor = deepControlFactor;
    }

    public void setIsAutoTarget(Boolean isAutoTarget) {
        this.isAutoTarget = isAutoTarget;
    }

    public void setBidControlType(Integer bidControlType) {
        this.bidControlType = bidControlType;
    }

    public void setAbTestId(Integer abTestId) {
        this.abTestId = abTestId;
    }

    /**
     * Two instances are equal only when each of the 27 fields matches, checked in declaration
     * order. The method returns false at the first difference.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // The instanceof test accepts subclasses and rejects null, so equals(null) returns false
        // before any field is read.
        if (!(o instanceof AdBidParamsDo)) return false;
        AdBidParamsDo other = (AdBidParamsDo) o;
        // Asking the other object whether it can equal this one keeps equals symmetric with
        // subclasses. If a subclass overrides canEqual to demand its own type, then a.equals(b)
        // and b.equals(a) are both false instead of only one of them.
        if (!other.canEqual((Object) this)) return false;
        Object this$fee = this.getFee();
        Object other$fee = other.getFee();
        // The comparison is null-safe: two nulls count as equal, while null against a value,
        // either way round, is a difference.
        if (this$fee == null ? other$fee != null : !this$fee.equals(other$fee)) return false;
        Object this$aFee = this.getAFee();
        Object other$aFee = other.getAFee();
        if (this$aFee == null ? other$aFee != null : !this$aFee.equals(other$aFee)) return false;
        Object this$appAFee = this.getAppAFee();
        Object other$appAFee = other.getAppAFee();
        if (this$appAFee == null ? other$appAFee != null : !this$appAFee.equals(other$appAFee)) return false;
        Object this$deepFee = this.getDeepFee();
        Object other$deepFee = other.getDeepFee();
        if (this$deepFee == null ? other$deepFee != null : !this$deepFee.equals(other$deepFee)) return false;
        Object this$chargeType = this.getChargeType();
        Object other$chargeType = other.getChargeType();
        if (this$chargeType == null ? other$chargeType != null : !this$chargeType.equals(other$chargeType))
            return false;
        Object this$cvrType = this.getCvrType();
        Object other$cvrType = other.getCvrType();
        if (this$cvrType == null ? other$cvrType != null : !this$cvrType.equals(other$cvrType)) return false;
        Object this$deepCvrType = this.getDeepCvrType();
        Object other$deepCvrType = other.getDeepCvrType();
        if (this$deepCvrType == null ? other$deepCvrType != null : !this$deepCvrType.equals(other$deepCvrType))
            return false;
        Object this$factorType = this.getFactorType();
        Object other$factorType = other.getFactorType();
        if (this$factorType == null ? other$factorType != null : !this$factorType.equals(other$factorType))
            return false;
        Object this$factor = this.getFactor();
        Object other$factor = other.getFactor();
        // Double fields compare through Double.equals, which checks bit patterns. As a result, 0.0
        // and -0.0 count as different and NaN counts as equal to NaN, unlike with the == operator.
        if (this$factor == null ? other$factor != null : !this$factor.equals(other$factor)) return false;
        Object this$resetType = this.getResetType();
        Object other$resetType = other.getResetType();
        if (this$resetType == null ? other$resetType != null : !this$resetType.equals(other$resetType)) return false;
        Object this$reserveFee = this.getReserveFee();
        Object other$reserveFee = other.getReserveFee();
        if (this$reserveFee == null ? other$reserveFee != null : !this$reserveFee.equals(other$reserveFee))
            return false;
        Object this$reservePriceWhite = this.getReservePriceWhite();
        Object other$reservePriceWhite = other.getReservePriceWhite();
        if (this$reservePriceWhite == null ? other$reservePriceWhite != null : !this$reservePriceWhite.equals(other$reservePriceWhite))
            return false;
        Object this$isGiveUp = this.getIsGiveUp();
        Object other$isGiveUp = other.getIsGiveUp();
        if (this$isGiveUp == null ? other$isGiveUp != null : !this$isGiveUp.equals(other$isGiveUp)) return false;
        Object this$giveUpFee = this.getGiveUpFee();
        Object other$giveUpFee = other.getGiveUpFee();
        if (this$giveUpFee == null ? other$giveUpFee != null : !this$giveUpFee.equals(other$giveUpFee)) return false;
        Object this$giveUpRatio = this.getGiveUpRatio();
        Object other$giveUpRatio = other.getGiveUpRatio();
        if (this$giveUpRatio == null ? other$giveUpRatio != null : !this$giveUpRatio.equals(other$giveUpRatio))
            return false;
        Object this$coldProject = this.getColdProject();
        Object other$coldProject = other.getColdProject();
        if (this$coldProject == null ? other$coldProject != null : !this$coldProject.equals(other$coldProject))
            return false;
        Object this$coldProjectFeeDiff = this.getColdProjectFeeDiff();
        Object other$coldProjectFeeDiff = other.getColdProjectFeeDiff();
        if (this$coldProjectFeeDiff == null ? other$coldProjectFeeDiff != null : !this$coldProjectFeeDiff.equals(other$coldProjectFeeDiff))
            return false;
        Object this$secondPriceProject = this.getSecondPriceProject();
        Object other$secondPriceProject = other.getSecondPriceProject();
        if (this$secondPriceProject == null ? other$secondPriceProject != null : !this$secondPriceProject.equals(other$secondPriceProject))
            return false;
        Object this$cFactor = this.getCFactor();
        Object other$cFactor = other.getCFactor();
        if (this$cFactor == null ? other$cFactor != null : !this$cFactor.equals(other$cFactor)) return false;
        Object this$explore = this.getExplore();
        Object other$explore = other.getExplore();
        if (this$explore == null ? other$explore != null : !this$explore.equals(other$explore)) return false;
        Object this$exploreFeeDiff = this.getExploreFeeDiff();
        Object other$exploreFeeDiff = other.getExploreFeeDiff();
        if (this$exploreFeeDiff == null ? other$exploreFeeDiff != null : !this$exploreFeeDiff.equals(other$exploreFeeDiff))
            return false;
        Object this$exploreFactor = this.getExploreFactor();
        Object other$exploreFactor = other.getExploreFactor();
        if (this$exploreFactor == null ? other$exploreFactor != null : !this$exploreFactor.equals(other$exploreFactor))
            return false;
        Object this$deepControlType = this.getDeepControlType();
        Object other$deepControlType = other.getDeepControlType();
        if (this$deepControlType == null ? other$deepControlType != null : !this$deepControlType.equals(other$deepControlType))
            return false;
        Object this$deepControlFactor = this.getDeepControlFactor();
        Object other$deepControlFactor = other.getDeepControlFactor();
        if (this$deepControlFactor == null ? other$deepControlFactor != null : !this$deepControlFactor.equals(other$deepControlFactor))
            return false;
        Object this$isAutoTarget = this.getIsAutoTarget();
        Object other$isAutoTarget = other.getIsAutoTarget();
        if (this$isAutoTarget == null ? other$isAutoTarget != null : !this$isAutoTarget.equals(other$isAutoTarget))
            return false;
        Object this$bidControlType = this.getBidControlType();
        Object other$bidControlType = other.getBidControlType();
        if (this$bidControlType == null ? other$bidControlType != null : !this$bidControlType.equals(other$bidControlType))
            return false;
        Object this$abTestId = this.getAbTestId();
        Object other$abTestId = other.getAbTestId();
        if (this$abTestId == null ? other$abTestId != null : !this$abTestId.equals(other$abTestId)) return false;
        // Reaching here means all 27 fields matched; no field is skipped, so two instances that
        // differ only in abTestId are unequal.
        return true;
    }

    /**
     * A subclass that adds state it compares in equals should override this to accept only its own
     * type. Otherwise the check in equals treats it as comparable with plain instances.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AdBidParamsDo;
    }

    @Override
    public int hashCode() {
        // Each field is folded into an int in the same order equals checks them. The result starts
        // at 1, and for each field it is multiplied by 59 and then the field's hash, or 43 for
        // null, is added. For example, fee = 5L gives 1 * 59 + 5 = 64 after the first step, while
        // fee = null gives 102; with aFee also null, the next step gives 102 * 59 + 43 = 6061.
        // Products past the int range wrap silently.
        final int PRIME = 59;
        int result = 1;
        Object $fee = this.getFee();
        // A Long contributes (int)(value ^ (value >>> 32)), so a small non-negative value such as
        // 5 contributes itself.
        result = result * PRIME + ($fee == null ? 43 : $fee.hashCode());
        Object $aFee = this.getAFee();
        result = result * PRIME + ($aFee == null ? 43 : $aFee.hashCode());
        Object $appAFee = this.getAppAFee();
        result = result * PRIME + ($appAFee == null ? 43 : $appAFee.hashCode());
        Object $deepFee = this.getDeepFee();
        result = result * PRIME + ($deepFee == null ? 43 : $deepFee.hashCode());
        Object $chargeType = this.getChargeType();
        result = result * PRIME + ($chargeType == null ? 43 : $chargeType.hashCode());
        Object $cvrType = this.getCvrType();
        result = result * PRIME + ($cvrType == null ? 43 : $cvrType.hashCode());
        Object $deepCvrType = this.getDeepCvrType();
        result = result * PRIME + ($deepCvrType == null ? 43 : $deepCvrType.hashCode());
        Object $factorType = this.getFactorType();
        result = result * PRIME + ($factorType == null ? 43 : $factorType.hashCode());
        Object $factor = this.getFactor();
        result = result * PRIME + ($factor == null ? 43 : $factor.hashCode());
        Object $resetType = this.getResetType();
        result = result * PRIME + ($resetType == null ? 43 : $resetType.hashCode());
        Object $reserveFee = this.getReserveFee();
        result = result * PRIME + ($reserveFee == null ? 43 : $reserveFee.hashCode());
        Object $reservePriceWhite = this.getReservePriceWhite();
        // A Boolean contributes 1231 for true and 1237 for false, so a true and a false flag in
        // the same position give different hashes.
        result = result * PRIME + ($reservePriceWhite == null ? 43 : $reservePriceWhite.hashCode());
        Object $isGiveUp = this.getIsGiveUp();
        result = result * PRIME + ($isGiveUp == null ? 43 : $isGiveUp.hashCode());
        Object $giveUpFee = this.getGiveUpFee();
        result = result * PRIME + ($giveUpFee == null ? 43 : $giveUpFee.hashCode());
        Object $giveUpRatio = this.getGiveUpRatio();
        result = result * PRIME + ($giveUpRatio == null ? 43 : $giveUpRatio.hashCode());
        Object $coldProject = this.getColdProject();
        result = result * PRIME + ($coldProject == null ? 43 : $coldProject.hashCode());
        Object $coldProjectFeeDiff = this.getColdProjectFeeDiff();
        result = result * PRIME + ($coldProjectFeeDiff == null ? 43 : $coldProjectFeeDiff.hashCode());
        Object $secondPriceProject = this.getSecondPriceProject();
        result = result * PRIME + ($secondPriceProject == null ? 43 : $secondPriceProject.hashCode());
        Object $cFactor = this.getCFactor();
        result = result * PRIME + ($cFactor == null ? 43 : $cFactor.hashCode());
        Object $explore = this.getExplore();
        result = result * PRIME + ($explore == null ? 43 : $explore.hashCode());
        Object $exploreFeeDiff = this.getExploreFeeDiff();
        result = result * PRIME + ($exploreFeeDiff == null ? 43 : $exploreFeeDiff.hashCode());
        Object $exploreFactor = this.getExploreFactor();
        result = result * PRIME + ($exploreFactor == null ? 43 : $exploreFactor.hashCode());
        Object $deepControlType = this.getDeepControlType();
        result = result * PRIME + ($deepControlType == null ? 43 : $deepControlType.hashCode());
        Object $deepControlFactor = this.getDeepControlFactor();
        result = result * PRIME + ($deepControlFactor == null ? 43 : $deepControlFactor.hashCode());
        Object $isAutoTarget = this.getIsAutoTarget();
        result = result * PRIME + ($isAutoTarget == null ? 43 : $isAutoTarget.hashCode());
        Object $bidControlType = this.getBidControlType();
        result = result * PRIME + ($bidControlType == null ? 43 : $bidControlType.hashCode());
        Object $abTestId = this.getAbTestId();
        result = result * PRIME + ($abTestId == null ? 43 : $abTestId.hashCode());
        // Every field feeds the hash and every field is mutable. Calling a setter after the object
        // is placed in a HashSet, or used as a HashMap key, changes its hash, and lookups will
        // then miss it.
        return result;
    }

    @Override
    public String toString() {
        // The text is built by string concatenation, so unset fields print as null, and all 27
        // fields appear in declaration order, e.g. AdBidParamsDo(fee=5, aFee=null, ...). The
        // labels are the field names such as aFee and cFactor, not the getter-derived property
        // names.
        return "AdBidParamsDo(fee=" + this.getFee() + ", aFee=" + this.getAFee() + ", appAFee=" + this.getAppAFee() + ", deepFee=" + this.getDeepFee() + ", chargeType=" + this.getChargeType() + ", cvrType=" + this.getCvrType() + ", deepCvrType=" + this.getDeepCvrType() + ", factorType=" + this.getFactorType() + ", factor=" + this.getFactor() + ", resetType=" + this.getResetType() + ", reserveFee=" + this.getReserveFee() + ", reservePriceWhite=" + this.getReservePriceWhite() + ", isGiveUp=" + this.getIsGiveUp() + ", giveUpFee=" + this.getGiveUpFee() + ", giveUpRatio=" + this.getGiveUpRatio() + ", coldProject=" + this.getColdProject() + ", coldProjectFeeDiff=" + this.getColdProjectFeeDiff() + ", secondPriceProject=" + this.getSecondPriceProject() + ", cFactor=" + this.getCFactor() + ", explore=" + this.getExplore() + ", exploreFeeDiff=" + this.getExploreFeeDiff() + ", exploreFactor=" + this.getExploreFactor() + ", deepControlType=" + this.getDeepControlType() + ", deepControlFactor=" + this.getDeepControlFactor() + ", isAutoTarget=" + this.getIsAutoTarget() + ", bidControlType=" + this.getBidControlType() + ", abTestId=" + this.getAbTestId() + ")";
    }
}
