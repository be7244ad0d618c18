/*
 * Bundles a group tag, app id, slot id and an AdxExploreDo into one mutable value with Lombok
 * getters, plain setters, and equals, hashCode and toString over all four fields in declaration
 * order.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Getter;

public class AdxAppReqDo {

    @Getter
    private Integer groupTag;

    @Getter
    private String appId;

    @Getter
    private String slotId;

    @Getter
    private AdxExploreDo adxExploreDo;

    public void setGroupTag(Integer groupTag) {
        this.groupTag = groupTag;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setAdxExploreDo(AdxExploreDo adxExploreDo) {
        this.adxExploreDo = adxExploreDo;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AdxAppReqDo)) return false;
        final AdxAppReqDo other = (AdxAppReqDo) o;
        // Delegates to the other object's canEqual so a subclass that narrows it keeps equality
        // symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$groupTag = this.getGroupTag();
        final Object other$groupTag = other.getGroupTag();
        if (this$groupTag == null ? other$groupTag != null : !this$groupTag.equals(other$groupTag))
            return false;
        final Object this$appId = this.getAppId();
        final Object other$appId = other.getAppId();
        if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId))
            return false;
        final Object this$slotId = this.getSlotId();
        final Object other$slotId = other.getSlotId();
        if (this$slotId == null ? other$slotId != null : !this$slotId.equals(other$slotId))
            return false;
        // The nested comparison relies on AdxExploreDo's own equals; without an override there,
        // only the same instance matches.
        final Object this$adxExploreDo = this.getAdxExploreDo();
        final Object other$adxExploreDo = other.getAdxExploreDo();
        if (this$adxExploreDo == null ? other$adxExploreDo != null : !this$adxExploreDo.equals(other$adxExploreDo))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {return other instanceof AdxAppReqDo;}

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starts at 1 and folds each field in as result * 59 + hash, with 43 for null; with all
        // four fields null the steps give 102, 6061, 357642 and finally 21100921.
        int result = 1;
        final Object $groupTag = this.getGroupTag();
        result = result * PRIME + ($groupTag == null ? 43 : $groupTag.hashCode());
        final Object $appId = this.getAppId();
        result = result * PRIME + ($appId == null ? 43 : $appId.hashCode());
        final Object $slotId = this.getSlotId();
        result = result * PRIME + ($slotId == null ? 43 : $slotId.hashCode());
        final Object $adxExploreDo = this.getAdxExploreDo();
        result = result * PRIME + ($adxExploreDo == null ? 43 : $adxExploreDo.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AdxAppReqDo(groupTag=" + this.getGroupTag() + ", appId=" + this.getAppId() + ", slotId=" + this.getSlotId() + ", adxExploreDo=" + this.getAdxExploreDo() + ")";
    }
}
