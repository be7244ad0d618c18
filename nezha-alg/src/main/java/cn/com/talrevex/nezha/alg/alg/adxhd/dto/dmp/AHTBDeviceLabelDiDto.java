/*
 * Holds ten nullable values as a mutable bean: six strings, two sets of strings and two maps from
 * string to Long, filled through setters and read through getters. Equals, hashCode and toString
 * read every field through its getter in declaration order. The set and map fields are compared
 * and hashed by content, through the collections' own equals and hashCode. Getters return the
 * stored reference and setters keep the reference they are given, so callers share the same
 * collection objects with the bean.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.dto.dmp;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class AHTBDeviceLabelDiDto implements Serializable {
    private String T1001;//高意向-差旅(int)
    private String T1002;//高意向-CPS(int)
    private String T1003;//高意向-积分(int)
    /**
     * Null means the set was never assigned, while an empty set means it was assigned with no
     * members; equals tells these two apart.
     */
    private Set<String> T1005;//是否使用过相关app-积分
    /**
     * The setter keeps the caller's map, so changing that map afterwards changes this bean's
     * equality and hash.
     */
    private Map<String, Long> T1006;//custom 学历
    private Map<String, Long> T1007;//custom 月收入
    private Set<String> T1008;//custom 物品偏好
    private String T1009;//custom 性别
    private String T1010;//custom 省
    private String T1011;//custom 年龄

    public String getT1001() {
        return T1001;
    }

    public String getT1002() {
        return T1002;
    }

    public String getT1003() {
        return T1003;
    }

    /**
     * Returns the stored set itself, so adding to or removing from it outside the bean changes the
     * bean.
     */
    public Set<String> getT1005() {
        return T1005;
    }

    public Map<String, Long> getT1006() {
        return T1006;
    }

    public Map<String, Long> getT1007() {
        return T1007;
    }

    public Set<String> getT1008() {
        return T1008;
    }

    public String getT1009() {
        return T1009;
    }

    public String getT1010() {
        return T1010;
    }

    public String getT1011() {
        return T1011;
    }

    public void setT1001(String t1001) {
        T1001 = t1001;
    }

    public void setT1002(String t1002) {
        T1002 = t1002;
    }

    public void setT1003(String t1003) {
        T1003 = t1003;
    }

    /**
     * Stores the given set without copying it; later changes made by the caller show up here.
     */
    public void setT1005(Set<String> t1005) {
        T1005 = t1005;
    }

    public void setT1006(Map<String, Long> t1006) {
        T1006 = t1006;
    }

    public void setT1007(Map<String, Long> t1007) {
        T1007 = t1007;
    }

    public void setT1008(Set<String> t1008) {
        T1008 = t1008;
    }

    public void setT1009(String t1009) {
        T1009 = t1009;
    }

    public void setT1010(String t1010) {
        T1010 = t1010;
    }

    public void setT1011(String t1011) {
        T1011 = t1011;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AHTBDeviceLabelDiDto)) return false;
        AHTBDeviceLabelDiDto other = (AHTBDeviceLabelDiDto) o;
        // Checking canEqual on the other object lets a subclass refuse to equal a plain instance,
        // which keeps the relation symmetric.
        if (!other.canEqual(this)) return false;
        Object this$T1001 = this.getT1001();
        Object other$T1001 = other.getT1001();
        if (this$T1001 == null ? other$T1001 != null : !this$T1001.equals(other$T1001)) return false;
        Object this$T1002 = this.getT1002();
        Object other$T1002 = other.getT1002();
        if (this$T1002 == null ? other$T1002 != null : !this$T1002.equals(other$T1002)) return false;
        Object this$T1003 = this.getT1003();
        Object other$T1003 = other.getT1003();
        if (this$T1003 == null ? other$T1003 != null : !this$T1003.equals(other$T1003)) return false;
        Object this$T1005 = this.getT1005();
        Object other$T1005 = other.getT1005();
        if (this$T1005 == null ? other$T1005 != null : !this$T1005.equals(other$T1005)) return false;
        Object this$T1006 = this.getT1006();
        Object other$T1006 = other.getT1006();
        if (this$T1006 == null ? other$T1006 != null : !this$T1006.equals(other$T1006)) return false;
        Object this$T1007 = this.getT1007();
        Object other$T1007 = other.getT1007();
        if (this$T1007 == null ? other$T1007 != null : !this$T1007.equals(other$T1007)) return false;
        Object this$T1008 = this.getT1008();
        Object other$T1008 = other.getT1008();
        if (this$T1008 == null ? other$T1008 != null : !this$T1008.equals(other$T1008)) return false;
        Object this$T1009 = this.getT1009();
        Object other$T1009 = other.getT1009();
        if (this$T1009 == null ? other$T1009 != null : !this$T1009.equals(other$T1009)) return false;
        Object this$T1010 = this.getT1010();
        Object other$T1010 = other.getT1010();
        if (this$T1010 == null ? other$T1010 != null : !this$T1010.equals(other$T1010)) return false;
        Object this$T1011 = this.getT1011();
        Object other$T1011 = other.getT1011();
        if (this$T1011 == null ? other$T1011 != null : !this$T1011.equals(other$T1011)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AHTBDeviceLabelDiDto;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $T1001 = this.getT1001();
        result = result * PRIME + ($T1001 == null ? 43 : $T1001.hashCode());
        Object $T1002 = this.getT1002();
        result = result * PRIME + ($T1002 == null ? 43 : $T1002.hashCode());
        Object $T1003 = this.getT1003();
        result = result * PRIME + ($T1003 == null ? 43 : $T1003.hashCode());
        // Mutating this set after the bean is placed in a hash-based collection leaves the bean
        // filed under a stale hash.
        Object $T1005 = this.getT1005();
        result = result * PRIME + ($T1005 == null ? 43 : $T1005.hashCode());
        Object $T1006 = this.getT1006();
        result = result * PRIME + ($T1006 == null ? 43 : $T1006.hashCode());
        Object $T1007 = this.getT1007();
        result = result * PRIME + ($T1007 == null ? 43 : $T1007.hashCode());
        Object $T1008 = this.getT1008();
        result = result * PRIME + ($T1008 == null ? 43 : $T1008.hashCode());
        Object $T1009 = this.getT1009();
        result = result * PRIME + ($T1009 == null ? 43 : $T1009.hashCode());
        Object $T1010 = this.getT1010();
        result = result * PRIME + ($T1010 == null ? 43 : $T1010.hashCode());
        Object $T1011 = this.getT1011();
        result = result * PRIME + ($T1011 == null ? 43 : $T1011.hashCode());
        return result;
    }

    /**
     * Collections print through their own toString, so the text shows their current members; null
     * fields print as null.
     */
    public String toString() {
        return "AHTBDeviceLabelDiDto(T1001=" + this.getT1001() + ", T1002=" + this.getT1002() + ", T1003=" + this.getT1003() + ", T1005=" + this.getT1005() + ", T1006=" + this.getT1006() + ", T1007=" + this.getT1007() + ", T1008=" + this.getT1008() + ", T1009=" + this.getT1009() + ", T1010=" + this.getT1010() + ", T1011=" + this.getT1011() + ")";
    }

}
