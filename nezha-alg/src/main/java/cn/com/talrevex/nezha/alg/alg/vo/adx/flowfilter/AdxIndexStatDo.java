/*
 * Holds ADX statistics for bids, wins, exposures, clicks and costs, and derives counts and rates
 * from them through static helpers. Each count helper returns 0 for a null object or a null field.
 * The two cost helpers read a primary field first and fall back to a second one. The rate helpers
 * return null until the sample passes a size threshold, and otherwise round to five decimals.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class AdxIndexStatDo implements Serializable {

    private static final long serialVersionUID = 4481088624505592801L;
    /**
     * 出价请求数
     */
    private Long bid;

    /**
     * 出价成功数
     */
    private Long bidSuc;

    /**
     * 曝光数
     */
    private Long exp;

    /**
     * 点击数
     */
    private Long click;

    /**
     * adx消耗
     */
    private Long adxConsume;

    /**
     * advert消耗
     */
    private Long advertConsume;

    /**
     * 开通曝光数
     */
    private Long advertLaunch;

    /**
     * 开通点击数
     */
    private Long advertClick;

    /**
     * ctr预估值
     */
    private Double preClickValue;


    /**
     * getAdxCost and getAdCost read adxCost and adCost before adxConsume and advertConsume. A
     * stored 0 here therefore hides any value held in those fields.
     */
    private Long adxCost;
    private Long adCost;
    private Long adCost2;
    private Long adCost3;
    private Long adTargetFee;
    private Long flcFee;
    private Long flcActClick;
    private Double factor;
    private Boolean isConfident;
    public double avgfactor;
    public double bias;
    public double sucRate;
    private double sucExpRate;
    private double actCpc;
    private double actRoi;
    private double actValue;
    private double adEcpm;

    /**
     * Returns the first non-null argument, so the argument order sets the preference. Returns 0
     * when every argument is null.
     */
    private static long nvl(Long... values) {
        for (Long v : values) {
            if (v != null) {
                return v;
            }
        }
        return 0L;
    }

    public static Long getBidCnt(AdxIndexStatDo d) { return d == null ? 0L : nvl(d.bid); }

    public static Long getBidSucCnt(AdxIndexStatDo d) { return d == null ? 0L : nvl(d.bidSuc); }

    public static Long getExpCnt(AdxIndexStatDo d) { return d == null ? 0L : nvl(d.exp); }

    public static Long getClickCnt(AdxIndexStatDo d) { return d == null ? 0L : nvl(d.click); }

    public static Long getLaunchCnt(AdxIndexStatDo d) { return d == null ? 0L : nvl(d.advertLaunch); }

    public static Long getAdClickCnt(AdxIndexStatDo d) { return d == null ? 0L : nvl(d.advertClick); }

    /**
     * Example: with adxCost null and adxConsume 1500 the result is 1500; with both null it is 0.
     */
    public static Long getAdxCost(AdxIndexStatDo d) { return d == null ? 0L : nvl(d.adxCost, d.adxConsume); }

    public static Long getAdCost(AdxIndexStatDo d) { return d == null ? 0L : nvl(d.adCost, d.advertConsume); }

    public static Long getAdCost2(AdxIndexStatDo d) { return d == null ? 0L : nvl(d.adCost2); }

    public static Long getAdCost3(AdxIndexStatDo d) { return d == null ? 0L : nvl(d.adCost3); }

    public static Long getTargetFee(AdxIndexStatDo d) { return d == null ? 0L : nvl(d.adTargetFee); }

    /** adx cost above 1000 (fen) */
    public static boolean isCostConfidence(AdxIndexStatDo d) { return getAdxCost(d) > 1000; }

    /** clicks / exposures, null at 200 exposures or fewer */
    public static Double getStatCtr(AdxIndexStatDo d) { return getExpCnt(d) > 200 ? ratio(getClickCnt(d), getExpCnt(d)) : null; }

    /** launches / clicks, null at 100 clicks or fewer */
    public static Double getStatLaunchPv(AdxIndexStatDo d) { return getClickCnt(d) > 100 ? ratio(getLaunchCnt(d), getClickCnt(d)) : null; }

    /** advert cost / launches, null at 50 launches or fewer */
    public static Double getStatArpu(AdxIndexStatDo d) { return getLaunchCnt(d) > 50 ? ratio(getAdCost(d), getLaunchCnt(d)) : null; }

    /** advert cost per thousand exposures, null at 200 exposures or fewer */
    public static Double getStatEcpm(AdxIndexStatDo d) { return getExpCnt(d) > 200 ? ratio(getAdCost(d) * 1000, getExpCnt(d)) : null; }

    /**
     * Returns null when b is 0; otherwise it divides a by b and rounds half up to five decimals.
     * For example, 7 clicks over 300 exposures gives 0.02333. getStatEcpm passes adCost times
     * 1000, so a cost of 500 over 250 exposures gives 2000.0. The callers only divide past their
     * thresholds, so b is never 0 when called from them.
     */
    private static Double ratio(long a, long b) { return b == 0 ? null : Math.round(a * 100000.0 / b) / 100000.0; }
}
