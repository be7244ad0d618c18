/*
 * Collects everything gathered for one request in a mutable bean: two string identifiers, four
 * context feature objects, and a map from Long keys to MaterialFeatureInfo bundles. Callers fill
 * it through the setters in any order, and nothing is initialised, so each getter returns null
 * until its setter has run. Equality, hashing and the text form all walk the same seven fields in
 * declaration order, so a new field has to be added to all three to keep equals and hashCode
 * consistent.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.util.Map;

/**
 * 一个请求需要的特征信息集合
 */
public class MaterialFeatureDo {

    /**
     * May be null; equals treats two null values as matching, and hashCode counts null as 43.
     */
    private String rid;

    private String deviceId;

    // 用户特征
    UserFeature userFeature;

    // 广告位特征
    private SlotFeature slotFeature;

    // 应用特征
    private AppFeature appFeature;

    // 素材上下文特征
    private MaterialContextFeature materialContextFeature;

    // 素材特征信息
    private Map<Long, MaterialFeatureInfo> materialFeatureInfoMap;

    public String getRid() {
        return rid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public UserFeature getUserFeature() {
        return userFeature;
    }

    public SlotFeature getSlotFeature() {
        return slotFeature;
    }

    public AppFeature getAppFeature() {
        return appFeature;
    }

    public MaterialContextFeature getMaterialContextFeature() {
        return materialContextFeature;
    }

    /**
     * Returns the stored map itself, so entries added or removed through it change this object's
     * equals, hashCode and toString results.
     */
    public Map<Long, MaterialFeatureInfo> getMaterialFeatureInfoMap() {
        return materialFeatureInfoMap;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserFeature(UserFeature userFeature) {
        this.userFeature = userFeature;
    }

    public void setSlotFeature(SlotFeature slotFeature) {
        this.slotFeature = slotFeature;
    }

    public void setAppFeature(AppFeature appFeature) {
        this.appFeature = appFeature;
    }

    public void setMaterialContextFeature(MaterialContextFeature materialContextFeature) {
        this.materialContextFeature = materialContextFeature;
    }

    /**
     * Keeps the caller's map reference as given and accepts null, so later changes the caller
     * makes to that map are seen here.
     */
    public void setMaterialFeatureInfoMap(Map<Long, MaterialFeatureInfo> materialFeatureInfoMap) {
        this.materialFeatureInfoMap = materialFeatureInfoMap;
    }

    @Override
    public boolean equals(Object o) {
        // Same-reference shortcut that skips the field-by-field walk.
        if (o == this) return true;
        if (!(o instanceof MaterialFeatureDo)) return false;
        final MaterialFeatureDo other = (MaterialFeatureDo) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse equality
        // with a plain MaterialFeatureDo, so a.equals(b) and b.equals(a) stay in agreement.
        if (!other.canEqual((Object) this)) return false;
        final Object this$rid = this.getRid();
        final Object other$rid = other.getRid();
        // Null-safe check used for every field: null matches only null, otherwise the field's own
        // equals decides.
        if (this$rid == null ? other$rid != null : !this$rid.equals(other$rid)) return false;
        final Object this$deviceId = this.getDeviceId();
        final Object other$deviceId = other.getDeviceId();
        if (this$deviceId == null ? other$deviceId != null : !this$deviceId.equals(other$deviceId)) return false;
        final Object this$userFeature = this.getUserFeature();
        final Object other$userFeature = other.getUserFeature();
        if (this$userFeature == null ? other$userFeature != null : !this$userFeature.equals(other$userFeature))
            return false;
        final Object this$slotFeature = this.getSlotFeature();
        final Object other$slotFeature = other.getSlotFeature();
        if (this$slotFeature == null ? other$slotFeature != null : !this$slotFeature.equals(other$slotFeature))
            return false;
        final Object this$appFeature = this.getAppFeature();
        final Object other$appFeature = other.getAppFeature();
        if (this$appFeature == null ? other$appFeature != null : !this$appFeature.equals(other$appFeature))
            return false;
        final Object this$materialContextFeature = this.getMaterialContextFeature();
        final Object other$materialContextFeature = other.getMaterialContextFeature();
        if (this$materialContextFeature == null ? other$materialContextFeature != null : !this$materialContextFeature.equals(other$materialContextFeature))
            return false;
        final Object this$materialFeatureInfoMap = this.getMaterialFeatureInfoMap();
        final Object other$materialFeatureInfoMap = other.getMaterialFeatureInfoMap();
        // Map equality compares the entries, so this step relies on MaterialFeatureInfo.equals for
        // each value.
        if (this$materialFeatureInfoMap == null ? other$materialFeatureInfoMap != null : !this$materialFeatureInfoMap.equals(other$materialFeatureInfoMap))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof MaterialFeatureDo;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result*59 plus its hash, with 43 used for null; with every
        // field null the first steps give 1*59+43=102, then 102*59+43=6061, and so on, wrapping
        // silently on int overflow.
        final int PRIME = 59;
        int result = 1;
        final Object $rid = this.getRid();
        result = result * PRIME + ($rid == null ? 43 : $rid.hashCode());
        final Object $deviceId = this.getDeviceId();
        result = result * PRIME + ($deviceId == null ? 43 : $deviceId.hashCode());
        final Object $userFeature = this.getUserFeature();
        result = result * PRIME + ($userFeature == null ? 43 : $userFeature.hashCode());
        final Object $slotFeature = this.getSlotFeature();
        result = result * PRIME + ($slotFeature == null ? 43 : $slotFeature.hashCode());
        final Object $appFeature = this.getAppFeature();
        result = result * PRIME + ($appFeature == null ? 43 : $appFeature.hashCode());
        final Object $materialContextFeature = this.getMaterialContextFeature();
        result = result * PRIME + ($materialContextFeature == null ? 43 : $materialContextFeature.hashCode());
        final Object $materialFeatureInfoMap = this.getMaterialFeatureInfoMap();
        result = result * PRIME + ($materialFeatureInfoMap == null ? 43 : $materialFeatureInfoMap.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nested objects appear through their own toString, and null fields print as the word
        // null.
        return "MaterialFeatureDo(rid=" + this.getRid() + ", deviceId=" + this.getDeviceId() + ", userFeature=" + this.getUserFeature() + ", slotFeature=" + this.getSlotFeature() + ", appFeature=" + this.getAppFeature() + ", materialContextFeature=" + this.getMaterialContextFeature() + ", materialFeatureInfoMap=" + this.getMaterialFeatureInfoMap() + ")";
    }
}
