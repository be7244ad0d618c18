/*
 * Groups ten nested feature objects into one mutable bean, each set independently and each allowed
 * to be null. Its equals, hashCode and toString descend into every part by calling that part's own
 * method. So two Features are equal only when every part is equal by its own rules, such as Device
 * comparing normalised values rather than raw ones.
 */
package cn.com.talrevex.nezha.alg.feature.vo.featurev2;

public class Feature {
    /**
     * Each part is held by reference; the setters neither copy nor check it, so a caller that
     * keeps a part and later mutates it also changes this Feature.
     */
    private Activity activity;
    private Advert advert;
    private App app;
    private Device device;
    private OuterData outerData;
    private UserProfile userProfile;
    private Slot slot;
    private Statistics statistics;
    private UserBehavior userBehavior;
    private Context context;

    public Activity getActivity() {
        return activity;
    }

    public Advert getAdvert() {
        return advert;
    }

    public App getApp() {
        return app;
    }

    public Device getDevice() {
        return device;
    }

    public OuterData getOuterData() {
        return outerData;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public Slot getSlot() {
        return slot;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public UserBehavior getUserBehavior() {
        return userBehavior;
    }

    public Context getContext() {
        return context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAdvert(Advert advert) {
        this.advert = advert;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setOuterData(OuterData outerData) {
        this.outerData = outerData;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public void setSlot(Slot slot) {
        this.slot = slot;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public void setUserBehavior(UserBehavior userBehavior) {
        this.userBehavior = userBehavior;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Walks the ten parts in declared order; a null part matches only a null part, and non-null
     * parts decide through their own equals. For example, two Features whose Device parts differ
     * only in raw osVersion "10.1" versus "10.2" are still equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Feature)) return false;
        final Feature other = (Feature) o;
        // Calling canEqual on the other object keeps equality symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$activity = this.getActivity();
        final Object other$activity = other.getActivity();
        if (this$activity == null ? other$activity != null : !this$activity.equals(other$activity))
            return false;
        final Object this$advert = this.getAdvert();
        final Object other$advert = other.getAdvert();
        if (this$advert == null ? other$advert != null : !this$advert.equals(other$advert))
            return false;
        final Object this$app = this.getApp();
        final Object other$app = other.getApp();
        if (this$app == null ? other$app != null : !this$app.equals(other$app))
            return false;
        final Object this$device = this.getDevice();
        final Object other$device = other.getDevice();
        if (this$device == null ? other$device != null : !this$device.equals(other$device))
            return false;
        final Object this$outerData = this.getOuterData();
        final Object other$outerData = other.getOuterData();
        if (this$outerData == null ? other$outerData != null : !this$outerData.equals(other$outerData))
            return false;
        final Object this$userProfile = this.getUserProfile();
        final Object other$userProfile = other.getUserProfile();
        if (this$userProfile == null ? other$userProfile != null : !this$userProfile.equals(other$userProfile))
            return false;
        final Object this$slot = this.getSlot();
        final Object other$slot = other.getSlot();
        if (this$slot == null ? other$slot != null : !this$slot.equals(other$slot))
            return false;
        final Object this$statistics = this.getStatistics();
        final Object other$statistics = other.getStatistics();
        if (this$statistics == null ? other$statistics != null : !this$statistics.equals(other$statistics))
            return false;
        final Object this$userBehavior = this.getUserBehavior();
        final Object other$userBehavior = other.getUserBehavior();
        if (this$userBehavior == null ? other$userBehavior != null : !this$userBehavior.equals(other$userBehavior))
            return false;
        final Object this$context = this.getContext();
        final Object other$context = other.getContext();
        if (this$context == null ? other$context != null : !this$context.equals(other$context))
            return false;
        return true;
    }

    /**
     * Accepts any Feature or subclass. A subclass that adds state overrides this so that plain
     * Features are not equal to it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof Feature;
    }

    /**
     * Combines the parts' own hashCodes as result = result * 59 + partHash, starting from 1, with
     * 43 for each null part. With every part null, the first two steps give 1*59+43 = 102 and
     * 102*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        // Because the hash reads mutable parts, changing a Feature or any part it holds while it
        // is a HashMap key or HashSet member leaves it in a stale bucket, and lookups stop finding
        // it.
        final int PRIME = 59;
        int result = 1;
        final Object $activity = this.getActivity();
        result = result * PRIME + ($activity == null ? 43 : $activity.hashCode());
        final Object $advert = this.getAdvert();
        result = result * PRIME + ($advert == null ? 43 : $advert.hashCode());
        final Object $app = this.getApp();
        result = result * PRIME + ($app == null ? 43 : $app.hashCode());
        final Object $device = this.getDevice();
        result = result * PRIME + ($device == null ? 43 : $device.hashCode());
        final Object $outerData = this.getOuterData();
        result = result * PRIME + ($outerData == null ? 43 : $outerData.hashCode());
        final Object $userProfile = this.getUserProfile();
        result = result * PRIME + ($userProfile == null ? 43 : $userProfile.hashCode());
        final Object $slot = this.getSlot();
        result = result * PRIME + ($slot == null ? 43 : $slot.hashCode());
        final Object $statistics = this.getStatistics();
        result = result * PRIME + ($statistics == null ? 43 : $statistics.hashCode());
        final Object $userBehavior = this.getUserBehavior();
        result = result * PRIME + ($userBehavior == null ? 43 : $userBehavior.hashCode());
        final Object $context = this.getContext();
        result = result * PRIME + ($context == null ? 43 : $context.hashCode());
        return result;
    }

    /**
     * Nests each part's own toString, so the output repeats every part's field listing. Through
     * Device, printing can also log a warning for an unknown OS name.
     */
    @Override
    public String toString() {
        return "Feature(activity=" + this.getActivity() + ", advert=" + this.getAdvert() + ", app=" + this.getApp() + ", device=" + this.getDevice() + ", outerData=" + this.getOuterData() + ", userProfile=" + this.getUserProfile() + ", slot=" + this.getSlot() + ", statistics=" + this.getStatistics() + ", userBehavior=" + this.getUserBehavior() + ", context=" + this.getContext() + ")";
    }
}
