/*
 * Carries ten nullable advert attributes, two Long ids and eight strings, as a mutable bean. Its
 * equals, hashCode and toString each walk the same fields in declared order through the getters.
 * Nothing converts or validates values on the way in or out, so strings are compared exactly as
 * set, with case and whitespace significant. A field added here has to be added to all three
 * methods at the same position, so that equal adverts keep hashing alike.
 */
package cn.com.talrevex.nezha.alg.feature.vo.featurev2;

public class Advert {
    /**
     * Only advertId and accountId are numeric. Every other attribute, materialId included, is kept
     * as a String, so a material id of "07" and one of "7" are different values.
     */
    private Long advertId;
    private Long accountId;
    private String operatingResource;
    private String operatingNewTrade;
    private String loadingPageID;
    private String bankEndType;
    private String deepConvertTypes;
    private String materialId;
    /**
     * materialTags and matchTagNums are opaque strings here; no method splits or parses them, so
     * their format is whatever the setter received.
     */
    private String materialTags;
    private String matchTagNums;

    public Long getAdvertId() {
        return advertId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getOperatingResource() {
        return operatingResource;
    }

    public String getOperatingNewTrade() {
        return operatingNewTrade;
    }

    public String getLoadingPageID() {
        return loadingPageID;
    }

    public String getBankEndType() {
        return bankEndType;
    }

    public String getDeepConvertTypes() {
        return deepConvertTypes;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialTags() {
        return materialTags;
    }

    public String getMatchTagNums() {
        return matchTagNums;
    }

    /**
     * Setters store the reference as given. Passing null clears the field, which then compares
     * equal only to another advert whose same field is null.
     */
    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setOperatingResource(String operatingResource) {
        this.operatingResource = operatingResource;
    }

    public void setOperatingNewTrade(String operatingNewTrade) {
        this.operatingNewTrade = operatingNewTrade;
    }

    public void setLoadingPageID(String loadingPageID) {
        this.loadingPageID = loadingPageID;
    }

    public void setBankEndType(String bankEndType) {
        this.bankEndType = bankEndType;
    }

    public void setDeepConvertTypes(String deepConvertTypes) {
        this.deepConvertTypes = deepConvertTypes;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialTags(String materialTags) {
        this.materialTags = materialTags;
    }

    public void setMatchTagNums(String matchTagNums) {
        this.matchTagNums = matchTagNums;
    }

    /**
     * Compares the ten fields pairwise in declared order and returns false at the first
     * difference. Null matches only null, and non-null values use their own equals, so Long ids
     * compare by numeric value and strings by exact characters.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // The instanceof test also rejects null, so equals(null) returns false without a separate
        // check.
        if (!(o instanceof Advert)) return false;
        final Advert other = (Advert) o;
        // Delegating to the other object's canEqual lets a subclass that overrides canEqual refuse
        // equality with plain adverts from either side.
        if (!other.canEqual(this)) return false;
        final Object this$advertId = this.getAdvertId();
        final Object other$advertId = other.getAdvertId();
        if (this$advertId == null ? other$advertId != null : !this$advertId.equals(other$advertId))
            return false;
        final Object this$accountId = this.getAccountId();
        final Object other$accountId = other.getAccountId();
        if (this$accountId == null ? other$accountId != null : !this$accountId.equals(other$accountId))
            return false;
        final Object this$operatingResource = this.getOperatingResource();
        final Object other$operatingResource = other.getOperatingResource();
        if (this$operatingResource == null ? other$operatingResource != null : !this$operatingResource.equals(other$operatingResource))
            return false;
        final Object this$operatingNewTrade = this.getOperatingNewTrade();
        final Object other$operatingNewTrade = other.getOperatingNewTrade();
        if (this$operatingNewTrade == null ? other$operatingNewTrade != null : !this$operatingNewTrade.equals(other$operatingNewTrade))
            return false;
        final Object this$loadingPageID = this.getLoadingPageID();
        final Object other$loadingPageID = other.getLoadingPageID();
        if (this$loadingPageID == null ? other$loadingPageID != null : !this$loadingPageID.equals(other$loadingPageID))
            return false;
        final Object this$bankEndType = this.getBankEndType();
        final Object other$bankEndType = other.getBankEndType();
        if (this$bankEndType == null ? other$bankEndType != null : !this$bankEndType.equals(other$bankEndType))
            return false;
        final Object this$deepConvertTypes = this.getDeepConvertTypes();
        final Object other$deepConvertTypes = other.getDeepConvertTypes();
        if (this$deepConvertTypes == null ? other$deepConvertTypes != null : !this$deepConvertTypes.equals(other$deepConvertTypes))
            return false;
        final Object this$materialId = this.getMaterialId();
        final Object other$materialId = other.getMaterialId();
        if (this$materialId == null ? other$materialId != null : !this$materialId.equals(other$materialId))
            return false;
        final Object this$materialTags = this.getMaterialTags();
        final Object other$materialTags = other.getMaterialTags();
        if (this$materialTags == null ? other$materialTags != null : !this$materialTags.equals(other$materialTags))
            return false;
        final Object this$matchTagNums = this.getMatchTagNums();
        final Object other$matchTagNums = other.getMatchTagNums();
        if (this$matchTagNums == null ? other$matchTagNums != null : !this$matchTagNums.equals(other$matchTagNums))
            return false;
        return true;
    }

    /**
     * Returns true for any Advert or subclass instance. Overriding it is how a subclass with extra
     * fields keeps equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof Advert;
    }

    /**
     * Builds the hash as result = result * 59 + fieldHash over the same ten fields, starting at 1,
     * with 43 for each null. An advert with only advertId 5 set goes 1*59+5 = 64, then 64*59+43 =
     * 3819 for the null accountId, and so on, with int overflow wrapping.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $advertId = this.getAdvertId();
        // Long.hashCode folds the high and low 32 bits together, so ids beyond the int range still
        // spread across buckets.
        result = result * PRIME + ($advertId == null ? 43 : $advertId.hashCode());
        final Object $accountId = this.getAccountId();
        result = result * PRIME + ($accountId == null ? 43 : $accountId.hashCode());
        final Object $operatingResource = this.getOperatingResource();
        result = result * PRIME + ($operatingResource == null ? 43 : $operatingResource.hashCode());
        final Object $operatingNewTrade = this.getOperatingNewTrade();
        result = result * PRIME + ($operatingNewTrade == null ? 43 : $operatingNewTrade.hashCode());
        final Object $loadingPageID = this.getLoadingPageID();
        result = result * PRIME + ($loadingPageID == null ? 43 : $loadingPageID.hashCode());
        final Object $bankEndType = this.getBankEndType();
        result = result * PRIME + ($bankEndType == null ? 43 : $bankEndType.hashCode());
        final Object $deepConvertTypes = this.getDeepConvertTypes();
        result = result * PRIME + ($deepConvertTypes == null ? 43 : $deepConvertTypes.hashCode());
        final Object $materialId = this.getMaterialId();
        result = result * PRIME + ($materialId == null ? 43 : $materialId.hashCode());
        final Object $materialTags = this.getMaterialTags();
        result = result * PRIME + ($materialTags == null ? 43 : $materialTags.hashCode());
        final Object $matchTagNums = this.getMatchTagNums();
        result = result * PRIME + ($matchTagNums == null ? 43 : $matchTagNums.hashCode());
        return result;
    }

    /**
     * Prints every field by name in declared order and writes null for unset ones, so the text
     * grows with the length of the tag strings.
     */
    @Override
    public String toString() {
        return "Advert(advertId=" + this.getAdvertId() + ", accountId=" + this.getAccountId() + ", operatingResource=" + this.getOperatingResource() + ", operatingNewTrade=" + this.getOperatingNewTrade() + ", loadingPageID=" + this.getLoadingPageID() + ", bankEndType=" + this.getBankEndType() + ", deepConvertTypes=" + this.getDeepConvertTypes() + ", materialId=" + this.getMaterialId() + ", materialTags=" + this.getMaterialTags() + ", matchTagNums=" + this.getMatchTagNums() + ")";
    }
}
