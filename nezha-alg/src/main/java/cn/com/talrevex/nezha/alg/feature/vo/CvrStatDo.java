/*
 * Carries click counts and string-keyed conversion count maps for two windows, named 3Day and
 * 1Day, as a mutable bean. Its equals, hashCode and toString cover all four fields, comparing
 * field by field with null matching null.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.util.Map;

/**
 * 广告素材cvr属性统计
 */
public class CvrStatDo {
    /**
     * Boxed Long, so null is possible and distinct from 0. equals compares values, so two separate
     * Long objects holding 5 match.
     */
    private Long click3Day;
    /**
     * Stored and returned by reference. Map.equals compares mappings, not map classes, so a
     * HashMap and a TreeMap with the same entries are equal. Mutating the map after storing it
     * changes this object's hashCode.
     */
    private Map<String, Long> convertMap3Day;
    private Long click1Day;
    private Map<String, Long> convertMap1Day;

    public Long getClick3Day() {
        return click3Day;
    }

    public Map<String, Long> getConvertMap3Day() {
        return convertMap3Day;
    }

    public Long getClick1Day() {
        return click1Day;
    }

    public Map<String, Long> getConvertMap1Day() {
        return convertMap1Day;
    }

    public void setClick3Day(Long click3Day) {
        this.click3Day = click3Day;
    }

    public void setConvertMap3Day(Map<String, Long> convertMap3Day) {
        this.convertMap3Day = convertMap3Day;
    }

    public void setClick1Day(Long click1Day) {
        this.click1Day = click1Day;
    }

    public void setConvertMap1Day(Map<String, Long> convertMap1Day) {
        this.convertMap1Day = convertMap1Day;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CvrStatDo)) return false;
        final CvrStatDo other = (CvrStatDo) o;
        // Asking the other object keeps equals symmetric with subclasses that override canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$click3Day = this.getClick3Day();
        final Object other$click3Day = other.getClick3Day();
        if (this$click3Day == null ? other$click3Day != null : !this$click3Day.equals(other$click3Day)) return false;
        final Object this$convertMap3Day = this.getConvertMap3Day();
        final Object other$convertMap3Day = other.getConvertMap3Day();
        if (this$convertMap3Day == null ? other$convertMap3Day != null : !this$convertMap3Day.equals(other$convertMap3Day))
            return false;
        final Object this$click1Day = this.getClick1Day();
        final Object other$click1Day = other.getClick1Day();
        if (this$click1Day == null ? other$click1Day != null : !this$click1Day.equals(other$click1Day)) return false;
        final Object this$convertMap1Day = this.getConvertMap1Day();
        final Object other$convertMap1Day = other.getConvertMap1Day();
        if (this$convertMap1Day == null ? other$convertMap1Day != null : !this$convertMap1Day.equals(other$convertMap1Day))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CvrStatDo;
    }

    @Override
    public int hashCode() {
        // Uses the 59 multiplier and 43-for-null scheme. With all four fields null, the steps give
        // 102, 6061, 357642 and finally 21100921.
        final int PRIME = 59;
        int result = 1;
        final Object $click3Day = this.getClick3Day();
        result = result * PRIME + ($click3Day == null ? 43 : $click3Day.hashCode());
        final Object $convertMap3Day = this.getConvertMap3Day();
        // A map's hash is the sum of its entry hashes, so each call costs time proportional to the
        // map size.
        result = result * PRIME + ($convertMap3Day == null ? 43 : $convertMap3Day.hashCode());
        final Object $click1Day = this.getClick1Day();
        result = result * PRIME + ($click1Day == null ? 43 : $click1Day.hashCode());
        final Object $convertMap1Day = this.getConvertMap1Day();
        result = result * PRIME + ($convertMap1Day == null ? 43 : $convertMap1Day.hashCode());
        return result;
    }

    /**
     * Maps print through their own toString, such as "{a=3}" for a HashMap with one entry; null
     * fields print as "null".
     */
    public String toString() {
        return "CvrStatDo(click3Day=" + this.getClick3Day() + ", convertMap3Day=" + this.getConvertMap3Day() + ", click1Day=" + this.getClick1Day() + ", convertMap1Day=" + this.getConvertMap1Day() + ")";
    }
}
