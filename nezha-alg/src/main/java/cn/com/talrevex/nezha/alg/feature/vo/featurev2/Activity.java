/*
 * Holds six nullable activity attributes as a mutable bean and gives them value semantics. equals,
 * hashCode and toString all read the fields through the getters in the same declared order. The
 * setters store input as given and neither check nor convert it. Adding a field means adding it to
 * all three methods, or equal activities could hash differently.
 */
package cn.com.talrevex.nezha.alg.feature.vo.featurev2;

public class Activity {
    /**
     * Every field is boxed and starts null, so an unset attribute stays distinct from zero or an
     * empty string in equals and toString.
     */
    private Long operatingActivityId;
    private String activitySourceType;
    private Long dsm2A;
    private Long activityPage;
    private String activitySkinType;
    private Long activityType;

    public Long getOperatingActivityId() {
        return operatingActivityId;
    }

    public String getActivitySourceType() {
        return activitySourceType;
    }

    public Long getDsm2A() {
        return dsm2A;
    }

    public Long getActivityPage() {
        return activityPage;
    }

    public String getActivitySkinType() {
        return activitySkinType;
    }

    public Long getActivityType() {
        return activityType;
    }

    public void setOperatingActivityId(Long operatingActivityId) {
        this.operatingActivityId = operatingActivityId;
    }

    public void setActivitySourceType(String activitySourceType) {
        this.activitySourceType = activitySourceType;
    }

    public void setDsm2A(Long dsm2A) {
        this.dsm2A = dsm2A;
    }

    public void setActivityPage(Long activityPage) {
        this.activityPage = activityPage;
    }

    public void setActivitySkinType(String activitySkinType) {
        this.activitySkinType = activitySkinType;
    }

    public void setActivityType(Long activityType) {
        this.activityType = activityType;
    }

    /**
     * Two activities are equal when all six fields match pairwise. Two nulls count as a match; a
     * null against a non-null value does not. The first mismatch returns false without reading the
     * remaining fields.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Activity)) return false;
        final Activity other = (Activity) o;
        // Asking the other object's canEqual, not this one's, keeps equality symmetric when a
        // subclass overrides canEqual to refuse plain Activity instances.
        if (!other.canEqual(this)) return false;
        final Object this$operatingActivityId = this.getOperatingActivityId();
        final Object other$operatingActivityId = other.getOperatingActivityId();
        if (this$operatingActivityId == null ? other$operatingActivityId != null : !this$operatingActivityId.equals(other$operatingActivityId))
            return false;
        final Object this$activitySourceType = this.getActivitySourceType();
        final Object other$activitySourceType = other.getActivitySourceType();
        if (this$activitySourceType == null ? other$activitySourceType != null : !this$activitySourceType.equals(other$activitySourceType))
            return false;
        final Object this$dsm2A = this.getDsm2A();
        final Object other$dsm2A = other.getDsm2A();
        if (this$dsm2A == null ? other$dsm2A != null : !this$dsm2A.equals(other$dsm2A))
            return false;
        final Object this$activityPage = this.getActivityPage();
        final Object other$activityPage = other.getActivityPage();
        if (this$activityPage == null ? other$activityPage != null : !this$activityPage.equals(other$activityPage))
            return false;
        final Object this$activitySkinType = this.getActivitySkinType();
        final Object other$activitySkinType = other.getActivitySkinType();
        if (this$activitySkinType == null ? other$activitySkinType != null : !this$activitySkinType.equals(other$activitySkinType))
            return false;
        final Object this$activityType = this.getActivityType();
        final Object other$activityType = other.getActivityType();
        if (this$activityType == null ? other$activityType != null : !this$activityType.equals(other$activityType))
            return false;
        return true;
    }

    /**
     * A subclass that adds state can override this to return false for objects not of its own
     * type, which then makes equals fail from both sides.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof Activity;
    }

    /**
     * Folds the six fields in equals order as result = result * 59 + fieldHash, starting from 1,
     * with a null field contributing 43. For example, operatingActivityId 7 and a null
     * activitySourceType give 1*59+7 = 66, then 66*59+43 = 3937. Int overflow wraps silently,
     * which does not matter for a hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $operatingActivityId = this.getOperatingActivityId();
        result = result * PRIME + ($operatingActivityId == null ? 43 : $operatingActivityId.hashCode());
        final Object $activitySourceType = this.getActivitySourceType();
        result = result * PRIME + ($activitySourceType == null ? 43 : $activitySourceType.hashCode());
        final Object $dsm2A = this.getDsm2A();
        result = result * PRIME + ($dsm2A == null ? 43 : $dsm2A.hashCode());
        final Object $activityPage = this.getActivityPage();
        result = result * PRIME + ($activityPage == null ? 43 : $activityPage.hashCode());
        final Object $activitySkinType = this.getActivitySkinType();
        result = result * PRIME + ($activitySkinType == null ? 43 : $activitySkinType.hashCode());
        final Object $activityType = this.getActivityType();
        result = result * PRIME + ($activityType == null ? 43 : $activityType.hashCode());
        return result;
    }

    /**
     * String concatenation turns each null field into the text null, so printing never throws on
     * an unset attribute.
     */
    @Override
    public String toString() {
        return "Activity(operatingActivityId=" + this.getOperatingActivityId() + ", activitySourceType=" + this.getActivitySourceType() + ", dsm2A=" + this.getDsm2A() + ", activityPage=" + this.getActivityPage() + ", activitySkinType=" + this.getActivitySkinType() + ", activityType=" + this.getActivityType() + ")";
    }
}
