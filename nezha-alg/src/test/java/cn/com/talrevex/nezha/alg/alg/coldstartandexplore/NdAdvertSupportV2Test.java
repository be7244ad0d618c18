/*
 * Checks NdAdvertSupportV2.NDAdvertColdStartAndExpose, which decides for one app which adverts to
 * explore and gives each advert an adjust factor. It also checks the exposure weight functions of
 * three support versions. The app's history gates the whole run: with too few conversions the
 * result is empty. Explored adverts are ranked, and in these cases the top one gets 1.3 while the
 * rest get 1.
 */
package cn.com.talrevex.nezha.alg.alg.coldstartandexplore;

import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertInfo;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertParams;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertStatusDo;
import cn.com.talrevex.nezha.alg.alg.vo.NdFilterAppInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * New-advert cold start and exploration (NdAdvertSupportV2).
 */
public class NdAdvertSupportV2Test {

    /**
     * Shared trade-window stats: 100 clicks and 5 conversions in each of the six slot, app and
     * app-trade windows.
     */
    private static NdAdvertStatusDo stats() {
        NdAdvertStatusDo s = new NdAdvertStatusDo();
        s.setClick(100L);
        s.setConvert(5L);
        return s;
    }

    /**
     * Apart from id, advert type, historical exposure and bid, every advert has the same history
     * and predictions, so only the bid separates their ranks.
     */
    private static NdAdvertInfo advert(long id, String type, long expose, long bid) {
        NdAdvertInfo a = new NdAdvertInfo();
        a.setAdvertId(id);
        a.setAdvertType(type);
        a.setHisExpose(expose);
        a.setHisAdvertExploreConsume(0L);
        a.setHisAdvertConsume(1000L);
        a.setHisClick(10L);
        a.setHisConvert(1L);
        a.setPreCtr(0.05);
        a.setPreCvr(0.1);
        a.setBid(bid);
        a.setAdvTradeSlotDayStats(stats());
        a.setAdvTradeAppDayStats(stats());
        a.setAdvTradeAppTradeDayStats(stats());
        a.setAdvTradeSlotTriDayStats(stats());
        a.setAdvTradeAppTriDayStats(stats());
        a.setAdvTradeAppTradeTriDayStats(stats());
        return a;
    }

    /**
     * New adverts under their exposure threshold are explored and ranked by rectified bid; the best
     * gets the largest factor. An old advert over its (lower) threshold is not explored.
     */
    @Test
    public void exploresNewAdvertsByRectifiedBid() {
        // 100 historical app conversions pass the gate that the weak-app test fails with 10.
        NdFilterAppInfo app = new NdFilterAppInfo();
        app.setHisAppConvert(100L);
        app.setHisAppCVR(0.05);
        app.setHisAppConsume(1000000L);

        List<NdAdvertInfo> adverts = new ArrayList<>();
        adverts.add(advert(100L, "2", 5000, 999));          // old: 5000 > 4000, no exploration
        for (long i = 1; i <= 9; i++) {
            adverts.add(advert(i, "1", 100, 100 + i));
        }
        adverts.add(advert(10L, "1", 5000, 500));           // new: 5000 <= 15000, explored with the top bid

        // Eleven adverts go in and eleven results come out. The old advert, which is not explored,
        // comes first, then the explored ones by rectified bid, with advert 10 (bid 500) ahead of
        // bids 101 to 109.
        List<NdAdvertResultDo> ret = NdAdvertSupportV2.NDAdvertColdStartAndExpose(app, new NdAdvertParams(), adverts);
        assertEquals(11, ret.size());
        assertEquals(Long.valueOf(100L), ret.get(0).getAdvertId());
        assertEquals(1.0, ret.get(0).getAdjustFactor(), 1e-9);
        assertEquals(Long.valueOf(10L), ret.get(1).getAdvertId());
        assertEquals(1.3, ret.get(1).getAdjustFactor(), 1e-9);
        // The last explored advert, id 1 with the lowest bid of 101, gets the base factor 1.0.
        assertEquals(1.0, ret.get(10).getAdjustFactor(), 1e-9);
        assertEquals(0.1, ret.get(1).getRectifyCvr(), 1e-9);   // few clicks: the predicted cvr is kept
    }

    /** Fewer than 10 explored adverts: the top one gets 1.3, the others 1. */
    @Test
    public void exploresThreeAdverts() {
        NdFilterAppInfo app = new NdFilterAppInfo();
        app.setHisAppConvert(100L);
        app.setHisAppCVR(0.05);
        app.setHisAppConsume(1000000L);
        List<NdAdvertInfo> adverts = new ArrayList<>();
        for (long i = 1; i <= 3; i++) {
            adverts.add(advert(i, "1", 100, 100 + i));
        }
        List<NdAdvertResultDo> ret = NdAdvertSupportV2.NDAdvertColdStartAndExpose(app, new NdAdvertParams(), adverts);
        assertEquals(3, ret.size());
        // The highest bid of 103 ranks first.
        assertEquals(Long.valueOf(3L), ret.get(0).getAdvertId());
        assertEquals(1.3, ret.get(0).getAdjustFactor(), 1e-9);
        assertEquals(1.0, ret.get(1).getAdjustFactor(), 1e-9);
        assertEquals(1.0, ret.get(2).getAdjustFactor(), 1e-9);
    }

    /** An app below the conversion threshold explores nothing. */
    @Test
    public void weakAppExploresNothing() {
        NdFilterAppInfo app = new NdFilterAppInfo();
        // 10 conversions is below the 100 that the other tests pass with, so nothing is explored.
        app.setHisAppConvert(10L);
        app.setHisAppCVR(0.05);
        app.setHisAppConsume(1000000L);
        List<NdAdvertInfo> adverts = new ArrayList<>();
        adverts.add(advert(1L, "1", 100, 100));
        assertTrue(NdAdvertSupportV2.NDAdvertColdStartAndExpose(app, new NdAdvertParams(), adverts).isEmpty());
    }

    /** Exposure weighting falls linearly from 1.21 to 1.0 at 3000 exposures. */
    @Test
    public void exposeWeight() {
        // The weight falls from 1.21 at zero exposures to 1.0 at 3000; 3001 lies past that end.
        assertEquals(1.21, NdAdvertSupportV2.functionOfExpose(0L), 1e-9);
        assertEquals(1.0, NdAdvertSupportV2.functionOfExpose(3001L), 1e-9);
    }

    /** The other versions' exposure weights stay above 1 inside their ranges. */
    @Test
    public void exposeWeightOfOtherVersions() {
        // Each earlier version has its own curve: 1.07 at 2000 exposures and 1.16 at 100.
        assertEquals(1.07, NdAdvertSupport.functionOfExpose(2000L), 1e-9);
        assertEquals(1.16, NdAdvertSupportV1.functionOfExpose(100L), 1e-9);
    }
}
