/*
 * Checks four ADX pricing computations, each with hand-built inputs and exact expected numbers:
 * the ROI-factor price from AdxBidding.getAdxParPrice, the CPC bid from RtbBidAlg.getRtbBidding,
 * the ROI factor update from AdxRoiFactor.run and the CPC control update from
 * CpcControlTask.getCpcControl. Each test calls one static entry point and shares no state with
 * the others, so any of them can run alone. Only the CPC control test reads the wall clock, and
 * JUnit skips it before 00:20.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rtbbid;

import cn.com.talrevex.nezha.alg.alg.adx.rtbbid2.AdxRoiFactor;
import cn.com.talrevex.nezha.alg.alg.enums.AdxIndex;
import cn.com.talrevex.nezha.alg.alg.enums.AdxStrategy;
import cn.com.talrevex.nezha.alg.alg.adx.rtbbid2.RtbBidAlg;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxLevelDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxStrategyDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb.CpcControlDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb.CpcControlReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb.AdxRtbBidResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorBaseDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorSubDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxRtbBidRequestDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxStatDo;

import org.junit.Test;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeTrue;

/**
 * ADX RTB bidding: ROI-factor price (rtbbid.AdxBidding) and CPC bidding (rtbbid2.RtbBidAlg).
 */
public class AdxRtbBiddingTest {

    /** Idea and resource stats are blended by consumption; price = ctr * cva * 1000 / (minRoi * factor). */
    @Test
    public void roiFactorPriceBlendsIdeaAndResourceStats() {
        // The idea stats (ctr 0.03, click value 4) and the resource stats (0.01, 5) differ, so
        // each expected price shows which side the blend leaned on.
        AdxDo adx = new AdxDo();
        adx.setStatCtr(0.03);
        adx.setStatCtrResource(0.01);
        adx.setStatClickValue(4.0);
        adx.setStatClickValueResource(5.0);
        Map<String, Long> consume = new HashMap<>();
        consume.put("ideaDay", 1000L);
        // An ideaDay of 1000 clears the 500 floor that the next test checks, so both sides are
        // blended here.
        consume.put("ideaMs", 2000L);
        // ctr (2000*0.03 + 500*0.01)/2500 = 0.026, cva (2000*4 + 500*5)/2500 = 4.2
        assertEquals(Long.valueOf(109), AdxBidding.getAdxParPrice(adx, 1.0, consume));
        // the factor divides the price and is clamped to [0.3, 1.7]
        assertEquals(Long.valueOf(72), AdxBidding.getAdxParPrice(adx, 1.5, consume));
        // A factor of 2.0 is clamped to 1.7: 0.026 * 4.2 * 1000 = 109.2, and 109.2 / 1.7 = 64.2 is
        // expected as 64. Likewise 109.2 / 1.5 = 72.8 is expected as 72, so the price is cut down
        // to a whole number, not rounded.
        assertEquals(Long.valueOf(64), AdxBidding.getAdxParPrice(adx, 2.0, consume));
        // no stats at all: default ctr 0.01 and click value 5
        assertEquals(Long.valueOf(50), AdxBidding.getAdxParPrice(null, 1.0, consume));
    }

    /** Below 500 of daily idea consumption only the resource stats count. */
    @Test
    public void lowConsumptionUsesResourceStats() {
        // The stats are the same as in the blended case; only ideaDay differs.
        AdxDo adx = new AdxDo();
        adx.setStatCtr(0.03);
        adx.setStatCtrResource(0.01);
        adx.setStatClickValue(4.0);
        adx.setStatClickValueResource(5.0);
        Map<String, Long> consume = new HashMap<>();
        consume.put("ideaDay", 499L);
        consume.put("ideaMs", 2000L);
        // With 499 the idea side is dropped: 0.01 * 5 * 1000 = 50, the same as the default with no
        // stats.
        assertEquals(Long.valueOf(50), AdxBidding.getAdxParPrice(adx, 1.0, consume));
    }

    /** CPC bidding: cpc price = cpc * factor * 100 and bid = ctr * cpc price * 1000, capped at 50 cpm. */
    @Test
    public void cpcBidSetsPriceAndCpc() {
        // No factor is set on the request, and the expected cpc of 50 = 0.5 * 100 means the
        // formula runs with a factor of 1.
        AdxRtbBidRequestDo req = new AdxRtbBidRequestDo();
        req.setBidMode(2);
        req.setPriceType(1);
        req.setPreCtr(0.02);
        req.setCpc(0.5);
        AdxRtbBidResultDo ret = RtbBidAlg.getRtbBidding(req);
        // The bid is 0.02 * 50 * 1000 = 1000, which stays under the cap.
        assertEquals(Long.valueOf(50), ret.getCpc());
        assertEquals(Long.valueOf(1000), ret.getAdxAlgoPrice());

        req.setCpc(100.0);   // 0.02 * 10000 * 1000 exceeds 50 * 327
        // The uncapped bid would be 200000, so the expected price is the cap itself.
        assertEquals(Long.valueOf(16350), RtbBidAlg.getRtbBidding(req).getAdxAlgoPrice());
    }

    /** ROI factor control: without confident stats an idea's factor moves 10% back towards 1. */
    @Test
    public void roiFactorDecaysWithoutConfidentStats() {
        // Idea 10 belongs to resource 1 through resIdeas, so run produces factors at both levels.
        AdxIdeaDo idea = new AdxIdeaDo();
        idea.setIdeaId(10L);
        idea.setBidMode(1);
        idea.setRoi(20.0);
        Map<Long, AdxIdeaDo> ideas = new HashMap<>();
        ideas.put(10L, idea);
        Map<Long, Map<Long, AdxIdeaDo>> resIdeas = new HashMap<>();
        resIdeas.put(1L, ideas);

        // The last argument is the level the test later reads back: 0 for idea 10, 1 for resource
        // 1. The stored 2.0 is the previous factor that the update starts from.
        AdxFactorDo factors = new AdxFactorDo();
        AdxFactorSubDo last = new AdxFactorSubDo();
        last.getFactorBaseDo().setFactor(2.0);
        last.setAdxIdeaDo(idea);
        factors.putFactorSubDo(10L, last, 0);

        AdxFactorReqDo req = new AdxFactorReqDo();
        req.setAdxFactorDo(factors);
        req.setResIdeaDoMap(resIdeas);
        // Empty AdxStatDo entries give both the idea and its resource no confident statistics,
        // which is the case under test.
        req.getIdeaStatDos().put(10L, new AdxStatDo());
        req.getResStatDos().put(1L, new AdxStatDo());

        AdxFactorDo ret = AdxRoiFactor.run(req);
        AdxFactorBaseDo ideaFactor = ret.getFactorSubDo(10L, 0).getFactorBaseDo();
        // 2.0 moves a tenth of its distance towards 1: 2.0 - 0.1 * (2.0 - 1) = 1.9.
        assertEquals(1.9, ideaFactor.getFactor(), 1e-9);
        assertFalse(ideaFactor.isConfidence());
        // Resource 1 had no earlier factor in the request and is expected at the neutral 1.0.
        assertEquals(1.0, ret.getFactorSubDo(1L, 1).getFactorBaseDo().getFactor(), 1e-9);
    }

    /** CPC control without bids in the last 20 minutes (try label 2) decays the last base 1.5 a fifth of the way to 1. */
    @Test
    public void cpcControlDecaysLastBase() {
        // the base is only carried over from 00:20 on
        assumeTrue(LocalTime.now().getHour() > 0 || LocalTime.now().getMinute() >= 20);
        // A 1-day ADX consume of 2000 is the only statistic given, and all four levels share this
        // same map.
        Map<String, Long> dayStats = new HashMap<>();
        dayStats.put(AdxIndex.ADX_CONSUME.getCode() + "_1day", 2000L);
        List<AdxLevelDo> levels = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            AdxLevelDo level = new AdxLevelDo();
            level.setValueMap(dayStats);
            levels.add(level);
        }
        AdxStrategyDo strategy = new AdxStrategyDo();
        strategy.setLevelDoList(levels);
        Map<String, AdxStrategyDo> strategies = new HashMap<>();
        strategies.put(AdxStrategy.ADX_STRATEGY_FIR.getCode(), strategy);
        // The factors are stored under try labels as string keys; only label 2 is checked.
        Map<String, Double> lastFactors = new HashMap<>();
        lastFactors.put("1", 1.45);
        lastFactors.put("2", 1.5);
        lastFactors.put("3", 1.55);
        CpcControlDo last = new CpcControlDo();
        last.setTargetCpc(1.0);
        // The last round used try label 1; the result is expected to move on to label 2.
        last.setTryLabel(1);
        last.setFactorMap(lastFactors);
        CpcControlReqDo req = new CpcControlReqDo();
        req.setStrategyLevelStats(strategies);
        req.setCpcControlInfo(last);

        CpcControlDo ret = CpcControlTask.getCpcControl(req);
        assertEquals(Integer.valueOf(2), ret.getTryLabel());
        // 1.5 - (1.5 - 1) / 5 = 1.4.
        assertEquals(1.4, ret.getFactorMap().get("2"), 1e-9);
    }
}
