package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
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
}
