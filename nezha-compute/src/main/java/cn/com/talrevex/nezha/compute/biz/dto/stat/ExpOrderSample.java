/*
 * Carries one exposure and order sample: a time string and order id, boxed identifiers for trade
 * tag, slot, app, advert, account and backend type, primitive counters for exposures, charges,
 * charge fees and convert0 plus convert2 through convert8, predicted ctr and cvr, and a boxed
 * target-convert flag. The boxed fields start as null and the primitives as zero. Callers can tell
 * an unset id or flag from zero, but not an unset counter. equals, hashCode and toString each
 * cover all twenty-two fields with null-aware handling. An instance used as a hash key must not
 * change while it is stored, because every setter changes its hash.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

public class ExpOrderSample {
    /**
     * Kept as raw text; nothing here parses it, so equality is an exact string match, and two
     * spellings of the same moment are different samples.
     */
    private String time;
    private String orderId;
    /**
     * Boxed, like the other ids below, so it may be null when never set.
     */
    private Long newTradeTagId;
    private Long slotId;
    private Long appId;
    private Long advertId;
    private Long accountId;
    private Long backendType;
    /**
     * Primitive counters default to 0, so an unset count reads the same as a real zero.
     */
    private long expCnt;
    private long chargeCnt;
    /**
     * A whole-number amount held in a long; any fractional fee must be scaled before it is stored
     * here.
     */
    private long chargeFees;
    private long convert0Cnt;
    private long convert2Cnt;
    private long convert3Cnt;
    private long convert4Cnt;
    private long convert5Cnt;
    private long convert6Cnt;
    private long convert7Cnt;
    private long convert8Cnt;
    /**
     * Predicted rates as doubles, compared in equals by Double.compare, where two NaN values count
     * as equal.
     */
    private double preCtr;
    private double preCvr;
    /**
     * Boxed Integer, so it has three states: null, or any int value.
     */
    private Integer isTargetConvert;

    public String getTime() {
        return time;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * May return null; assigning the result to a primitive long unboxes it and throws
     * NullPointerException when the field was never set.
     */
    public Long getNewTradeTagId() {
        return newTradeTagId;
    }

    public Long getSlotId() {
        return slotId;
    }

    public Long getAppId() {
        return appId;
    }

    public Long getAdvertId() {
        return advertId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public Long getBackendType() {
        return backendType;
    }

    public long getExpCnt() {
        return expCnt;
    }

    public long getChargeCnt() {
        return chargeCnt;
    }

    public long getChargeFees() {
        return chargeFees;
    }

    public long getConvert0Cnt() {
        return convert0Cnt;
    }

    public long getConvert2Cnt() {
        return convert2Cnt;
    }

    public long getConvert3Cnt() {
        return convert3Cnt;
    }

    public long getConvert4Cnt() {
        return convert4Cnt;
    }

    public long getConvert5Cnt() {
        return convert5Cnt;
    }

    public long getConvert6Cnt() {
        return convert6Cnt;
    }

    public long getConvert7Cnt() {
        return convert7Cnt;
    }

    public long getConvert8Cnt() {
        return convert8Cnt;
    }

    public double getPreCtr() {
        return preCtr;
    }

    public double getPreCvr() {
        return preCvr;
    }

    /**
     * May return null; comparing it with an int via == unboxes and throws NullPointerException if
     * it is unset.
     */
    public Integer getIsTargetConvert() {
        return isTargetConvert;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Accepts null, which equals and hashCode treat as a distinct value.
     */
    public void setNewTradeTagId(Long newTradeTagId) {
        this.newTradeTagId = newTradeTagId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setBackendType(Long backendType) {
        this.backendType = backendType;
    }

    public void setExpCnt(long expCnt) {
        this.expCnt = expCnt;
    }

    public void setChargeCnt(long chargeCnt) {
        this.chargeCnt = chargeCnt;
    }

    public void setChargeFees(long chargeFees) {
        this.chargeFees = chargeFees;
    }

    public void setConvert0Cnt(long convert0Cnt) {
        this.convert0Cnt = convert0Cnt;
    }

    public void setConvert2Cnt(long convert2Cnt) {
        this.convert2Cnt = convert2Cnt;
    }

    public void setConvert3Cnt(long convert3Cnt) {
        this.convert3Cnt = convert3Cnt;
    }

    public void setConvert4Cnt(long convert4Cnt) {
        this.convert4Cnt = convert4Cnt;
    }

    public void setConvert5Cnt(long convert5Cnt) {
        this.convert5Cnt = convert5Cnt;
    }

    public void setConvert6Cnt(long convert6Cnt) {
        this.convert6Cnt = convert6Cnt;
    }

    public void setConvert7Cnt(long convert7Cnt) {
        this.convert7Cnt = convert7Cnt;
    }

    public void setConvert8Cnt(long convert8Cnt) {
        this.convert8Cnt = convert8Cnt;
    }

    public void setPreCtr(double preCtr) {
        this.preCtr = preCtr;
    }

    public void setPreCvr(double preCvr) {
        this.preCvr = preCvr;
    }

    public void setIsTargetConvert(Integer isTargetConvert) {
        this.isTargetConvert = isTargetConvert;
    }

    /**
     * Checks the fields in declaration order and returns false at the first mismatch, after the
     * type and canEqual checks pass.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ExpOrderSample)) return false;
        ExpOrderSample other = (ExpOrderSample) o;
        // Lets a subclass that overrides canEqual reject this comparison, so a.equals(b) and
        // b.equals(a) agree.
        if (!other.canEqual(this)) return false;
        Object this$time = this.getTime();
        Object other$time = other.getTime();
        // Null-safe: two null values match, null against a value does not, and otherwise
        // String.equals or Long.equals decides. The same pattern is used for each boxed field.
        if (this$time == null ? other$time != null : !this$time.equals(other$time)) return false;
        Object this$orderId = this.getOrderId();
        Object other$orderId = other.getOrderId();
        if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) return false;
        Object this$newTradeTagId = this.getNewTradeTagId();
        Object other$newTradeTagId = other.getNewTradeTagId();
        if (this$newTradeTagId == null ? other$newTradeTagId != null : !this$newTradeTagId.equals(other$newTradeTagId))
            return false;
        Object this$slotId = this.getSlotId();
        Object other$slotId = other.getSlotId();
        if (this$slotId == null ? other$slotId != null : !this$slotId.equals(other$slotId)) return false;
        Object this$appId = this.getAppId();
        Object other$appId = other.getAppId();
        if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId)) return false;
        Object this$advertId = this.getAdvertId();
        Object other$advertId = other.getAdvertId();
        if (this$advertId == null ? other$advertId != null : !this$advertId.equals(other$advertId)) return false;
        Object this$accountId = this.getAccountId();
        Object other$accountId = other.getAccountId();
        if (this$accountId == null ? other$accountId != null : !this$accountId.equals(other$accountId)) return false;
        Object this$backendType = this.getBackendType();
        Object other$backendType = other.getBackendType();
        if (this$backendType == null ? other$backendType != null : !this$backendType.equals(other$backendType))
            return false;
        // Primitive long counters compare with ==, with no null case to handle.
        if (this.getExpCnt() != other.getExpCnt()) return false;
        if (this.getChargeCnt() != other.getChargeCnt()) return false;
        if (this.getChargeFees() != other.getChargeFees()) return false;
        if (this.getConvert0Cnt() != other.getConvert0Cnt()) return false;
        if (this.getConvert2Cnt() != other.getConvert2Cnt()) return false;
        if (this.getConvert3Cnt() != other.getConvert3Cnt()) return false;
        if (this.getConvert4Cnt() != other.getConvert4Cnt()) return false;
        if (this.getConvert5Cnt() != other.getConvert5Cnt()) return false;
        if (this.getConvert6Cnt() != other.getConvert6Cnt()) return false;
        if (this.getConvert7Cnt() != other.getConvert7Cnt()) return false;
        if (this.getConvert8Cnt() != other.getConvert8Cnt()) return false;
        // Double.compare separates 0.0 from -0.0, so a sample with preCtr -0.0 is not equal to one
        // with 0.0.
        if (Double.compare(this.getPreCtr(), other.getPreCtr()) != 0) return false;
        if (Double.compare(this.getPreCvr(), other.getPreCvr()) != 0) return false;
        Object this$isTargetConvert = this.getIsTargetConvert();
        Object other$isTargetConvert = other.getIsTargetConvert();
        // Integer.equals, so equal values match even when the two Integer objects are different
        // instances.
        if (this$isTargetConvert == null ? other$isTargetConvert != null : !this$isTargetConvert.equals(other$isTargetConvert))
            return false;
        return true;
    }

    /**
     * Subclasses that add fields can override this to refuse equality with a plain ExpOrderSample.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ExpOrderSample;
    }

    /**
     * Follows the same field order and rules as equals, so equal samples always hash alike. Each
     * step computes result*59 plus the field's hash, and int overflow simply wraps.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $time = this.getTime();
        // Null contributes the constant 43, matching equals, where two nulls count as equal. With
        // a null time, result becomes 1*59+43 = 102.
        result = result * PRIME + ($time == null ? 43 : $time.hashCode());
        Object $orderId = this.getOrderId();
        result = result * PRIME + ($orderId == null ? 43 : $orderId.hashCode());
        Object $newTradeTagId = this.getNewTradeTagId();
        result = result * PRIME + ($newTradeTagId == null ? 43 : $newTradeTagId.hashCode());
        Object $slotId = this.getSlotId();
        result = result * PRIME + ($slotId == null ? 43 : $slotId.hashCode());
        Object $appId = this.getAppId();
        result = result * PRIME + ($appId == null ? 43 : $appId.hashCode());
        Object $advertId = this.getAdvertId();
        result = result * PRIME + ($advertId == null ? 43 : $advertId.hashCode());
        Object $accountId = this.getAccountId();
        result = result * PRIME + ($accountId == null ? 43 : $accountId.hashCode());
        Object $backendType = this.getBackendType();
        result = result * PRIME + ($backendType == null ? 43 : $backendType.hashCode());
        final long $expCnt = this.getExpCnt();
        // XOR of the high and low 32 bits folds the long into an int; a count of 4294967297
        // ((1<<32)+1) folds to 0, the same as a count of 0.
        result = result * PRIME + (int) ($expCnt >>> 32 ^ $expCnt);
        final long $chargeCnt = this.getChargeCnt();
        result = result * PRIME + (int) ($chargeCnt >>> 32 ^ $chargeCnt);
        final long $chargeFees = this.getChargeFees();
        result = result * PRIME + (int) ($chargeFees >>> 32 ^ $chargeFees);
        final long $convert0Cnt = this.getConvert0Cnt();
        result = result * PRIME + (int) ($convert0Cnt >>> 32 ^ $convert0Cnt);
        final long $convert2Cnt = this.getConvert2Cnt();
        result = result * PRIME + (int) ($convert2Cnt >>> 32 ^ $convert2Cnt);
        final long $convert3Cnt = this.getConvert3Cnt();
        result = result * PRIME + (int) ($convert3Cnt >>> 32 ^ $convert3Cnt);
        final long $convert4Cnt = this.getConvert4Cnt();
        result = result * PRIME + (int) ($convert4Cnt >>> 32 ^ $convert4Cnt);
        final long $convert5Cnt = this.getConvert5Cnt();
        result = result * PRIME + (int) ($convert5Cnt >>> 32 ^ $convert5Cnt);
        final long $convert6Cnt = this.getConvert6Cnt();
        result = result * PRIME + (int) ($convert6Cnt >>> 32 ^ $convert6Cnt);
        final long $convert7Cnt = this.getConvert7Cnt();
        result = result * PRIME + (int) ($convert7Cnt >>> 32 ^ $convert7Cnt);
        final long $convert8Cnt = this.getConvert8Cnt();
        result = result * PRIME + (int) ($convert8Cnt >>> 32 ^ $convert8Cnt);
        // doubleToLongBits gives NaN one bit pattern and keeps 0.0 and -0.0 apart, in line with
        // Double.compare in equals.
        final long $preCtr = Double.doubleToLongBits(this.getPreCtr());
        result = result * PRIME + (int) ($preCtr >>> 32 ^ $preCtr);
        final long $preCvr = Double.doubleToLongBits(this.getPreCvr());
        result = result * PRIME + (int) ($preCvr >>> 32 ^ $preCvr);
        Object $isTargetConvert = this.getIsTargetConvert();
        // Integer.hashCode is the int value itself, so a flag of 1 adds 1, and null adds 43.
        result = result * PRIME + ($isTargetConvert == null ? 43 : $isTargetConvert.hashCode());
        return result;
    }

    public String toString() {
        // Null ids, time or flag print as the text null; doubles use Java's default form, for
        // example preCtr=0.0 when unset.
        return "ExpOrderSample(time=" + this.getTime() + ", orderId=" + this.getOrderId() + ", newTradeTagId=" + this.getNewTradeTagId() + ", slotId=" + this.getSlotId() + ", appId=" + this.getAppId() + ", advertId=" + this.getAdvertId() + ", accountId=" + this.getAccountId() + ", backendType=" + this.getBackendType() + ", expCnt=" + this.getExpCnt() + ", chargeCnt=" + this.getChargeCnt() + ", chargeFees=" + this.getChargeFees() + ", convert0Cnt=" + this.getConvert0Cnt() + ", convert2Cnt=" + this.getConvert2Cnt() + ", convert3Cnt=" + this.getConvert3Cnt() + ", convert4Cnt=" + this.getConvert4Cnt() + ", convert5Cnt=" + this.getConvert5Cnt() + ", convert6Cnt=" + this.getConvert6Cnt() + ", convert7Cnt=" + this.getConvert7Cnt() + ", convert8Cnt=" + this.getConvert8Cnt() + ", preCtr=" + this.getPreCtr() + ", preCvr=" + this.getPreCvr() + ", isTargetConvert=" + this.getIsTargetConvert() + ")";
    }
}
