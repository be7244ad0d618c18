/*
 * Mutable per-order state: day, current-hour and previous-hour cost and conversion counts, a
 * target CPA, the current adjustment factor and the last issued factor record. Counters and
 * targetCpa start at zero, factor starts at 1, and the record starts at null. The fields are
 * package-private, so classes in this package can use them without the accessors.
 */
package cn.com.talrevex.nezha.alg.common.model.roipid;

public class PIDControlInfo {


    /**
     * 订单天成本
     */
    Long costDay = 0L;
    /**
     * 订单小时成本
     */
    Long costHour = 0L;
    /**
     * 订单上一个小时成本
     */
    Long costLastHour = 0L;
    /**
     * 订单天转化
     */
    Long convertDay = 0L;
    /**
     * 订单小时转化
     */
    Long convertHour = 0L;
    /**
     * 订单上一个小时转化
     */
    Long convertLastHour = 0L;
    /**
     * 目标价
     */
    Double targetCpa = 0D;
    /**
     * 调价因子
     */
    Double factor = 1D;
    /**
     * 上次下发因子
     */
    PIDFactorExplorationDo lastFactorExplorationDo;

    /**
     * The Long getters return null if a setter was given null, which replaces the 0 default.
     */
    public Long getCostDay() {
        return costDay;
    }

    public void setCostDay(Long costDay) {
        this.costDay = costDay;
    }

    public Long getCostHour() {
        return costHour;
    }

    public void setCostHour(Long costHour) {
        this.costHour = costHour;
    }

    public Long getCostLastHour() {
        return costLastHour;
    }

    public void setCostLastHour(Long costLastHour) {
        this.costLastHour = costLastHour;
    }

    public Long getConvertDay() {
        return convertDay;
    }

    public void setConvertDay(Long convertDay) {
        this.convertDay = convertDay;
    }

    public Long getConvertHour() {
        return convertHour;
    }

    public void setConvertHour(Long convertHour) {
        this.convertHour = convertHour;
    }

    public Long getConvertLastHour() {
        return convertLastHour;
    }

    public void setConvertLastHour(Long convertLastHour) {
        this.convertLastHour = convertLastHour;
    }

    public Double getTargetCpa() {
        return targetCpa;
    }

    public void setTargetCpa(Double targetCpa) {
        this.targetCpa = targetCpa;
    }

    /**
     * Returns a primitive double by unboxing factor, which can't throw as long as factor is only
     * written through setFactor, since that method boxes a primitive argument.
     */
    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    /**
     * Returns null until a record is set, because this field has no default, unlike the others.
     */
    public PIDFactorExplorationDo getLastFactorExplorationDo() {
        return lastFactorExplorationDo;
    }

    public void setLastFactorExplorationDo(PIDFactorExplorationDo lastFactorExplorationDo) {
        this.lastFactorExplorationDo = lastFactorExplorationDo;
    }
}
