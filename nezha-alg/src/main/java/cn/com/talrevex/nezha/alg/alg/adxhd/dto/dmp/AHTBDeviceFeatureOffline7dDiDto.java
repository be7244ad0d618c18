/*
 * Carries seven nullable Long features for one device, each set and read through a plain accessor.
 * equals, hashCode and toString cover all seven fields in declaration order. Two instances match
 * only when every value agrees, including which fields are null.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.dto.dmp;

import java.io.Serializable;

/**
 * Offline device features over a 7-day window.
 */
public class AHTBDeviceFeatureOffline7dDiDto implements Serializable {
    /**
     * Fixed stream version. Keeping it lets previously written instances still deserialize after
     * fields change, with missing fields left null.
     */
    private static final long serialVersionUID = 4929635535385362195L;

    /**
     * Null marks an absent value and is kept distinct from 0L in both equals and hashCode.
     */
    private Long T1703;
    private Long T1704;
    private Long T1705;
    private Long T1707;
    private Long T1708;
    private Long T1725;
    private Long T1726;

    public Long getT1703() {
        return T1703;
    }

    public Long getT1704() {
        return T1704;
    }

    public Long getT1705() {
        return T1705;
    }

    public Long getT1707() {
        return T1707;
    }

    public Long getT1708() {
        return T1708;
    }

    public Long getT1725() {
        return T1725;
    }

    public Long getT1726() {
        return T1726;
    }

    public void setT1703(Long T1703) {
        this.T1703 = T1703;
    }

    public void setT1704(Long T1704) {
        this.T1704 = T1704;
    }

    public void setT1705(Long T1705) {
        this.T1705 = T1705;
    }

    public void setT1707(Long T1707) {
        this.T1707 = T1707;
    }

    public void setT1708(Long T1708) {
        this.T1708 = T1708;
    }

    public void setT1725(Long T1725) {
        this.T1725 = T1725;
    }

    public void setT1726(Long T1726) {
        this.T1726 = T1726;
    }

    /**
     * Compares each field with Long.equals, so the check is by numeric value, not identity. The
     * method returns false at the first field that differs.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AHTBDeviceFeatureOffline7dDiDto)) return false;
        final AHTBDeviceFeatureOffline7dDiDto other = (AHTBDeviceFeatureOffline7dDiDto) o;
        // Lets a subclass that overrides canEqual refuse equality in both directions, keeping
        // equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$T1703 = this.getT1703();
        final Object other$T1703 = other.getT1703();
        if (this$T1703 == null ? other$T1703 != null : !this$T1703.equals(other$T1703)) return false;
        final Object this$T1704 = this.getT1704();
        final Object other$T1704 = other.getT1704();
        if (this$T1704 == null ? other$T1704 != null : !this$T1704.equals(other$T1704)) return false;
        final Object this$T1705 = this.getT1705();
        final Object other$T1705 = other.getT1705();
        if (this$T1705 == null ? other$T1705 != null : !this$T1705.equals(other$T1705)) return false;
        final Object this$T1707 = this.getT1707();
        final Object other$T1707 = other.getT1707();
        if (this$T1707 == null ? other$T1707 != null : !this$T1707.equals(other$T1707)) return false;
        final Object this$T1708 = this.getT1708();
        final Object other$T1708 = other.getT1708();
        if (this$T1708 == null ? other$T1708 != null : !this$T1708.equals(other$T1708)) return false;
        final Object this$T1725 = this.getT1725();
        final Object other$T1725 = other.getT1725();
        if (this$T1725 == null ? other$T1725 != null : !this$T1725.equals(other$T1725)) return false;
        final Object this$T1726 = this.getT1726();
        final Object other$T1726 = other.getT1726();
        if (this$T1726 == null ? other$T1726 != null : !this$T1726.equals(other$T1726)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AHTBDeviceFeatureOffline7dDiDto;
    }

    /**
     * Folds the fields in the same order as equals, so equal instances get equal hashes. With all
     * seven fields null, the first three steps give 102, then 6061, then 6061*59+43 = 357642, and
     * the products wrap in int. Any setter call changes the result, so an instance must not be
     * modified while it is a key in a hashed collection.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $T1703 = this.getT1703();
        result = result * PRIME + ($T1703 == null ? 43 : $T1703.hashCode());
        final Object $T1704 = this.getT1704();
        result = result * PRIME + ($T1704 == null ? 43 : $T1704.hashCode());
        final Object $T1705 = this.getT1705();
        result = result * PRIME + ($T1705 == null ? 43 : $T1705.hashCode());
        final Object $T1707 = this.getT1707();
        result = result * PRIME + ($T1707 == null ? 43 : $T1707.hashCode());
        final Object $T1708 = this.getT1708();
        result = result * PRIME + ($T1708 == null ? 43 : $T1708.hashCode());
        final Object $T1725 = this.getT1725();
        result = result * PRIME + ($T1725 == null ? 43 : $T1725.hashCode());
        final Object $T1726 = this.getT1726();
        result = result * PRIME + ($T1726 == null ? 43 : $T1726.hashCode());
        return result;
    }

    /**
     * Null fields print as the text null, so an absent feature is visible as distinct from 0.
     */
    public String toString() {
        return "AHTBDeviceFeatureOffline7dDiDto(T1703=" + this.getT1703() + ", T1704=" + this.getT1704() + ", T1705=" + this.getT1705() + ", T1707=" + this.getT1707() + ", T1708=" + this.getT1708() + ", T1725=" + this.getT1725() + ", T1726=" + this.getT1726() + ")";
    }
}
