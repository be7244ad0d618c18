/*
 * A mutable holder for the parameters one bid-control decision reads: fees, charge and conversion
 * type codes, factors, give-up, cold-start and explore flags, A/B test ids and deep-conversion
 * statistics. Callers fill it through the setters, or by writing the package-private fields
 * directly from the same package, and read it back through the getters. equals, hashCode and
 * toString each walk every declared field in declaration order, always through the getters. Only
 * extraCFactor and extraCSwitch have initial values (1.0 and 0). Every other field is a boxed type
 * that stays null until it is set, and no setter checks its input.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advert;

/**
 * 出价控制所用的参数集合
 *
 */
public class AdBidParamsDo {

    /** 一价成本，单位分 */
    Long fee;
    /** 二价成本，单位分 */
    Long aFee;
    /**
     * Like aFee it has no initializer, so it reads null until setAppAFee runs. In equals, hashCode
     * and toString it is handled right after aFee.
     */
    Long appAFee;// app二价
    /** 深度成本，单位分 */
    Long deepFee;
    /** 计费方式: 1-cpc,3-oCpm,4-dCpm */
    Integer chargeType;
    /** 转化类型：1-cvr,2-dcvr */
    Integer cvrType;
    /**
     * Stored as an Integer code exactly as given. Nothing in this class checks it against a known
     * set of values, so an unrecognised code is kept and compared like any other.
     */
    Integer deepCvrType;//深度转化类型
    /** 广告位id */
    Long slotId;
    /** 主题包id */
    Long packageId;
    /** 系因类型 */
    Long factorType;
    /** 系数  */
    Double factor;
    /** pc系因 */
    Double pcFactor;
    /** 预估cvr系因（oCpm） */
    Double fcFactor;
    /** 额外的一价系数 */
    private Double extraCFactor = (double)1;
    /** 额外的一价系数   状态 0 关闭 1 开启 **/
    private Integer extraCSwitch = 0;
    /** 搜索助手回填类型 1放底价 2放hold价 */
    Integer resetType;
    /** 底价 */
    Long reserveFee;
    /** 底价白名单 */
    Boolean reservePriceWhite;
    /** 是否过黑 */
    Boolean isGiveUp;
    /** 用于过黑处理的阈值 */
    Long giveUpFee;
    /** 用于过黑处理的线上消耗比例 */
    Double giveUpRatio;
    /** 是否冷启动广告位组 */
    Boolean coldProject;
    /** 最小ecpm与底价差 */
    Long coldProjectFeeDiff;
    /** 第一、二价策略 **/
    Boolean secondPriceProject;
    /**
     * No initializer, unlike extraCFactor, so it stays null until setCFactor is called. Any caller
     * that multiplies by it must null-check first, because unboxing a null Double to double throws
     * NullPointerException.
     */
    Double cFactor;
    /** 是否探索 **/
    Boolean explore;
    /**
     * A boxed Long that is null until set. Its accessors are getExploreFeeDiff and
     * setExploreFeeDiff, and equals compares it with Long.equals, so 0L and null count as
     * different values.
     */
    Long exploreFeeDiff;
    /**
     * A boxed Double with no default. equals compares it with Double.equals, so two NaN values
     * match and 0.0 does not match -0.0.
     */
    Double exploreFactor;
    /**
     * Null until setDefaultFee runs. It is not derived from fee or any other field here; each fee
     * field is stored on its own.
     */
    Long defaultFee;
    /**
     * Boxed so that null (never set) stays distinct from 0. Writing `getDeepControlType() == 1`
     * unboxes the value and throws NullPointerException when the field is still null.
     */
    Integer deepControlType;
    /**
     * A Double with no initial value. It takes part in equals and hashCode like every other field,
     * so two holders that differ only here are not equal.
     */
    Double deepControlFactor;
    Integer deepDelayType;
    /**
     * A Boolean has three states: null, true and false. A test such as `if (getDcvrGiveUp())`
     * throws NullPointerException while it is still null; Boolean.TRUE.equals(...) treats null as
     * false.
     */
    Boolean dcvrGiveUp;
    /**
     * Read through getIsAutoTarget, whose bean property name under java.beans.Introspector is
     * isAutoTarget, the same as the field name.
     */
    Boolean isAutoTarget;
    /**
     * An Integer type code with no default and no range check in this class.
     */
    Integer bidControlType;
    Integer isNewOTest;
    /**
     * The id is held as Integer. Comparing two ids with == compares references, which only matches
     * reliably inside the Integer cache range of -128 to 127; use equals instead.
     */
    Integer newOAbTestId;
    /**
     * An Integer flag rather than a Boolean, so any integer can be stored. null means it was never
     * set.
     */
    Integer isColdTest;//是否是冷启动测试
    Integer coldAbTestId;//冷启动测试ab实验组 id
    /**
     * The same rule as the other Integer ids applies: use equals, not ==, when comparing it with
     * another boxed id.
     */
    Integer abTestId;//动态ab实验组 id
    Integer dcvrConstraintABId;//深度转化控制 id
    Integer fastAbTestId;
    /**
     * A tri-state Boolean: null until set, then true or false.
     */
    Boolean deepAllEffect;//深度出价是否对所有流量生效
    Integer releaseTarget;//投放目标
    /**
     * Stored as a raw Integer. The class does not use it to choose between slotStatDcvr and
     * pkStatDcvr; both statistics are kept side by side.
     */
    Integer statDcvrDimType;//统计深度转化率时的维度
    /**
     * A Double with no default; a zero statistic and a missing one (null) stay distinguishable.
     */
    Double slotStatDcvr;//广告位统计深度转化率
    Double pkStatDcvr;//pk统计深度转化率
    Double preDcvr;//预估转化率
    /**
     * No range check here, so values outside 0 to 1 are stored as given.
     */
    Double deepConfWeight;//深度统计置信度
    Double statDeepFactor; //pk统计深度的预估系因
    /**
     * A Double that is null until set; it is independent of statDeepFactor and nothing here
     * combines the two.
     */
    Double preDeepFactor;//预测深度系因（oCpm+ 双域名 、三域名流量使用）
    Integer appLimitReleaseMark;//app双域名流量是否随机释放
    /**
     * Kept as plain text with no parsing. equals compares it character by character, so the same
     * moment written in two formats counts as two different values.
     */
    String updateTime;//更新时间
    Integer priceRiseMark;//资源提价标志位
    /**
     * Held as a Double with no default. It is not applied to fee or originalFee anywhere in this
     * class.
     */
    Double prFactor;//提价系数
    /**
     * Kept separately from fee. Setting one does not change the other, so a caller that adjusts
     * fee must set originalFee itself if both are needed.
     */
    Long originalFee;//原始出价

    /**
     * Returns the stored boxed value, which may be null. Auto-unboxing it into a long throws
     * NullPointerException when nothing was set.
     */
    public Long getFee() {
        return fee;
    }

    /**
     * The getter is named getAFee, with a capital A. java.beans.Introspector leaves a name that
     * starts with two capitals unchanged, so it reports the property as AFee rather than aFee. Its
     * pair setAFee matches that name.
     */
    public Long getAFee() {
        return aFee;
    }

    /**
     * The property name derived from this getter is appAFee, which matches the field, unlike the
     * name derived from getAFee.
     */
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

    public Long getSlotId() {
        return slotId;
    }

    public Long getPackageId() {
        return packageId;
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

    /**
     * Returns 1.0 on a new instance because of the field initializer. It returns null only if
     * setExtraCFactor(null) has been called.
     */
    public Double getExtraCFactor() {
        return extraCFactor;
    }

    /**
     * Returns 0 on a new instance because of the field initializer, so unlike most getters here it
     * is not null by default.
     */
    public Integer getExtraCSwitch() {
        return extraCSwitch;
    }

    public Integer getResetType() {
        return resetType;
    }

    public Long getReserveFee() {
        return reserveFee;
    }

    /**
     * Returns a Boolean that can be null when no value was set; callers that need a plain boolean
     * must decide how null is treated.
     */
    public Boolean getReservePriceWhite() {
        return reservePriceWhite;
    }

    /**
     * Under java.beans.Introspector this getter gives the property name isGiveUp, taken from
     * "IsGiveUp" with its first letter lowered. That matches the field name.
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

    /**
     * As with getAFee, the two leading capitals make java.beans.Introspector report the property
     * as CFactor, not cFactor.
     */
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

    public Long getDefaultFee() {
        return defaultFee;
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

    public Boolean getDcvrGiveUp() {
        return dcvrGiveUp;
    }

    public Boolean getIsAutoTarget() {
        return isAutoTarget;
    }

    public Integer getBidControlType() {
        return bidControlType;
    }

    public Integer getIsNewOTest() {
        return isNewOTest;
    }

    public Integer getNewOAbTestId() {
        return newOAbTestId;
    }

    public Integer getIsColdTest() {
        return isColdTest;
    }

    public Integer getColdAbTestId() {
        return coldAbTestId;
    }

    public Integer getAbTestId() {
        return abTestId;
    }

    public Integer getDcvrConstraintABId() {
        return dcvrConstraintABId;
    }

    public Integer getFastAbTestId() {
        return fastAbTestId;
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

    public Double getDeepConfWeight() {
        return deepConfWeight;
    }

    public Double getStatDeepFactor() {
        return statDeepFactor;
    }

    public Double getPreDeepFactor() {
        return preDeepFactor;
    }

    public Integer getAppLimitReleaseMark() {
        return appLimitReleaseMark;
    }

    /**
     * Returns the text exactly as it was stored; nothing here parses it or checks its format.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public Integer getPriceRiseMark() {
        return priceRiseMark;
    }

    public Double getPrFactor() {
        return prFactor;
    }

    /**
     * Returns whatever setOriginalFee last stored. The value is not derived from fee.
     */
    public Long getOriginalFee() {
        return originalFee;
    }

    /**
     * Stores the value as given: null, zero and negative amounts are all accepted. Because
     * hashCode reads this field, changing it on an object already used as a HashMap key or HashSet
     * element makes later lookups miss it.
     */
    public void setFee(Long fee) {
        this.fee = fee;
    }

    /**
     * It pairs with getAFee under the property name AFee.
     */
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

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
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

    /**
     * Passing null overwrites the initial 1.0. After that, getExtraCFactor returns null, and a
     * caller that multiplies by it unboxes null.
     */
    public void setExtraCFactor(Double extraCFactor) {
        this.extraCFactor = extraCFactor;
    }

    /**
     * Passing null replaces the initial 0, so code that expects the switch to always hold a number
     * then sees null.
     */
    public void setExtraCSwitch(Integer extraCSwitch) {
        this.extraCSwitch = extraCSwitch;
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

    /**
     * The setter name gives the bean property isGiveUp, which pairs with getIsGiveUp.
     */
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

    public void setDefaultFee(Long defaultFee) {
        this.defaultFee = defaultFee;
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

    public void setDcvrGiveUp(Boolean dcvrGiveUp) {
        this.dcvrGiveUp = dcvrGiveUp;
    }

    public void setIsAutoTarget(Boolean isAutoTarget) {
        this.isAutoTarget = isAutoTarget;
    }

    public void setBidControlType(Integer bidControlType) {
        this.bidControlType = bidControlType;
    }

    public void setIsNewOTest(Integer isNewOTest) {
        this.isNewOTest = isNewOTest;
    }

    public void setNewOAbTestId(Integer newOAbTestId) {
        this.newOAbTestId = newOAbTestId;
    }

    public void setIsColdTest(Integer isColdTest) {
        this.isColdTest = isColdTest;
    }

    public void setColdAbTestId(Integer coldAbTestId) {
        this.coldAbTestId = coldAbTestId;
    }

    public void setAbTestId(Integer abTestId) {
        this.abTestId = abTestId;
    }

    public void setDcvrConstraintABId(Integer dcvrConstraintABId) {
        this.dcvrConstraintABId = dcvrConstraintABId;
    }

    public void setFastAbTestId(Integer fastAbTestId) {
        this.fastAbTestId = fastAbTestId;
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

    public void setDeepConfWeight(Double deepConfWeight) {
        this.deepConfWeight = deepConfWeight;
    }

    public void setStatDeepFactor(Double statDeepFactor) {
        this.statDeepFactor = statDeepFactor;
    }

    public void setPreDeepFactor(Double preDeepFactor) {
        this.preDeepFactor = preDeepFactor;
    }

    public void setAppLimitReleaseMark(Integer appLimitReleaseMark) {
        this.appLimitReleaseMark = appLimitReleaseMark;
    }

    /**
     * The string is stored without any check of its format; equals and hashCode then use it as
     * plain text.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setPriceRiseMark(Integer priceRiseMark) {
        this.priceRiseMark = priceRiseMark;
    }

    public void setPrFactor(Double prFactor) {
        this.prFactor = prFactor;
    }

    /**
     * Stores the value without touching fee; the two fields are only linked by whatever callers
     * do.
     */
    public void setOriginalFee(Long originalFee) {
        this.originalFee = originalFee;
    }

    /**
     * Returns true only when every field matches. Each field is compared null-safely in
     * declaration order, and the method returns false at the first mismatch. Adding a field means
     * adding it here, in hashCode and in toString by hand, or two objects that differ only in the
     * new field will compare as equal.
     */
    @Override
    public boolean equals(Object o) {
        // The identity shortcut skips the field walk when an object is compared with itself.
        if (o == this) return true;
        // Rejects null and any object that is not an AdBidParamsDo or a subclass of it before the
        // cast below.
        if (!(o instanceof AdBidParamsDo)) return false;
        AdBidParamsDo other = (AdBidParamsDo) o;
        // The check is made from the other object's side. A subclass that overrides canEqual to
        // accept only its own type therefore makes a parent-to-subclass comparison false in both
        // directions, which keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        Object this$fee = this.getFee();
        Object other$fee = other.getFee();
        // This null-safe test treats two nulls as equal and one null as unequal. For example, fee
        // null against fee 100 takes the first branch (other$fee != null) and returns false, while
        // null against null passes on to aFee.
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
        Object this$slotId = this.getSlotId();
        Object other$slotId = other.getSlotId();
        if (this$slotId == null ? other$slotId != null : !this$slotId.equals(other$slotId)) return false;
        Object this$packageId = this.getPackageId();
        Object other$packageId = other.getPackageId();
        if (this$packageId == null ? other$packageId != null : !this$packageId.equals(other$packageId)) return false;
        Object this$factorType = this.getFactorType();
        Object other$factorType = other.getFactorType();
        if (this$factorType == null ? other$factorType != null : !this$factorType.equals(other$factorType))
            return false;
        Object this$factor = this.getFactor();
        Object other$factor = other.getFactor();
        // Double.equals compares bit patterns, so a factor of NaN equals another NaN, and 0.0 does
        // not equal -0.0, unlike the == operator on double.
        if (this$factor == null ? other$factor != null : !this$factor.equals(other$factor)) return false;
        Object this$pcFactor = this.getPcFactor();
        Object other$pcFactor = other.getPcFactor();
        if (this$pcFactor == null ? other$pcFactor != null : !this$pcFactor.equals(other$pcFactor)) return false;
        Object this$fcFactor = this.getFcFactor();
        Object other$fcFactor = other.getFcFactor();
        if (this$fcFactor == null ? other$fcFactor != null : !this$fcFactor.equals(other$fcFactor)) return false;
        Object this$extraCFactor = this.getExtraCFactor();
        Object other$extraCFactor = other.getExtraCFactor();
        // Two freshly built instances both hold 1.0 here, so this check passes for them.
        if (this$extraCFactor == null ? other$extraCFactor != null : !this$extraCFactor.equals(other$extraCFactor))
            return false;
        Object this$extraCSwitch = this.getExtraCSwitch();
        Object other$extraCSwitch = other.getExtraCSwitch();
        // Two new instances both hold 0 here and match; any other switch value makes them differ.
        if (this$extraCSwitch == null ? other$extraCSwitch != null : !this$extraCSwitch.equals(other$extraCSwitch))
            return false;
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
        Object this$defaultFee = this.getDefaultFee();
        Object other$defaultFee = other.getDefaultFee();
        if (this$defaultFee == null ? other$defaultFee != null : !this$defaultFee.equals(other$defaultFee))
            return false;
        Object this$deepControlType = this.getDeepControlType();
        Object other$deepControlType = other.getDeepControlType();
        if (this$deepControlType == null ? other$deepControlType != null : !this$deepControlType.equals(other$deepControlType))
            return false;
        Object this$deepControlFactor = this.getDeepControlFactor();
        Object other$deepControlFactor = other.getDeepControlFactor();
        if (this$deepControlFactor == null ? other$deepControlFactor != null : !this$deepControlFactor.equals(other$deepControlFactor))
            return false;
        Object this$deepDelayType = this.getDeepDelayType();
        Object other$deepDelayType = other.getDeepDelayType();
        if (this$deepDelayType == null ? other$deepDelayType != null : !this$deepDelayType.equals(other$deepDelayType))
            return false;
        Object this$dcvrGiveUp = this.getDcvrGiveUp();
        Object other$dcvrGiveUp = other.getDcvrGiveUp();
        if (this$dcvrGiveUp == null ? other$dcvrGiveUp != null : !this$dcvrGiveUp.equals(other$dcvrGiveUp))
            return false;
        Object this$isAutoTarget = this.getIsAutoTarget();
        Object other$isAutoTarget = other.getIsAutoTarget();
        if (this$isAutoTarget == null ? other$isAutoTarget != null : !this$isAutoTarget.equals(other$isAutoTarget))
            return false;
        Object this$bidControlType = this.getBidControlType();
        Object other$bidControlType = other.getBidControlType();
        if (this$bidControlType == null ? other$bidControlType != null : !this$bidControlType.equals(other$bidControlType))
            return false;
        Object this$isNewOTest = this.getIsNewOTest();
        Object other$isNewOTest = other.getIsNewOTest();
        if (this$isNewOTest == null ? other$isNewOTest != null : !this$isNewOTest.equals(other$isNewOTest))
            return false;
        Object this$newOAbTestId = this.getNewOAbTestId();
        Object other$newOAbTestId = other.getNewOAbTestId();
        if (this$newOAbTestId == null ? other$newOAbTestId != null : !this$newOAbTestId.equals(other$newOAbTestId))
            return false;
        Object this$isColdTest = this.getIsColdTest();
        Object other$isColdTest = other.getIsColdTest();
        if (this$isColdTest == null ? other$isColdTest != null : !this$isColdTest.equals(other$isColdTest))
            return false;
        Object this$coldAbTestId = this.getColdAbTestId();
        Object other$coldAbTestId = other.getColdAbTestId();
        if (this$coldAbTestId == null ? other$coldAbTestId != null : !this$coldAbTestId.equals(other$coldAbTestId))
            return false;
        Object this$abTestId = this.getAbTestId();
        Object other$abTestId = other.getAbTestId();
        if (this$abTestId == null ? other$abTestId != null : !this$abTestId.equals(other$abTestId)) return false;
        Object this$dcvrConstraintABId = this.getDcvrConstraintABId();
        Object other$dcvrConstraintABId = other.getDcvrConstraintABId();
        if (this$dcvrConstraintABId == null ? other$dcvrConstraintABId != null : !this$dcvrConstraintABId.equals(other$dcvrConstraintABId))
            return false;
        Object this$fastAbTestId = this.getFastAbTestId();
        Object other$fastAbTestId = other.getFastAbTestId();
        if (this$fastAbTestId == null ? other$fastAbTestId != null : !this$fastAbTestId.equals(other$fastAbTestId))
            return false;
        Object this$deepAllEffect = this.getDeepAllEffect();
        Object other$deepAllEffect = other.getDeepAllEffect();
        if (this$deepAllEffect == null ? other$deepAllEffect != null : !this$deepAllEffect.equals(other$deepAllEffect))
            return false;
        Object this$releaseTarget = this.getReleaseTarget();
        Object other$releaseTarget = other.getReleaseTarget();
        if (this$releaseTarget == null ? other$releaseTarget != null : !this$releaseTarget.equals(other$releaseTarget))
            return false;
        Object this$statDcvrDimType = this.getStatDcvrDimType();
        Object other$statDcvrDimType = other.getStatDcvrDimType();
        if (this$statDcvrDimType == null ? other$statDcvrDimType != null : !this$statDcvrDimType.equals(other$statDcvrDimType))
            return false;
        Object this$slotStatDcvr = this.getSlotStatDcvr();
        Object other$slotStatDcvr = other.getSlotStatDcvr();
        if (this$slotStatDcvr == null ? other$slotStatDcvr != null : !this$slotStatDcvr.equals(other$slotStatDcvr))
            return false;
        Object this$pkStatDcvr = this.getPkStatDcvr();
        Object other$pkStatDcvr = other.getPkStatDcvr();
        if (this$pkStatDcvr == null ? other$pkStatDcvr != null : !this$pkStatDcvr.equals(other$pkStatDcvr))
            return false;
        Object this$preDcvr = this.getPreDcvr();
        Object other$preDcvr = other.getPreDcvr();
        if (this$preDcvr == null ? other$preDcvr != null : !this$preDcvr.equals(other$preDcvr)) return false;
        Object this$deepConfWeight = this.getDeepConfWeight();
        Object other$deepConfWeight = other.getDeepConfWeight();
        if (this$deepConfWeight == null ? other$deepConfWeight != null : !this$deepConfWeight.equals(other$deepConfWeight))
            return false;
        Object this$statDeepFactor = this.getStatDeepFactor();
        Object other$statDeepFactor = other.getStatDeepFactor();
        if (this$statDeepFactor == null ? other$statDeepFactor != null : !this$statDeepFactor.equals(other$statDeepFactor))
            return false;
        Object this$preDeepFactor = this.getPreDeepFactor();
        Object other$preDeepFactor = other.getPreDeepFactor();
        if (this$preDeepFactor == null ? other$preDeepFactor != null : !this$preDeepFactor.equals(other$preDeepFactor))
            return false;
        Object this$appLimitReleaseMark = this.getAppLimitReleaseMark();
        Object other$appLimitReleaseMark = other.getAppLimitReleaseMark();
        if (this$appLimitReleaseMark == null ? other$appLimitReleaseMark != null : !this$appLimitReleaseMark.equals(other$appLimitReleaseMark))
            return false;
        Object this$updateTime = this.getUpdateTime();
        Object other$updateTime = other.getUpdateTime();
        // This is a plain String.equals, so the check is case-sensitive and exact.
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        Object this$priceRiseMark = this.getPriceRiseMark();
        Object other$priceRiseMark = other.getPriceRiseMark();
        if (this$priceRiseMark == null ? other$priceRiseMark != null : !this$priceRiseMark.equals(other$priceRiseMark))
            return false;
        Object this$prFactor = this.getPrFactor();
        Object other$prFactor = other.getPrFactor();
        if (this$prFactor == null ? other$prFactor != null : !this$prFactor.equals(other$prFactor)) return false;
        Object this$originalFee = this.getOriginalFee();
        Object other$originalFee = other.getOriginalFee();
        if (this$originalFee == null ? other$originalFee != null : !this$originalFee.equals(other$originalFee))
            return false;
        // Reached only after every field check has passed.
        return true;
    }

    /**
     * Subclasses that add their own fields can override this so that they never equal a plain
     * AdBidParamsDo. equals calls it on the other object.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AdBidParamsDo;
    }

    /**
     * Combines every field into one int, in the same order equals uses, so equal objects always
     * get equal hashes.
     */
    @Override
    public int hashCode() {
        // At each step the running result is multiplied by 59 and the next field's hash is added.
        // int overflow wraps around silently, which is expected.
        final int PRIME = 59;
        int result = 1;
        Object $fee = this.getFee();
        // A null field contributes 43 instead of a hash. With fee null and aFee 5L, the result
        // runs 1*59+43 = 102, then 102*59+5 = 6023, since Long.hashCode(5) is 5.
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
        Object $slotId = this.getSlotId();
        result = result * PRIME + ($slotId == null ? 43 : $slotId.hashCode());
        Object $packageId = this.getPackageId();
        result = result * PRIME + ($packageId == null ? 43 : $packageId.hashCode());
        Object $factorType = this.getFactorType();
        result = result * PRIME + ($factorType == null ? 43 : $factorType.hashCode());
        Object $factor = this.getFactor();
        result = result * PRIME + ($factor == null ? 43 : $factor.hashCode());
        Object $pcFactor = this.getPcFactor();
        result = result * PRIME + ($pcFactor == null ? 43 : $pcFactor.hashCode());
        Object $fcFactor = this.getFcFactor();
        result = result * PRIME + ($fcFactor == null ? 43 : $fcFactor.hashCode());
        Object $extraCFactor = this.getExtraCFactor();
        // A new instance adds Double.valueOf(1.0).hashCode() here. Double hashes come from the
        // value's bits, so 0.0 and -0.0 hash differently, which stays consistent with equals.
        result = result * PRIME + ($extraCFactor == null ? 43 : $extraCFactor.hashCode());
        Object $extraCSwitch = this.getExtraCSwitch();
        result = result * PRIME + ($extraCSwitch == null ? 43 : $extraCSwitch.hashCode());
        Object $resetType = this.getResetType();
        result = result * PRIME + ($resetType == null ? 43 : $resetType.hashCode());
        Object $reserveFee = this.getReserveFee();
        result = result * PRIME + ($reserveFee == null ? 43 : $reserveFee.hashCode());
        Object $reservePriceWhite = this.getReservePriceWhite();
        result = result * PRIME + ($reservePriceWhite == null ? 43 : $reservePriceWhite.hashCode());
        Object $isGiveUp = this.getIsGiveUp();
        // Boolean.hashCode gives 1231 for true and 1237 for false, and null adds 43, so all three
        // states contribute differently.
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
        Object $defaultFee = this.getDefaultFee();
        result = result * PRIME + ($defaultFee == null ? 43 : $defaultFee.hashCode());
        Object $deepControlType = this.getDeepControlType();
        result = result * PRIME + ($deepControlType == null ? 43 : $deepControlType.hashCode());
        Object $deepControlFactor = this.getDeepControlFactor();
        result = result * PRIME + ($deepControlFactor == null ? 43 : $deepControlFactor.hashCode());
        Object $deepDelayType = this.getDeepDelayType();
        result = result * PRIME + ($deepDelayType == null ? 43 : $deepDelayType.hashCode());
        Object $dcvrGiveUp = this.getDcvrGiveUp();
        result = result * PRIME + ($dcvrGiveUp == null ? 43 : $dcvrGiveUp.hashCode());
        Object $isAutoTarget = this.getIsAutoTarget();
        result = result * PRIME + ($isAutoTarget == null ? 43 : $isAutoTarget.hashCode());
        Object $bidControlType = this.getBidControlType();
        result = result * PRIME + ($bidControlType == null ? 43 : $bidControlType.hashCode());
        Object $isNewOTest = this.getIsNewOTest();
        result = result * PRIME + ($isNewOTest == null ? 43 : $isNewOTest.hashCode());
        Object $newOAbTestId = this.getNewOAbTestId();
        result = result * PRIME + ($newOAbTestId == null ? 43 : $newOAbTestId.hashCode());
        Object $isColdTest = this.getIsColdTest();
        result = result * PRIME + ($isColdTest == null ? 43 : $isColdTest.hashCode());
        Object $coldAbTestId = this.getColdAbTestId();
        result = result * PRIME + ($coldAbTestId == null ? 43 : $coldAbTestId.hashCode());
        Object $abTestId = this.getAbTestId();
        result = result * PRIME + ($abTestId == null ? 43 : $abTestId.hashCode());
        Object $dcvrConstraintABId = this.getDcvrConstraintABId();
        result = result * PRIME + ($dcvrConstraintABId == null ? 43 : $dcvrConstraintABId.hashCode());
        Object $fastAbTestId = this.getFastAbTestId();
        result = result * PRIME + ($fastAbTestId == null ? 43 : $fastAbTestId.hashCode());
        Object $deepAllEffect = this.getDeepAllEffect();
        result = result * PRIME + ($deepAllEffect == null ? 43 : $deepAllEffect.hashCode());
        Object $releaseTarget = this.getReleaseTarget();
        result = result * PRIME + ($releaseTarget == null ? 43 : $releaseTarget.hashCode());
        Object $statDcvrDimType = this.getStatDcvrDimType();
        result = result * PRIME + ($statDcvrDimType == null ? 43 : $statDcvrDimType.hashCode());
        Object $slotStatDcvr = this.getSlotStatDcvr();
        result = result * PRIME + ($slotStatDcvr == null ? 43 : $slotStatDcvr.hashCode());
        Object $pkStatDcvr = this.getPkStatDcvr();
        result = result * PRIME + ($pkStatDcvr == null ? 43 : $pkStatDcvr.hashCode());
        Object $preDcvr = this.getPreDcvr();
        result = result * PRIME + ($preDcvr == null ? 43 : $preDcvr.hashCode());
        Object $deepConfWeight = this.getDeepConfWeight();
        result = result * PRIME + ($deepConfWeight == null ? 43 : $deepConfWeight.hashCode());
        Object $statDeepFactor = this.getStatDeepFactor();
        result = result * PRIME + ($statDeepFactor == null ? 43 : $statDeepFactor.hashCode());
        Object $preDeepFactor = this.getPreDeepFactor();
        result = result * PRIME + ($preDeepFactor == null ? 43 : $preDeepFactor.hashCode());
        Object $appLimitReleaseMark = this.getAppLimitReleaseMark();
        result = result * PRIME + ($appLimitReleaseMark == null ? 43 : $appLimitReleaseMark.hashCode());
        Object $updateTime = this.getUpdateTime();
        // The string's own hash is used, so the same moment written in two formats hashes
        // differently, as it compares differently in equals.
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        Object $priceRiseMark = this.getPriceRiseMark();
        result = result * PRIME + ($priceRiseMark == null ? 43 : $priceRiseMark.hashCode());
        Object $prFactor = this.getPrFactor();
        result = result * PRIME + ($prFactor == null ? 43 : $prFactor.hashCode());
        Object $originalFee = this.getOriginalFee();
        result = result * PRIME + ($originalFee == null ? 43 : $originalFee.hashCode());
        // The result changes whenever any field changes, so an instance should not be mutated
        // while it sits in a hash-based collection.
        return result;
    }

    /**
     * Builds one long line listing every field in declaration order in name=value form, wrapped as
     * AdBidParamsDo(...).
     */
    @Override
    public String toString() {
        // String concatenation prints null fields as "null" and Double values through
        // Double.toString, so the default extraCFactor appears as 1.0. updateTime is printed raw
        // with no quoting.
        return "AdBidParamsDo(fee=" + this.getFee() + ", aFee=" + this.getAFee() + ", appAFee=" + this.getAppAFee() + ", deepFee=" + this.getDeepFee() + ", chargeType=" + this.getChargeType() + ", cvrType=" + this.getCvrType() + ", deepCvrType=" + this.getDeepCvrType() + ", slotId=" + this.getSlotId() + ", packageId=" + this.getPackageId() + ", factorType=" + this.getFactorType() + ", factor=" + this.getFactor() + ", pcFactor=" + this.getPcFactor() + ", fcFactor=" + this.getFcFactor() + ", extraCFactor=" + this.getExtraCFactor() + ", extraCSwitch=" + this.getExtraCSwitch() + ", resetType=" + this.getResetType() + ", reserveFee=" + this.getReserveFee() + ", reservePriceWhite=" + this.getReservePriceWhite() + ", isGiveUp=" + this.getIsGiveUp() + ", giveUpFee=" + this.getGiveUpFee() + ", giveUpRatio=" + this.getGiveUpRatio() + ", coldProject=" + this.getColdProject() + ", coldProjectFeeDiff=" + this.getColdProjectFeeDiff() + ", secondPriceProject=" + this.getSecondPriceProject() + ", cFactor=" + this.getCFactor() + ", explore=" + this.getExplore() + ", exploreFeeDiff=" + this.getExploreFeeDiff() + ", exploreFactor=" + this.getExploreFactor() + ", defaultFee=" + this.getDefaultFee() + ", deepControlType=" + this.getDeepControlType() + ", deepControlFactor=" + this.getDeepControlFactor() + ", deepDelayType=" + this.getDeepDelayType() + ", dcvrGiveUp=" + this.getDcvrGiveUp() + ", isAutoTarget=" + this.getIsAutoTarget() + ", bidControlType=" + this.getBidControlType() + ", isNewOTest=" + this.getIsNewOTest() + ", newOAbTestId=" + this.getNewOAbTestId() + ", isColdTest=" + this.getIsColdTest() + ", coldAbTestId=" + this.getColdAbTestId() + ", abTestId=" + this.getAbTestId() + ", dcvrConstraintABId=" + this.getDcvrConstraintABId() + ", fastAbTestId=" + this.getFastAbTestId() + ", deepAllEffect=" + this.getDeepAllEffect() + ", releaseTarget=" + this.getReleaseTarget() + ", statDcvrDimType=" + this.getStatDcvrDimType() + ", slotStatDcvr=" + this.getSlotStatDcvr() + ", pkStatDcvr=" + this.getPkStatDcvr() + ", preDcvr=" + this.getPreDcvr() + ", deepConfWeight=" + this.getDeepConfWeight() + ", statDeepFactor=" + this.getStatDeepFactor() + ", preDeepFactor=" + this.getPreDeepFactor() + ", appLimitReleaseMark=" + this.getAppLimitReleaseMark() + ", updateTime=" + this.getUpdateTime() + ", priceRiseMark=" + this.getPriceRiseMark() + ", prFactor=" + this.getPrFactor() + ", originalFee=" + this.getOriginalFee() + ")";
    }
}
