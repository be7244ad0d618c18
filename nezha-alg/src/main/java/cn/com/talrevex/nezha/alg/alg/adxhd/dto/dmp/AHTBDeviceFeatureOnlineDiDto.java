/*
 * Holds ten nullable numeric values, nine Long and one Integer, as a mutable bean that is filled
 * through its setters and read through its getters. Equality, hashing and the text form all read
 * the fields through the getters in the same declaration order. Two instances are therefore equal,
 * and hash alike, when every pair of fields is equal or both are null. The class is Serializable
 * with a fixed serialVersionUID.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.dto.dmp;

import java.io.Serializable;

public class AHTBDeviceFeatureOnlineDiDto implements Serializable {
    /**
     * Set explicitly, so the stream version is not recomputed from the class shape; data written
     * under this value can be read back by any build that keeps it and has compatible fields.
     */
    private static final long serialVersionUID = 6261075126839525021L;

    /**
     * Every field is a boxed type that stays null until its setter runs, so readers must handle
     * null rather than expect zero.
     */
    private Long T1103;     //内容逻辑特征--总曝光
    private Long T1104;     //内容逻辑特征--总点击
    private Long T1105;     //内容逻辑特征--小时维度曝光
    private Long T1107;     //内容逻辑特征--小时维度点击
    private Long T1108;     //商品维度特征--总曝光
    private Integer T1116;  //商品维度特征--具体商品id
    private Long T1123;     //时间特征---小时维度曝光
    private Long T1124;     //时间特征--小时维度点击
    private Long T1125;     //时间特征--有效预约
    private Long T1126;     //时间特征--有效激活

    public Long getT1103() {
        return T1103;
    }

    public Long getT1104() {
        return T1104;
    }

    public Long getT1105() {
        return T1105;
    }

    public Long getT1107() {
        return T1107;
    }

    public Long getT1108() {
        return T1108;
    }

    public Integer getT1116() {
        return T1116;
    }

    public Long getT1123() {
        return T1123;
    }

    public Long getT1124() {
        return T1124;
    }

    public Long getT1125() {
        return T1125;
    }

    public Long getT1126() {
        return T1126;
    }

    public void setT1103(Long t1103) {
        T1103 = t1103;
    }

    public void setT1104(Long t1104) {
        T1104 = t1104;
    }

    public void setT1105(Long t1105) {
        T1105 = t1105;
    }

    public void setT1107(Long t1107) {
        T1107 = t1107;
    }

    public void setT1108(Long t1108) {
        T1108 = t1108;
    }

    public void setT1116(Integer t1116) {
        T1116 = t1116;
    }

    public void setT1123(Long t1123) {
        T1123 = t1123;
    }

    public void setT1124(Long t1124) {
        T1124 = t1124;
    }

    public void setT1125(Long t1125) {
        T1125 = t1125;
    }

    public void setT1126(Long t1126) {
        T1126 = t1126;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AHTBDeviceFeatureOnlineDiDto)) return false;
        AHTBDeviceFeatureOnlineDiDto other = (AHTBDeviceFeatureOnlineDiDto) o;
        // Asks the other object whether it accepts this class as well, so a subclass that narrows
        // canEqual can refuse to equal a plain instance and equals stays symmetric.
        if (!other.canEqual(this)) return false;
        Object this$T1103 = this.getT1103();
        Object other$T1103 = other.getT1103();
        if (this$T1103 == null ? other$T1103 != null : !this$T1103.equals(other$T1103)) return false;
        Object this$T1104 = this.getT1104();
        Object other$T1104 = other.getT1104();
        if (this$T1104 == null ? other$T1104 != null : !this$T1104.equals(other$T1104)) return false;
        Object this$T1105 = this.getT1105();
        Object other$T1105 = other.getT1105();
        if (this$T1105 == null ? other$T1105 != null : !this$T1105.equals(other$T1105)) return false;
        Object this$T1107 = this.getT1107();
        Object other$T1107 = other.getT1107();
        if (this$T1107 == null ? other$T1107 != null : !this$T1107.equals(other$T1107)) return false;
        Object this$T1108 = this.getT1108();
        Object other$T1108 = other.getT1108();
        if (this$T1108 == null ? other$T1108 != null : !this$T1108.equals(other$T1108)) return false;
        Object this$T1116 = this.getT1116();
        Object other$T1116 = other.getT1116();
        if (this$T1116 == null ? other$T1116 != null : !this$T1116.equals(other$T1116)) return false;
        Object this$T1123 = this.getT1123();
        Object other$T1123 = other.getT1123();
        if (this$T1123 == null ? other$T1123 != null : !this$T1123.equals(other$T1123)) return false;
        Object this$T1124 = this.getT1124();
        Object other$T1124 = other.getT1124();
        if (this$T1124 == null ? other$T1124 != null : !this$T1124.equals(other$T1124)) return false;
        Object this$T1125 = this.getT1125();
        Object other$T1125 = other.getT1125();
        if (this$T1125 == null ? other$T1125 != null : !this$T1125.equals(other$T1125)) return false;
        Object this$T1126 = this.getT1126();
        Object other$T1126 = other.getT1126();
        if (this$T1126 == null ? other$T1126 != null : !this$T1126.equals(other$T1126)) return false;
        return true;
    }

    /**
     * A subclass that adds fields should override this to require its own type; otherwise a base
     * instance and a subclass instance could compare equal.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AHTBDeviceFeatureOnlineDiDto;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $T1103 = this.getT1103();
        result = result * PRIME + ($T1103 == null ? 43 : $T1103.hashCode());
        Object $T1104 = this.getT1104();
        result = result * PRIME + ($T1104 == null ? 43 : $T1104.hashCode());
        Object $T1105 = this.getT1105();
        result = result * PRIME + ($T1105 == null ? 43 : $T1105.hashCode());
        Object $T1107 = this.getT1107();
        result = result * PRIME + ($T1107 == null ? 43 : $T1107.hashCode());
        Object $T1108 = this.getT1108();
        result = result * PRIME + ($T1108 == null ? 43 : $T1108.hashCode());
        Object $T1116 = this.getT1116();
        result = result * PRIME + ($T1116 == null ? 43 : $T1116.hashCode());
        Object $T1123 = this.getT1123();
        result = result * PRIME + ($T1123 == null ? 43 : $T1123.hashCode());
        Object $T1124 = this.getT1124();
        result = result * PRIME + ($T1124 == null ? 43 : $T1124.hashCode());
        Object $T1125 = this.getT1125();
        result = result * PRIME + ($T1125 == null ? 43 : $T1125.hashCode());
        Object $T1126 = this.getT1126();
        result = result * PRIME + ($T1126 == null ? 43 : $T1126.hashCode());
        return result;
    }

    /**
     * Unset fields appear as the text null, because string concatenation turns a null reference
     * into "null".
     */
    public String toString() {
        return "AHTBDeviceFeatureOnlineDiDto(T1103=" + this.getT1103() + ", T1104=" + this.getT1104() + ", T1105=" + this.getT1105() + ", T1107=" + this.getT1107() + ", T1108=" + this.getT1108() + ", T1116=" + this.getT1116() + ", T1123=" + this.getT1123() + ", T1124=" + this.getT1124() + ", T1125=" + this.getT1125() + ", T1126=" + this.getT1126() + ")";
    }
}
