/*
 * Checks DcvrStatMerger, which folds a current period's PV, sum and square sum into the past
 * totals and derives a merged mean and SD. Each helper fills only one side of PreDcvrStatInfo,
 * since merge takes past and current as two separate objects.
 */
package cn.com.talrevex.nezha.alg.stat;

import cn.com.talrevex.nezha.alg.api.vo.PreDcvrStatInfo;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DcvrStatMergerTest {

    private static PreDcvrStatInfo past(long pv, double sum, double squareSum) {
        PreDcvrStatInfo p = new PreDcvrStatInfo();
        p.setPastPV(pv);
        p.setPastSum(sum);
        p.setPastSquareSum(squareSum);
        return p;
    }

    private static PreDcvrStatInfo current(long pv, double sum, double squareSum) {
        PreDcvrStatInfo c = new PreDcvrStatInfo();
        c.setCurrentPV(pv);
        c.setCurrentSum(sum);
        c.setCurrentSquareSum(squareSum);
        return c;
    }

    /** Large history and a current period of 1000 PV: history decays by 0.96, mean/SD follow. */
    @Test
    public void mergeDecaysHistoryAndUpdatesMeanAndSd() {
        // 0.96 × (20000, 2000, 300) + (1000, 100, 15) = (20200, 2020, 303); mean 2020 / 20200 =
        // 0.1.
        PreDcvrStatInfo ret = DcvrStatMerger.merge(past(20000, 2000, 300), current(1000, 100, 15));
        assertEquals(Long.valueOf(20200), ret.getPastPV());
        assertEquals(2020.0, ret.getPastSum(), 1e-9);
        assertEquals(303.0, ret.getPastSquareSum(), 1e-9);
        assertEquals(0.1, ret.getMergeMean(), 1e-9);
        // sqrt(303/20200 − 0.1²) = sqrt(0.005) ≈ 0.070711, compared with 0.0707 within 1e-9, so
        // the merger gives the SD to four places.
        assertEquals(0.0707, ret.getMergeSD(), 1e-9);
    }

    /** A small history is not decayed, and 5000 PV or less leaves mean and SD unset. */
    @Test
    public void smallHistoryAddsWithoutDecayAndThinSampleKeepsNoMean() {
        // 9999 past PV gets no factor even with 5000 current, while 10000 past with 999 current
        // gets 0.98.
        assertNull(DcvrStatMerger.getDecayFactor(9999L, 5000L));
        assertEquals(0.98, DcvrStatMerger.getDecayFactor(10000L, 999L), 0.0);
        PreDcvrStatInfo ret = DcvrStatMerger.merge(past(3000, 300, 40), current(2000, 200, 30));
        // No decay: 3000 + 2000 = 5000 PV and 300 + 200 = 500.
        assertEquals(Long.valueOf(5000), ret.getPastPV());
        assertEquals(500.0, ret.getPastSum(), 1e-9);
        assertNull(ret.getMergeMean());
    }
}
