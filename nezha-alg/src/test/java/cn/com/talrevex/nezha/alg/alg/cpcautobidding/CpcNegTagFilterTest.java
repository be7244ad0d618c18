package cn.com.talrevex.nezha.alg.alg.cpcautobidding;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CpcNegTagFilterTest {

    private static CpcFilterInfo info(long costDay, long costLastDay) {
        CpcFilterInfo i = new CpcFilterInfo();
        i.setOrientId(1L);
        i.setCostDay(costDay);
        i.setCostLastDay(costLastDay);
        i.setCostHour(0L);
        i.setCostLastHour(0L);
        i.setAppCostDay(0L);
        i.setAppCostLastDay(0L);
        i.setAppCostHour(0L);
        i.setAppCostLastHour(0L);
        return i;
    }

    private static CpcNegTagParams params() {
        CpcNegTagParams p = new CpcNegTagParams();
        p.setTotalLearnRate(0.5);
        p.setGiveUpLowerLimit(0.1);
        p.setGiveUpUpperLimit(0.9);
        p.setRatioLimit(1.0);
        return p;
    }

    /**
     * Day cost doubled, weighted by the cost confidence (10000 -> 0.2): ratio 0.4 lies below the
     * limit, so the give-up factor 0.6 falls to 0.24.
     */
    @Test
    public void lowConfidenceGrowthLowersGiveUp() {
        FilterResult ret = CpcNegTagFilter.cpcNegTagFilter(info(10000, 5000), 0.6, params());
        assertEquals(0.4, ret.getCostRatio(), 1e-9);
        assertEquals(0.24, ret.getGiveupFactor(), 1e-9);
    }

    /** Confident growth (weight 1, ratio 2.0) raises the factor, held at the upper limit 0.9. */
    @Test
    public void confidentGrowthRaisesGiveUpToLimit() {
        FilterResult ret = CpcNegTagFilter.cpcNegTagFilter(info(100000, 50000), 0.6, params());
        assertEquals(2.0, ret.getCostRatio(), 1e-9);
        assertEquals(0.9, ret.getGiveupFactor(), 1e-9);
    }
}
