/*
 * Holds one set of bid parameters as a mutable bag of nullable boxed values: fee-named amounts as
 * Long, factor, ratio and Dcvr-named values as Double, type codes as Integer (factorType as Long),
 * and flags as Boolean. Nothing is computed from these values here. Callers fill an instance
 * through the setters, or from the same package through the fields directly, and read the values
 * back through the getters. equals, hashCode and toString all read through the getters and cover
 * every field in declaration order, so two instances are equal only when each pair of fields is
 * both null or equal by the wrapper's own equals.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advert;

/**
 * Only the implicit public no-argument constructor exists, so an instance starts with every field
 * null and there is no way to build a fully set one in a single step; a getter result unboxed into
 * a primitive, as in long f = p.getFee(), throws NullPointerException while that field is still
 * null.
 */
public class AdBidParamsDo {

    /**
     * The fields carry no access modifier, so they are package-private: code in this package can
     * read or write them without the accessors, while code elsewhere must go through the getters
     * and setters.
     */
    Long fee;
    /**
     * The accessors are named getAFee and setAFee; under the java.beans naming rule a name whose
     * first two letters are capitals keeps its case, so bean introspection reports this property
     * as AFee, not aFee.
     */
    Long aFee;
    Long appAFee;
    /**
     * Like the other fee-named fields this is a Long, so it holds whole values up to 64 bits and
     * cannot carry a fraction.
     */
    Long deepFee;
    /**
     * Type codes are boxed Integer, so null is a separate state from every code, and equals treats
     * two null codes as matching.
     */
    Integer chargeType;
    Integer cvrType;
    Integer deepCvrType;

    /**
     * Unlike the other type-named fields this is a Long;
     * Long.valueOf(1).equals(Integer.valueOf(1)) is false, so comparing it through equals against
     * an Integer code never matches even when the numbers agree.
     */
    Long factorType;
    /**
     * Double fields are compared with Double.equals, which compares bit patterns: 0.0 and -0.0 are
     * unequal and NaN equals NaN, unlike the == operator on primitive doubles.
     */
    Double factor;
    Double pcFactor;
    Double fcFactor;
    Integer resetType;
    Long reserveFee;
    /**
     * Boolean flags are boxed, so each has three states, null, TRUE and FALSE; a null flag used
     * directly in an if condition throws NullPointerException instead of reading as false.
     */
    Boolean reservePriceWhite;

    /**
     * Because the field is a Boolean wrapper, its getter is getIsGiveUp rather than isIsGiveUp;
     * bean rules accept an is-prefixed getter only for primitive boolean, so the property is
     * reported as isGiveUp.
     */
    Boolean isGiveUp;
    Long giveUpFee;
    /**
     * Any Double is accepted here, including values outside 0 to 1, NaN or infinity; no setter
     * limits the range.
     */
    Double giveUpRatio;
    Boolean coldProject;
    /**
     * Fee-difference values are Long like the fees, so a negative difference can be stored;
     * nothing here restricts the sign.
     */
    Long coldProjectFeeDiff;

    Boolean secondPriceProject;
    /**
     * The accessors follow the same naming as aFee: getCFactor and setCFactor make bean
     * introspection report the property as CFactor.
     */
    Double cFactor;

    /*explore*/
    Boolean explore;
    Long exploreFeeDiff;
    Double exploreFactor;
    /*ctrl*/
    Integer deepControlType;
    Double deepControlFactor;
    Integer deepDelayType;
    /**
     * As with isGiveUp, the wrapper type gives the accessor pair getIsAutoTarget and
     * setIsAutoTarget.
     */
    Boolean isAutoTarget;
    Integer bidControlType;
    /*abTest*/
    Integer abTestId;

    Boolean deepAllEffect;
    Integer releaseTarget;
    Integer statDcvrDimType;

    Double slotStatDcvr;
    Double pkStatDcvr;
    /**
     * This is the last declared field, so it is the last one folded into hashCode and the last one
     * printed by toString.
     */
    Double preDcvr;

    /**
     * Getters return the stored wrapper as it is, null included; equals, hashCode and toString
     * also read through them, so a subclass that overrides a getter changes what those three
     * methods see.
     */
    public Long getFee() {
        return fee;
    }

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

    public Double getPcFactor() {
        return pcFactor;
    }

    public Double getFcFactor() {
        return fcFactor;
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

    public Integer getDeepDelayType() {
        return deepDelayType;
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

    public Boolean getDeepAllEffect() {
        return deepAllEffect;
    }

    public Integer getReleaseTarget() {
        return releaseTarget;
    }

    public Integer getStatDcvrDimType() {
        return statDcvrDimType;
    }

    public Double getSlotStatDcvr() {
        return slotStatDcvr;
    }

    public Double getPkStatDcvr() {
        return pkStatDcvr;
    }

    public Double getPreDcvr() {
        return preDcvr;
    }

    /**
     * Setters store the given value without any check, so null, negative or out-of-range numbers
     * are all accepted and overwrite the previous value; changing any field of an instance already
     * held in a HashSet or used as a HashMap key changes its hashCode, and the set or map can then
     * no longer find it.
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

    public void setPcFactor(Double pcFactor) {
        this.pcFactor = pcFactor;
    }

    public void setFcFactor(Double fcFactor) {
        this.fcFactor = fcFactor;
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

    public void setDeepDelayType(Integer deepDelayType) {
        this.deepDelayType = deepDelayType;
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

    public void setDeepAllEffect(Boolean deepAllEffect) {
        this.deepAllEffect = deepAllEffect;
    }

    public void setReleaseTarget(Integer releaseTarget) {
        this.releaseTarget = releaseTarget;
    }

    public void setStatDcvrDimType(Integer statDcvrDimType) {
        this.statDcvrDimType = statDcvrDimType;
    }

    public void setSlotStatDcvr(Double slotStatDcvr) {
        this.slotStatDcvr = slotStatDcvr;
    }

    public void setPkStatDcvr(Double pkStatDcvr) {
        this.pkStatDcvr = pkStatDcvr;
    }

    public void setPreDcvr(Double preDcvr) {
        this.preDcvr = preDcvr;
    }

    @Override
    public boolean equals(Object o) {
        // An instance is equal to itself without any field being read.
        if (o == this) return true;
        // The instanceof test rejects null and unrelated types by returning false rather than
        // throwing.
        if (!(o instanceof AdBidParamsDo)) return false;
        final AdBidParamsDo other = (AdBidParamsDo) o;
        // Asking the other object's canEqual, not this one's, keeps equality symmetric with
        // subclasses: a subclass that overrides canEqual to accept only its own type makes both
        // a.equals(b) and b.equals(a) false when one side is a plain AdBidParamsDo.
        if (!other.canEqual((Object) this)) return false;
        final Object this$fee = this.getFee();
        final Object other$fee = other.getFee();
        // Every pair below follows the same rule: two nulls match, one null fails, and otherwise
        // the wrapper's equals decides; the first mismatch returns false without checking the
        // remaining fields.
        if (this$fee == null ? other$fee != null : !this$fee.equals(other$fee)) return false;
        final Object this$aFee = this.getAFee();
        final Object other$aFee = other.getAFee();
        if (this$aFee == null ? other$aFee != null : !this$aFee.equals(other$aFee)) return false;
        final Object this$appAFee = this.getAppAFee();
        final Object other$appAFee = other.getAppAFee();
        if (this$appAFee == null ? other$appAFee != null : !this$appAFee.equals(other$appAFee)) return false;
        final Object this$deepFee = this.getDeepFee();
        final Object other$deepFee = other.getDeepFee();
        if (this$deepFee == null ? other$deepFee != null : !this$deepFee.equals(other$deepFee)) return false;
        final Object this$chargeType = this.getChargeType();
        final Object other$chargeType = other.getChargeType();
        if (this$chargeType == null ? other$chargeType != null : !this$chargeType.equals(other$chargeType))
            return false;
        final Object this$cvrType = this.getCvrType();
        final Object other$cvrType = other.getCvrType();
        if (this$cvrType == null ? other$cvrType != null : !this$cvrType.equals(other$cvrType)) return false;
        final Object this$deepCvrType = this.getDeepCvrType();
        final Object other$deepCvrType = other.getDeepCvrType();
        if (this$deepCvrType == null ? other$deepCvrType != null : !this$deepCvrType.equals(other$deepCvrType))
            return false;
        final Object this$factorType = this.getFactorType();
        final Object other$factorType = other.getFactorType();
        // Long.equals matches only another Long with the same value, so an Integer placed in a
        // field of the other instance by a subclass getter would fail here.
        if (this$factorType == null ? other$factorType != null : !this$factorType.equals(other$factorType))
            return false;
        final Object this$factor = this.getFactor();
        final Object other$factor = other.getFactor();
        if (this$factor == null ? other$factor != null : !this$factor.equals(other$factor)) return false;
        final Object this$pcFactor = this.getPcFactor();
        final Object other$pcFactor = other.getPcFactor();
        if (this$pcFactor == null ? other$pcFactor != null : !this$pcFactor.equals(other$pcFactor)) return false;
        final Object this$fcFactor = this.getFcFactor();
        final Object other$fcFactor = other.getFcFactor();
        if (this$fcFactor == null ? other$fcFactor != null : !this$fcFactor.equals(other$fcFactor)) return false;
        final Object this$resetType = this.getResetType();
        final Object other$resetType = other.getResetType();
        if (this$resetType == null ? other$resetType != null : !this$resetType.equals(other$resetType)) return false;
        final Object this$reserveFee = this.getReserveFee();
        final Object other$reserveFee = other.getReserveFee();
        if (this$reserveFee == null ? other$reserveFee != null : !this$reserveFee.equals(other$reserveFee))
            return false;
        final Object this$reservePriceWhite = this.getReservePriceWhite();
        final Object other$reservePriceWhite = other.getReservePriceWhite();
        if (this$reservePriceWhite == null ? other$reservePriceWhite != null : !this$reservePriceWhite.equals(other$reservePriceWhite))
            return false;
        final Object this$isGiveUp = this.getIsGiveUp();
        final Object other$isGiveUp = other.getIsGiveUp();
        // Boolean flags compare by value, so a null flag differs from FALSE: an instance with
        // isGiveUp null and one with isGiveUp FALSE are unequal.
        if (this$isGiveUp == null ? other$isGiveUp != null : !this$isGiveUp.equals(other$isGiveUp)) return false;
        final Object this$giveUpFee = this.getGiveUpFee();
        final Object other$giveUpFee = other.getGiveUpFee();
        if (this$giveUpFee == null ? other$giveUpFee != null : !this$giveUpFee.equals(other$giveUpFee)) return false;
        final Object this$giveUpRatio = this.getGiveUpRatio();
        final Object other$giveUpRatio = other.getGiveUpRatio();
        if (this$giveUpRatio == null ? other$giveUpRatio != null : !this$giveUpRatio.equals(other$giveUpRatio))
            return false;
        final Object this$coldProject = this.getColdProject();
        final Object other$coldProject = other.getColdProject();
        if (this$coldProject == null ? other$coldProject != null : !this$coldProject.equals(other$coldProject))
            return false;
        final Object this$coldProjectFeeDiff = this.getColdProjectFeeDiff();
        final Object other$coldProjectFeeDiff = other.getColdProjectFeeDiff();
        if (this$coldProjectFeeDiff == null ? other$coldProjectFeeDiff != null : !this$coldProjectFeeDiff.equals(other$coldProjectFeeDiff))
            return false;
        final Object this$secondPriceProject = this.getSecondPriceProject();
        final Object other$secondPriceProject = other.getSecondPriceProject();
        if (this$secondPriceProject == null ? other$secondPriceProject != null : !this$secondPriceProject.equals(other$secondPriceProject))
            return false;
        final Object this$cFactor = this.getCFactor();
        final Object other$cFactor = other.getCFactor();
        if (this$cFactor == null ? other$cFactor != null : !this$cFactor.equals(other$cFactor)) return false;
        final Object this$explore = this.getExplore();
        final Object other$explore = other.getExplore();
        if (this$explore == null ? other$explore != null : !this$explore.equals(other$explore)) return false;
        final Object this$exploreFeeDiff = this.getExploreFeeDiff();
        final Object other$exploreFeeDiff = other.getExploreFeeDiff();
        if (this$exploreFeeDiff == null ? other$exploreFeeDiff != null : !this$exploreFeeDiff.equals(other$exploreFeeDiff))
            return false;
        final Object this$exploreFactor = this.getExploreFactor();
        final Object other$exploreFactor = other.getExploreFactor();
        if (this$exploreFactor == null ? other$exploreFactor != null : !this$exploreFactor.equals(other$exploreFactor))
            return false;
        final Object this$deepControlType = this.getDeepControlType();
        final Object other$deepControlType = other.getDeepControlType();
        if (this$deepControlType == null ? other$deepControlType != null : !this$deepControlType.equals(other$deepControlType))
            return false;
        final Object this$deepControlFactor = this.getDeepControlFactor();
        final Object other$deepControlFactor = other.getDeepControlFactor();
        if (this$deepControlFactor == null ? other$deepControlFactor != null : !this$deepControlFactor.equals(other$deepControlFactor))
            return false;
        final Object this$deepDelayType = this.getDeepDelayType();
        final Object other$deepDelayType = other.getDeepDelayType();
        if (this$deepDelayType == null ? other$deepDelayType != null : !this$deepDelayType.equals(other$deepDelayType))
            return false;
        final Object this$isAutoTarget = this.getIsAutoTarget();
        final Object other$isAutoTarget = other.getIsAutoTarget();
        if (this$isAutoTarget == null ? other$isAutoTarget != null : !this$isAutoTarget.equals(other$isAutoTarget))
            return false;
        final Object this$bidControlType = this.getBidControlType();
        final Object other$bidControlType = other.getBidControlType();
        if (this$bidControlType == null ? other$bidControlType != null : !this$bidControlType.equals(other$bidControlType))
            return false;
        final Object this$abTestId = this.getAbTestId();
        final Object other$abTestId = other.getAbTestId();
        if (this$abTestId == null ? other$abTestId != null : !this$abTestId.equals(other$abTestId)) return false;
        final Object this$deepAllEffect = this.getDeepAllEffect();
        final Object other$deepAllEffect = other.getDeepAllEffect();
        if (this$deepAllEffect == null ? other$deepAllEffect != null : !this$deepAllEffect.equals(other$deepAllEffect))
            return false;
        final Object this$releaseTarget = this.getReleaseTarget();
        final Object other$releaseTarget = other.getReleaseTarget();
        if (this$releaseTarget == null ? other$releaseTarget != null : !this$releaseTarget.equals(other$releaseTarget))
            return false;
        final Object this$statDcvrDimType = this.getStatDcvrDimType();
        final Object other$statDcvrDimType = other.getStatDcvrDimType();
        if (this$statDcvrDimType == null ? other$statDcvrDimType != null : !this$statDcvrDimType.equals(other$statDcvrDimType))
            return false;
        final Object this$slotStatDcvr = this.getSlotStatDcvr();
        final Object other$slotStatDcvr = other.getSlotStatDcvr();
        if (this$slotStatDcvr == null ? other$slotStatDcvr != null : !this$slotStatDcvr.equals(other$slotStatDcvr))
            return false;
        final Object this$pkStatDcvr = this.getPkStatDcvr();
        final Object other$pkStatDcvr = other.getPkStatDcvr();
        if (this$pkStatDcvr == null ? other$pkStatDcvr != null : !this$pkStatDcvr.equals(other$pkStatDcvr))
            return false;
        final Object this$preDcvr = this.getPreDcvr();
        final Object other$preDcvr = other.getPreDcvr();
        if (this$preDcvr == null ? other$preDcvr != null : !this$preDcvr.equals(other$preDcvr)) return false;
        // This is reached only when all 36 field pairs have matched.
        return true;
    }

    /**
     * Protected hook for subclasses; because it accepts any AdBidParamsDo, a subclass instance can
     * equal a base instance unless that subclass overrides this method.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AdBidParamsDo;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals checks, in the same order, using multiplier 59 and
        // the value 43 for null, so equal objects always produce equal hashes.
        final int PRIME = 59;
        int result = 1;
        final Object $fee = this.getFee();
        // Worked example: with fee null this step gives 1*59+43 = 102; with fee = 5L,
        // Long.hashCode returns 5 and the step gives 1*59+5 = 64.
        result = result * PRIME + ($fee == null ? 43 : $fee.hashCode());
        final Object $aFee = this.getAFee();
        // Each later field first multiplies the running total by 59, so field order matters:
        // continuing from 102 with aFee null gives 102*59+43 = 6061, and int overflow on later
        // steps wraps silently without affecting correctness.
        result = result * PRIME + ($aFee == null ? 43 : $aFee.hashCode());
        final Object $appAFee = this.getAppAFee();
        result = result * PRIME + ($appAFee == null ? 43 : $appAFee.hashCode());
        final Object $deepFee = this.getDeepFee();
        result = result * PRIME + ($deepFee == null ? 43 : $deepFee.hashCode());
        final Object $chargeType = this.getChargeType();
        result = result * PRIME + ($chargeType == null ? 43 : $chargeType.hashCode());
        final Object $cvrType = this.getCvrType();
        result = result * PRIME + ($cvrType == null ? 43 : $cvrType.hashCode());
        final Object $deepCvrType = this.getDeepCvrType();
        result = result * PRIME + ($deepCvrType == null ? 43 : $deepCvrType.hashCode());
        final Object $factorType = this.getFactorType();
        result = result * PRIME + ($factorType == null ? 43 : $factorType.hashCode());
        final Object $factor = this.getFactor();
        // Double.hashCode is built from the value's bit pattern, matching Double.equals: 0.0 and
        // -0.0 hash differently, and all NaN values hash alike.
        result = result * PRIME + ($factor == null ? 43 : $factor.hashCode());
        final Object $pcFactor = this.getPcFactor();
        result = result * PRIME + ($pcFactor == null ? 43 : $pcFactor.hashCode());
        final Object $fcFactor = this.getFcFactor();
        result = result * PRIME + ($fcFactor == null ? 43 : $fcFactor.hashCode());
        final Object $resetType = this.getResetType();
        result = result * PRIME + ($resetType == null ? 43 : $resetType.hashCode());
        final Object $reserveFee = this.getReserveFee();
        // A field whose own hash is 43, such as reserveFee = 43L, contributes the same as null at
        // this step; equals still tells the two apart, so this causes only a hash collision, not a
        // false match.
        result = result * PRIME + ($reserveFee == null ? 43 : $reserveFee.hashCode());
        final Object $reservePriceWhite = this.getReservePriceWhite();
        result = result * PRIME + ($reservePriceWhite == null ? 43 : $reservePriceWhite.hashCode());
        final Object $isGiveUp = this.getIsGiveUp();
        // Boolean.hashCode gives 1231 for TRUE and 1237 for FALSE, both different from the 43 used
        // for null, so the three flag states hash differently.
        result = result * PRIME + ($isGiveUp == null ? 43 : $isGiveUp.hashCode());
        final Object $giveUpFee = this.getGiveUpFee();
        result = result * PRIME + ($giveUpFee == null ? 43 : $giveUpFee.hashCode());
        final Object $giveUpRatio = this.getGiveUpRatio();
        result = result * PRIME + ($giveUpRatio == null ? 43 : $giveUpRatio.hashCode());
        final Object $coldProject = this.getColdProject();
        result = result * PRIME + ($coldProject == null ? 43 : $coldProject.hashCode());
        final Object $coldProjectFeeDiff = this.getColdProjectFeeDiff();
        result = result * PRIME + ($coldProjectFeeDiff == null ? 43 : $coldProjectFeeDiff.hashCode());
        final Object $secondPriceProject = this.getSecondPriceProject();
        result = result * PRIME + ($secondPriceProject == null ? 43 : $secondPriceProject.hashCode());
        final Object $cFactor = this.getCFactor();
        result = result * PRIME + ($cFactor == null ? 43 : $cFactor.hashCode());
        final Object $explore = this.getExplore();
        result = result * PRIME + ($explore == null ? 43 : $explore.hashCode());
        final Object $exploreFeeDiff = this.getExploreFeeDiff();
        result = result * PRIME + ($exploreFeeDiff == null ? 43 : $exploreFeeDiff.hashCode());
        final Object $exploreFactor = this.getExploreFactor();
        result = result * PRIME + ($exploreFactor == null ? 43 : $exploreFactor.hashCode());
        final Object $deepControlType = this.getDeepControlType();
        result = result * PRIME + ($deepControlType == null ? 43 : $deepControlType.hashCode());
        final Object $deepControlFactor = this.getDeepControlFactor();
        result = result * PRIME + ($deepControlFactor == null ? 43 : $deepControlFactor.hashCode());
        final Object $deepDelayType = this.getDeepDelayType();
        result = result * PRIME + ($deepDelayType == null ? 43 : $deepDelayType.hashCode());
        final Object $isAutoTarget = this.getIsAutoTarget();
        result = result * PRIME + ($isAutoTarget == null ? 43 : $isAutoTarget.hashCode());
        final Object $bidControlType = this.getBidControlType();
        result = result * PRIME + ($bidControlType == null ? 43 : $bidControlType.hashCode());
        final Object $abTestId = this.getAbTestId();
        result = result * PRIME + ($abTestId == null ? 43 : $abTestId.hashCode());
        final Object $deepAllEffect = this.getDeepAllEffect();
        result = result * PRIME + ($deepAllEffect == null ? 43 : $deepAllEffect.hashCode());
        final Object $releaseTarget = this.getReleaseTarget();
        result = result * PRIME + ($releaseTarget == null ? 43 : $releaseTarget.hashCode());
        final Object $statDcvrDimType = this.getStatDcvrDimType();
        result = result * PRIME + ($statDcvrDimType == null ? 43 : $statDcvrDimType.hashCode());
        final Object $slotStatDcvr = this.getSlotStatDcvr();
        result = result * PRIME + ($slotStatDcvr == null ? 43 : $slotStatDcvr.hashCode());
        final Object $pkStatDcvr = this.getPkStatDcvr();
        result = result * PRIME + ($pkStatDcvr == null ? 43 : $pkStatDcvr.hashCode());
        final Object $preDcvr = this.getPreDcvr();
        result = result * PRIME + ($preDcvr == null ? 43 : $preDcvr.hashCode());
        // The result depends on every mutable field, so it cannot be cached across setter calls.
        return result;
    }

    @Override
    public String toString() {
        // Builds a single string that lists every field as name=value in declaration order inside
        // AdBidParamsDo(...); null fields print as the text null, and Double values use
        // Double.toString, so 0.5 prints as 0.5 while 1.0E7 appears in exponent form.
        return "AdBidParamsDo(fee=" + this.getFee() + ", aFee=" + this.getAFee() + ", appAFee=" + this.getAppAFee() + ", deepFee=" + this.getDeepFee() + ", chargeType=" + this.getChargeType() + ", cvrType=" + this.getCvrType() + ", deepCvrType=" + this.getDeepCvrType() + ", factorType=" + this.getFactorType() + ", factor=" + this.getFactor() + ", pcFactor=" + this.getPcFactor() + ", fcFactor=" + this.getFcFactor() + ", resetType=" + this.getResetType() + ", reserveFee=" + this.getReserveFee() + ", reservePriceWhite=" + this.getReservePriceWhite() + ", isGiveUp=" + this.getIsGiveUp() + ", giveUpFee=" + this.getGiveUpFee() + ", giveUpRatio=" + this.getGiveUpRatio() + ", coldProject=" + this.getColdProject() + ", coldProjectFeeDiff=" + this.getColdProjectFeeDiff() + ", secondPriceProject=" + this.getSecondPriceProject() + ", cFactor=" + this.getCFactor() + ", explore=" + this.getExplore() + ", exploreFeeDiff=" + this.getExploreFeeDiff() + ", exploreFactor=" + this.getExploreFactor() + ", deepControlType=" + this.getDeepControlType() + ", deepControlFactor=" + this.getDeepControlFactor() + ", deepDelayType=" + this.getDeepDelayType() + ", isAutoTarget=" + this.getIsAutoTarget() + ", bidControlType=" + this.getBidControlType() + ", abTestId=" + this.getAbTestId() + ", deepAllEffect=" + this.getDeepAllEffect() + ", releaseTarget=" + this.getReleaseTarget() + ", statDcvrDimType=" + this.getStatDcvrDimType() + ", slotStatDcvr=" + this.getSlotStatDcvr() + ", pkStatDcvr=" + this.getPkStatDcvr() + ", preDcvr=" + this.getPreDcvr() + ")";
    }
}
