/*
 * Bundles the four feature views of one material, one value of the map held by MaterialFeatureDo.
 * Any of the four may be null, and nothing links them to one another or checks that they describe
 * the same material. equals and hashCode delegate to each part's own methods, so two bundles are
 * equal exactly when every part is equal by its own rules, which for MaterialFeature means all
 * twenty of its fields.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

/**
 * 素材特征信息
 */
public class MaterialFeatureInfo {

    // 素材特征
    private MaterialFeature materialFeature;

    // 用户素材特征
    private UserMaterialFeature userMaterialFeature;

    // 广告位素材特征
    private SlotMaterialFeature slotMaterialFeature;

    // 应用素材特征
    private AppMaterialFeature appMaterialFeature;

    /**
     * Returns the held reference, so changes made through it also change this bundle's equality
     * and hash.
     */
    public MaterialFeature getMaterialFeature() {
        return materialFeature;
    }

    public UserMaterialFeature getUserMaterialFeature() {
        return userMaterialFeature;
    }

    public SlotMaterialFeature getSlotMaterialFeature() {
        return slotMaterialFeature;
    }

    public AppMaterialFeature getAppMaterialFeature() {
        return appMaterialFeature;
    }

    /**
     * Setters store references as given and accept null.
     */
    public void setMaterialFeature(MaterialFeature materialFeature) {
        this.materialFeature = materialFeature;
    }

    public void setUserMaterialFeature(UserMaterialFeature userMaterialFeature) {
        this.userMaterialFeature = userMaterialFeature;
    }

    public void setSlotMaterialFeature(SlotMaterialFeature slotMaterialFeature) {
        this.slotMaterialFeature = slotMaterialFeature;
    }

    public void setAppMaterialFeature(AppMaterialFeature appMaterialFeature) {
        this.appMaterialFeature = appMaterialFeature;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MaterialFeatureInfo)) return false;
        final MaterialFeatureInfo other = (MaterialFeatureInfo) o;
        // Asking the other side's canEqual keeps equality symmetric when a subclass overrides
        // canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$materialFeature = this.getMaterialFeature();
        final Object other$materialFeature = other.getMaterialFeature();
        // Delegates to MaterialFeature.equals, which compares all of its twenty fields.
        if (this$materialFeature == null ? other$materialFeature != null : !this$materialFeature.equals(other$materialFeature))
            return false;
        final Object this$userMaterialFeature = this.getUserMaterialFeature();
        final Object other$userMaterialFeature = other.getUserMaterialFeature();
        if (this$userMaterialFeature == null ? other$userMaterialFeature != null : !this$userMaterialFeature.equals(other$userMaterialFeature))
            return false;
        final Object this$slotMaterialFeature = this.getSlotMaterialFeature();
        final Object other$slotMaterialFeature = other.getSlotMaterialFeature();
        if (this$slotMaterialFeature == null ? other$slotMaterialFeature != null : !this$slotMaterialFeature.equals(other$slotMaterialFeature))
            return false;
        final Object this$appMaterialFeature = this.getAppMaterialFeature();
        final Object other$appMaterialFeature = other.getAppMaterialFeature();
        if (this$appMaterialFeature == null ? other$appMaterialFeature != null : !this$appMaterialFeature.equals(other$appMaterialFeature))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof MaterialFeatureInfo;
    }

    @Override
    public int hashCode() {
        // With all four parts null the fold runs 1, 102, 6061, 357642, 21100921, so every empty
        // bundle has the hash 21100921.
        final int PRIME = 59;
        int result = 1;
        final Object $materialFeature = this.getMaterialFeature();
        result = result * PRIME + ($materialFeature == null ? 43 : $materialFeature.hashCode());
        final Object $userMaterialFeature = this.getUserMaterialFeature();
        result = result * PRIME + ($userMaterialFeature == null ? 43 : $userMaterialFeature.hashCode());
        final Object $slotMaterialFeature = this.getSlotMaterialFeature();
        result = result * PRIME + ($slotMaterialFeature == null ? 43 : $slotMaterialFeature.hashCode());
        final Object $appMaterialFeature = this.getAppMaterialFeature();
        result = result * PRIME + ($appMaterialFeature == null ? 43 : $appMaterialFeature.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Each part prints through its own toString, and null parts print as the word null.
        return "MaterialFeatureInfo(materialFeature=" + this.getMaterialFeature() + ", userMaterialFeature=" + this.getUserMaterialFeature() + ", slotMaterialFeature=" + this.getSlotMaterialFeature() + ", appMaterialFeature=" + this.getAppMaterialFeature() + ")";
    }
}
