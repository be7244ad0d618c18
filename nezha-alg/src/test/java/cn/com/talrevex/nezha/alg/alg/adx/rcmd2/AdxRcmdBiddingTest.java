package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxAppReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxBidRet;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.IdeaUnitDo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ADX idea bid v2 (no TF model): AdxRcmd.bidding builds one bid request per idea and prices it.
 */
public class AdxRcmdBiddingTest {

    private static AdIdeaDo idea(long id) {
        AdIdeaDo ad = new AdIdeaDo();
        ad.setIdeaId(id);
        ad.setPreCtr(0.02);
        ad.setPriceType(0);
        ad.setBillType(1);
        ad.setAdxStatsDo(new AdxStatsDo());
        return ad;
    }

    /** A PMP request bids the PMP price for every idea. */
    @Test
    public void pmpBidsForEachIdea() {
        AdxAppReqDo app = new AdxAppReqDo();
        app.setPmpType(1);
        app.setPmpPrice(300L);
        List<AdxBidRet> bids = AdxRcmd.bidding(Arrays.asList(idea(1L), idea(2L)), app);
        assertEquals(2, bids.size());
        assertEquals(Long.valueOf(1L), bids.get(0).getIdeaId());
        assertEquals(Long.valueOf(300L), bids.get(0).getAdxAlgoPrice());
        assertEquals(Long.valueOf(2L), bids.get(1).getIdeaId());
    }

    private static AdxIndexStatDo window(long exp, long click, long adxConsume) {
        AdxIndexStatDo s = new AdxIndexStatDo();
        s.setExp(exp);
        s.setClick(click);
        s.setAdxConsume(adxConsume);
        return s;
    }

    /** Stats the bid rests on: the merged price leans on the last 20 minutes and stays in [400, 800]. */
    @Test
    public void mergedStatsOfAnIdea() {
        AdxStatsDo stats = new AdxStatsDo();
        stats.setLast1DayStat(window(1000, 20, 500));     // 500 per mille
        stats.setLast20MinStat(window(200, 4, 150));      // 750 per mille
        assertEquals(Long.valueOf(700), AdxStatsDo.getMergeAvgPrice(stats));
        stats.setLast20MinStat(window(200, 4, 1000));
        assertEquals(Long.valueOf(800), AdxStatsDo.getMergeAvgPrice(stats));
        assertEquals(Long.valueOf(400), AdxStatsDo.getMergeAvgPrice(new AdxStatsDo()));
        // ctr needs more than 100 merged exposures or 50 clicks
        assertEquals(0.02, AdxStatsDo.mergeStatCtr(stats, 1.0, 0.0, 0.0), 1e-9);
        assertNull(AdxStatsDo.mergeStatCtr(stats, 0.0, 0.0, 0.1));
    }

    /**
     * Public-pool bids: an idea without stats is priced beside the others; a request without price
     * type or bid mode is priced as smart optimisation by cpc (0.02 * 0.5 * 1000 * 100); a manual
     * cpm price ranks on price * ctr * 1000, as a creative price does.
     */
    @Test
    public void publicPoolBids() {
        AdxAppReqDo publicPool = new AdxAppReqDo();
        publicPool.setPmpType(0);
        AdIdeaDo noStats = idea(2L);
        noStats.setAdxStatsDo(null);
        assertEquals(2, AdxRcmd.bidding(Arrays.asList(idea(1L), noStats), publicPool).size());

        AdIdeaDo cpc = idea(3L);
        cpc.setPriceType(null);
        cpc.setCpc(0.5);
        assertEquals(Long.valueOf(1000L), AdxRcmd.bidding(Arrays.asList(cpc), publicPool).get(0).getAdxAlgoPrice());

        AdIdeaDo manual = idea(4L);
        manual.setBillType(0);
        manual.setPrice(100.0);
        AdxBidRet bid = AdxRcmd.bidding(Arrays.asList(manual), publicPool).get(0);
        assertEquals(Long.valueOf(100L), bid.getAdxAlgoPrice());
        // an unconfident score is raised by a random factor in [1, 2)
        assertTrue(bid.getRankScore() >= 2000 && bid.getRankScore() < 4000);
    }

    /** Without a pmp type (public pool), a cpm smart-optimisation idea without launch type bids its price. */
    @Test
    public void bidWithoutPmpType() {
        AdIdeaDo ad = idea(5L);
        ad.setPriceType(1);
        ad.setBillType(0);
        ad.setBidMode(1);
        ad.setRoi(150.0);
        ad.setPrice(300.0);
        assertEquals(Long.valueOf(300L), AdxRcmd.bidding(Arrays.asList(ad), new AdxAppReqDo()).get(0).getAdxAlgoPrice());
    }

    /** Without recall, raw rank draws from all units; an idea without a cold-start flag keeps it unset. */
    @Test
    public void rawRankWithoutColdStartFlag() {
        AdIdeaDo cold = idea(1L);
        cold.setIsColdStart(true);
        AdIdeaDo unset = idea(2L);
        for (AdIdeaDo ad : Arrays.asList(cold, unset)) {
            IdeaUnitDo unit = new IdeaUnitDo();
            unit.setAdIdeaId(ad.getIdeaId());
            ad.setIdeaUnitDos(Collections.singletonList(unit));
        }
        List<AdIdeaDo> ret = AdxRcmd.rawRank(Arrays.asList(cold, unset), null, 10);
        assertEquals(2, ret.size());
        for (AdIdeaDo ad : ret) {
            assertEquals(ad.getIdeaId() == 1L ? Boolean.TRUE : null, ad.getIsColdStart());
        }
    }
}
