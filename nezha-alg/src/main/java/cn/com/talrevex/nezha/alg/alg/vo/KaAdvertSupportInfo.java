/*
 * Carries one advert's limits, real-time consumption and launch counts, conversion-rate bounds and
 * flags as a mutable value object. Lombok's @Data supplies the getters and setters. The
 * hand-written equals, hashCode and toString each read all 23 fields through those getters, so two
 * instances are equal only when every field matches, with null counted as a value of its own.
 * Because the hash covers every mutable field, setting any field on an instance already used as a
 * HashMap key or HashSet element leaves it stored under a stale hash.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.Data;

@Data
public class KaAdvertSupportInfo {
    /**
     * Fields have no access modifier, so classes in the same package can read and write them
     * directly without going through the getters and setters.
     */
    Long advertId;//广告id
    Long budget;//预算
    String trade;//一级行业
    Double upperLimit;//转化率上限
    Double lowerLimit;//转化率下限
    Long advertLaunchLimit;//广告每日实施量限制
    Long appLaunchLimit;//域名每日实施量限制
    /**
     * Held as a nullable Integer rather than a flag, so any code reading it must handle null as
     * well as its numeric values.
     */
    Integer supportCost;//积分未扣减时是否大于单次消耗
    Long appId;//域名ID
    Long consume;//广告实时消耗
    Long launch;//广告实时实施量
    Long appConsume;//域名实时消耗
    Long appLaunch;//域名实时实施量
    Long convertPV;//广告实时转化量
    Long appConvertPV;//域名实时转化量
    Long supportLaunch;//协投广告当前协投实施量
    Long appSupportLaunch;//当前协投域名的总实施量
    Long orientId;//定向ID
    /**
     * As a Boolean wrapper, Lombok names the getter getIsOcpc, which equals, hashCode and toString
     * call; changing it to primitive boolean would rename the getter to isOcpc and break those
     * calls.
     */
    Boolean isOcpc;//是否为ocpc
    Integer cvrType;//广告对应cvr类型
    Double cvrLimit;//广告对应的cvr下限
    Double preCvr;//预估转化率
    /**
     * Same wrapper rule as isOcpc: the getter is getIsWhite, and null is a third state distinct
     * from false.
     */
    Boolean isWhite;//是否为白名单


    /**
     * Any field added to the class must also be added here, to hashCode and to toString, because
     * Lombok no longer generates these methods.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // Returns false for null and for unrelated types, since instanceof is false for null.
        if (!(o instanceof KaAdvertSupportInfo)) return false;
        final KaAdvertSupportInfo other = (KaAdvertSupportInfo) o;
        // Asking the other object's canEqual keeps the comparison symmetric if a subclass
        // overrides canEqual to reject plain KaAdvertSupportInfo instances.
        if (!other.canEqual((Object) this)) return false;
        final Object this$advertId = this.getAdvertId();
        final Object other$advertId = other.getAdvertId();
        // Null-safe comparison: two nulls match, null against a value fails, otherwise the boxed
        // types' equals decides. For example, Long 5 equals Long 5 by value, not by reference.
        if (this$advertId == null ? other$advertId != null : !this$advertId.equals(other$advertId)) return false;
        final Object this$budget = this.getBudget();
        final Object other$budget = other.getBudget();
        if (this$budget == null ? other$budget != null : !this$budget.equals(other$budget)) return false;
        final Object this$trade = this.getTrade();
        final Object other$trade = other.getTrade();
        if (this$trade == null ? other$trade != null : !this$trade.equals(other$trade)) return false;
        final Object this$upperLimit = this.getUpperLimit();
        final Object other$upperLimit = other.getUpperLimit();
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ, unlike
        // the primitive == operator.
        if (this$upperLimit == null ? other$upperLimit != null : !this$upperLimit.equals(other$upperLimit))
            return false;
        final Object this$lowerLimit = this.getLowerLimit();
        final Object other$lowerLimit = other.getLowerLimit();
        if (this$lowerLimit == null ? other$lowerLimit != null : !this$lowerLimit.equals(other$lowerLimit))
            return false;
        final Object this$advertLaunchLimit = this.getAdvertLaunchLimit();
        final Object other$advertLaunchLimit = other.getAdvertLaunchLimit();
        if (this$advertLaunchLimit == null ? other$advertLaunchLimit != null : !this$advertLaunchLimit.equals(other$advertLaunchLimit))
            return false;
        final Object this$appLaunchLimit = this.getAppLaunchLimit();
        final Object other$appLaunchLimit = other.getAppLaunchLimit();
        if (this$appLaunchLimit == null ? other$appLaunchLimit != null : !this$appLaunchLimit.equals(other$appLaunchLimit))
            return false;
        final Object this$supportCost = this.getSupportCost();
        final Object other$supportCost = other.getSupportCost();
        if (this$supportCost == null ? other$supportCost != null : !this$supportCost.equals(other$supportCost))
            return false;
        final Object this$appId = this.getAppId();
        final Object other$appId = other.getAppId();
        if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId)) return false;
        final Object this$consume = this.getConsume();
        final Object other$consume = other.getConsume();
        if (this$consume == null ? other$consume != null : !this$consume.equals(other$consume)) return false;
        final Object this$launch = this.getLaunch();
        final Object other$launch = other.getLaunch();
        if (this$launch == null ? other$launch != null : !this$launch.equals(other$launch)) return false;
        final Object this$appConsume = this.getAppConsume();
        final Object other$appConsume = other.getAppConsume();
        if (this$appConsume == null ? other$appConsume != null : !this$appConsume.equals(other$appConsume))
            return false;
        final Object this$appLaunch = this.getAppLaunch();
        final Object other$appLaunch = other.getAppLaunch();
        if (this$appLaunch == null ? other$appLaunch != null : !this$appLaunch.equals(other$appLaunch)) return false;
        final Object this$convertPV = this.getConvertPV();
        final Object other$convertPV = other.getConvertPV();
        if (this$convertPV == null ? other$convertPV != null : !this$convertPV.equals(other$convertPV)) return false;
        final Object this$appConvertPV = this.getAppConvertPV();
        final Object other$appConvertPV = other.getAppConvertPV();
        if (this$appConvertPV == null ? other$appConvertPV != null : !this$appConvertPV.equals(other$appConvertPV))
            return false;
        final Object this$supportLaunch = this.getSupportLaunch();
        final Object other$supportLaunch = other.getSupportLaunch();
        if (this$supportLaunch == null ? other$supportLaunch != null : !this$supportLaunch.equals(other$supportLaunch))
            return false;
        final Object this$appSupportLaunch = this.getAppSupportLaunch();
        final Object other$appSupportLaunch = other.getAppSupportLaunch();
        if (this$appSupportLaunch == null ? other$appSupportLaunch != null : !this$appSupportLaunch.equals(other$appSupportLaunch))
            return false;
        final Object this$orientId = this.getOrientId();
        final Object other$orientId = other.getOrientId();
        if (this$orientId == null ? other$orientId != null : !this$orientId.equals(other$orientId)) return false;
        final Object this$isOcpc = this.getIsOcpc();
        final Object other$isOcpc = other.getIsOcpc();
        // Boolean.equals by value: TRUE and a separately boxed true still match, but null does not
        // match false.
        if (this$isOcpc == null ? other$isOcpc != null : !this$isOcpc.equals(other$isOcpc)) return false;
        final Object this$cvrType = this.getCvrType();
        final Object other$cvrType = other.getCvrType();
        if (this$cvrType == null ? other$cvrType != null : !this$cvrType.equals(other$cvrType)) return false;
        final Object this$cvrLimit = this.getCvrLimit();
        final Object other$cvrLimit = other.getCvrLimit();
        if (this$cvrLimit == null ? other$cvrLimit != null : !this$cvrLimit.equals(other$cvrLimit)) return false;
        final Object this$preCvr = this.getPreCvr();
        final Object other$preCvr = other.getPreCvr();
        if (this$preCvr == null ? other$preCvr != null : !this$preCvr.equals(other$preCvr)) return false;
        final Object this$isWhite = this.getIsWhite();
        final Object other$isWhite = other.getIsWhite();
        if (this$isWhite == null ? other$isWhite != null : !this$isWhite.equals(other$isWhite)) return false;
        // Reached only when all 23 field checks pass; the first mismatch returns false without
        // reading the rest.
        return true;
    }

    /**
     * Returns true for this class and any subclass; a subclass that adds fields should override
     * this so its instances stop comparing equal to base instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof KaAdvertSupportInfo;
    }

    /**
     * Mixes the same 23 fields as equals, so equal objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the field's hash, so field order
        // affects the result; int overflow simply wraps around.
        final int PRIME = 59;
        int result = 1;
        final Object $advertId = this.getAdvertId();
        // A null field contributes 43 instead of a hash. For example, advertId null gives 1*59+43
        // = 102, while advertId 5 gives 1*59+5 = 64, since Long.hashCode of a small non-negative
        // value is the value itself.
        result = result * PRIME + ($advertId == null ? 43 : $advertId.hashCode());
        final Object $budget = this.getBudget();
        // Continuing the all-null case: 102*59+43 = 6061, and the pattern repeats for every later
        // null field.
        result = result * PRIME + ($budget == null ? 43 : $budget.hashCode());
        final Object $trade = this.getTrade();
        result = result * PRIME + ($trade == null ? 43 : $trade.hashCode());
        final Object $upperLimit = this.getUpperLimit();
        result = result * PRIME + ($upperLimit == null ? 43 : $upperLimit.hashCode());
        final Object $lowerLimit = this.getLowerLimit();
        result = result * PRIME + ($lowerLimit == null ? 43 : $lowerLimit.hashCode());
        final Object $advertLaunchLimit = this.getAdvertLaunchLimit();
        result = result * PRIME + ($advertLaunchLimit == null ? 43 : $advertLaunchLimit.hashCode());
        final Object $appLaunchLimit = this.getAppLaunchLimit();
        result = result * PRIME + ($appLaunchLimit == null ? 43 : $appLaunchLimit.hashCode());
        final Object $supportCost = this.getSupportCost();
        result = result * PRIME + ($supportCost == null ? 43 : $supportCost.hashCode());
        final Object $appId = this.getAppId();
        result = result * PRIME + ($appId == null ? 43 : $appId.hashCode());
        final Object $consume = this.getConsume();
        result = result * PRIME + ($consume == null ? 43 : $consume.hashCode());
        final Object $launch = this.getLaunch();
        result = result * PRIME + ($launch == null ? 43 : $launch.hashCode());
        final Object $appConsume = this.getAppConsume();
        result = result * PRIME + ($appConsume == null ? 43 : $appConsume.hashCode());
        final Object $appLaunch = this.getAppLaunch();
        result = result * PRIME + ($appLaunch == null ? 43 : $appLaunch.hashCode());
        final Object $convertPV = this.getConvertPV();
        result = result * PRIME + ($convertPV == null ? 43 : $convertPV.hashCode());
        final Object $appConvertPV = this.getAppConvertPV();
        result = result * PRIME + ($appConvertPV == null ? 43 : $appConvertPV.hashCode());
        final Object $supportLaunch = this.getSupportLaunch();
        result = result * PRIME + ($supportLaunch == null ? 43 : $supportLaunch.hashCode());
        final Object $appSupportLaunch = this.getAppSupportLaunch();
        result = result * PRIME + ($appSupportLaunch == null ? 43 : $appSupportLaunch.hashCode());
        final Object $orientId = this.getOrientId();
        result = result * PRIME + ($orientId == null ? 43 : $orientId.hashCode());
        final Object $isOcpc = this.getIsOcpc();
        // Boolean.hashCode returns 1231 for true and 1237 for false, so a null flag (43) hashes
        // differently from either value.
        result = result * PRIME + ($isOcpc == null ? 43 : $isOcpc.hashCode());
        final Object $cvrType = this.getCvrType();
        result = result * PRIME + ($cvrType == null ? 43 : $cvrType.hashCode());
        final Object $cvrLimit = this.getCvrLimit();
        result = result * PRIME + ($cvrLimit == null ? 43 : $cvrLimit.hashCode());
        final Object $preCvr = this.getPreCvr();
        result = result * PRIME + ($preCvr == null ? 43 : $preCvr.hashCode());
        final Object $isWhite = this.getIsWhite();
        result = result * PRIME + ($isWhite == null ? 43 : $isWhite.hashCode());
        // Values after the final field depend on every getter's current value, so any later setter
        // call changes the hash.
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as the text null; the output lists all 23 fields
        // in declaration order and can be long for logs.
        return "KaAdvertSupportInfo(advertId=" + this.getAdvertId() + ", budget=" + this.getBudget() + ", trade=" + this.getTrade() + ", upperLimit=" + this.getUpperLimit() + ", lowerLimit=" + this.getLowerLimit() + ", advertLaunchLimit=" + this.getAdvertLaunchLimit() + ", appLaunchLimit=" + this.getAppLaunchLimit() + ", supportCost=" + this.getSupportCost() + ", appId=" + this.getAppId() + ", consume=" + this.getConsume() + ", launch=" + this.getLaunch() + ", appConsume=" + this.getAppConsume() + ", appLaunch=" + this.getAppLaunch() + ", convertPV=" + this.getConvertPV() + ", appConvertPV=" + this.getAppConvertPV() + ", supportLaunch=" + this.getSupportLaunch() + ", appSupportLaunch=" + this.getAppSupportLaunch() + ", orientId=" + this.getOrientId() + ", isOcpc=" + this.getIsOcpc() + ", cvrType=" + this.getCvrType() + ", cvrLimit=" + this.getCvrLimit() + ", preCvr=" + this.getPreCvr() + ", isWhite=" + this.getIsWhite() + ")";
    }
}
