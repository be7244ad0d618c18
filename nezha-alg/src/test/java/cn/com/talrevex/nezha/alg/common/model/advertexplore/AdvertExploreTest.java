package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdvertExploreTest {

    private static ExploreData data(long exposure, long ocpcConsume) {
        ExploreData d = new ExploreData();
        d.setExposure(exposure);
        d.setOcpcConsume(ocpcConsume);
        return d;
    }

    /** One orientation package of the app; convert type 0, 10 conversions on 100 clicks (cvr 0.1). */
    private static ExploreInfo info(long orientationId, long exposure3day, long ocpcConsume3day,
                                    long exploreConsume, long ocpcConsume) {
        ExploreInfo info = new ExploreInfo();
        info.advertId = 1L;
        info.orientationId = orientationId;
        info.convertType = 0;
        AppDataInfo app = new AppDataInfo();
        app.setData7Day(new ExploreData());
        app.setData3Day(new ExploreData());
        info.appDataInfo = app;
        AppAdvertInfo advert = new AppAdvertInfo();
        advert.setData3day(data(exposure3day, ocpcConsume3day));
        advert.setAdvertExploreConsume(exploreConsume);
        advert.setAdvertOcpcConsume(ocpcConsume);
        info.appAdvertInfo = advert;
        Map<Integer, Long> conv = new HashMap<>();
        conv.put(0, 10L);
        info.appOrientConv3day = conv;
        info.appOrientClick3day = 100L;
        return info;
    }

    /**
     * With the app draw always passing (minProb 1): a package past the exposure limit with large
     * OCPC spend and a good CVR is exploited, one past the limit without spend is given up for
     * exposure, and one whose account spent too much on exploring is given up for that ratio.
     */
    @Test
    public void exploreSortsPackagesByLimits() {
        ExploreParams params = new ExploreParams();
        params.setMinProb(1.0);
        List<ExploreInfo> infos = Arrays.asList(
                info(11L, 100, 6000, 0, 0),
                info(12L, 100, 0, 0, 0),
                info(13L, 5, 0, 4000, 10000));
        List<ExploreResult> ret = AdvertExplore.explore(infos, params, new AdExploreUcbData());
        assertEquals(3, ret.size());
        assertTrue(ret.get(0).getReason().containsKey(ReasonType.EXPLOIT.getName()));
        assertEquals("100_0", ret.get(1).getReason().get(ReasonType.GIVEUP2.getName()));
        assertEquals(0.4, (Double) ret.get(2).getReason().get(ReasonType.GIVEUP1.getName()), 1e-9);
        for (ExploreResult r : ret) {
            assertNull(r.getFactor());
        }
    }

    /**
     * No test exposure yet on the platform and the app, and a sub-channel with clicks but no
     * exposure: the sub-channel still gets a finite score.
     */
    @Test
    public void ucbWithoutExposureIsFinite() {
        ExploreParams params = new ExploreParams();
        List<Double> alpha = Arrays.asList(0.25, 0.25, 0.25, 0.25);
        params.setUcbAlpha1start(alpha);
        params.setUcbAlpha2start(alpha);
        ExploreData sub = new ExploreData();
        sub.setClick(10L);
        sub.setExposure(null);
        Map<Long, ExploreData> acc = new HashMap<>();
        acc.put(7L, sub);
        Map<Long, Long> accTestExpose = new HashMap<>();
        accTestExpose.put(7L, 0L);
        AdExploreUcbData ucbData = new AdExploreUcbData();
        ucbData.setAppAcc3dRt(acc);
        ucbData.setTestExpose3dRt(0L);
        ucbData.setAppTestExpose3dRt(0L);
        ucbData.setAppAccTestExpose3dRt(accTestExpose);
        ExploreData app = data(100, 0);
        app.setClick(10L);
        double score = AdExploreUcb.calcUcb(app, ucbData, params).get(7L).getObjUcb().get(0);
        assertFalse(Double.isNaN(score) || Double.isInfinite(score));
    }
}
