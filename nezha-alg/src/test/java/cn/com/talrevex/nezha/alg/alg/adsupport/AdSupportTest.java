package cn.com.talrevex.nezha.alg.alg.adsupport;

import cn.com.talrevex.nezha.alg.alg.vo.AdvertSupportInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.BiddingStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetSmoothDo;
import cn.com.talrevex.nezha.alg.alg.vo.KaAdvertSupportInfo;
import cn.com.talrevex.nezha.alg.alg.vo.SupportDo;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.AdvertRemainInfo;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.AdvertSupportInfoV1;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.AdvertSupportRes;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.CvrMonitorInfoV1;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.CvrMonitorRes;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.RemainParams;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.SupportData;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.SupportDataAdd;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.SupportParams;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Advert support: bid factors of new, KA and V1 supported adverts, the remain (make-up)
 * factor and the CVR monitor.
 */
public class AdSupportTest {

    private static SupportData data(long consume, double cost, long conv) {
        SupportData d = new SupportData();
        d.setConsume(consume);
        d.setOcpcConsume(consume);
        d.setCost(cost);
        d.setConv(Collections.singletonMap(1, conv));
        return d;
    }

    /** V1 factor = lower + (upper - lower) * cons * convRatio * rankFactor * cvrFactor. */
    @Test
    public void supportV1BidFactor() {
        AdvertSupportInfoV1 info = new AdvertSupportInfoV1();
        info.setLowerLimit(1.0);
        info.setUpperLimit(2.0);
        info.setPreCvr(0.02);
        info.setConvTypes(new HashSet<>(Arrays.asList(3, 1)));
        info.setAdvert3Day(data(100, 100.0, 0));
        info.setAdvert1Day(data(100, 100.0, 0));
        info.setRankScore(10.0);
        info.setRankScore1(22.0);
        SupportParams params = new SupportParams();
        params.setSupportRatioBucket(Arrays.asList(0.0, 0.5, 1.0));
        params.setSupportRatioWeight(Arrays.asList(1.0, 0.1, 0.0));
        params.setRankRatioBucket(Arrays.asList(0.5, 0.9));
        params.setRankRatioWeight(Arrays.asList(0.5, 1.1));
        params.setCons(0.8);
        // no conversions yet: full support 1.0; rank 10/22 under 0.5: 0.5; cost on target: cvr 1.0
        AdvertSupportRes res = AdvertSupportV1.biddingFactorV1(info, params);
        assertEquals(1.0, res.getConvRatio(), 1e-9);
        assertEquals(0.5, res.getRankFactor(), 1e-9);
        assertEquals(1.4, res.getFactor(), 1e-9);
        // consume twice the cost: the cvr ratio 0.02/0.01 counts, capped at 1.1
        info.setAdvert1Day(data(200, 100.0, 0));
        res = AdvertSupportV1.biddingFactorV1(info, params);
        assertEquals(1.1, res.getCvrFactor(), 1e-9);
        assertEquals(1.44, res.getFactor(), 1e-9);
    }

    private static AdvertRemainInfo remainInfo(long todayConv, long avg7dayLastHour) {
        AdvertRemainInfo info = new AdvertRemainInfo();
        info.setConvType(1);
        info.setConvCnt(100L);
        info.setFee(100L);
        info.setTodayData(data(100, 100.0, todayConv));
        info.setConvAvg7day(Collections.singletonMap(1, 20L));
        info.setConvAvg7dayLastHour(Collections.singletonMap(1, avg7dayLastHour));
        info.setConvHour(Collections.singletonMap(1, 0L));
        info.setConvNow(Collections.singletonMap(1, 0L));
        info.setConsumeAvg7day(1000L);
        info.setRankScore(1.0);
        info.setRankScore1(1.0);
        info.setPreCvr(0.02);
        info.setAppAdPrecvr7day(0.02);
        info.setAppAdCpc7day(50.0);
        info.setLastFactor(1.0);
        return info;
    }

    /**
     * Conversions lag the 7-day pace (2 of 20 against 2 of 10 by the last hour): factor = last *
     * (0.5 rank weight + 0.5 cvr weight) = 1.3, held in [1.1, 1.2].
     */
    @Test
    public void remainFactorOfALaggingAdvert() {
        RemainParams params = new RemainParams();
        params.setRankRatioBucket(Arrays.asList(0.5, 1.0));
        params.setRankRatioWeight(Arrays.asList(1.0, 1.0));
        params.setCvrRatioBucket(Arrays.asList(0.5, 1.0));
        params.setCvrRatioWeight(Arrays.asList(1.2, 1.6));
        assertEquals(1.2, AdvertRemain.getFactor(remainInfo(2, 10), params), 1e-9);
        // ahead of the last-hour pace: the last factor decays by alpha 0.9, not below 1
        AdvertRemainInfo ahead = remainInfo(2, 100);
        ahead.setLastFactor(1.25);
        assertEquals(1.125, AdvertRemain.getFactor(ahead, params), 1e-9);
        // target conversions reached: no make-up
        AdvertRemainInfo done = remainInfo(2, 10);
        done.setConvCnt(2L);
        assertEquals(1.0, AdvertRemain.getFactor(done, params), 1e-9);
    }

    private static SupportDataAdd cvr(long click, long convert) {
        SupportDataAdd d = new SupportDataAdd();
        d.setClick(click);
        d.setConvert(convert);
        return d;
    }

    private static CvrMonitorInfoV1 monitorInfo(double tenMinCvr, long secTagClick) {
        CvrMonitorInfoV1 m = new CvrMonitorInfoV1();
        m.setCurTenMinStaCvr(tenMinCvr);
        m.setDayTradeAppData(cvr(10, 5));   // below the click threshold: not used
        m.setDayTradeAppSecTagData(cvr(secTagClick, secTagClick / 50));
        m.setDayTradeData(cvr(5000, 100));
        m.setTriDayTradeAppData(cvr(10000, 200));
        m.setTriDayTradeAppSecTagData(cvr(10000, 200));
        m.setTriDayTradeData(cvr(10000, 200));
        return m;
    }

    /** The stat CVR (0.02 on every dimension with 3000+ clicks) against the last ten minutes. */
    @Test
    public void cvrMonitor() {
        AdvertSupportInfoV1 ad = new AdvertSupportInfoV1();
        ad.setAdvertId(9L);
        ad.setAdvert1Day(data(0, 0, 0));
        ad.getAdvert1Day().setExposure(1000L);
        SupportParams params = new SupportParams();
        CvrMonitorRes res = StatCvrMonitor.getCvrMonitorRes(ad, monitorInfo(0.001, 4000), params, null);
        assertEquals("1", res.getHighCvrAjaRatio());
        assertEquals(0.02, res.getAdjustStaCvr(), 1e-5);
        assertEquals(Long.valueOf(1000), res.getExposure());
        assertEquals("0", StatCvrMonitor.getCvrMonitorRes(ad, monitorInfo(0.01, 4000), params, null).getHighCvrAjaRatio());
        // just started (900 exposures since start): the stat cvr is trusted; past 2000 it is not
        assertEquals("2", StatCvrMonitor.getCvrMonitorRes(ad, monitorInfo(0.01, 4000), params, 100L).getHighCvrAjaRatio());
        ad.getAdvert1Day().setExposure(5000L);
        assertEquals("3", StatCvrMonitor.getCvrMonitorRes(ad, monitorInfo(0.01, 4000), params, 100L).getHighCvrAjaRatio());
        // no dimension with enough clicks: default 0.025
        params.setMinDimClickThresh(20000L);
        assertEquals(0.025, StatCvrMonitor.getCurStatCvr(monitorInfo(0.01, 4000), ad, 20000L, 1.0), 1e-9);
    }

    /**
     * KA support without a breaker score: factor = 1 + 0.5 * support weight + 0.5 * unspent
     * budget; the support weight blends the app (0.7) and advert (0.3) launch shares.
     */
    @Test
    public void kaSupportBidFactor() {
        KaAdvertSupportInfo info = new KaAdvertSupportInfo();
        info.setLowerLimit(1.0);
        info.setUpperLimit(2.0);
        info.setSupportLaunch(0L);
        info.setAdvertLaunchLimit(100L);
        info.setAppSupportLaunch(80L);
        info.setAppLaunchLimit(99L);
        BudgetSmoothDo budget = new BudgetSmoothDo();
        budget.setRatio(0.5);
        // advert share 0 -> 1.0, app share 0.8 -> 0.1: 0.7 * 0.1 + 0.3 * 1.0 = 0.37
        assertEquals(0.37, KaAdvertSupport.supportRatio(info), 1e-9);
        assertEquals(1.435, KaAdvertSupport.biddingFactor(budget, info, "base"), 1e-9);
    }

    /**
     * New advert support: budget-smooth factor sigmoid(0.8 - ratio) scaled by the breaker and the
     * confidence of the slot consumption.
     */
    @Test
    public void newAdvertSupportBidFactor() {
        AdvertSupportInfoDo ad = new AdvertSupportInfoDo();
        ad.setAdvertSupportType(0);
        ad.setaFee(100L);
        ad.setConsume(0L);
        ad.setSlotConsume(1500L);
        SupportDo support = NewAdvertSupport.circuitBreakerNew(ad);
        assertEquals(0.0, support.getCircuitBreakerFactor(), 1e-9);
        // slot consume 1500 at fee 100: weights 0.4 (15) and 1.1 (15x) -> 1 - 0.44
        assertEquals(0.56, support.getConfidenceSupportFactor(), 1e-9);
        BudgetSmoothDo budget = new BudgetSmoothDo();
        budget.setRatio(0.2);
        BiddingStatDo bidding = new BiddingStatDo();
        double smooth = 1 + 1 / (1 + Math.exp(-8 * (0.6 / 0.8 - 0.5)));
        assertEquals(1 + (smooth - 1) * 0.56, NewAdvertSupport.biddingFactor(support, budget, bidding, ad), 1e-4);
        // a full breaker gives no support
        support.setCircuitBreakerFactor(1.0);
        assertEquals(1.0, NewAdvertSupport.biddingFactor(support, budget, bidding, ad), 1e-9);
        // heavy slot consumption: full confidence, no support
        ad.setSlotConsume(1000000L);
        assertEquals(0.0, NewAdvertSupport.circuitBreakerNew(ad).getConfidenceSupportFactor(), 1e-9);
    }

    /** Missing support type, fee or advert info: the entry gets no score or the default, the batch goes on. */
    @Test
    public void newAdvertSupportSkipsIncompleteAdverts() {
        AdvertSupportInfoDo ad = new AdvertSupportInfoDo();
        ad.setaFee(100L);
        ad.setSlotConsume(1500L);
        assertNull(NewAdvertSupport.circuitBreaker(ad));
        Map<String, AdvertSupportInfoDo> ads = new HashMap<>();
        ads.put("noFee", new AdvertSupportInfoDo());
        ads.put("none", null);
        ads.put("ok", ad);
        assertEquals(Collections.singleton("ok"), NewAdvertSupport.circuitBreaker(ads).keySet());
        // without a support type the fixed factors apply
        assertEquals(new HashSet<>(Arrays.asList("noFee", "ok")), NewAdvertSupport.circuitBreakerNew(ads).keySet());
        SupportDo support = new SupportDo();
        support.setCircuitBreakerFactor(1.0);
        support.setConfidenceSupportFactor(1.0);
        BudgetSmoothDo budget = new BudgetSmoothDo();
        budget.setRatio(0.2);
        assertEquals(1.0, NewAdvertSupport.biddingFactor(support, budget, new BiddingStatDo(), null), 1e-9);
    }
}
