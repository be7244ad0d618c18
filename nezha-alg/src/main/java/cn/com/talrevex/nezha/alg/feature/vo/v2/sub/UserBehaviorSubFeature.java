/*
 * Holds per-user behaviour counts and string lists as a serializable value object, with no logic
 * beyond storage, value equality, hashing and a text form. Counts come in four groups: one without
 * a suffix and three suffixed 1d, 14d and 180d; the lists come in an unsuffixed set and a 14d set.
 * No constructor is declared, so every instance field starts null and is filled only through its
 * setter, which means callers must treat each getter result as possibly null. equals, hashCode and
 * toString all read fields through the getters in the same declaration order, so a new field has
 * to be added to all three. Two shared static arrays hold ascending thresholds ending at 1.0.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2.sub;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements Serializable, so every instance field is written when an instance is serialized; the
 * static fields (logger and both bucket arrays) belong to the class and are never part of the
 * serialized form.
 */
public class UserBehaviorSubFeature implements Serializable {
    private static final Logger logger = LoggerFactory.getLogger(UserBehaviorSubFeature.class);
    /**
     * Fixed version id, so instances serialized earlier still deserialize after edits that keep
     * the fields compatible; changing this number makes older serialized data fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -2203632123858487448L;

    /**
     * Twelve ascending thresholds from 0.05 up to 1.0 with uneven steps (0.05 apart at first, then
     * 0.1 apart from 0.2 onward). The array is public, static and not final, so any code can swap
     * the array or change an element, and that change is seen by every user of the class.
     */
    public static Double[] userCtrBucket = new Double[]{0.05, 0.1, 0.15, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0};
    /**
     * Thirteen ascending thresholds from 0.01 up to 1.0, starting finer than the CTR array (0.01,
     * then 0.05) before settling into 0.1 steps from 0.2. It is shared and mutable in the same way
     * as userCtrBucket, so keep the order ascending if values are edited.
     */
    public static Double[] userCvrBucket = new Double[]{0.01, 0.05, 0.1, 0.15, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0};

    /**
     * The unsuffixed group of boxed Long counts. Unlike the windowed groups it has no request
     * count, so only the 1d, 14d and 180d groups carry a ReqPv field. Boxed types let null mean
     * "not set", which equals and hashCode treat as different from zero.
     */
    private Long userExpPv;
    private Long userActReqPv;
    private Long userAdvLaunchPv;
    private Long userAdvClkPv;
    private Long userCvtPv;
    /**
     * Unsuffixed string lists; the setters store the caller's list reference without copying, so
     * later changes made by the caller to that list show up through the getter and change the
     * results of equals, hashCode and toString.
     */
    private List<String> userActReqList;
    private List<String> userAdvLaunchTradeList;
    private List<String> userAdvClkTradeList;


//    1d
    private Long userReqPv1d;
    /**
     * 1d group: six counts, with userReqPv1d on the line above, paralleling the 14d and 180d
     * groups field for field, which makes cross-window comparisons line up by name.
     */
    private Long userExpPv1d;
    private Long userActReqPv1d;
    private Long userAdvLaunchPv1d;
    private Long userAdvClkPv1d;
    private Long userCvtPv1d;

//    14d
    private Long userReqPv14d;
    /**
     * 14d group, the same six counts as the 1d group (userReqPv14d is declared just above), each a
     * nullable Long.
     */
    private Long userExpPv14d;
    private Long userActReqPv14d;
    private Long userAdvLaunchPv14d;
    private Long userAdvClkPv14d;
    private Long userCvtPv14d;
//    180d
    private Long userReqPv180d;
    /**
     * 180d group, again the same six counts (userReqPv180d is declared just above); there is no
     * 180d counterpart for the string lists.
     */
    private Long userExpPv180d;
    private Long userActReqPv180d;
    private Long userAdvLaunchPv180d;
    private Long userAdvClkPv180d;
    private Long userCvtPv180d;
//14d

    private List<String> userActReqList14d;
    /**
     * 14d string lists, the only windowed lists; they mirror the three unsuffixed lists by name
     * and are stored by reference like them.
     */
    private List<String> userAdvLaunchTradeList14d;
    private List<String> userAdvClkTradeList14d;

    /**
     * Plain accessor returning the stored value as is, which may be null; the getters take no
     * other action, and equals, hashCode and toString read every field through them.
     */
    public Long getUserExpPv() {
        return userExpPv;
    }

    public Long getUserActReqPv() {
        return userActReqPv;
    }

    public Long getUserAdvLaunchPv() {
        return userAdvLaunchPv;
    }

    public Long getUserAdvClkPv() {
        return userAdvClkPv;
    }

    public Long getUserCvtPv() {
        return userCvtPv;
    }

    /**
     * Returns the same list object that was set, not a copy, so a caller that modifies the
     * returned list changes this object's state and therefore its hash code.
     */
    public List<String> getUserActReqList() {
        return userActReqList;
    }

    public List<String> getUserAdvLaunchTradeList() {
        return userAdvLaunchTradeList;
    }

    public List<String> getUserAdvClkTradeList() {
        return userAdvClkTradeList;
    }

    /**
     * Windowed getters follow the same pattern: a direct read of the matching field, with null
     * when the setter was never called.
     */
    public Long getUserReqPv1d() {
        return userReqPv1d;
    }

    public Long getUserExpPv1d() {
        return userExpPv1d;
    }

    public Long getUserActReqPv1d() {
        return userActReqPv1d;
    }

    public Long getUserAdvLaunchPv1d() {
        return userAdvLaunchPv1d;
    }

    public Long getUserAdvClkPv1d() {
        return userAdvClkPv1d;
    }

    public Long getUserCvtPv1d() {
        return userCvtPv1d;
    }

    public Long getUserReqPv14d() {
        return userReqPv14d;
    }

    public Long getUserExpPv14d() {
        return userExpPv14d;
    }

    public Long getUserActReqPv14d() {
        return userActReqPv14d;
    }

    public Long getUserAdvLaunchPv14d() {
        return userAdvLaunchPv14d;
    }

    public Long getUserAdvClkPv14d() {
        return userAdvClkPv14d;
    }

    public Long getUserCvtPv14d() {
        return userCvtPv14d;
    }

    public Long getUserReqPv180d() {
        return userReqPv180d;
    }

    public Long getUserExpPv180d() {
        return userExpPv180d;
    }

    public Long getUserActReqPv180d() {
        return userActReqPv180d;
    }

    public Long getUserAdvLaunchPv180d() {
        return userAdvLaunchPv180d;
    }

    public Long getUserAdvClkPv180d() {
        return userAdvClkPv180d;
    }

    public Long getUserCvtPv180d() {
        return userCvtPv180d;
    }

    public List<String> getUserActReqList14d() {
        return userActReqList14d;
    }

    public List<String> getUserAdvLaunchTradeList14d() {
        return userAdvLaunchTradeList14d;
    }

    public List<String> getUserAdvClkTradeList14d() {
        return userAdvClkTradeList14d;
    }

    /**
     * Setters accept null and perform no range or sign checks, so negative or null counts are
     * stored exactly as given.
     */
    public void setUserExpPv(Long userExpPv) {
        this.userExpPv = userExpPv;
    }

    public void setUserActReqPv(Long userActReqPv) {
        this.userActReqPv = userActReqPv;
    }

    public void setUserAdvLaunchPv(Long userAdvLaunchPv) {
        this.userAdvLaunchPv = userAdvLaunchPv;
    }

    public void setUserAdvClkPv(Long userAdvClkPv) {
        this.userAdvClkPv = userAdvClkPv;
    }

    public void setUserCvtPv(Long userCvtPv) {
        this.userCvtPv = userCvtPv;
    }

    /**
     * Keeps the given reference; passing a list that is later mutated while this object sits in a
     * HashSet or is used as a HashMap key leaves it under a stale hash bucket, so it can no longer
     * be found.
     */
    public void setUserActReqList(List<String> userActReqList) {
        this.userActReqList = userActReqList;
    }

    public void setUserAdvLaunchTradeList(List<String> userAdvLaunchTradeList) {
        this.userAdvLaunchTradeList = userAdvLaunchTradeList;
    }

    public void setUserAdvClkTradeList(List<String> userAdvClkTradeList) {
        this.userAdvClkTradeList = userAdvClkTradeList;
    }

    public void setUserReqPv1d(Long userReqPv1d) {
        this.userReqPv1d = userReqPv1d;
    }

    public void setUserExpPv1d(Long userExpPv1d) {
        this.userExpPv1d = userExpPv1d;
    }

    public void setUserActReqPv1d(Long userActReqPv1d) {
        this.userActReqPv1d = userActReqPv1d;
    }

    public void setUserAdvLaunchPv1d(Long userAdvLaunchPv1d) {
        this.userAdvLaunchPv1d = userAdvLaunchPv1d;
    }

    public void setUserAdvClkPv1d(Long userAdvClkPv1d) {
        this.userAdvClkPv1d = userAdvClkPv1d;
    }

    public void setUserCvtPv1d(Long userCvtPv1d) {
        this.userCvtPv1d = userCvtPv1d;
    }

    public void setUserReqPv14d(Long userReqPv14d) {
        this.userReqPv14d = userReqPv14d;
    }

    public void setUserExpPv14d(Long userExpPv14d) {
        this.userExpPv14d = userExpPv14d;
    }

    public void setUserActReqPv14d(Long userActReqPv14d) {
        this.userActReqPv14d = userActReqPv14d;
    }

    public void setUserAdvLaunchPv14d(Long userAdvLaunchPv14d) {
        this.userAdvLaunchPv14d = userAdvLaunchPv14d;
    }

    public void setUserAdvClkPv14d(Long userAdvClkPv14d) {
        this.userAdvClkPv14d = userAdvClkPv14d;
    }

    public void setUserCvtPv14d(Long userCvtPv14d) {
        this.userCvtPv14d = userCvtPv14d;
    }

    public void setUserReqPv180d(Long userReqPv180d) {
        this.userReqPv180d = userReqPv180d;
    }

    public void setUserExpPv180d(Long userExpPv180d) {
        this.userExpPv180d = userExpPv180d;
    }

    public void setUserActReqPv180d(Long userActReqPv180d) {
        this.userActReqPv180d = userActReqPv180d;
    }

    public void setUserAdvLaunchPv180d(Long userAdvLaunchPv180d) {
        this.userAdvLaunchPv180d = userAdvLaunchPv180d;
    }

    public void setUserAdvClkPv180d(Long userAdvClkPv180d) {
        this.userAdvClkPv180d = userAdvClkPv180d;
    }

    public void setUserCvtPv180d(Long userCvtPv180d) {
        this.userCvtPv180d = userCvtPv180d;
    }

    public void setUserActReqList14d(List<String> userActReqList14d) {
        this.userActReqList14d = userActReqList14d;
    }

    public void setUserAdvLaunchTradeList14d(List<String> userAdvLaunchTradeList14d) {
        this.userAdvLaunchTradeList14d = userAdvLaunchTradeList14d;
    }

    public void setUserAdvClkTradeList14d(List<String> userAdvClkTradeList14d) {
        this.userAdvClkTradeList14d = userAdvClkTradeList14d;
    }

    /**
     * Value equality over all 29 instance fields, compared in declaration order; it returns false
     * at the first mismatch, so fields later in the order are only read when every earlier one
     * matched.
     */
    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same reference is always equal, skipping all field comparisons.
        if (o == this) return true;
        // Rejects null (instanceof is false for null) and any object that is not this type or a
        // subclass of it.
        if (!(o instanceof UserBehaviorSubFeature)) return false;
        final UserBehaviorSubFeature other = (UserBehaviorSubFeature) o;
        // Asks the other side whether it accepts this object; a subclass that overrides canEqual
        // to require its own type makes equality fail in both directions, which keeps equals
        // symmetric between this class and such subclasses.
        if (!other.canEqual(this)) return false;
        // Each field is read through its getter, so a subclass overriding a getter changes what is
        // compared here.
        final Object this$userExpPv = this.getUserExpPv();
        final Object other$userExpPv = other.getUserExpPv();
        // Null-safe comparison pattern used for every field: null equals only null, and otherwise
        // Long.equals compares numeric value, so two separately boxed Longs holding 7 are equal
        // while null and 0 are not.
        if (this$userExpPv == null ? other$userExpPv != null : !this$userExpPv.equals(other$userExpPv)) return false;
        final Object this$userActReqPv = this.getUserActReqPv();
        final Object other$userActReqPv = other.getUserActReqPv();
        if (this$userActReqPv == null ? other$userActReqPv != null : !this$userActReqPv.equals(other$userActReqPv))
            return false;
        final Object this$userAdvLaunchPv = this.getUserAdvLaunchPv();
        final Object other$userAdvLaunchPv = other.getUserAdvLaunchPv();
        if (this$userAdvLaunchPv == null ? other$userAdvLaunchPv != null : !this$userAdvLaunchPv.equals(other$userAdvLaunchPv))
            return false;
        final Object this$userAdvClkPv = this.getUserAdvClkPv();
        final Object other$userAdvClkPv = other.getUserAdvClkPv();
        if (this$userAdvClkPv == null ? other$userAdvClkPv != null : !this$userAdvClkPv.equals(other$userAdvClkPv))
            return false;
        final Object this$userCvtPv = this.getUserCvtPv();
        final Object other$userCvtPv = other.getUserCvtPv();
        if (this$userCvtPv == null ? other$userCvtPv != null : !this$userCvtPv.equals(other$userCvtPv)) return false;
        final Object this$userActReqList = this.getUserActReqList();
        final Object other$userActReqList = other.getUserActReqList();
        // For the list fields this delegates to List.equals, which compares element by element in
        // order; lists with the same strings in a different order, or with a differing count of
        // duplicates, are unequal.
        if (this$userActReqList == null ? other$userActReqList != null : !this$userActReqList.equals(other$userActReqList))
            return false;
        final Object this$userAdvLaunchTradeList = this.getUserAdvLaunchTradeList();
        final Object other$userAdvLaunchTradeList = other.getUserAdvLaunchTradeList();
        if (this$userAdvLaunchTradeList == null ? other$userAdvLaunchTradeList != null : !this$userAdvLaunchTradeList.equals(other$userAdvLaunchTradeList))
            return false;
        final Object this$userAdvClkTradeList = this.getUserAdvClkTradeList();
        final Object other$userAdvClkTradeList = other.getUserAdvClkTradeList();
        if (this$userAdvClkTradeList == null ? other$userAdvClkTradeList != null : !this$userAdvClkTradeList.equals(other$userAdvClkTradeList))
            return false;
        final Object this$userReqPv1d = this.getUserReqPv1d();
        final Object other$userReqPv1d = other.getUserReqPv1d();
        // From here the windowed groups are compared in the order 1d, 14d, 180d, each in the same
        // six-count order, matching the order hashCode uses.
        if (this$userReqPv1d == null ? other$userReqPv1d != null : !this$userReqPv1d.equals(other$userReqPv1d))
            return false;
        final Object this$userExpPv1d = this.getUserExpPv1d();
        final Object other$userExpPv1d = other.getUserExpPv1d();
        if (this$userExpPv1d == null ? other$userExpPv1d != null : !this$userExpPv1d.equals(other$userExpPv1d))
            return false;
        final Object this$userActReqPv1d = this.getUserActReqPv1d();
        final Object other$userActReqPv1d = other.getUserActReqPv1d();
        if (this$userActReqPv1d == null ? other$userActReqPv1d != null : !this$userActReqPv1d.equals(other$userActReqPv1d))
            return false;
        final Object this$userAdvLaunchPv1d = this.getUserAdvLaunchPv1d();
        final Object other$userAdvLaunchPv1d = other.getUserAdvLaunchPv1d();
        if (this$userAdvLaunchPv1d == null ? other$userAdvLaunchPv1d != null : !this$userAdvLaunchPv1d.equals(other$userAdvLaunchPv1d))
            return false;
        final Object this$userAdvClkPv1d = this.getUserAdvClkPv1d();
        final Object other$userAdvClkPv1d = other.getUserAdvClkPv1d();
        if (this$userAdvClkPv1d == null ? other$userAdvClkPv1d != null : !this$userAdvClkPv1d.equals(other$userAdvClkPv1d))
            return false;
        final Object this$userCvtPv1d = this.getUserCvtPv1d();
        final Object other$userCvtPv1d = other.getUserCvtPv1d();
        if (this$userCvtPv1d == null ? other$userCvtPv1d != null : !this$userCvtPv1d.equals(other$userCvtPv1d))
            return false;
        final Object this$userReqPv14d = this.getUserReqPv14d();
        final Object other$userReqPv14d = other.getUserReqPv14d();
        if (this$userReqPv14d == null ? other$userReqPv14d != null : !this$userReqPv14d.equals(other$userReqPv14d))
            return false;
        final Object this$userExpPv14d = this.getUserExpPv14d();
        final Object other$userExpPv14d = other.getUserExpPv14d();
        if (this$userExpPv14d == null ? other$userExpPv14d != null : !this$userExpPv14d.equals(other$userExpPv14d))
            return false;
        final Object this$userActReqPv14d = this.getUserActReqPv14d();
        final Object other$userActReqPv14d = other.getUserActReqPv14d();
        if (this$userActReqPv14d == null ? other$userActReqPv14d != null : !this$userActReqPv14d.equals(other$userActReqPv14d))
            return false;
        final Object this$userAdvLaunchPv14d = this.getUserAdvLaunchPv14d();
        final Object other$userAdvLaunchPv14d = other.getUserAdvLaunchPv14d();
        if (this$userAdvLaunchPv14d == null ? other$userAdvLaunchPv14d != null : !this$userAdvLaunchPv14d.equals(other$userAdvLaunchPv14d))
            return false;
        final Object this$userAdvClkPv14d = this.getUserAdvClkPv14d();
        final Object other$userAdvClkPv14d = other.getUserAdvClkPv14d();
        if (this$userAdvClkPv14d == null ? other$userAdvClkPv14d != null : !this$userAdvClkPv14d.equals(other$userAdvClkPv14d))
            return false;
        final Object this$userCvtPv14d = this.getUserCvtPv14d();
        final Object other$userCvtPv14d = other.getUserCvtPv14d();
        if (this$userCvtPv14d == null ? other$userCvtPv14d != null : !this$userCvtPv14d.equals(other$userCvtPv14d))
            return false;
        final Object this$userReqPv180d = this.getUserReqPv180d();
        final Object other$userReqPv180d = other.getUserReqPv180d();
        if (this$userReqPv180d == null ? other$userReqPv180d != null : !this$userReqPv180d.equals(other$userReqPv180d))
            return false;
        final Object this$userExpPv180d = this.getUserExpPv180d();
        final Object other$userExpPv180d = other.getUserExpPv180d();
        if (this$userExpPv180d == null ? other$userExpPv180d != null : !this$userExpPv180d.equals(other$userExpPv180d))
            return false;
        final Object this$userActReqPv180d = this.getUserActReqPv180d();
        final Object other$userActReqPv180d = other.getUserActReqPv180d();
        if (this$userActReqPv180d == null ? other$userActReqPv180d != null : !this$userActReqPv180d.equals(other$userActReqPv180d))
            return false;
        final Object this$userAdvLaunchPv180d = this.getUserAdvLaunchPv180d();
        final Object other$userAdvLaunchPv180d = other.getUserAdvLaunchPv180d();
        if (this$userAdvLaunchPv180d == null ? other$userAdvLaunchPv180d != null : !this$userAdvLaunchPv180d.equals(other$userAdvLaunchPv180d))
            return false;
        final Object this$userAdvClkPv180d = this.getUserAdvClkPv180d();
        final Object other$userAdvClkPv180d = other.getUserAdvClkPv180d();
        if (this$userAdvClkPv180d == null ? other$userAdvClkPv180d != null : !this$userAdvClkPv180d.equals(other$userAdvClkPv180d))
            return false;
        final Object this$userCvtPv180d = this.getUserCvtPv180d();
        final Object other$userCvtPv180d = other.getUserCvtPv180d();
        if (this$userCvtPv180d == null ? other$userCvtPv180d != null : !this$userCvtPv180d.equals(other$userCvtPv180d))
            return false;
        final Object this$userActReqList14d = this.getUserActReqList14d();
        final Object other$userActReqList14d = other.getUserActReqList14d();
        // The 14d lists come last in both equals and hashCode, so a difference only in these lists
        // is found after every count has already matched.
        if (this$userActReqList14d == null ? other$userActReqList14d != null : !this$userActReqList14d.equals(other$userActReqList14d))
            return false;
        final Object this$userAdvLaunchTradeList14d = this.getUserAdvLaunchTradeList14d();
        final Object other$userAdvLaunchTradeList14d = other.getUserAdvLaunchTradeList14d();
        if (this$userAdvLaunchTradeList14d == null ? other$userAdvLaunchTradeList14d != null : !this$userAdvLaunchTradeList14d.equals(other$userAdvLaunchTradeList14d))
            return false;
        final Object this$userAdvClkTradeList14d = this.getUserAdvClkTradeList14d();
        final Object other$userAdvClkTradeList14d = other.getUserAdvClkTradeList14d();
        if (this$userAdvClkTradeList14d == null ? other$userAdvClkTradeList14d != null : !this$userAdvClkTradeList14d.equals(other$userAdvClkTradeList14d))
            return false;
        // Reached only when all 29 fields matched, either both null or equal by value.
        return true;
    }

    /**
     * Hook that lets a subclass narrow equality to its own type; equals calls it on the other
     * object so that both sides must agree.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof UserBehaviorSubFeature;
    }

    /**
     * Hash built from the same 29 fields, in the same order, that equals compares, so equal
     * objects always produce equal hashes.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds the next field's hash; int
        // overflow simply wraps, which is harmless for hashing.
        final int PRIME = 59;
        // Starting at 1 keeps field order significant: with all fields null the first two steps
        // give 1*59+43=102, then 102*59+43=6061.
        int result = 1;
        final Object $userExpPv = this.getUserExpPv();
        // A null field contributes the constant 43 instead of calling hashCode, so null and a set
        // value of 0 hash differently; a set Long contributes (int)(v^(v>>>32)), for example 5
        // gives 1*59+5=64 after this first step.
        result = result * PRIME + ($userExpPv == null ? 43 : $userExpPv.hashCode());
        final Object $userActReqPv = this.getUserActReqPv();
        result = result * PRIME + ($userActReqPv == null ? 43 : $userActReqPv.hashCode());
        final Object $userAdvLaunchPv = this.getUserAdvLaunchPv();
        result = result * PRIME + ($userAdvLaunchPv == null ? 43 : $userAdvLaunchPv.hashCode());
        final Object $userAdvClkPv = this.getUserAdvClkPv();
        result = result * PRIME + ($userAdvClkPv == null ? 43 : $userAdvClkPv.hashCode());
        final Object $userCvtPv = this.getUserCvtPv();
        result = result * PRIME + ($userCvtPv == null ? 43 : $userCvtPv.hashCode());
        final Object $userActReqList = this.getUserActReqList();
        // List hashes come from List.hashCode, which depends on each element and its position, so
        // reordering the strings in a list changes the result in step with List.equals.
        result = result * PRIME + ($userActReqList == null ? 43 : $userActReqList.hashCode());
        final Object $userAdvLaunchTradeList = this.getUserAdvLaunchTradeList();
        result = result * PRIME + ($userAdvLaunchTradeList == null ? 43 : $userAdvLaunchTradeList.hashCode());
        final Object $userAdvClkTradeList = this.getUserAdvClkTradeList();
        result = result * PRIME + ($userAdvClkTradeList == null ? 43 : $userAdvClkTradeList.hashCode());
        final Object $userReqPv1d = this.getUserReqPv1d();
        // Windowed counts are folded in the same 1d, 14d, 180d order as in equals; keeping both
        // orders the same is not required for correctness, but both methods must cover the same
        // set of fields.
        result = result * PRIME + ($userReqPv1d == null ? 43 : $userReqPv1d.hashCode());
        final Object $userExpPv1d = this.getUserExpPv1d();
        result = result * PRIME + ($userExpPv1d == null ? 43 : $userExpPv1d.hashCode());
        final Object $userActReqPv1d = this.getUserActReqPv1d();
        result = result * PRIME + ($userActReqPv1d == null ? 43 : $userActReqPv1d.hashCode());
        final Object $userAdvLaunchPv1d = this.getUserAdvLaunchPv1d();
        result = result * PRIME + ($userAdvLaunchPv1d == null ? 43 : $userAdvLaunchPv1d.hashCode());
        final Object $userAdvClkPv1d = this.getUserAdvClkPv1d();
        result = result * PRIME + ($userAdvClkPv1d == null ? 43 : $userAdvClkPv1d.hashCode());
        final Object $userCvtPv1d = this.getUserCvtPv1d();
        result = result * PRIME + ($userCvtPv1d == null ? 43 : $userCvtPv1d.hashCode());
        final Object $userReqPv14d = this.getUserReqPv14d();
        result = result * PRIME + ($userReqPv14d == null ? 43 : $userReqPv14d.hashCode());
        final Object $userExpPv14d = this.getUserExpPv14d();
        result = result * PRIME + ($userExpPv14d == null ? 43 : $userExpPv14d.hashCode());
        final Object $userActReqPv14d = this.getUserActReqPv14d();
        result = result * PRIME + ($userActReqPv14d == null ? 43 : $userActReqPv14d.hashCode());
        final Object $userAdvLaunchPv14d = this.getUserAdvLaunchPv14d();
        result = result * PRIME + ($userAdvLaunchPv14d == null ? 43 : $userAdvLaunchPv14d.hashCode());
        final Object $userAdvClkPv14d = this.getUserAdvClkPv14d();
        result = result * PRIME + ($userAdvClkPv14d == null ? 43 : $userAdvClkPv14d.hashCode());
        final Object $userCvtPv14d = this.getUserCvtPv14d();
        result = result * PRIME + ($userCvtPv14d == null ? 43 : $userCvtPv14d.hashCode());
        final Object $userReqPv180d = this.getUserReqPv180d();
        result = result * PRIME + ($userReqPv180d == null ? 43 : $userReqPv180d.hashCode());
        final Object $userExpPv180d = this.getUserExpPv180d();
        result = result * PRIME + ($userExpPv180d == null ? 43 : $userExpPv180d.hashCode());
        final Object $userActReqPv180d = this.getUserActReqPv180d();
        result = result * PRIME + ($userActReqPv180d == null ? 43 : $userActReqPv180d.hashCode());
        final Object $userAdvLaunchPv180d = this.getUserAdvLaunchPv180d();
        result = result * PRIME + ($userAdvLaunchPv180d == null ? 43 : $userAdvLaunchPv180d.hashCode());
        final Object $userAdvClkPv180d = this.getUserAdvClkPv180d();
        result = result * PRIME + ($userAdvClkPv180d == null ? 43 : $userAdvClkPv180d.hashCode());
        final Object $userCvtPv180d = this.getUserCvtPv180d();
        result = result * PRIME + ($userCvtPv180d == null ? 43 : $userCvtPv180d.hashCode());
        final Object $userActReqList14d = this.getUserActReqList14d();
        result = result * PRIME + ($userActReqList14d == null ? 43 : $userActReqList14d.hashCode());
        final Object $userAdvLaunchTradeList14d = this.getUserAdvLaunchTradeList14d();
        result = result * PRIME + ($userAdvLaunchTradeList14d == null ? 43 : $userAdvLaunchTradeList14d.hashCode());
        final Object $userAdvClkTradeList14d = this.getUserAdvClkTradeList14d();
        result = result * PRIME + ($userAdvClkTradeList14d == null ? 43 : $userAdvClkTradeList14d.hashCode());
        // The result can be any int, including negative values, after overflow.
        return result;
    }

    /**
     * Text form listing every field in declaration order as name=value pairs, intended for logs
     * and debugging.
     */
    @Override
    public String toString() {
        // String concatenation prints null fields as "null" and lists through their own toString,
        // so large lists make this string long; values come through the getters, so subclass
        // overrides of a getter show up here.
        return "UserBehaviorSubFeature(userExpPv=" + this.getUserExpPv() + ", userActReqPv=" + this.getUserActReqPv() + ", userAdvLaunchPv=" + this.getUserAdvLaunchPv() + ", userAdvClkPv=" + this.getUserAdvClkPv() + ", userCvtPv=" + this.getUserCvtPv() + ", userActReqList=" + this.getUserActReqList() + ", userAdvLaunchTradeList=" + this.getUserAdvLaunchTradeList() + ", userAdvClkTradeList=" + this.getUserAdvClkTradeList() + ", userReqPv1d=" + this.getUserReqPv1d() + ", userExpPv1d=" + this.getUserExpPv1d() + ", userActReqPv1d=" + this.getUserActReqPv1d() + ", userAdvLaunchPv1d=" + this.getUserAdvLaunchPv1d() + ", userAdvClkPv1d=" + this.getUserAdvClkPv1d() + ", userCvtPv1d=" + this.getUserCvtPv1d() + ", userReqPv14d=" + this.getUserReqPv14d() + ", userExpPv14d=" + this.getUserExpPv14d() + ", userActReqPv14d=" + this.getUserActReqPv14d() + ", userAdvLaunchPv14d=" + this.getUserAdvLaunchPv14d() + ", userAdvClkPv14d=" + this.getUserAdvClkPv14d() + ", userCvtPv14d=" + this.getUserCvtPv14d() + ", userReqPv180d=" + this.getUserReqPv180d() + ", userExpPv180d=" + this.getUserExpPv180d() + ", userActReqPv180d=" + this.getUserActReqPv180d() + ", userAdvLaunchPv180d=" + this.getUserAdvLaunchPv180d() + ", userAdvClkPv180d=" + this.getUserAdvClkPv180d() + ", userCvtPv180d=" + this.getUserCvtPv180d() + ", userActReqList14d=" + this.getUserActReqList14d() + ", userAdvLaunchTradeList14d=" + this.getUserAdvLaunchTradeList14d() + ", userAdvClkTradeList14d=" + this.getUserAdvClkTradeList14d() + ")";
    }
}
