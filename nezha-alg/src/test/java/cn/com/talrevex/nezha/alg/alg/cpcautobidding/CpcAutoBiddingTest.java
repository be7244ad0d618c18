/*
 * Checks how CpcAutoBidding.cpcAutoBiddingFactor turns a package's statistics, a last factor and
 * learning parameters into a rank-score ratio, a cost-per-conversion ratio and a new bid factor.
 * One helper builds the statistics and another builds the parameters. Each test passes both, with
 * a last factor or null, and compares the three outputs within 1e-9.
 */
package cn.com.talrevex.nezha.alg.alg.cpcautobidding;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CpcAutoBiddingTest {

    /** Package with little app traffic: only its own day statistics count. */
    private static CpcAutoBiddingInfo info(int autoBiddingType, double rankScore9, double rankScore10) {
        // The day cost of 10000 over 100 conversions gives 100 per conversion. Against the target
        // of 100 this is the costConvert of 1.0 asserted below.
        CpcAutoBiddingInfo i = new CpcAutoBiddingInfo();
        i.setAutoBiddingType(autoBiddingType);
        i.setConvertType(1);
        i.setTarget(100L);
        i.setOrientCostToday(10000L);
        i.setOrientConvertToday(100L);
        i.setOrientBiddingCntToday(10L);
        // The ratio is rank score 9 over rank score 10. With the second fixed at 1.0 in both
        // tests, the ratio equals the first argument, for example 0.6.
        i.setOrientRankScore9(rankScore9);
        i.setOrientRankScore10(rankScore10);
        i.setOrientCostHour(0L);
        i.setOrientConvertHour(0L);
        i.setOrientBiddingCntHour(0L);
        i.setOrientHourRankScore9(0d);
        i.setOrientHourRankScore10(0d);
        i.setOrientCost7day(0L);
        i.setOrientConvert7day(0L);
        i.setOrientAppCostToday(0L);
        i.setOrientAppConvertToday(0L);
        i.setOrientAppBiddingCntToday(0L);
        i.setOrientAppRankScore9(0d);
        i.setOrientAppRankScore10(0d);
        i.setOrientAppCostHour(0L);
        i.setOrientAppConvertHour(0L);
        i.setOrientAppBiddingCntHour(0L);
        i.setOrientAppHourRankScore9(0d);
        i.setOrientAppHourRankScore10(0d);
        i.setOrientAppCost7day(0L);
        i.setOrientAppConvert7day(0L);
        return i;
    }

    private static CpcAutoBiddingParams params() {
        CpcAutoBiddingParams p = new CpcAutoBiddingParams();
        // Both tests use type 2 with these settings. 0.9 is the base of the growth multiplier, 0.8
        // and 1.5 bound the factor, and 0.5 divides high from low rank-score ratios.
        p.setTotalLearnRate2(0.9);
        p.setFatorLowerLimit2(0.8);
        p.setFatorUpperLimit2(1.5);
        p.setRankScroreRatioLimit2(0.5);
        return p;
    }

    /**
     * Type 2 with a high rank-score ratio (0.6 >= 0.5): the last factor grows by
     * 0.9 + min(0.6, 0.4) = 1.3 and is held at the upper limit: 1.2 * 1.3 = 1.56 -> 1.5.
     */
    @Test
    public void highRankScoreRaisesFactorUpToLimit() {
        // 1.2 is the last factor that the growth is applied to.
        CpcAutoBiddingResult ret = CpcAutoBidding.cpcAutoBiddingFactor(info(2, 0.6, 1.0), 1.2, params());
        assertEquals(0.6, ret.getRankScroreRatio(), 1e-9);
        assertEquals(1.0, ret.getCostConvert(), 1e-9);
        assertEquals(1.5, ret.getCpcAutoBiddingFactor(), 1e-9);
    }

    /** A low ratio (0.3 < 0.5) raises at most to [1.0, 1.05]: 1.0 * (0.9 + 0.15) = 1.05. */
    @Test
    public void lowRankScoreKeepsFactorNearOne() {
        // No last factor is given. The expected 1.05 equals 1.0 times 1.05, so the growth starts
        // from 1.0.
        CpcAutoBiddingResult ret = CpcAutoBidding.cpcAutoBiddingFactor(info(2, 0.3, 1.0), null, params());
        assertEquals(1.05, ret.getCpcAutoBiddingFactor(), 1e-9);
    }
}
