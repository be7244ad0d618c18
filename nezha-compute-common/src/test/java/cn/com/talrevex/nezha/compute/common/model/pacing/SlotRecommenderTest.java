/*
 * Drives FeedBack.autoManageFeedBack and SlotRecommender.recommend with orients built by one
 * helper, varying only one-day spend, clicks and conversion rate, plus the charge type and band
 * rates in one case. The feedback test expects the fuse checks to decide before the white/black
 * rules, and the recommender tests expect a fused orient to be kept out of ONTARGET.
 */
package cn.com.talrevex.nezha.compute.common.model.pacing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.talrevex.nezha.compute.common.model.feedback.FeedBack;
import cn.com.talrevex.nezha.compute.common.model.feedback.FeedBackparams;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.junit.Test;

public class SlotRecommenderTest {

    /**
     * Shared shape: a bid fee of 200 against band bounds 1.2 and 1.5, three per-band rates, target
     * 1000, a seven-day cost of 350000 and manage type 1; advert and orient ids are both id.
     */
    private static OrientInfo orient(long id, Double cost, Double clicks, Double cvr) {
        OrientInfo o = new OrientInfo();
        o.setAdvertId(id);
        o.setOrientId(id);
        o.setPriceSection(Arrays.asList(1.2, 1.5));
        o.setCvrSet(Arrays.asList(0.02, 0.3, 0.5));
        o.setConfidenceSet(Arrays.asList(0.2, 0.5, 1.0));
        o.setBiasSet(Arrays.asList(0.8, 1.0, 1.8));
        o.setManageType(1);
        o.setChargeType(2);
        o.setTarget(1000L);
        o.setFee(200L);
        o.setOrientCostG7d(350000.0);
        o.setOrientCostG1d(cost);
        o.setOrientClkG1d(clicks);
        o.setOrientCvrG1d(cvr);
        return o;
    }

    @Test
    public void feedBackFusesSpendWithoutConversionsThenCostlyConversions() {
        FeedBackparams params = new FeedBackparams(50000d, 2d, 0.2, 1.2, 1.0, 1.2, 0.5, 3.5, 1.0, 1.5, 0.5, 2.0);
        // cost above 5 targets and no conversions
        assertEquals("fuse1", FeedBack.autoManageFeedBack(orient(1, 6000d, null, null), params));
        // 60000 spent for 100 * 0.05 = 5 conversions: 12000 each, bias 12 above 2
        assertEquals("fuse2", FeedBack.autoManageFeedBack(orient(2, 60000d, 100d, 0.05), params));
        // under both thresholds, and no slot figures for the white/black rules
        assertEquals("", FeedBack.autoManageFeedBack(orient(3, 4000d, 100d, 0.05), params));
        // 8000 spent for 5 conversions (bias 1.6 above 1.5) and no slot cost or conversions yet: blocked
        assertEquals("b", FeedBack.autoManageFeedBack(orient(4, 8000d, 100d, 0.05), params));
    }

    @Test
    public void cpcOrientPassesUnderTheThresholdRaisedByACheapOrient() {
        // cpc, fee 200 over the price bands, cvr 0.1: 2000 per conversion; 2500 spent for 5
        // conversions gives bias 0.5, target ratio 0.5 / 0.25 = 2, threshold (1 + 1) * 2 targets
        OrientInfo cheap = orient(1, 2500d, 100d, 0.05);
        // Charge type 1 here and a last-band cvr of 0.1 make the cpc case traced above.
        cheap.setChargeType(1);
        cheap.setCvrSet(Arrays.asList(0.02, 0.3, 0.1));
        Map<ResultType, Collection<AdvertOrientInfo>> ret =
                SlotRecommender.recommend(Arrays.asList(cheap), 11L, new TrusteeshipParams());
        // AdvertOrientInfo equality uses only the advert and orient ids, so a bare key finds the
        // entry whatever bias and cost it carries.
        assertTrue(ret.get(ResultType.ONTARGET).contains(new AdvertOrientInfo(1L, 1L)));
    }

    @Test
    public void trusteeshipDefaultsSortAFusedOrientIntoFuseAndGiveUp() {
        // 50000 spent with no clicks and no conversion rate.
        OrientInfo fused = orient(1, 50000d, null, null);
        Map<ResultType, Collection<AdvertOrientInfo>> ret =
                SlotRecommender.recommend(Arrays.asList(fused), 11L, new TrusteeshipParams());
        AdvertOrientInfo key = new AdvertOrientInfo(1L, 1L);
        assertTrue(ret.get(ResultType.FUSE1).contains(key));
        // The same orient sits in both FUSE1 and GIVEUP, so the result sets may overlap.
        assertTrue(ret.get(ResultType.GIVEUP).contains(key));
        assertFalse(ret.get(ResultType.ONTARGET).contains(key));
    }
}
