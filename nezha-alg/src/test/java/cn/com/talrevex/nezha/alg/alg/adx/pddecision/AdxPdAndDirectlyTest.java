package cn.com.talrevex.nezha.alg.alg.adx.pddecision;

import cn.com.talrevex.nezha.alg.alg.adx.directly.MeiTuanExplorePrice;
import cn.com.talrevex.nezha.alg.alg.adx.rta.RtaAlgoService;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxPdControlDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxPdControlRequestDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rta.RtaRoiControlModel;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rta.RtaRoiControlParams;

import org.junit.Test;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/**
 * J5/J6 ADX PD control, directly (Meituan) price exploration and RTA ROI factor.
 */
public class AdxPdAndDirectlyTest {

    private static AdxIndexStatDo stat(long bid, long suc, long adxConsume, long advertConsume) {
        AdxIndexStatDo s = new AdxIndexStatDo();
        s.setBid(bid);
        s.setBidSuc(suc);
        s.setAdxConsume(adxConsume);
        s.setAdvertConsume(advertConsume);
        return s;
    }

    /** Confident stats under the target ROI raise the control factor and the give-up rate. */
    @Test
    public void pdControlRaisesFactorBelowTargetRoi() {
        // the control update is skipped in the first 20 minutes of the day
        assumeTrue(LocalTime.now().getHour() > 0 || LocalTime.now().getMinute() >= 20);
        AdxStatsDo stats = new AdxStatsDo();
        stats.setLast20MinStat(stat(200, 100, 1000, 1000));
        stats.setLast1DayStat(stat(2000, 1000, 5000, 5000));
        AdxPdControlRequestDo req = new AdxPdControlRequestDo();
        req.setIdeaStats(stats);

        AdxPdControlDo ret = PdControlTask.getPdControl(req);
        assertTrue(ret.getConfidence());
        assertTrue(ret.getControlFactor() > 1.0);
        assertEquals(0.95, ret.getGiveUpRate(), 1e-9);   // roi 1.0 < 1.15
        assertEquals(Long.valueOf(200), ret.getBidCntMs());
        assertEquals(0.5, ret.getSucMs(), 1e-9);
    }

    /** Too few bids in the window: neutral factor and default give-up rate. */
    @Test
    public void pdControlNotConfident() {
        AdxStatsDo stats = new AdxStatsDo();
        stats.setLast20MinStat(stat(50, 10, 1000, 1000));
        stats.setLast1DayStat(stat(2000, 1000, 5000, 5000));
        AdxPdControlRequestDo req = new AdxPdControlRequestDo();
        req.setIdeaStats(stats);
        AdxPdControlDo ret = PdControlTask.getPdControl(req);
        assertFalse(ret.getConfidence());
        assertEquals(1.0, ret.getControlFactor(), 1e-9);
        assertEquals(0.9, ret.getGiveUpRate(), 1e-9);
    }

    /** Without a full level list the explored price factors fall back to the defaults of levels 1..4. */
    @Test
    public void meituanExploreDefaults() {
        Map<String, Double> ret = MeiTuanExplorePrice.updatePriceExploreList(new ArrayList<>(), null, null, null);
        assertEquals(4, ret.size());
        assertEquals(1.0, ret.get("1"), 1e-9);
        assertEquals(1.5, ret.get("2"), 1e-9);
        assertEquals(2.0, ret.get("4"), 1e-9);
    }

    /** RTA ROI factor: only an effective account factor applies, otherwise 1. */
    @Test
    public void rtaRoiFactor() {
        RtaRoiControlModel model = new RtaRoiControlModel();
        RtaRoiControlParams on = new RtaRoiControlParams();
        on.setCConf(true);
        on.setRFactor(1.3);
        RtaRoiControlParams off = new RtaRoiControlParams();
        off.setCConf(false);
        off.setRFactor(0.5);
        model.getRoiControlParamsMap().put(1L, on);
        model.getRoiControlParamsMap().put(2L, off);
        assertEquals(1.3, RtaAlgoService.getRoiFactor(1L, model), 1e-9);
        assertEquals(1.0, RtaAlgoService.getRoiFactor(2L, model), 1e-9);
        assertEquals(1.0, RtaAlgoService.getRoiFactor(3L, model), 1e-9);
        assertEquals(1.0, RtaAlgoService.getRoiFactor(1L, null), 1e-9);
    }
}
