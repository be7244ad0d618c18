/*
 * Carries seven nullable Long features for one device, each set and read through a plain accessor.
 * equals, hashCode and toString cover all seven fields in declaration order. Two instances match
 * only when every value agrees, including which ones are absent.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.dto.dmp;

import java.io.Serializable;

/**
 * Offline device features over a 180-day window.
 */
public class AHTBDeviceFeatureOffline180dDiDto implements Serializable {
    /**
     * Fixed stream version. Keeping it lets instances written before a field change still
     * deserialize, with missing fields left null.
     */
    private static final long serialVersionUID = 3667555328793467700L;

    /**
     * Null marks an absent value and is kept distinct from 0L: equals treats null and 0L as
     * different, and hashCode adds 43 for null but 0 for 0L.
     */
    private Long T1303;
    private Long T1304;
    private Long T1305;
    private Long T1307;
    private Long T1308;
    private Long T1325;
    private Long T1326;

    public Long getT1303() {
        return T1303;
    }

    public Long getT1304() {
        return T1304;
    }

    public Long getT1305() {
        return T1305;
    }

    public Long getT1307() {
        return T1307;
    }

    public Long getT1308() {
        return T1308;
    }

    public Long getT1325() {
        return T1325;
    }

    public Long getT1326() {
        return T1326;
    }

    public void setT1303(Long T1303) {
        this.T1303 = T1303;
    }

    public void setT1304(Long T1304) {
        this.T1304 = T1304;
    }

    public void setT1305(Long T1305) {
        this.T1305 = T1305;
    }

    public void setT1307(Long T1307) {
        this.T1307 = T1307;
    }

    public void setT1308(Long T1308) {
        this.T1308 = T1308;
    }

    public void setT1325(Long T1325) {
        this.T1325 = T1325;
    }

    public void setT1326(Long T1326) {
        this.T1326 = T1326;
    }

    /**
     * Compares values with Long.equals, so the check is by numeric value, not identity. Two
     * separate Long objects holding 1000 are equal here, even though == could report them as
     * different outside the small cached range.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AHTBDeviceFeatureOffline180dDiDto)) return false;
        final AHTBDeviceFeatureOffline180dDiDto other = (AHTBDeviceFeatureOffline180dDiDto) o;
        // Lets a subclass that overrides canEqual refuse equality in both directions, which keeps
        // equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$T1303 = this.getT1303();
        final Object other$T1303 = other.getT1303();
        if (this$T1303 == null ? other$T1303 != null : !this$T1303.equals(other$T1303)) return false;
        final Object this$T1304 = this.getT1304();
        final Object other$T1304 = other.getT1304();
        if (this$T1304 == null ? other$T1304 != null : !this$T1304.equals(other$T1304)) return false;
        final Object this$T1305 = this.getT1305();
        final Object other$T1305 = other.getT1305();
        if (this$T1305 == null ? other$T1305 != null : !this$T1305.equals(other$T1305)) return false;
        final Object this$T1307 = this.getT1307();
        final Object other$T1307 = other.getT1307();
        if (this$T1307 == null ? other$T1307 != null : !this$T1307.equals(other$T1307)) return false;
        final Object this$T1308 = this.getT1308();
        final Object other$T1308 = other.getT1308();
        if (this$T1308 == null ? other$T1308 != null : !this$T1308.equals(other$T1308)) return false;
        final Object this$T1325 = this.getT1325();
        final Object other$T1325 = other.getT1325();
        if (this$T1325 == null ? other$T1325 != null : !this$T1325.equals(other$T1325)) return false;
        final Object this$T1326 = this.getT1326();
        final Object other$T1326 = other.getT1326();
        if (this$T1326 == null ? other$T1326 != null : !this$T1326.equals(other$T1326)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AHTBDeviceFeatureOffline180dDiDto;
    }

    /**
     * Folds all seven fields in the same order as equals, so equal instances hash alike. If T1303
     * is 5L (whose hash is 5), the first step gives 1*59+5 = 64. A null T1304 then gives 64*59+43
     * = 3819, and the remaining five fields continue the same way.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $T1303 = this.getT1303();
        result = result * PRIME + ($T1303 == null ? 43 : $T1303.hashCode());
        final Object $T1304 = this.getT1304();
        result = result * PRIME + ($T1304 == null ? 43 : $T1304.hashCode());
        final Object $T1305 = this.getT1305();
        result = result * PRIME + ($T1305 == null ? 43 : $T1305.hashCode());
        final Object $T1307 = this.getT1307();
        result = result * PRIME + ($T1307 == null ? 43 : $T1307.hashCode());
        final Object $T1308 = this.getT1308();
        result = result * PRIME + ($T1308 == null ? 43 : $T1308.hashCode());
        final Object $T1325 = this.getT1325();
        result = result * PRIME + ($T1325 == null ? 43 : $T1325.hashCode());
        final Object $T1326 = this.getT1326();
        result = result * PRIME + ($T1326 == null ? 43 : $T1326.hashCode());
        return result;
    }

    /**
     * Null fields print as the text null, so an absent value can be told apart from 0 in logs.
     */
    public String toString() {
        return "AHTBDeviceFeatureOffline180dDiDto(T1303=" + this.getT1303() + ", T1304=" + this.getT1304() + ", T1305=" + this.getT1305() + ", T1307=" + this.getT1307() + ", T1308=" + this.getT1308() + ", T1325=" + this.getT1325() + ", T1326=" + this.getT1326() + ")";
    }
}
