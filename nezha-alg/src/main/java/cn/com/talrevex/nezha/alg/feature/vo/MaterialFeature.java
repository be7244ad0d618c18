/*
 * Carries one material's descriptive string attributes and its count statistics, including the
 * scene exposure and click UV counts over 14, 7 and 3 days, as a mutable bean. Every numeric field
 * is a boxed Long, so a statistic that was never set stays null instead of reading as zero.
 * equals, hashCode and toString each cover all twenty fields in declaration order, so a new field
 * must be added to all three. MaterialFeatureInfo holds one of these per material, and its
 * equality and hash depend on the methods here.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

/**
 * 素材特征信息
 */
public class MaterialFeature {

    /**
     * Boxed id, compared with Long.equals, so two separate Long objects holding the same number
     * still count as equal.
     */
    private Long materialId;

    /**
     * Descriptive strings are stored as given; nothing here checks their content, and an empty
     * string does not equal null under equals.
     */
    private String customization;

    private String industry;

    private String slotNature;

    private String designHue;

    private String strategy;

    private String rewardElement;

    private String designType;

    /**
     * Week and day counters may be null; unboxing one into a long without a null check throws
     * NullPointerException.
     */
    private Long exposeWeekCnt;

    private Long clickWeekCnt;

    private Long convertWeekCnt;

    /**
     * Its accessors are getBConvertWeekCnt and setBConvertWeekCnt; because the first two letters
     * after get/set are upper case, JavaBeans naming derives the property name BConvertWeekCnt
     * from them.
     */
    private Long bConvertWeekCnt;

    private Long exposeDayCnt;

    private Long clickDayCnt;

    // 素材近14天使用场景化Exp_UV
    private Long sckExpUV14D;

    // 素材近14天使用场景化Clk_UV
    private Long sckClkUV14D;

    // 素材近7天使用场景化Exp_UV
    private Long sckExpUV7D;

    // 素材近7天使用场景化Clk_UV
    private Long sckClkUV7D;

    // 素材近3天使用场景化Exp_UV
    private Long sckExpUV3D;

    // 素材近3天使用场景化Clk_UV
    private Long sckClkUV3D;

    /**
     * Returns the boxed value as stored, which is null when the setter was never called.
     */
    public Long getMaterialId() {
        return materialId;
    }

    public String getCustomization() {
        return customization;
    }

    public String getIndustry() {
        return industry;
    }

    public String getSlotNature() {
        return slotNature;
    }

    public String getDesignHue() {
        return designHue;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getRewardElement() {
        return rewardElement;
    }

    public String getDesignType() {
        return designType;
    }

    public Long getExposeWeekCnt() {
        return exposeWeekCnt;
    }

    public Long getClickWeekCnt() {
        return clickWeekCnt;
    }

    public Long getConvertWeekCnt() {
        return convertWeekCnt;
    }

    public Long getBConvertWeekCnt() {
        return bConvertWeekCnt;
    }

    public Long getExposeDayCnt() {
        return exposeDayCnt;
    }

    public Long getClickDayCnt() {
        return clickDayCnt;
    }

    public Long getSckExpUV14D() {
        return sckExpUV14D;
    }

    public Long getSckClkUV14D() {
        return sckClkUV14D;
    }

    public Long getSckExpUV7D() {
        return sckExpUV7D;
    }

    public Long getSckClkUV7D() {
        return sckClkUV7D;
    }

    public Long getSckExpUV3D() {
        return sckExpUV3D;
    }

    public Long getSckClkUV3D() {
        return sckClkUV3D;
    }

    /**
     * Setters accept null and do no range checks, so negative counts are stored unchanged.
     */
    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    public void setCustomization(String customization) {
        this.customization = customization;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setSlotNature(String slotNature) {
        this.slotNature = slotNature;
    }

    public void setDesignHue(String designHue) {
        this.designHue = designHue;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setRewardElement(String rewardElement) {
        this.rewardElement = rewardElement;
    }

    public void setDesignType(String designType) {
        this.designType = designType;
    }

    public void setExposeWeekCnt(Long exposeWeekCnt) {
        this.exposeWeekCnt = exposeWeekCnt;
    }

    public void setClickWeekCnt(Long clickWeekCnt) {
        this.clickWeekCnt = clickWeekCnt;
    }

    public void setConvertWeekCnt(Long convertWeekCnt) {
        this.convertWeekCnt = convertWeekCnt;
    }

    public void setBConvertWeekCnt(Long bConvertWeekCnt) {
        this.bConvertWeekCnt = bConvertWeekCnt;
    }

    public void setExposeDayCnt(Long exposeDayCnt) {
        this.exposeDayCnt = exposeDayCnt;
    }

    public void setClickDayCnt(Long clickDayCnt) {
        this.clickDayCnt = clickDayCnt;
    }

    public void setSckExpUV14D(Long sckExpUV14D) {
        this.sckExpUV14D = sckExpUV14D;
    }

    public void setSckClkUV14D(Long sckClkUV14D) {
        this.sckClkUV14D = sckClkUV14D;
    }

    public void setSckExpUV7D(Long sckExpUV7D) {
        this.sckExpUV7D = sckExpUV7D;
    }

    public void setSckClkUV7D(Long sckClkUV7D) {
        this.sckClkUV7D = sckClkUV7D;
    }

    public void setSckExpUV3D(Long sckExpUV3D) {
        this.sckExpUV3D = sckExpUV3D;
    }

    public void setSckClkUV3D(Long sckClkUV3D) {
        this.sckClkUV3D = sckClkUV3D;
    }

    @Override
    public boolean equals(Object o) {
        // Same-reference shortcut that skips comparing twenty fields.
        if (o == this) return true;
        // Rejects null and any object that is not a MaterialFeature or a subclass of it.
        if (!(o instanceof MaterialFeature)) return false;
        final MaterialFeature other = (MaterialFeature) o;
        // Asking the other side's canEqual lets a subclass that overrides it decline equality with
        // a plain MaterialFeature, keeping the result symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$materialId = this.getMaterialId();
        final Object other$materialId = other.getMaterialId();
        // Null matches only null; otherwise the value's own equals decides, and this pattern
        // repeats for each field below.
        if (this$materialId == null ? other$materialId != null : !this$materialId.equals(other$materialId))
            return false;
        final Object this$customization = this.getCustomization();
        final Object other$customization = other.getCustomization();
        if (this$customization == null ? other$customization != null : !this$customization.equals(other$customization))
            return false;
        final Object this$industry = this.getIndustry();
        final Object other$industry = other.getIndustry();
        if (this$industry == null ? other$industry != null : !this$industry.equals(other$industry)) return false;
        final Object this$slotNature = this.getSlotNature();
        final Object other$slotNature = other.getSlotNature();
        if (this$slotNature == null ? other$slotNature != null : !this$slotNature.equals(other$slotNature))
            return false;
        final Object this$designHue = this.getDesignHue();
        final Object other$designHue = other.getDesignHue();
        if (this$designHue == null ? other$designHue != null : !this$designHue.equals(other$designHue)) return false;
        final Object this$strategy = this.getStrategy();
        final Object other$strategy = other.getStrategy();
        if (this$strategy == null ? other$strategy != null : !this$strategy.equals(other$strategy)) return false;
        final Object this$rewardElement = this.getRewardElement();
        final Object other$rewardElement = other.getRewardElement();
        if (this$rewardElement == null ? other$rewardElement != null : !this$rewardElement.equals(other$rewardElement))
            return false;
        final Object this$designType = this.getDesignType();
        final Object other$designType = other.getDesignType();
        if (this$designType == null ? other$designType != null : !this$designType.equals(other$designType))
            return false;
        final Object this$exposeWeekCnt = this.getExposeWeekCnt();
        final Object other$exposeWeekCnt = other.getExposeWeekCnt();
        // Long.equals compares numeric value and type, so a Long 5 never equals an Integer 5,
        // although every numeric field here is Long.
        if (this$exposeWeekCnt == null ? other$exposeWeekCnt != null : !this$exposeWeekCnt.equals(other$exposeWeekCnt))
            return false;
        final Object this$clickWeekCnt = this.getClickWeekCnt();
        final Object other$clickWeekCnt = other.getClickWeekCnt();
        if (this$clickWeekCnt == null ? other$clickWeekCnt != null : !this$clickWeekCnt.equals(other$clickWeekCnt))
            return false;
        final Object this$convertWeekCnt = this.getConvertWeekCnt();
        final Object other$convertWeekCnt = other.getConvertWeekCnt();
        if (this$convertWeekCnt == null ? other$convertWeekCnt != null : !this$convertWeekCnt.equals(other$convertWeekCnt))
            return false;
        final Object this$bConvertWeekCnt = this.getBConvertWeekCnt();
        final Object other$bConvertWeekCnt = other.getBConvertWeekCnt();
        if (this$bConvertWeekCnt == null ? other$bConvertWeekCnt != null : !this$bConvertWeekCnt.equals(other$bConvertWeekCnt))
            return false;
        final Object this$exposeDayCnt = this.getExposeDayCnt();
        final Object other$exposeDayCnt = other.getExposeDayCnt();
        if (this$exposeDayCnt == null ? other$exposeDayCnt != null : !this$exposeDayCnt.equals(other$exposeDayCnt))
            return false;
        final Object this$clickDayCnt = this.getClickDayCnt();
        final Object other$clickDayCnt = other.getClickDayCnt();
        if (this$clickDayCnt == null ? other$clickDayCnt != null : !this$clickDayCnt.equals(other$clickDayCnt))
            return false;
        final Object this$sckExpUV14D = this.getSckExpUV14D();
        final Object other$sckExpUV14D = other.getSckExpUV14D();
        if (this$sckExpUV14D == null ? other$sckExpUV14D != null : !this$sckExpUV14D.equals(other$sckExpUV14D))
            return false;
        final Object this$sckClkUV14D = this.getSckClkUV14D();
        final Object other$sckClkUV14D = other.getSckClkUV14D();
        if (this$sckClkUV14D == null ? other$sckClkUV14D != null : !this$sckClkUV14D.equals(other$sckClkUV14D))
            return false;
        final Object this$sckExpUV7D = this.getSckExpUV7D();
        final Object other$sckExpUV7D = other.getSckExpUV7D();
        if (this$sckExpUV7D == null ? other$sckExpUV7D != null : !this$sckExpUV7D.equals(other$sckExpUV7D))
            return false;
        final Object this$sckClkUV7D = this.getSckClkUV7D();
        final Object other$sckClkUV7D = other.getSckClkUV7D();
        if (this$sckClkUV7D == null ? other$sckClkUV7D != null : !this$sckClkUV7D.equals(other$sckClkUV7D))
            return false;
        final Object this$sckExpUV3D = this.getSckExpUV3D();
        final Object other$sckExpUV3D = other.getSckExpUV3D();
        if (this$sckExpUV3D == null ? other$sckExpUV3D != null : !this$sckExpUV3D.equals(other$sckExpUV3D))
            return false;
        final Object this$sckClkUV3D = this.getSckClkUV3D();
        final Object other$sckClkUV3D = other.getSckClkUV3D();
        if (this$sckClkUV3D == null ? other$sckClkUV3D != null : !this$sckClkUV3D.equals(other$sckClkUV3D))
            return false;
        // Reached only when all twenty fields matched.
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof MaterialFeature;
    }

    @Override
    public int hashCode() {
        // Same fold as the other beans: multiply by 59 and add the field hash, or 43 for null;
        // with all fields null the first two steps give 102 and 6061, and with twenty fields the
        // product overflows int and wraps, which hashing tolerates.
        final int PRIME = 59;
        int result = 1;
        final Object $materialId = this.getMaterialId();
        // Long.hashCode is the value XOR its upper 32 bits, so materialId 5 gives 5 and this step
        // yields 1*59+5=64.
        result = result * PRIME + ($materialId == null ? 43 : $materialId.hashCode());
        final Object $customization = this.getCustomization();
        result = result * PRIME + ($customization == null ? 43 : $customization.hashCode());
        final Object $industry = this.getIndustry();
        result = result * PRIME + ($industry == null ? 43 : $industry.hashCode());
        final Object $slotNature = this.getSlotNature();
        result = result * PRIME + ($slotNature == null ? 43 : $slotNature.hashCode());
        final Object $designHue = this.getDesignHue();
        result = result * PRIME + ($designHue == null ? 43 : $designHue.hashCode());
        final Object $strategy = this.getStrategy();
        result = result * PRIME + ($strategy == null ? 43 : $strategy.hashCode());
        final Object $rewardElement = this.getRewardElement();
        result = result * PRIME + ($rewardElement == null ? 43 : $rewardElement.hashCode());
        final Object $designType = this.getDesignType();
        result = result * PRIME + ($designType == null ? 43 : $designType.hashCode());
        final Object $exposeWeekCnt = this.getExposeWeekCnt();
        result = result * PRIME + ($exposeWeekCnt == null ? 43 : $exposeWeekCnt.hashCode());
        final Object $clickWeekCnt = this.getClickWeekCnt();
        result = result * PRIME + ($clickWeekCnt == null ? 43 : $clickWeekCnt.hashCode());
        final Object $convertWeekCnt = this.getConvertWeekCnt();
        result = result * PRIME + ($convertWeekCnt == null ? 43 : $convertWeekCnt.hashCode());
        final Object $bConvertWeekCnt = this.getBConvertWeekCnt();
        result = result * PRIME + ($bConvertWeekCnt == null ? 43 : $bConvertWeekCnt.hashCode());
        final Object $exposeDayCnt = this.getExposeDayCnt();
        result = result * PRIME + ($exposeDayCnt == null ? 43 : $exposeDayCnt.hashCode());
        final Object $clickDayCnt = this.getClickDayCnt();
        result = result * PRIME + ($clickDayCnt == null ? 43 : $clickDayCnt.hashCode());
        final Object $sckExpUV14D = this.getSckExpUV14D();
        result = result * PRIME + ($sckExpUV14D == null ? 43 : $sckExpUV14D.hashCode());
        final Object $sckClkUV14D = this.getSckClkUV14D();
        result = result * PRIME + ($sckClkUV14D == null ? 43 : $sckClkUV14D.hashCode());
        final Object $sckExpUV7D = this.getSckExpUV7D();
        result = result * PRIME + ($sckExpUV7D == null ? 43 : $sckExpUV7D.hashCode());
        final Object $sckClkUV7D = this.getSckClkUV7D();
        result = result * PRIME + ($sckClkUV7D == null ? 43 : $sckClkUV7D.hashCode());
        final Object $sckExpUV3D = this.getSckExpUV3D();
        result = result * PRIME + ($sckExpUV3D == null ? 43 : $sckExpUV3D.hashCode());
        final Object $sckClkUV3D = this.getSckClkUV3D();
        result = result * PRIME + ($sckClkUV3D == null ? 43 : $sckClkUV3D.hashCode());
        // Any setter call can change this value, so an instance must not be modified while it is a
        // key in a hash map or an element of a hash set.
        return result;
    }

    @Override
    public String toString() {
        // Strings print without quotes, so a null field and the text null look the same in the
        // output.
        return "MaterialFeature(materialId=" + this.getMaterialId() + ", customization=" + this.getCustomization() + ", industry=" + this.getIndustry() + ", slotNature=" + this.getSlotNature() + ", designHue=" + this.getDesignHue() + ", strategy=" + this.getStrategy() + ", rewardElement=" + this.getRewardElement() + ", designType=" + this.getDesignType() + ", exposeWeekCnt=" + this.getExposeWeekCnt() + ", clickWeekCnt=" + this.getClickWeekCnt() + ", convertWeekCnt=" + this.getConvertWeekCnt() + ", bConvertWeekCnt=" + this.getBConvertWeekCnt() + ", exposeDayCnt=" + this.getExposeDayCnt() + ", clickDayCnt=" + this.getClickDayCnt() + ", sckExpUV14D=" + this.getSckExpUV14D() + ", sckClkUV14D=" + this.getSckClkUV14D() + ", sckExpUV7D=" + this.getSckExpUV7D() + ", sckClkUV7D=" + this.getSckClkUV7D() + ", sckExpUV3D=" + this.getSckExpUV3D() + ", sckClkUV3D=" + this.getSckClkUV3D() + ")";
    }
}
