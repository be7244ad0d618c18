/*
 * Carries nine nullable Long features and one set of strings, T1818, for a device. The accessors
 * read and write the fields directly. equals, hashCode and toString each walk all ten fields in
 * declaration order, so the set's contents take part in equality and hashing like any other value.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.dto.dmp;

import java.io.Serializable;
import java.util.Set;

/**
 * Offline device features over a 30-day window.
 */
public class AHTBDeviceFeatureOffline30dDiDto implements Serializable {
    /**
     * Fixed stream version. Serializing also needs the set assigned to T1818 to be of a
     * serializable class such as HashSet; otherwise writing fails with NotSerializableException.
     */
    private static final long serialVersionUID = -6720602371014754783L;

    /**
     * Null marks an absent value and is not equal to 0L in equals; hashCode adds 43 for null but 0
     * for 0L.
     */
    private Long T1803;
    private Long T1804;
    private Long T1805;
    private Long T1807;
    private Long T1808;
    private Long T1813;
    private Long T1817;
    /**
     * Compared with Set.equals, which ignores element order. A set of "a" and "b" equals a set of
     * "b" and "a", but an empty set and null are not equal.
     */
    private Set<String> T1818;
    private Long T1825;
    private Long T1826;

    public Long getT1803() {
        return T1803;
    }

    public Long getT1804() {
        return T1804;
    }

    public Long getT1805() {
        return T1805;
    }

    public Long getT1807() {
        return T1807;
    }

    public Long getT1808() {
        return T1808;
    }

    public Long getT1813() {
        return T1813;
    }

    public Long getT1817() {
        return T1817;
    }

    /**
     * Returns the stored set itself. Adding or removing elements through it changes this DTO's
     * equals and hashCode without any setter call.
     */
    public Set<String> getT1818() {
        return T1818;
    }

    public Long getT1825() {
        return T1825;
    }

    public Long getT1826() {
        return T1826;
    }

    public void setT1803(Long T1803) {
        this.T1803 = T1803;
    }

    public void setT1804(Long T1804) {
        this.T1804 = T1804;
    }

    public void setT1805(Long T1805) {
        this.T1805 = T1805;
    }

    public void setT1807(Long T1807) {
        this.T1807 = T1807;
    }

    public void setT1808(Long T1808) {
        this.T1808 = T1808;
    }

    public void setT1813(Long T1813) {
        this.T1813 = T1813;
    }

    public void setT1817(Long T1817) {
        this.T1817 = T1817;
    }

    /**
     * Stores the caller's set by reference, so later changes the caller makes to that set show up
     * in this DTO.
     */
    public void setT1818(Set<String> T1818) {
        this.T1818 = T1818;
    }

    public void setT1825(Long T1825) {
        this.T1825 = T1825;
    }

    public void setT1826(Long T1826) {
        this.T1826 = T1826;
    }

    /**
     * Returns true only when canEqual passes and all ten fields match, stopping at the first
     * mismatch. Long fields compare by numeric value, not by identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AHTBDeviceFeatureOffline30dDiDto)) return false;
        final AHTBDeviceFeatureOffline30dDiDto other = (AHTBDeviceFeatureOffline30dDiDto) o;
        // Checking the other object's canEqual keeps equality symmetric when a subclass rejects
        // this class.
        if (!other.canEqual((Object) this)) return false;
        final Object this$T1803 = this.getT1803();
        final Object other$T1803 = other.getT1803();
        if (this$T1803 == null ? other$T1803 != null : !this$T1803.equals(other$T1803)) return false;
        final Object this$T1804 = this.getT1804();
        final Object other$T1804 = other.getT1804();
        if (this$T1804 == null ? other$T1804 != null : !this$T1804.equals(other$T1804)) return false;
        final Object this$T1805 = this.getT1805();
        final Object other$T1805 = other.getT1805();
        if (this$T1805 == null ? other$T1805 != null : !this$T1805.equals(other$T1805)) return false;
        final Object this$T1807 = this.getT1807();
        final Object other$T1807 = other.getT1807();
        if (this$T1807 == null ? other$T1807 != null : !this$T1807.equals(other$T1807)) return false;
        final Object this$T1808 = this.getT1808();
        final Object other$T1808 = other.getT1808();
        if (this$T1808 == null ? other$T1808 != null : !this$T1808.equals(other$T1808)) return false;
        final Object this$T1813 = this.getT1813();
        final Object other$T1813 = other.getT1813();
        if (this$T1813 == null ? other$T1813 != null : !this$T1813.equals(other$T1813)) return false;
        final Object this$T1817 = this.getT1817();
        final Object other$T1817 = other.getT1817();
        if (this$T1817 == null ? other$T1817 != null : !this$T1817.equals(other$T1817)) return false;
        final Object this$T1818 = this.getT1818();
        final Object other$T1818 = other.getT1818();
        // Two sets are equal when they have the same size and each element of one is contained in
        // the other; duplicates cannot occur in a set.
        if (this$T1818 == null ? other$T1818 != null : !this$T1818.equals(other$T1818)) return false;
        final Object this$T1825 = this.getT1825();
        final Object other$T1825 = other.getT1825();
        if (this$T1825 == null ? other$T1825 != null : !this$T1825.equals(other$T1825)) return false;
        final Object this$T1826 = this.getT1826();
        final Object other$T1826 = other.getT1826();
        if (this$T1826 == null ? other$T1826 != null : !this$T1826.equals(other$T1826)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AHTBDeviceFeatureOffline30dDiDto;
    }

    /**
     * Same fold as equals order: result = result*59 + field hash, with 43 for null and silent int
     * wraparound. If every field is null, the first two steps give 102 and then 102*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $T1803 = this.getT1803();
        result = result * PRIME + ($T1803 == null ? 43 : $T1803.hashCode());
        final Object $T1804 = this.getT1804();
        result = result * PRIME + ($T1804 == null ? 43 : $T1804.hashCode());
        final Object $T1805 = this.getT1805();
        result = result * PRIME + ($T1805 == null ? 43 : $T1805.hashCode());
        final Object $T1807 = this.getT1807();
        result = result * PRIME + ($T1807 == null ? 43 : $T1807.hashCode());
        final Object $T1808 = this.getT1808();
        result = result * PRIME + ($T1808 == null ? 43 : $T1808.hashCode());
        final Object $T1813 = this.getT1813();
        result = result * PRIME + ($T1813 == null ? 43 : $T1813.hashCode());
        final Object $T1817 = this.getT1817();
        result = result * PRIME + ($T1817 == null ? 43 : $T1817.hashCode());
        final Object $T1818 = this.getT1818();
        // A set's hash is the sum of its element hashes, so an empty set adds 0 while a null set
        // adds 43. This keeps empty and absent apart in the hash as well.
        result = result * PRIME + ($T1818 == null ? 43 : $T1818.hashCode());
        final Object $T1825 = this.getT1825();
        result = result * PRIME + ($T1825 == null ? 43 : $T1825.hashCode());
        final Object $T1826 = this.getT1826();
        result = result * PRIME + ($T1826 == null ? 43 : $T1826.hashCode());
        return result;
    }

    /**
     * The set prints through its own toString, in the order its iteration yields, which for a
     * HashSet need not follow insertion order.
     */
    public String toString() {
        return "AHTBDeviceFeatureOffline30dDiDto(T1803=" + this.getT1803() + ", T1804=" + this.getT1804() + ", T1805=" + this.getT1805() + ", T1807=" + this.getT1807() + ", T1808=" + this.getT1808() + ", T1813=" + this.getT1813() + ", T1817=" + this.getT1817() + ", T1818=" + this.getT1818() + ", T1825=" + this.getT1825() + ", T1826=" + this.getT1826() + ")";
    }
}
