/*
 * Holds one record of pacing figures for an advertId, orientId, appId and slotId: cost, convert,
 * bidding-count, PreCtr, PreCvr, Afee, launch and slot values. Most metric groups repeat under the
 * suffixes Today, Yestoday, Avg7day, Hour, Yeshour and Avg7hour. There is no logic.
 * Package-private fields are reached through public getters and setters that store and return the
 * given reference with no checks. The no-argument constructor fills almost every field with zero
 * and the two factor fields with 1.0, so a fresh record can be read before any setter runs. The
 * ten orient Total fields are left out of that pass and stay null until set.
 */
package cn.com.talrevex.nezha.alg.common.model.pacing;

/**
 * Instances are mutable and have no synchronization or volatile fields. If one thread writes a
 * record and another reads it, the coordination has to come from the caller. Because the fields
 * are package-private, any class in the same package can also assign them directly and bypass the
 * setters.
 */
public class HelpBySelfInfo {
    /**
     * The four ids are boxed Long. The constructor starts each at 0L, so an id that was never set
     * reads as zero rather than null. Comparing two ids with == compares references, so equals or
     * longValue is needed once values leave the small cached range.
     */
    Long advertId;
    Long orientId;
    Long appId;
    Long slotId;
    /**
     * The six orientCost fields follow the suffix pattern that most groups below repeat. All six
     * start at 0.0, so summing them on a fresh record gives 0.0 instead of a NullPointerException
     * from unboxing.
     */
    Double orientCostToday;
    Double orientCostYestoday;
    Double orientCostAvg7day;
    Double orientCostHour;
    Double orientCostYeshour;
    Double orientCostAvg7hour;
    /**
     * orientConvertToday and orientConvertHour receive 0.0 twice. This initializer sets them
     * first, and the constructor body, which runs after all field initializers, sets them again.
     * If only one of the two places is changed, the constructor's value is the one left in force.
     */
    Double orientConvertToday = 0.0;
    Double orientConvertHour = 0.0;
    /**
     * afee is a Long, while the per-window orientAfee fields further down are Double. Moving a
     * value between them needs an explicit conversion. A Double to Long cast drops the fraction,
     * so 12.7 becomes 12.
     */
    Long afee = 0l;
    /**
     * orientFactor is a Double like the cost fields, but the constructor gives it a neutral start
     * of 1.0 instead of 0.0.
     */
    Double orientFactor;
    /**
     * The TouchBase cost exists only in Today and Hour variants, not the six-suffix set. The
     * constructor starts both at 0.0.
     */
    Double orientSlotTouchBaseCostToday;
    Double orientSlotTouchBaseCostHour;
    /**
     * The orientBiddingTimes group is Long, including the two Avg7 fields, so it holds only whole
     * numbers. An average such as 10.5 has to be rounded or truncated before it is set, and
     * Long.MAX_VALUE is the upper bound.
     */
    Long orientBiddingTimesToday;
    Long orientBiddingTimesYestoday;
    Long orientBiddingTimesAvg7day;
    Long orientBiddingTimesHour;
    Long orientBiddingTimesYeshour;
    Long orientBiddingTimesAvg7hour;



    /**
     * sub_type keeps its underscore in both the field and its accessors, getSub_type and
     * setSub_type. Any code or mapping keyed by property name therefore sees it as sub_type. It is
     * the only Integer field and starts at 0.
     */
    Integer sub_type;
    /**
     * The PreCtr, PreCvr, Afee, LaunchOrder and LaunchCnt orient groups each carry all six window
     * suffixes as Double. The constructor sets all thirty of these fields to 0.0.
     */
    Double orientPreCtrToday;
    Double orientPreCtrYestoday;
    Double orientPreCtrAvg7day;
    Double orientPreCtrHour;
    Double orientPreCtrYeshour;
    Double orientPreCtrAvg7hour;
    Double orientPreCvrToday;
    Double orientPreCvrYestoday;
    Double orientPreCvrAvg7day;
    Double orientPreCvrHour;
    Double orientPreCvrYeshour;
    Double orientPreCvrAvg7hour;
    Double orientAfeeToday;
    Double orientAfeeYestoday;
    Double orientAfeeAvg7day;
    Double orientAfeeHour;
    Double orientAfeeYeshour;
    Double orientAfeeAvg7hour;
    Double orientLaunchOrderToday;
    Double orientLaunchOrderYestoday;
    Double orientLaunchOrderAvg7day;
    Double orientLaunchOrderHour;
    Double orientLaunchOrderYeshour;
    Double orientLaunchOrderAvg7hour;
    Double orientLaunchCntToday;
    Double orientLaunchCntYestoday;
    Double orientLaunchCntAvg7day;
    Double orientLaunchCntHour;
    Double orientLaunchCntYeshour;
    Double orientLaunchCntAvg7hour;
    /**
     * These ten Total fields come in Hour and Yeshour variants only. They are the only fields the
     * constructor does not assign, so each stays null until its setter runs. Unboxing one on a
     * fresh record, as in getOrientAfeeTotalHour() + 1.0, throws NullPointerException.
     */
    Double orientLaunchCntTotalHour;
    Double orientAfeeTotalHour;
    Double orientPreCvrTotalHour;
    Double orientLaunchOrderTotalHour;
    Double orientPreCtrTotalHour;
    /**
     * The five Yeshour totals mirror the five Hour totals just above, metric for metric and in the
     * same order: LaunchCnt, Afee, PreCvr, LaunchOrder, PreCtr.
     */
    Double orientLaunchCntTotalYeshour;
    Double orientAfeeTotalYeshour;
    Double orientPreCvrTotalYeshour;
    Double orientLaunchOrderTotalYeshour;
    Double orientPreCtrTotalYeshour;



    /**
     *
     * 同appId下的其他orient数据
     */
    Long appAfee = 0l;
    /**
     * The orientApp group, which follows the note on other orient data under the same appId, pairs
     * cost and convert for Today, Hour, Avg7day and Avg7hour. It has no Yestoday or Yeshour
     * variant.
     */
    Double orientAppCostToday;
    /**
     * Cost and convert come in matching pairs, and a fresh record holds 0.0 in both. Dividing one
     * by the other, for example orientAppCostToday / orientAppConvertToday, therefore gives NaN
     * rather than an exception, because the unboxed doubles follow floating-point rules.
     */
    Double orientAppConvertToday = 0.0;
    Double orientAppCostHour;
    Double orientAppConvertHour = 0.0;
    Double orientAppCostAvg7day;
    Double orientAppConvertAvg7day = 0.0;
    Double orientAppCostAvg7hour;
    Double orientAppConvertAvg7hour = 0.0;
    /**
     * orientAppFactorNow and orientFactor are the only two fields the constructor starts at a
     * non-zero value, 1.0 each.
     */
    Double orientAppFactorNow;

    /**
     * 本slot为广告主拿到流量的基本信息
     */
    Double orientSlotCostToday;
    /**
     * The orientSlot Cost, Click, Fee and PreCtr groups each hold all six window suffixes as
     * Double. Click is stored as Double, unlike the Long bidding counts, so fractional values can
     * be stored here.
     */
    Double orientSlotCostYestoday;
    Double orientSlotCostAvg7day;
    Double orientSlotCostHour;
    Double orientSlotCostYeshour;
    Double orientSlotCostAvg7hour;
    Double orientSlotClickToday;
    Double orientSlotClickYestoday;
    Double orientSlotClickAvg7day;
    Double orientSlotClickHour;
    Double orientSlotClickYeshour;
    Double orientSlotClickAvg7hour;
    Double orientSlotFeeToday;
    Double orientSlotFeeYestoday;
    Double orientSlotFeeAvg7day;
    Double orientSlotFeeHour;
    Double orientSlotFeeYeshour;
    Double orientSlotFeeAvg7hour;
    Double orientSlotPreCtrToday;
    Double orientSlotPreCtrYestoday;
    Double orientSlotPreCtrAvg7day;
    Double orientSlotPreCtrHour;
    Double orientSlotPreCtrYeshour;
    Double orientSlotPreCtrAvg7hour;

    /**
     * The orientSlotTotal Fee and PreCtr groups have six window suffixes each. Unlike the orient
     * Total fields above, the constructor sets all twelve to 0.0.
     */
    Double orientSlotTotalFeeToday;
    Double orientSlotTotalFeeYestoday;
    Double orientSlotTotalFeeAvg7day;
    Double orientSlotTotalFeeHour;
    Double orientSlotTotalFeeYeshour;
    Double orientSlotTotalFeeAvg7hour;
    Double orientSlotTotalPreCtrToday;
    Double orientSlotTotalPreCtrYestoday;
    Double orientSlotTotalPreCtrAvg7day;
    Double orientSlotTotalPreCtrHour;
    Double orientSlotTotalPreCtrYeshour;
    Double orientSlotTotalPreCtrAvg7hour;

    /**
     * 本orient投放了多少app，多少slot;
     */
    Double launchCntToday;
    /**
     * The launchCnt group has no orient prefix and is separate from the orientLaunchCnt group,
     * although both use the same six suffixes. Setting one never changes the other, and the
     * constructor zeroes both.
     */
    Double launchCntYestoday;
    Double launchCntAvg7day;
    Double launchCntHour;
    Double launchCntYeshour;
    Double launchCntAvg7hour;

    /**
     * Getters hand back the stored wrapper itself. Long and Double wrappers are immutable, so a
     * caller cannot alter this record through a returned value and must call the matching setter
     * instead.
     */
    public Long getAdvertId() {
        return advertId;
    }

    /**
     * Setters store the argument without any check. Null, negative and NaN values are all
     * accepted, and the matching getter returns them unchanged.
     */
    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public Long getOrientId() {
        return orientId;
    }

    public void setOrientId(Long orientId) {
        this.orientId = orientId;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getSlotId() {
        return slotId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    /**
     * On a fresh record the orientCost getters each return 0.0. They return null only after a
     * setter was called with null.
     */
    public Double getOrientCostToday() {
        return orientCostToday;
    }

    public void setOrientCostToday(Double orientCostToday) {
        this.orientCostToday = orientCostToday;
    }

    public Double getOrientCostYestoday() {
        return orientCostYestoday;
    }

    public void setOrientCostYestoday(Double orientCostYestoday) {
        this.orientCostYestoday = orientCostYestoday;
    }

    public Double getOrientCostAvg7day() {
        return orientCostAvg7day;
    }

    public void setOrientCostAvg7day(Double orientCostAvg7day) {
        this.orientCostAvg7day = orientCostAvg7day;
    }

    public Double getOrientCostHour() {
        return orientCostHour;
    }

    public void setOrientCostHour(Double orientCostHour) {
        this.orientCostHour = orientCostHour;
    }

    public Double getOrientCostYeshour() {
        return orientCostYeshour;
    }

    public void setOrientCostYeshour(Double orientCostYeshour) {
        this.orientCostYeshour = orientCostYeshour;
    }

    public Double getOrientCostAvg7hour() {
        return orientCostAvg7hour;
    }

    public void setOrientCostAvg7hour(Double orientCostAvg7hour) {
        this.orientCostAvg7hour = orientCostAvg7hour;
    }

    /**
     * getOrientConvertToday returns 0.0 on a fresh record, because both the field initializer and
     * the constructor put that value there. It returns null only if setOrientConvertToday(null)
     * was called.
     */
    public Double getOrientConvertToday() {
        return orientConvertToday;
    }

    public void setOrientConvertToday(Double orientConvertToday) {
        this.orientConvertToday = orientConvertToday;
    }

    public Double getOrientConvertHour() {
        return orientConvertHour;
    }

    public void setOrientConvertHour(Double orientConvertHour) {
        this.orientConvertHour = orientConvertHour;
    }

    /**
     * getAfee returns a Long. Two results compared with == match reliably only within the cached
     * range -128 to 127, so amounts such as 1000 need equals or longValue for comparison.
     */
    public Long getAfee() {
        return afee;
    }

    public void setAfee(Long afee) {
        this.afee = afee;
    }

    /**
     * getOrientFactor returns 1.0 on a fresh record. setOrientFactor stores whatever it is given,
     * so after setOrientFactor(0.0) any product with this factor becomes 0.0.
     */
    public Double getOrientFactor() {
        return orientFactor;
    }

    public void setOrientFactor(Double orientFactor) {
        this.orientFactor = orientFactor;
    }

    public Double getOrientSlotTouchBaseCostToday() {
        return orientSlotTouchBaseCostToday;
    }

    public void setOrientSlotTouchBaseCostToday(Double orientSlotTouchBaseCostToday) {
        this.orientSlotTouchBaseCostToday = orientSlotTouchBaseCostToday;
    }

    public Double getOrientSlotTouchBaseCostHour() {
        return orientSlotTouchBaseCostHour;
    }

    public void setOrientSlotTouchBaseCostHour(Double orientSlotTouchBaseCostHour) {
        this.orientSlotTouchBaseCostHour = orientSlotTouchBaseCostHour;
    }

    /**
     * The BiddingTimes accessors take and return Long, so passing a Double such as 3.6 does not
     * compile. Callers convert first, for example with Math.round(3.6), which gives 4.
     */
    public Long getOrientBiddingTimesToday() {
        return orientBiddingTimesToday;
    }

    public void setOrientBiddingTimesToday(Long orientBiddingTimesToday) {
        this.orientBiddingTimesToday = orientBiddingTimesToday;
    }

    public Long getOrientBiddingTimesYestoday() {
        return orientBiddingTimesYestoday;
    }

    public void setOrientBiddingTimesYestoday(Long orientBiddingTimesYestoday) {
        this.orientBiddingTimesYestoday = orientBiddingTimesYestoday;
    }

    public Long getOrientBiddingTimesAvg7day() {
        return orientBiddingTimesAvg7day;
    }

    public void setOrientBiddingTimesAvg7day(Long orientBiddingTimesAvg7day) {
        this.orientBiddingTimesAvg7day = orientBiddingTimesAvg7day;
    }

    public Long getOrientBiddingTimesHour() {
        return orientBiddingTimesHour;
    }

    public void setOrientBiddingTimesHour(Long orientBiddingTimesHour) {
        this.orientBiddingTimesHour = orientBiddingTimesHour;
    }

    public Long getOrientBiddingTimesYeshour() {
        return orientBiddingTimesYeshour;
    }

    public void setOrientBiddingTimesYeshour(Long orientBiddingTimesYeshour) {
        this.orientBiddingTimesYeshour = orientBiddingTimesYeshour;
    }

    public Long getOrientBiddingTimesAvg7hour() {
        return orientBiddingTimesAvg7hour;
    }

    public void setOrientBiddingTimesAvg7hour(Long orientBiddingTimesAvg7hour) {
        this.orientBiddingTimesAvg7hour = orientBiddingTimesAvg7hour;
    }

    /**
     * getAppAfee matches getAfee in type and starting value: 0L from both its initializer and the
     * constructor.
     */
    public Long getAppAfee() {
        return appAfee;
    }

    public void setAppAfee(Long appAfee) {
        this.appAfee = appAfee;
    }

    /**
     * The orientApp accessors are not declared in field order. Today, Hour and Avg7day sit here,
     * while the Avg7hour pair appears much later, after the launchCnt accessors.
     */
    public Double getOrientAppCostToday() {
        return orientAppCostToday;
    }

    public void setOrientAppCostToday(Double orientAppCostToday) {
        this.orientAppCostToday = orientAppCostToday;
    }

    public Double getOrientAppConvertToday() {
        return orientAppConvertToday;
    }

    public void setOrientAppConvertToday(Double orientAppConvertToday) {
        this.orientAppConvertToday = orientAppConvertToday;
    }

    public Double getOrientAppCostHour() {
        return orientAppCostHour;
    }

    public void setOrientAppCostHour(Double orientAppCostHour) {
        this.orientAppCostHour = orientAppCostHour;
    }

    public Double getOrientAppConvertHour() {
        return orientAppConvertHour;
    }

    public void setOrientAppConvertHour(Double orientAppConvertHour) {
        this.orientAppConvertHour = orientAppConvertHour;
    }

    public Double getOrientAppCostAvg7day() {
        return orientAppCostAvg7day;
    }

    public void setOrientAppCostAvg7day(Double orientAppCostAvg7day) {
        this.orientAppCostAvg7day = orientAppCostAvg7day;
    }

    public Double getOrientAppConvertAvg7day() {
        return orientAppConvertAvg7day;
    }

    public void setOrientAppConvertAvg7day(Double orientAppConvertAvg7day) {
        this.orientAppConvertAvg7day = orientAppConvertAvg7day;
    }

    /**
     * getOrientAppFactorNow returns 1.0 on a fresh record, the same neutral start as
     * getOrientFactor.
     */
    public Double getOrientAppFactorNow() {
        return orientAppFactorNow;
    }

    public void setOrientAppFactorNow(Double orientAppFactorNow) {
        this.orientAppFactorNow = orientAppFactorNow;
    }

    /**
     * The orientSlot accessors follow the field order: Cost, Click, Fee, then PreCtr, each through
     * Today, Yestoday, Avg7day, Hour, Yeshour and Avg7hour.
     */
    public Double getOrientSlotCostToday() {
        return orientSlotCostToday;
    }

    public void setOrientSlotCostToday(Double orientSlotCostToday) {
        this.orientSlotCostToday = orientSlotCostToday;
    }

    public Double getOrientSlotCostYestoday() {
        return orientSlotCostYestoday;
    }

    public void setOrientSlotCostYestoday(Double orientSlotCostYestoday) {
        this.orientSlotCostYestoday = orientSlotCostYestoday;
    }

    public Double getOrientSlotCostAvg7day() {
        return orientSlotCostAvg7day;
    }

    public void setOrientSlotCostAvg7day(Double orientSlotCostAvg7day) {
        this.orientSlotCostAvg7day = orientSlotCostAvg7day;
    }

    public Double getOrientSlotCostHour() {
        return orientSlotCostHour;
    }

    public void setOrientSlotCostHour(Double orientSlotCostHour) {
        this.orientSlotCostHour = orientSlotCostHour;
    }

    public Double getOrientSlotCostYeshour() {
        return orientSlotCostYeshour;
    }

    public void setOrientSlotCostYeshour(Double orientSlotCostYeshour) {
        this.orientSlotCostYeshour = orientSlotCostYeshour;
    }

    public Double getOrientSlotCostAvg7hour() {
        return orientSlotCostAvg7hour;
    }

    public void setOrientSlotCostAvg7hour(Double orientSlotCostAvg7hour) {
        this.orientSlotCostAvg7hour = orientSlotCostAvg7hour;
    }

    public Double getOrientSlotClickToday() {
        return orientSlotClickToday;
    }

    public void setOrientSlotClickToday(Double orientSlotClickToday) {
        this.orientSlotClickToday = orientSlotClickToday;
    }

    public Double getOrientSlotClickYestoday() {
        return orientSlotClickYestoday;
    }

    public void setOrientSlotClickYestoday(Double orientSlotClickYestoday) {
        this.orientSlotClickYestoday = orientSlotClickYestoday;
    }

    public Double getOrientSlotClickAvg7day() {
        return orientSlotClickAvg7day;
    }

    public void setOrientSlotClickAvg7day(Double orientSlotClickAvg7day) {
        this.orientSlotClickAvg7day = orientSlotClickAvg7day;
    }

    public Double getOrientSlotClickHour() {
        return orientSlotClickHour;
    }

    public void setOrientSlotClickHour(Double orientSlotClickHour) {
        this.orientSlotClickHour = orientSlotClickHour;
    }

    public Double getOrientSlotClickYeshour() {
        return orientSlotClickYeshour;
    }

    public void setOrientSlotClickYeshour(Double orientSlotClickYeshour) {
        this.orientSlotClickYeshour = orientSlotClickYeshour;
    }

    public Double getOrientSlotClickAvg7hour() {
        return orientSlotClickAvg7hour;
    }

    public void setOrientSlotClickAvg7hour(Double orientSlotClickAvg7hour) {
        this.orientSlotClickAvg7hour = orientSlotClickAvg7hour;
    }

    public Double getOrientSlotFeeToday() {
        return orientSlotFeeToday;
    }

    public void setOrientSlotFeeToday(Double orientSlotFeeToday) {
        this.orientSlotFeeToday = orientSlotFeeToday;
    }

    public Double getOrientSlotFeeYestoday() {
        return orientSlotFeeYestoday;
    }

    public void setOrientSlotFeeYestoday(Double orientSlotFeeYestoday) {
        this.orientSlotFeeYestoday = orientSlotFeeYestoday;
    }

    public Double getOrientSlotFeeAvg7day() {
        return orientSlotFeeAvg7day;
    }

    public void setOrientSlotFeeAvg7day(Double orientSlotFeeAvg7day) {
        this.orientSlotFeeAvg7day = orientSlotFeeAvg7day;
    }

    public Double getOrientSlotFeeHour() {
        return orientSlotFeeHour;
    }

    public void setOrientSlotFeeHour(Double orientSlotFeeHour) {
        this.orientSlotFeeHour = orientSlotFeeHour;
    }

    public Double getOrientSlotFeeYeshour() {
        return orientSlotFeeYeshour;
    }

    public void setOrientSlotFeeYeshour(Double orientSlotFeeYeshour) {
        this.orientSlotFeeYeshour = orientSlotFeeYeshour;
    }

    public Double getOrientSlotFeeAvg7hour() {
        return orientSlotFeeAvg7hour;
    }

    public void setOrientSlotFeeAvg7hour(Double orientSlotFeeAvg7hour) {
        this.orientSlotFeeAvg7hour = orientSlotFeeAvg7hour;
    }

    public Double getOrientSlotPreCtrToday() {
        return orientSlotPreCtrToday;
    }

    public void setOrientSlotPreCtrToday(Double orientSlotPreCtrToday) {
        this.orientSlotPreCtrToday = orientSlotPreCtrToday;
    }

    public Double getOrientSlotPreCtrYestoday() {
        return orientSlotPreCtrYestoday;
    }

    public void setOrientSlotPreCtrYestoday(Double orientSlotPreCtrYestoday) {
        this.orientSlotPreCtrYestoday = orientSlotPreCtrYestoday;
    }

    public Double getOrientSlotPreCtrAvg7day() {
        return orientSlotPreCtrAvg7day;
    }

    public void setOrientSlotPreCtrAvg7day(Double orientSlotPreCtrAvg7day) {
        this.orientSlotPreCtrAvg7day = orientSlotPreCtrAvg7day;
    }

    public Double getOrientSlotPreCtrHour() {
        return orientSlotPreCtrHour;
    }

    public void setOrientSlotPreCtrHour(Double orientSlotPreCtrHour) {
        this.orientSlotPreCtrHour = orientSlotPreCtrHour;
    }

    public Double getOrientSlotPreCtrYeshour() {
        return orientSlotPreCtrYeshour;
    }

    public void setOrientSlotPreCtrYeshour(Double orientSlotPreCtrYeshour) {
        this.orientSlotPreCtrYeshour = orientSlotPreCtrYeshour;
    }

    public Double getOrientSlotPreCtrAvg7hour() {
        return orientSlotPreCtrAvg7hour;
    }

    public void setOrientSlotPreCtrAvg7hour(Double orientSlotPreCtrAvg7hour) {
        this.orientSlotPreCtrAvg7hour = orientSlotPreCtrAvg7hour;
    }

    /**
     * The SlotTotal accessors, Fee then PreCtr, keep the same six-suffix order as their fields.
     * All of them return 0.0 on a fresh record.
     */
    public Double getOrientSlotTotalFeeToday() {
        return orientSlotTotalFeeToday;
    }

    public void setOrientSlotTotalFeeToday(Double orientSlotTotalFeeToday) {
        this.orientSlotTotalFeeToday = orientSlotTotalFeeToday;
    }

    public Double getOrientSlotTotalFeeYestoday() {
        return orientSlotTotalFeeYestoday;
    }

    public void setOrientSlotTotalFeeYestoday(Double orientSlotTotalFeeYestoday) {
        this.orientSlotTotalFeeYestoday = orientSlotTotalFeeYestoday;
    }

    public Double getOrientSlotTotalFeeAvg7day() {
        return orientSlotTotalFeeAvg7day;
    }

    public void setOrientSlotTotalFeeAvg7day(Double orientSlotTotalFeeAvg7day) {
        this.orientSlotTotalFeeAvg7day = orientSlotTotalFeeAvg7day;
    }

    public Double getOrientSlotTotalFeeHour() {
        return orientSlotTotalFeeHour;
    }

    public void setOrientSlotTotalFeeHour(Double orientSlotTotalFeeHour) {
        this.orientSlotTotalFeeHour = orientSlotTotalFeeHour;
    }

    public Double getOrientSlotTotalFeeYeshour() {
        return orientSlotTotalFeeYeshour;
    }

    public void setOrientSlotTotalFeeYeshour(Double orientSlotTotalFeeYeshour) {
        this.orientSlotTotalFeeYeshour = orientSlotTotalFeeYeshour;
    }

    public Double getOrientSlotTotalFeeAvg7hour() {
        return orientSlotTotalFeeAvg7hour;
    }

    public void setOrientSlotTotalFeeAvg7hour(Double orientSlotTotalFeeAvg7hour) {
        this.orientSlotTotalFeeAvg7hour = orientSlotTotalFeeAvg7hour;
    }

    public Double getOrientSlotTotalPreCtrToday() {
        return orientSlotTotalPreCtrToday;
    }

    public void setOrientSlotTotalPreCtrToday(Double orientSlotTotalPreCtrToday) {
        this.orientSlotTotalPreCtrToday = orientSlotTotalPreCtrToday;
    }

    public Double getOrientSlotTotalPreCtrYestoday() {
        return orientSlotTotalPreCtrYestoday;
    }

    public void setOrientSlotTotalPreCtrYestoday(Double orientSlotTotalPreCtrYestoday) {
        this.orientSlotTotalPreCtrYestoday = orientSlotTotalPreCtrYestoday;
    }

    public Double getOrientSlotTotalPreCtrAvg7day() {
        return orientSlotTotalPreCtrAvg7day;
    }

    public void setOrientSlotTotalPreCtrAvg7day(Double orientSlotTotalPreCtrAvg7day) {
        this.orientSlotTotalPreCtrAvg7day = orientSlotTotalPreCtrAvg7day;
    }

    public Double getOrientSlotTotalPreCtrHour() {
        return orientSlotTotalPreCtrHour;
    }

    public void setOrientSlotTotalPreCtrHour(Double orientSlotTotalPreCtrHour) {
        this.orientSlotTotalPreCtrHour = orientSlotTotalPreCtrHour;
    }

    public Double getOrientSlotTotalPreCtrYeshour() {
        return orientSlotTotalPreCtrYeshour;
    }

    public void setOrientSlotTotalPreCtrYeshour(Double orientSlotTotalPreCtrYeshour) {
        this.orientSlotTotalPreCtrYeshour = orientSlotTotalPreCtrYeshour;
    }

    public Double getOrientSlotTotalPreCtrAvg7hour() {
        return orientSlotTotalPreCtrAvg7hour;
    }

    public void setOrientSlotTotalPreCtrAvg7hour(Double orientSlotTotalPreCtrAvg7hour) {
        this.orientSlotTotalPreCtrAvg7hour = orientSlotTotalPreCtrAvg7hour;
    }

    /**
     * The launchCnt accessors work only on the unprefixed group. The orientLaunchCnt group has its
     * own accessors further down.
     */
    public Double getLaunchCntToday() {
        return launchCntToday;
    }

    public void setLaunchCntToday(Double launchCntToday) {
        this.launchCntToday = launchCntToday;
    }

    public Double getLaunchCntYestoday() {
        return launchCntYestoday;
    }

    public void setLaunchCntYestoday(Double launchCntYestoday) {
        this.launchCntYestoday = launchCntYestoday;
    }

    public Double getLaunchCntAvg7day() {
        return launchCntAvg7day;
    }

    public void setLaunchCntAvg7day(Double launchCntAvg7day) {
        this.launchCntAvg7day = launchCntAvg7day;
    }

    public Double getLaunchCntHour() {
        return launchCntHour;
    }

    public void setLaunchCntHour(Double launchCntHour) {
        this.launchCntHour = launchCntHour;
    }

    public Double getLaunchCntYeshour() {
        return launchCntYeshour;
    }

    public void setLaunchCntYeshour(Double launchCntYeshour) {
        this.launchCntYeshour = launchCntYeshour;
    }

    public Double getLaunchCntAvg7hour() {
        return launchCntAvg7hour;
    }

    public void setLaunchCntAvg7hour(Double launchCntAvg7hour) {
        this.launchCntAvg7hour = launchCntAvg7hour;
    }

    /**
     * These two accessors belong to the orientApp group declared near the top of the class. Both
     * return 0.0 on a fresh record.
     */
    public Double getOrientAppCostAvg7hour() {
        return orientAppCostAvg7hour;
    }

    public void setOrientAppCostAvg7hour(Double orientAppCostAvg7hour) {
        this.orientAppCostAvg7hour = orientAppCostAvg7hour;
    }

    public Double getOrientAppConvertAvg7hour() {
        return orientAppConvertAvg7hour;
    }

    public void setOrientAppConvertAvg7hour(Double orientAppConvertAvg7hour) {
        this.orientAppConvertAvg7hour = orientAppConvertAvg7hour;
    }

    /**
     * getSub_type returns 0 on a fresh record. Because the type is Integer, a value stored through
     * setSub_type(null) throws NullPointerException when unboxed to int.
     */
    public Integer getSub_type() {
        return sub_type;
    }

    public void setSub_type(Integer sub_type) {
        this.sub_type = sub_type;
    }

    /**
     * The PreCtr and PreCvr accessors deal in Double and start at 0.0 for all twelve fields.
     */
    public Double getOrientPreCtrToday() {
        return orientPreCtrToday;
    }

    public void setOrientPreCtrToday(Double orientPreCtrToday) {
        this.orientPreCtrToday = orientPreCtrToday;
    }

    public Double getOrientPreCtrYestoday() {
        return orientPreCtrYestoday;
    }

    public void setOrientPreCtrYestoday(Double orientPreCtrYestoday) {
        this.orientPreCtrYestoday = orientPreCtrYestoday;
    }

    public Double getOrientPreCtrAvg7day() {
        return orientPreCtrAvg7day;
    }

    public void setOrientPreCtrAvg7day(Double orientPreCtrAvg7day) {
        this.orientPreCtrAvg7day = orientPreCtrAvg7day;
    }

    public Double getOrientPreCtrHour() {
        return orientPreCtrHour;
    }

    public void setOrientPreCtrHour(Double orientPreCtrHour) {
        this.orientPreCtrHour = orientPreCtrHour;
    }

    public Double getOrientPreCtrYeshour() {
        return orientPreCtrYeshour;
    }

    public void setOrientPreCtrYeshour(Double orientPreCtrYeshour) {
        this.orientPreCtrYeshour = orientPreCtrYeshour;
    }

    public Double getOrientPreCtrAvg7hour() {
        return orientPreCtrAvg7hour;
    }

    public void setOrientPreCtrAvg7hour(Double orientPreCtrAvg7hour) {
        this.orientPreCtrAvg7hour = orientPreCtrAvg7hour;
    }

    public Double getOrientPreCvrToday() {
        return orientPreCvrToday;
    }

    public void setOrientPreCvrToday(Double orientPreCvrToday) {
        this.orientPreCvrToday = orientPreCvrToday;
    }

    public Double getOrientPreCvrYestoday() {
        return orientPreCvrYestoday;
    }

    public void setOrientPreCvrYestoday(Double orientPreCvrYestoday) {
        this.orientPreCvrYestoday = orientPreCvrYestoday;
    }

    public Double getOrientPreCvrAvg7day() {
        return orientPreCvrAvg7day;
    }

    public void setOrientPreCvrAvg7day(Double orientPreCvrAvg7day) {
        this.orientPreCvrAvg7day = orientPreCvrAvg7day;
    }

    public Double getOrientPreCvrHour() {
        return orientPreCvrHour;
    }

    public void setOrientPreCvrHour(Double orientPreCvrHour) {
        this.orientPreCvrHour = orientPreCvrHour;
    }

    public Double getOrientPreCvrYeshour() {
        return orientPreCvrYeshour;
    }

    public void setOrientPreCvrYeshour(Double orientPreCvrYeshour) {
        this.orientPreCvrYeshour = orientPreCvrYeshour;
    }

    public Double getOrientPreCvrAvg7hour() {
        return orientPreCvrAvg7hour;
    }

    public void setOrientPreCvrAvg7hour(Double orientPreCvrAvg7hour) {
        this.orientPreCvrAvg7hour = orientPreCvrAvg7hour;
    }

    /**
     * The orientAfee accessors take Double, unlike setAfee and setAppAfee, which take Long. A
     * value read from one kind must be converted before it can be passed to the other.
     */
    public Double getOrientAfeeToday() {
        return orientAfeeToday;
    }

    public void setOrientAfeeToday(Double orientAfeeToday) {
        this.orientAfeeToday = orientAfeeToday;
    }

    public Double getOrientAfeeYestoday() {
        return orientAfeeYestoday;
    }

    public void setOrientAfeeYestoday(Double orientAfeeYestoday) {
        this.orientAfeeYestoday = orientAfeeYestoday;
    }

    public Double getOrientAfeeAvg7day() {
        return orientAfeeAvg7day;
    }

    public void setOrientAfeeAvg7day(Double orientAfeeAvg7day) {
        this.orientAfeeAvg7day = orientAfeeAvg7day;
    }

    public Double getOrientAfeeHour() {
        return orientAfeeHour;
    }

    public void setOrientAfeeHour(Double orientAfeeHour) {
        this.orientAfeeHour = orientAfeeHour;
    }

    public Double getOrientAfeeYeshour() {
        return orientAfeeYeshour;
    }

    public void setOrientAfeeYeshour(Double orientAfeeYeshour) {
        this.orientAfeeYeshour = orientAfeeYeshour;
    }

    public Double getOrientAfeeAvg7hour() {
        return orientAfeeAvg7hour;
    }

    public void setOrientAfeeAvg7hour(Double orientAfeeAvg7hour) {
        this.orientAfeeAvg7hour = orientAfeeAvg7hour;
    }

    /**
     * The LaunchOrder and LaunchCnt orient accessors cover all six suffixes each and return 0.0
     * until set otherwise.
     */
    public Double getOrientLaunchOrderToday() {
        return orientLaunchOrderToday;
    }

    public void setOrientLaunchOrderToday(Double orientLaunchOrderToday) {
        this.orientLaunchOrderToday = orientLaunchOrderToday;
    }

    public Double getOrientLaunchOrderYestoday() {
        return orientLaunchOrderYestoday;
    }

    public void setOrientLaunchOrderYestoday(Double orientLaunchOrderYestoday) {
        this.orientLaunchOrderYestoday = orientLaunchOrderYestoday;
    }

    public Double getOrientLaunchOrderAvg7day() {
        return orientLaunchOrderAvg7day;
    }

    public void setOrientLaunchOrderAvg7day(Double orientLaunchOrderAvg7day) {
        this.orientLaunchOrderAvg7day = orientLaunchOrderAvg7day;
    }

    public Double getOrientLaunchOrderHour() {
        return orientLaunchOrderHour;
    }

    public void setOrientLaunchOrderHour(Double orientLaunchOrderHour) {
        this.orientLaunchOrderHour = orientLaunchOrderHour;
    }

    public Double getOrientLaunchOrderYeshour() {
        return orientLaunchOrderYeshour;
    }

    public void setOrientLaunchOrderYeshour(Double orientLaunchOrderYeshour) {
        this.orientLaunchOrderYeshour = orientLaunchOrderYeshour;
    }

    public Double getOrientLaunchOrderAvg7hour() {
        return orientLaunchOrderAvg7hour;
    }

    public void setOrientLaunchOrderAvg7hour(Double orientLaunchOrderAvg7hour) {
        this.orientLaunchOrderAvg7hour = orientLaunchOrderAvg7hour;
    }

    public Double getOrientLaunchCntToday() {
        return orientLaunchCntToday;
    }

    public void setOrientLaunchCntToday(Double orientLaunchCntToday) {
        this.orientLaunchCntToday = orientLaunchCntToday;
    }

    public Double getOrientLaunchCntYestoday() {
        return orientLaunchCntYestoday;
    }

    public void setOrientLaunchCntYestoday(Double orientLaunchCntYestoday) {
        this.orientLaunchCntYestoday = orientLaunchCntYestoday;
    }

    public Double getOrientLaunchCntAvg7day() {
        return orientLaunchCntAvg7day;
    }

    public void setOrientLaunchCntAvg7day(Double orientLaunchCntAvg7day) {
        this.orientLaunchCntAvg7day = orientLaunchCntAvg7day;
    }

    public Double getOrientLaunchCntHour() {
        return orientLaunchCntHour;
    }

    public void setOrientLaunchCntHour(Double orientLaunchCntHour) {
        this.orientLaunchCntHour = orientLaunchCntHour;
    }

    public Double getOrientLaunchCntYeshour() {
        return orientLaunchCntYeshour;
    }

    public void setOrientLaunchCntYeshour(Double orientLaunchCntYeshour) {
        this.orientLaunchCntYeshour = orientLaunchCntYeshour;
    }

    public Double getOrientLaunchCntAvg7hour() {
        return orientLaunchCntAvg7hour;
    }

    public void setOrientLaunchCntAvg7hour(Double orientLaunchCntAvg7hour) {
        this.orientLaunchCntAvg7hour = orientLaunchCntAvg7hour;
    }

    /**
     * The Total accessors come as five Hour pairs followed by five Yeshour pairs, in the same
     * metric order as their fields.
     */
    public Double getOrientLaunchCntTotalHour() {
        return orientLaunchCntTotalHour;
    }

    public void setOrientLaunchCntTotalHour(Double orientLaunchCntTotalHour) {
        this.orientLaunchCntTotalHour = orientLaunchCntTotalHour;
    }

    public Double getOrientAfeeTotalHour() {
        return orientAfeeTotalHour;
    }

    public void setOrientAfeeTotalHour(Double orientAfeeTotalHour) {
        this.orientAfeeTotalHour = orientAfeeTotalHour;
    }

    public Double getOrientPreCvrTotalHour() {
        return orientPreCvrTotalHour;
    }

    public void setOrientPreCvrTotalHour(Double orientPreCvrTotalHour) {
        this.orientPreCvrTotalHour = orientPreCvrTotalHour;
    }

    public Double getOrientLaunchOrderTotalHour() {
        return orientLaunchOrderTotalHour;
    }

    public void setOrientLaunchOrderTotalHour(Double orientLaunchOrderTotalHour) {
        this.orientLaunchOrderTotalHour = orientLaunchOrderTotalHour;
    }

    public Double getOrientPreCtrTotalHour() {
        return orientPreCtrTotalHour;
    }

    public void setOrientPreCtrTotalHour(Double orientPreCtrTotalHour) {
        this.orientPreCtrTotalHour = orientPreCtrTotalHour;
    }

    public Double getOrientLaunchCntTotalYeshour() {
        return orientLaunchCntTotalYeshour;
    }

    public void setOrientLaunchCntTotalYeshour(Double orientLaunchCntTotalYeshour) {
        this.orientLaunchCntTotalYeshour = orientLaunchCntTotalYeshour;
    }

    public Double getOrientAfeeTotalYeshour() {
        return orientAfeeTotalYeshour;
    }

    public void setOrientAfeeTotalYeshour(Double orientAfeeTotalYeshour) {
        this.orientAfeeTotalYeshour = orientAfeeTotalYeshour;
    }

    public Double getOrientPreCvrTotalYeshour() {
        return orientPreCvrTotalYeshour;
    }

    public void setOrientPreCvrTotalYeshour(Double orientPreCvrTotalYeshour) {
        this.orientPreCvrTotalYeshour = orientPreCvrTotalYeshour;
    }

    public Double getOrientLaunchOrderTotalYeshour() {
        return orientLaunchOrderTotalYeshour;
    }

    public void setOrientLaunchOrderTotalYeshour(Double orientLaunchOrderTotalYeshour) {
        this.orientLaunchOrderTotalYeshour = orientLaunchOrderTotalYeshour;
    }

    public Double getOrientPreCtrTotalYeshour() {
        return orientPreCtrTotalYeshour;
    }

    public void setOrientPreCtrTotalYeshour(Double orientPreCtrTotalYeshour) {
        this.orientPreCtrTotalYeshour = orientPreCtrTotalYeshour;
    }

    /**
     * Writes a starting value to nearly every field, roughly in declaration order: 0L for Long,
     * 0.0 for Double and 0 for sub_type. The exceptions are orientFactor and orientAppFactorNow,
     * which get 1.0. The body runs after the field initializers, so the values written here are
     * the ones in force.
     */
    public HelpBySelfInfo() {
        // The ids start at 0L, so a record whose ids were never set still carries four non-null
        // ids, all zero.
        this.advertId = 0l;
        this.orientId = 0l;
        this.appId = 0l;
        this.slotId = 0l;
        this.orientCostToday = 0.0;
        this.orientCostYestoday = 0.0;
        this.orientCostAvg7day = 0.0;
        this.orientCostHour = 0.0;
        this.orientCostYeshour = 0.0;
        this.orientCostAvg7hour = 0.0;
        this.orientConvertToday = 0.0;
        this.orientConvertHour = 0.0;
        this.afee = 0l;
        // 1.0 makes the factor neutral for multiplication: for example, 20.0 * getOrientFactor()
        // on a fresh record is still 20.0.
        this.orientFactor = 1.0;
        this.orientSlotTouchBaseCostToday = 0.0;
        this.orientSlotTouchBaseCostHour = 0.0;
        // The bidding counts are written as 0l literals because the fields are Long. Assigning 0
        // or 0.0 here would not compile, since an int or double literal does not box to Long.
        this.orientBiddingTimesToday = 0l;
        this.orientBiddingTimesYestoday = 0l;
        this.orientBiddingTimesAvg7day = 0l;
        this.orientBiddingTimesHour = 0l;
        this.orientBiddingTimesYeshour = 0l;
        this.orientBiddingTimesAvg7hour = 0l;
        // appAfee is reset to 0L here after its field initializer already set 0L, so the
        // initializer's value is overwritten either way.
        this.appAfee = 0l;
        this.orientAppCostToday = 0.0;
        this.orientAppConvertToday = 0.0;
        this.orientAppCostHour = 0.0;
        this.orientAppConvertHour = 0.0;
        this.orientAppCostAvg7day = 0.0;
        this.orientAppConvertAvg7day = 0.0;
        this.orientAppCostAvg7hour = 0.0;
        this.orientAppConvertAvg7hour = 0.0;
        // orientAppFactorNow gets the same neutral 1.0 as orientFactor, so a product with it on a
        // fresh record leaves the other operand unchanged.
        this.orientAppFactorNow = 1.0;
        this.orientSlotCostToday = 0.0;
        this.orientSlotCostYestoday = 0.0;
        this.orientSlotCostAvg7day = 0.0;
        this.orientSlotCostHour = 0.0;
        this.orientSlotCostYeshour = 0.0;
        this.orientSlotCostAvg7hour = 0.0;
        this.orientSlotClickToday = 0.0;
        this.orientSlotClickYestoday = 0.0;
        this.orientSlotClickAvg7day = 0.0;
        this.orientSlotClickHour = 0.0;
        this.orientSlotClickYeshour = 0.0;
        this.orientSlotClickAvg7hour = 0.0;
        this.orientSlotFeeToday = 0.0;
        this.orientSlotFeeYestoday = 0.0;
        this.orientSlotFeeAvg7day = 0.0;
        this.orientSlotFeeHour = 0.0;
        this.orientSlotFeeYeshour = 0.0;
        this.orientSlotFeeAvg7hour = 0.0;
        this.orientSlotPreCtrToday = 0.0;
        this.orientSlotPreCtrYestoday = 0.0;
        this.orientSlotPreCtrAvg7day = 0.0;
        this.orientSlotPreCtrHour = 0.0;
        this.orientSlotPreCtrYeshour = 0.0;
        this.orientSlotPreCtrAvg7hour = 0.0;
        this.orientSlotTotalFeeToday = 0.0;
        this.orientSlotTotalFeeYestoday = 0.0;
        this.orientSlotTotalFeeAvg7day = 0.0;
        this.orientSlotTotalFeeHour = 0.0;
        this.orientSlotTotalFeeYeshour = 0.0;
        this.orientSlotTotalFeeAvg7hour = 0.0;
        this.orientSlotTotalPreCtrToday = 0.0;
        this.orientSlotTotalPreCtrYestoday = 0.0;
        this.orientSlotTotalPreCtrAvg7day = 0.0;
        this.orientSlotTotalPreCtrHour = 0.0;
        this.orientSlotTotalPreCtrYeshour = 0.0;
        this.orientSlotTotalPreCtrAvg7hour = 0.0;
        this.launchCntToday = 0.0;
        this.launchCntYestoday = 0.0;
        this.launchCntAvg7day = 0.0;
        this.launchCntHour = 0.0;
        this.launchCntYeshour = 0.0;
        this.launchCntAvg7hour = 0.0;
        // The int literal 0 boxes to Integer for sub_type, the only Integer field.
        this.sub_type = 0;
        // From here to the end, the thirty per-window orient fields of the PreCtr, PreCvr, Afee,
        // LaunchOrder and LaunchCnt groups are zeroed. The ten Total fields declared among them
        // receive no assignment.
        this.orientPreCtrToday = 0.0;
        this.orientPreCtrYestoday = 0.0;
        this.orientPreCtrAvg7day = 0.0;
        this.orientPreCtrHour = 0.0;
        this.orientPreCtrYeshour = 0.0;
        this.orientPreCtrAvg7hour = 0.0;
        this.orientPreCvrToday = 0.0;
        this.orientPreCvrYestoday = 0.0;
        this.orientPreCvrAvg7day = 0.0;
        this.orientPreCvrHour = 0.0;
        this.orientPreCvrYeshour = 0.0;
        this.orientPreCvrAvg7hour = 0.0;
        this.orientAfeeToday = 0.0;
        this.orientAfeeYestoday = 0.0;
        this.orientAfeeAvg7day = 0.0;
        this.orientAfeeHour = 0.0;
        this.orientAfeeYeshour = 0.0;
        this.orientAfeeAvg7hour = 0.0;
        this.orientLaunchOrderToday = 0.0;
        this.orientLaunchOrderYestoday = 0.0;
        this.orientLaunchOrderAvg7day = 0.0;
        this.orientLaunchOrderHour = 0.0;
        this.orientLaunchOrderYeshour = 0.0;
        this.orientLaunchOrderAvg7hour = 0.0;
        // orientLaunchCnt is zeroed separately from launchCnt, which was set earlier in the
        // constructor. The two groups are independent fields.
        this.orientLaunchCntToday = 0.0;
        this.orientLaunchCntYestoday = 0.0;
        this.orientLaunchCntAvg7day = 0.0;
        this.orientLaunchCntHour = 0.0;
        this.orientLaunchCntYeshour = 0.0;
        this.orientLaunchCntAvg7hour = 0.0;
    }
}
