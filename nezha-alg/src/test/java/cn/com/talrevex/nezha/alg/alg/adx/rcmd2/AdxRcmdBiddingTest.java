package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxAppReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxBidRet;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * J4 ADX idea bid v2 (no TF model): AdxRcmd.bidding builds one bid request per idea and prices it.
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
}
