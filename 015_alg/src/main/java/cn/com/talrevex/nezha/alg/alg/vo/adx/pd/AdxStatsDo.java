/*
 * Holds five AdxIndexStatDo references, one per time window named in the fields, in a mutable
 * holder with a getter and setter for each and no other logic. Every field starts as null. equals
 * and hashCode both visit the five fields in the same fixed order and treat null as a value of its
 * own. Two holders are therefore equal only when every window matches under AdxIndexStatDo's own
 * equals.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.pd;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;

public class AdxStatsDo {

    // 过去20分钟的数据
    private AdxIndexStatDo last20MinStat;
    // 过去1小时的数据
    private AdxIndexStatDo last1HourStat;
    // 过去1天的数据
    private AdxIndexStatDo last1DayStat;
    // 过去3天的数据
    private AdxIndexStatDo last3DayStat;
    // 过去7天的数据
    private AdxIndexStatDo last7DayStat;


    public AdxIndexStatDo getLast20MinStat() {
        return last20MinStat;
    }

    public void setLast20MinStat(AdxIndexStatDo last20MinStat) {
        this.last20MinStat = last20MinStat;
    }

    public AdxIndexStatDo getLast1HourStat() {
        return last1HourStat;
    }

    public void setLast1HourStat(AdxIndexStatDo last1HourStat) {
        this.last1HourStat = last1HourStat;
    }

    public AdxIndexStatDo getLast1DayStat() {
        return last1DayStat;
    }

    public void setLast1DayStat(AdxIndexStatDo last1DayStat) {
        this.last1DayStat = last1DayStat;
    }
    
    public AdxIndexStatDo getLast3DayStat() {
        return last3DayStat;
    }
    
    public AdxIndexStatDo getLast7DayStat() {
        return last7DayStat;
    }
    
    public void setLast3DayStat(AdxIndexStatDo last3DayStat) {
        this.last3DayStat = last3DayStat;
    }
    
    public void setLast7DayStat(AdxIndexStatDo last7DayStat) {
        this.last7DayStat = last7DayStat;
    }
    

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AdxStatsDo)) return false;
        AdxStatsDo other = (AdxStatsDo) o;
        // The check runs on the other object, not this one. A subclass that overrides canEqual to
        // reject plain AdxStatsDo instances then gets false from both a.equals(b) and b.equals(a),
        // which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        Object this$last20MinStat = this.getLast20MinStat();
        Object other$last20MinStat = other.getLast20MinStat();
        // Two nulls count as equal, and a null against a non-null fails. Non-null stats go through
        // AdxIndexStatDo.equals, so if that type keeps identity equality, only the very same
        // instance matches.
        if (this$last20MinStat == null ? other$last20MinStat != null : !this$last20MinStat.equals(other$last20MinStat))
            return false;
        Object this$last1HourStat = this.getLast1HourStat();
        Object other$last1HourStat = other.getLast1HourStat();
        if (this$last1HourStat == null ? other$last1HourStat != null : !this$last1HourStat.equals(other$last1HourStat))
            return false;
        Object this$last1DayStat = this.getLast1DayStat();
        Object other$last1DayStat = other.getLast1DayStat();
        if (this$last1DayStat == null ? other$last1DayStat != null : !this$last1DayStat.equals(other$last1DayStat)) return false;
        Object this$last3DayStat = this.getLast3DayStat();
        Object other$last3DayStat = other.getLast3DayStat();
        if (this$last3DayStat == null ? other$last3DayStat != null : !this$last3DayStat.equals(other$last3DayStat)) return false;
        Object this$last7DayStat = this.getLast7DayStat();
        Object other$last7DayStat = other.getLast7DayStat();
        if (this$last7DayStat == null ? other$last7DayStat != null : !this$last7DayStat.equals(other$last7DayStat)) return false;
        return true;
    }

    /**
     * Accepts any AdxStatsDo, including subclasses. A subclass must override this together with
     * equals for the check above to reject it.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AdxStatsDo;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as result = result * 59 + h, where h is 43 for a
        // null field. With all five null the steps give 102, 6061, 357642, 21100921 and finally
        // 1244954382, which stays within int range.
        final int PRIME = 59;
        int result = 1;
        Object $last20MinStat = this.getLast20MinStat();
        result = result * PRIME + ($last20MinStat == null ? 43 : $last20MinStat.hashCode());
        Object $last1HourStat = this.getLast1HourStat();
        result = result * PRIME + ($last1HourStat == null ? 43 : $last1HourStat.hashCode());
        Object $last1DayStat = this.getLast1DayStat();
        result = result * PRIME + ($last1DayStat == null ? 43 : $last1DayStat.hashCode());
        Object $last3DayStat = this.getLast3DayStat();
        result = result * PRIME + ($last3DayStat == null ? 43 : $last3DayStat.hashCode());
        Object $last7DayStat = this.getLast7DayStat();
        result = result * PRIME + ($last7DayStat == null ? 43 : $last7DayStat.hashCode());
        return result;
    }

    /**
     * Null fields print as the text null. Each stat prints through its own toString, so the output
     * is only as detailed as AdxIndexStatDo makes it.
     */
    public String toString() {
        return "AdxStatsDo(last20MinStat=" + this.getLast20MinStat() +
        		", last1HourStat=" + this.getLast1HourStat() + 
        		", last1DayStat=" + this.getLast1DayStat() + 
        		", last3DayStat=" + this.getLast3DayStat() + 
        		", last7DayStat=" + this.getLast7DayStat() + ")";
    }
}
