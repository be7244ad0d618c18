/*
 * Groups the advert statistics for one information-flow app: two ExploreData fields (data3day,
 * data14day), three system-reported consume totals, an ExploreExpCost of plan consume and two Long
 * counters. It only carries data. Setters fill it in, and the getters are what equals, hashCode
 * and toString read. Two instances are equal exactly when each of the eight fields is equal or
 * both are null. The nested ExploreData and ExploreExpCost are compared and hashed through their
 * own equals and hashCode, so their value semantics carry into this class.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

/**
 * 信息流应用-广告信息
 */
@Data
public class AppAdvertInfo {
    /**
     * Unlike the fields of ExploreData and ExploreExpCost, no field here has a default, so every
     * one is null until its setter runs; readers must check before unboxing the Long values.
     */
    ExploreData data3day;
    ExploreData data14day;

    Long advertExploreConsume; // 系统统计的探索消耗
    Long advertExploreV1Consume; // 系统统计的V1探索消耗
    Long advertOcpcConsume; // 系统统计的OCPC消耗

    /**
     * Compared by value in equals; a null here is not equal to an ExploreExpCost whose counters
     * are all zero.
     */
    ExploreExpCost consume;   // 计划消耗统计
    Long appAdBidCnt;
    Long appAdExpCnt;

    public ExploreData getData3day() {
        return data3day;
    }

    public ExploreData getData14day() {
        return data14day;
    }

    public Long getAdvertExploreConsume() {
        return advertExploreConsume;
    }

    public Long getAdvertExploreV1Consume() {
        return advertExploreV1Consume;
    }

    public Long getAdvertOcpcConsume() {
        return advertOcpcConsume;
    }

    public ExploreExpCost getConsume() {
        return consume;
    }

    public Long getAppAdBidCnt() {
        return appAdBidCnt;
    }

    public Long getAppAdExpCnt() {
        return appAdExpCnt;
    }

    public void setData3day(ExploreData data3day) {
        this.data3day = data3day;
    }

    public void setData14day(ExploreData data14day) {
        this.data14day = data14day;
    }

    public void setAdvertExploreConsume(Long advertExploreConsume) {
        this.advertExploreConsume = advertExploreConsume;
    }

    public void setAdvertExploreV1Consume(Long advertExploreV1Consume) {
        this.advertExploreV1Consume = advertExploreV1Consume;
    }

    public void setAdvertOcpcConsume(Long advertOcpcConsume) {
        this.advertOcpcConsume = advertOcpcConsume;
    }

    public void setConsume(ExploreExpCost consume) {
        this.consume = consume;
    }

    public void setAppAdBidCnt(Long appAdBidCnt) {
        this.appAdBidCnt = appAdBidCnt;
    }

    public void setAppAdExpCnt(Long appAdExpCnt) {
        this.appAdExpCnt = appAdExpCnt;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(o instanceof AppAdvertInfo)) return false;
        final AppAdvertInfo other = (AppAdvertInfo) o;
        // Asking other.canEqual(this) keeps equals symmetric if a subclass overrides canEqual to
        // refuse plain AppAdvertInfo instances.
        if (!other.canEqual(this)) return false;
        final Object this$data3day = this.getData3day();
        final Object other$data3day = other.getData3day();
        // Each field uses the same null-safe test: both null counts as a match, one null fails,
        // otherwise the value's equals decides, so Long values compare by value, not identity.
        if (this$data3day == null ? other$data3day != null : !this$data3day.equals(other$data3day)) return false;
        final Object this$data14day = this.getData14day();
        final Object other$data14day = other.getData14day();
        if (this$data14day == null ? other$data14day != null : !this$data14day.equals(other$data14day)) return false;
        final Object this$advertExploreConsume = this.getAdvertExploreConsume();
        final Object other$advertExploreConsume = other.getAdvertExploreConsume();
        if (this$advertExploreConsume == null ? other$advertExploreConsume != null : !this$advertExploreConsume.equals(other$advertExploreConsume))
            return false;
        final Object this$advertExploreV1Consume = this.getAdvertExploreV1Consume();
        final Object other$advertExploreV1Consume = other.getAdvertExploreV1Consume();
        if (this$advertExploreV1Consume == null ? other$advertExploreV1Consume != null : !this$advertExploreV1Consume.equals(other$advertExploreV1Consume))
            return false;
        final Object this$advertOcpcConsume = this.getAdvertOcpcConsume();
        final Object other$advertOcpcConsume = other.getAdvertOcpcConsume();
        if (this$advertOcpcConsume == null ? other$advertOcpcConsume != null : !this$advertOcpcConsume.equals(other$advertOcpcConsume))
            return false;
        final Object this$consume = this.getConsume();
        final Object other$consume = other.getConsume();
        if (this$consume == null ? other$consume != null : !this$consume.equals(other$consume)) return false;
        final Object this$appAdBidCnt = this.getAppAdBidCnt();
        final Object other$appAdBidCnt = other.getAppAdBidCnt();
        if (this$appAdBidCnt == null ? other$appAdBidCnt != null : !this$appAdBidCnt.equals(other$appAdBidCnt))
            return false;
        final Object this$appAdExpCnt = this.getAppAdExpCnt();
        final Object other$appAdExpCnt = other.getAppAdExpCnt();
        if (this$appAdExpCnt == null ? other$appAdExpCnt != null : !this$appAdExpCnt.equals(other$appAdExpCnt))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AppAdvertInfo;
    }

    @Override
    public int hashCode() {
        // Folds the same eight fields in the same order as equals, so equal objects get equal
        // hashes; a null field adds 43 instead of calling hashCode, so it cannot throw. With every
        // field null, the first step gives 1 * 59 + 43 = 102 and the next gives 102 * 59 + 43 =
        // 6061. Overflow wraps as int arithmetic does, so the result may be negative. A new field
        // must be added here, in equals and in toString together.
        final int PRIME = 59;
        int result = 1;
        final Object $data3day = this.getData3day();
        result = result * PRIME + ($data3day == null ? 43 : $data3day.hashCode());
        final Object $data14day = this.getData14day();
        result = result * PRIME + ($data14day == null ? 43 : $data14day.hashCode());
        final Object $advertExploreConsume = this.getAdvertExploreConsume();
        result = result * PRIME + ($advertExploreConsume == null ? 43 : $advertExploreConsume.hashCode());
        final Object $advertExploreV1Consume = this.getAdvertExploreV1Consume();
        result = result * PRIME + ($advertExploreV1Consume == null ? 43 : $advertExploreV1Consume.hashCode());
        final Object $advertOcpcConsume = this.getAdvertOcpcConsume();
        result = result * PRIME + ($advertOcpcConsume == null ? 43 : $advertOcpcConsume.hashCode());
        final Object $consume = this.getConsume();
        result = result * PRIME + ($consume == null ? 43 : $consume.hashCode());
        final Object $appAdBidCnt = this.getAppAdBidCnt();
        result = result * PRIME + ($appAdBidCnt == null ? 43 : $appAdBidCnt.hashCode());
        final Object $appAdExpCnt = this.getAppAdExpCnt();
        result = result * PRIME + ($appAdExpCnt == null ? 43 : $appAdExpCnt.hashCode());
        return result;
    }

    /**
     * Nested objects print through their own toString; a null field appears as the text null
     * instead of throwing.
     */
    public String toString() {
        return "AppAdvertInfo(data3day=" + this.getData3day() + ", data14day=" + this.getData14day() + ", advertExploreConsume=" + this.getAdvertExploreConsume() + ", advertExploreV1Consume=" + this.getAdvertExploreV1Consume() + ", advertOcpcConsume=" + this.getAdvertOcpcConsume() + ", consume=" + this.getConsume() + ", appAdBidCnt=" + this.getAppAdBidCnt() + ", appAdExpCnt=" + this.getAppAdExpCnt() + ")";
    }
}
