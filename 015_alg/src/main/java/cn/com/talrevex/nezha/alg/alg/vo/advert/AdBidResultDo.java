/*
 * Holds the result of one bid as a mutable bean: a string key, three Long fields ending in Id, a
 * fee and reserve fee, a Boolean flag, two factors and a nested AdBidParamsDo. getAdBidPrintDoStr
 * turns the nested parameter object into JSON text with fastjson. The equals, hashCode and
 * toString methods fold the nested object in through its own methods, so its 27 fields count
 * toward this object's equality, hash and text.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advert;

import com.alibaba.fastjson.JSON;

public class AdBidResultDo {

    String key;
    Long advertId;
    Long packageId;
    Long slotId;
    /**
     * fee and reserveFee here are separate from the fields of the same name inside adBidParamsDo.
     * Nothing in this class copies one into the other, so the two can differ.
     */
    Long fee;
    Long reserveFee;
    Boolean reservePriceGiveUp;
    Double factor;
    Double exploreFactor;
    /**
     * The parameter object is stored by reference: the setter keeps the object passed in. Later
     * changes to that object therefore show up in this result's equals, hashCode, toString and
     * JSON output.
     */
    AdBidParamsDo adBidParamsDo;

    /**
     * Serializes the nested parameters at call time with JSON.toJSONString. The output reflects
     * what the parameter object holds when this method is called, not when the object was
     * attached.
     */
    public String getAdBidPrintDoStr() {
        return JSON.toJSONString(adBidParamsDo);
    }

    public String getKey() {
        return key;
    }

    public Long getAdvertId() {
        return advertId;
    }

    public Long getPackageId() {
        return packageId;
    }

    public Long getSlotId() {
        return slotId;
    }

    public Long getFee() {
        return fee;
    }

    public Long getReserveFee() {
        return reserveFee;
    }

    public Boolean getReservePriceGiveUp() {
        return reservePriceGiveUp;
    }

    public Double getFactor() {
        return factor;
    }

    public Double getExploreFactor() {
        return exploreFactor;
    }

    public AdBidParamsDo getAdBidParamsDo() {
        return adBidParamsDo;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public void setFee(Long fee) {
        this.fee = fee;
    }

    public void setReserveFee(Long reserveFee) {
        this.reserveFee = reserveFee;
    }

    public void setReservePriceGiveUp(Boolean reservePriceGiveUp) {
        this.reservePriceGiveUp = reservePriceGiveUp;
    }

    public void setFactor(Double factor) {
        this.factor = factor;
    }

    public void setExploreFactor(Double exploreFactor) {
        this.exploreFactor = exploreFactor;
    }

    public void setAdBidParamsDo(AdBidParamsDo adBidParamsDo) {
        this.adBidParamsDo = adBidParamsDo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AdBidResultDo)) return false;
        AdBidResultDo other = (AdBidResultDo) o;
        // This is the same symmetric subclass check as in AdBidParamsDo, here using this class's
        // own canEqual.
        if (!other.canEqual((Object) this)) return false;
        Object this$key = this.getKey();
        Object other$key = other.getKey();
        if (this$key == null ? other$key != null : !this$key.equals(other$key)) return false;
        Object this$advertId = this.getAdvertId();
        Object other$advertId = other.getAdvertId();
        if (this$advertId == null ? other$advertId != null : !this$advertId.equals(other$advertId)) return false;
        Object this$packageId = this.getPackageId();
        Object other$packageId = other.getPackageId();
        if (this$packageId == null ? other$packageId != null : !this$packageId.equals(other$packageId)) return false;
        Object this$slotId = this.getSlotId();
        Object other$slotId = other.getSlotId();
        if (this$slotId == null ? other$slotId != null : !this$slotId.equals(other$slotId)) return false;
        Object this$fee = this.getFee();
        Object other$fee = other.getFee();
        if (this$fee == null ? other$fee != null : !this$fee.equals(other$fee)) return false;
        Object this$reserveFee = this.getReserveFee();
        Object other$reserveFee = other.getReserveFee();
        if (this$reserveFee == null ? other$reserveFee != null : !this$reserveFee.equals(other$reserveFee))
            return false;
        Object this$reservePriceGiveUp = this.getReservePriceGiveUp();
        Object other$reservePriceGiveUp = other.getReservePriceGiveUp();
        if (this$reservePriceGiveUp == null ? other$reservePriceGiveUp != null : !this$reservePriceGiveUp.equals(other$reservePriceGiveUp))
            return false;
        Object this$factor = this.getFactor();
        Object other$factor = other.getFactor();
        if (this$factor == null ? other$factor != null : !this$factor.equals(other$factor)) return false;
        Object this$exploreFactor = this.getExploreFactor();
        Object other$exploreFactor = other.getExploreFactor();
        if (this$exploreFactor == null ? other$exploreFactor != null : !this$exploreFactor.equals(other$exploreFactor))
            return false;
        Object this$adBidParamsDo = this.getAdBidParamsDo();
        Object other$adBidParamsDo = other.getAdBidParamsDo();
        // The nested comparison calls AdBidParamsDo.equals. Two results with identical top-level
        // fields are still unequal if any one of the 27 parameter fields differs, while two null
        // parameter objects count as equal.
        if (this$adBidParamsDo == null ? other$adBidParamsDo != null : !this$adBidParamsDo.equals(other$adBidParamsDo))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AdBidResultDo;
    }

    @Override
    public int hashCode() {
        // Uses the same scheme as AdBidParamsDo: start at 1, multiply by 59 per field and add its
        // hash, or 43 for null. For an all-null result this gives 1 * 59 + 43 = 102 after key,
        // then 102 * 59 + 43 = 6061 after advertId.
        final int PRIME = 59;
        int result = 1;
        Object $key = this.getKey();
        result = result * PRIME + ($key == null ? 43 : $key.hashCode());
        Object $advertId = this.getAdvertId();
        result = result * PRIME + ($advertId == null ? 43 : $advertId.hashCode());
        Object $packageId = this.getPackageId();
        result = result * PRIME + ($packageId == null ? 43 : $packageId.hashCode());
        Object $slotId = this.getSlotId();
        result = result * PRIME + ($slotId == null ? 43 : $slotId.hashCode());
        Object $fee = this.getFee();
        result = result * PRIME + ($fee == null ? 43 : $fee.hashCode());
        Object $reserveFee = this.getReserveFee();
        result = result * PRIME + ($reserveFee == null ? 43 : $reserveFee.hashCode());
        Object $reservePriceGiveUp = this.getReservePriceGiveUp();
        result = result * PRIME + ($reservePriceGiveUp == null ? 43 : $reservePriceGiveUp.hashCode());
        Object $factor = this.getFactor();
        result = result * PRIME + ($factor == null ? 43 : $factor.hashCode());
        Object $exploreFactor = this.getExploreFactor();
        result = result * PRIME + ($exploreFactor == null ? 43 : $exploreFactor.hashCode());
        Object $adBidParamsDo = this.getAdBidParamsDo();
        // The nested object contributes its own full hash. Changing any parameter field while this
        // result is used as a hash key therefore changes this result's hash too.
        result = result * PRIME + ($adBidParamsDo == null ? 43 : $adBidParamsDo.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The nested object prints through its own toString in the AdBidParamsDo(fee=..., ...)
        // form, not as the JSON that getAdBidPrintDoStr returns; a null nested object prints as
        // null.
        return "AdBidResultDo(key=" + this.getKey() + ", advertId=" + this.getAdvertId() + ", packageId=" + this.getPackageId() + ", slotId=" + this.getSlotId() + ", fee=" + this.getFee() + ", reserveFee=" + this.getReserveFee() + ", reservePriceGiveUp=" + this.getReservePriceGiveUp() + ", factor=" + this.getFactor() + ", exploreFactor=" + this.getExploreFactor() + ", adBidParamsDo=" + this.getAdBidParamsDo() + ")";
    }
}
