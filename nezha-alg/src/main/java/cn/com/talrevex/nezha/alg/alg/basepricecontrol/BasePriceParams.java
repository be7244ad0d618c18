/*
 * Holds twelve tunable Double parameters, split into a stage-2 group and a stage-3 group of six
 * each, with defaults set where the fields are declared. Each group has two cumulative learn-rate
 * values, a lower and an upper give-up probability bound, and two level ratio limits. Callers
 * either keep the defaults through the no-argument constructor or replace all twelve at once
 * through the full constructor, then change single values through the setters. Nothing here checks
 * ranges or ordering.
 */
package cn.com.talrevex.nezha.alg.alg.basepricecontrol;

public class BasePriceParams {
    @Override
    public String toString() {
        // Prints all twelve fields in declaration order, stage 2 first; a new field must be added
        // here by hand or it will not show up in logs.
        return "BasePriceParams{" +
                "totalLearnRate2=" + totalLearnRate2 +
                ", totalLearnRate2_2=" + totalLearnRate2_2 +
                ", giveUpLowerLimit2=" + giveUpLowerLimit2 +
                ", giveUpUpperLimit2=" + giveUpUpperLimit2 +
                ", level5RatioLimit2=" + level5RatioLimit2 +
                ", level10RatioLimit2=" + level10RatioLimit2 +
                ", totalLearnRate3=" + totalLearnRate3 +
                ", totalLearnRate3_2=" + totalLearnRate3_2 +
                ", giveUpLowerLimit3=" + giveUpLowerLimit3 +
                ", giveUpUpperLimit3=" + giveUpUpperLimit3 +
                ", level5RatioLimit3=" + level5RatioLimit3 +
                ", level10RatioLimit3=" + level10RatioLimit3 +
                '}';
    }

    /**
     * Fields are package-private and boxed, so code in this package can read or write them without
     * the setters, and any of them may be null; unboxing a null into a double throws
     * NullPointerException.
     */
    Double totalLearnRate2 = 0.7;//二阶段累计学习轮次-1
    Double totalLearnRate2_2 = 0.5;//二阶段累计学习轮次-2
    /**
     * The defaults keep the lower give-up bound below the upper one (0.2 < 0.9 here, 0.1 < 0.8 for
     * stage 3), but no setter or constructor enforces that order.
     */
    Double giveUpLowerLimit2 = 0.2;//二阶段放弃概率下限
    Double giveUpUpperLimit2 = 0.9;//二阶段放弃概率上限
    Double level5RatioLimit2 = 0.02;//二阶段发放价值5级占比
    Double level10RatioLimit2 = 0.05;//二阶段发放价值10级占比
    /**
     * Stage-3 defaults are lower than stage 2 for the learn rates and give-up bounds, and higher
     * for both level ratio limits (0.04 vs 0.02, 0.08 vs 0.05).
     */
    Double totalLearnRate3 = 0.5;//三阶段累计学习轮次-1
    Double totalLearnRate3_2 = 0.4;//三阶段累计学习轮次-2
    Double giveUpLowerLimit3 = 0.1;//三阶段放弃概率下限
    Double giveUpUpperLimit3 = 0.8;//三阶段放弃概率上限
    Double level5RatioLimit3 = 0.04;//三阶段发放价值5级占比
    Double level10RatioLimit3 = 0.08;//三阶段发放价值10级占比


    /**
     * Overwrites every declared default, including with null, so a caller that wants the default
     * for one value must pass it explicitly; all parameters are Double, so swapping two arguments
     * still compiles.
     */
    public BasePriceParams(Double totalLearnRate2, Double totalLearnRate2_2, Double giveUpLowerLimit2, Double giveUpUpperLimit2, Double level5RatioLimit2, Double level10RatioLimit2, Double totalLearnRate3, Double totalLearnRate3_2, Double giveUpLowerLimit3, Double giveUpUpperLimit3, Double level5RatioLimit3, Double level10RatioLimit3) {
        this.totalLearnRate2 = totalLearnRate2;
        this.totalLearnRate2_2 = totalLearnRate2_2;
        this.giveUpLowerLimit2 = giveUpLowerLimit2;
        this.giveUpUpperLimit2 = giveUpUpperLimit2;
        this.level5RatioLimit2 = level5RatioLimit2;
        this.level10RatioLimit2 = level10RatioLimit2;
        this.totalLearnRate3 = totalLearnRate3;
        this.totalLearnRate3_2 = totalLearnRate3_2;
        this.giveUpLowerLimit3 = giveUpLowerLimit3;
        this.giveUpUpperLimit3 = giveUpUpperLimit3;
        this.level5RatioLimit3 = level5RatioLimit3;
        this.level10RatioLimit3 = level10RatioLimit3;
    }

    /**
     * The only way to keep the declared defaults, which the setters can then change one at a time.
     */
    public BasePriceParams() {
    }

    public Double getTotalLearnRate2() {
        return totalLearnRate2;
    }

    public void setTotalLearnRate2(Double totalLearnRate2) {
        this.totalLearnRate2 = totalLearnRate2;
    }

    public Double getTotalLearnRate2_2() {
        return totalLearnRate2_2;
    }

    public void setTotalLearnRate2_2(Double totalLearnRate2_2) {
        this.totalLearnRate2_2 = totalLearnRate2_2;
    }

    public Double getGiveUpLowerLimit2() {
        return giveUpLowerLimit2;
    }

    public void setGiveUpLowerLimit2(Double giveUpLowerLimit2) {
        this.giveUpLowerLimit2 = giveUpLowerLimit2;
    }

    public Double getGiveUpUpperLimit2() {
        return giveUpUpperLimit2;
    }

    public void setGiveUpUpperLimit2(Double giveUpUpperLimit2) {
        this.giveUpUpperLimit2 = giveUpUpperLimit2;
    }

    public Double getLevel5RatioLimit2() {
        return level5RatioLimit2;
    }

    public void setLevel5RatioLimit2(Double level5RatioLimit2) {
        this.level5RatioLimit2 = level5RatioLimit2;
    }

    public Double getLevel10RatioLimit2() {
        return level10RatioLimit2;
    }

    public void setLevel10RatioLimit2(Double level10RatioLimit2) {
        this.level10RatioLimit2 = level10RatioLimit2;
    }

    public Double getTotalLearnRate3() {
        return totalLearnRate3;
    }

    public void setTotalLearnRate3(Double totalLearnRate3) {
        this.totalLearnRate3 = totalLearnRate3;
    }

    public Double getTotalLearnRate3_2() {
        return totalLearnRate3_2;
    }

    public void setTotalLearnRate3_2(Double totalLearnRate3_2) {
        this.totalLearnRate3_2 = totalLearnRate3_2;
    }

    public Double getGiveUpLowerLimit3() {
        return giveUpLowerLimit3;
    }

    public void setGiveUpLowerLimit3(Double giveUpLowerLimit3) {
        this.giveUpLowerLimit3 = giveUpLowerLimit3;
    }

    public Double getGiveUpUpperLimit3() {
        return giveUpUpperLimit3;
    }

    public void setGiveUpUpperLimit3(Double giveUpUpperLimit3) {
        this.giveUpUpperLimit3 = giveUpUpperLimit3;
    }

    public Double getLevel5RatioLimit3() {
        return level5RatioLimit3;
    }

    public void setLevel5RatioLimit3(Double level5RatioLimit3) {
        this.level5RatioLimit3 = level5RatioLimit3;
    }

    public Double getLevel10RatioLimit3() {
        return level10RatioLimit3;
    }

    public void setLevel10RatioLimit3(Double level10RatioLimit3) {
        this.level10RatioLimit3 = level10RatioLimit3;
    }
}
