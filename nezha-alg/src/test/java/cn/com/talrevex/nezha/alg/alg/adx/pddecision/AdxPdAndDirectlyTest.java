package cn.com.talrevex.nezha.alg.alg.adx.pddecision;

import cn.com.talrevex.nezha.alg.alg.adx.StrategyBid;
import cn.com.talrevex.nezha.alg.alg.adx.directly.AdxDirectlyBidding;
import cn.com.talrevex.nezha.alg.alg.adx.directly.MeiTuanExplorePrice;
import cn.com.talrevex.nezha.alg.alg.adx.rta.RtaAlgoService;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxFactorExplorationDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxLevelDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxPriceExplorationDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxRoiControlDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxDirecetlyPriceDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxDirecrtlyPriceReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxMeiTuanFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxMeiTuanFactorSubDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxIdeaRcmdResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxPdControlDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxPdControlRequestDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxPdDecisionRequestDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rta.AccountIdDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rta.RtaBidRet;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rta.RtaRoiControlModel;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rta.RtaRoiControlParams;

import org.junit.Test;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/**
 * ADX PD control, directly (Meituan) price exploration and RTA ROI factor.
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

    /** RTA bidding: an account without a score gets no bid, the others still do. */
    @Test
    public void rtaBiddingSkipsAccountWithoutScore() {
        AccountIdDo scored = new AccountIdDo();
        scored.setAccountId(1L);
        scored.setRtaScore(1.1);
        AccountIdDo unscored = new AccountIdDo();
        unscored.setAccountId(2L);
        List<RtaBidRet> ret = RtaAlgoService.bidding(Arrays.asList(scored, unscored), 1, null);
        assertEquals(1, ret.size());
        assertEquals(Long.valueOf(1L), ret.get(0).getAccountId());
        assertEquals(1.1, ret.get(0).getBidRatio(), 1e-9);
    }

    /** Confident traffic with an ROI between 1 and the request's target ROI is given up at the give-up rate. */
    @Test
    public void pdDecisionUsesTargetRoi() {
        AdxStatsDo stats = new AdxStatsDo();
        stats.setLast20MinStat(stat(200, 100, 5000, 5000));
        stats.setLast1DayStat(stat(2000, 1000, 5000, 5000));
        AdxIdeaRcmdResultDo rcmd = new AdxIdeaRcmdResultDo();
        rcmd.setPreCtr(0.02);
        rcmd.setStatCtr(0.02);
        rcmd.setStatClickValue(2.0);
        AdxPdControlDo control = new AdxPdControlDo();
        control.setGiveUpRate(1.0);
        AdxPdDecisionRequestDo req = new AdxPdDecisionRequestDo();
        req.setIdeaRcmdResult(rcmd);
        req.setIdeaStats(stats);
        req.setAdxPdControlInfo(control);
        req.setPrice(200000L);   // cost 0.02 for an expected 0.02 * 2.0: ROI 2
        assertEquals(Integer.valueOf(0), PdDecisionAlg.getPdDecision(req).getIsGiveUp());
        req.setTargetRoi(3.0);
        assertEquals(Integer.valueOf(1), PdDecisionAlg.getPdDecision(req).getIsGiveUp());
    }

    private static AdxDirecetlyPriceDo advert(long advertId, double advPrice) {
        AdxDirecetlyPriceDo ad = new AdxDirecetlyPriceDo();
        ad.setAdvertId(advertId);
        ad.setAdvPrice(advPrice);
        return ad;
    }

    /**
     * Meituan pricing (strategy 5) without a slot factor: every advert starts from the default
     * average CPC, so an advert after one with its own CPC of 100 is priced 50 as if alone.
     */
    @Test
    public void meituanPriceWithoutSlotFactor() {
        AdxMeiTuanFactorSubDo own = new AdxMeiTuanFactorSubDo();
        own.setRoiFactor(1.0);
        own.setConfident(true);
        own.setCpcPrice(100.0);
        AdxMeiTuanFactorDo factors = new AdxMeiTuanFactorDo();
        factors.setSlotFactorDo(null);
        factors.getSlotAdvFactorDoMap().put(1L, own);
        AdxDirecrtlyPriceReqDo req = new AdxDirecrtlyPriceReqDo();
        req.setStrategyId(5);
        req.setAdxMeiTuanFactorDo(factors);
        req.setAdxDirecetlyPriceDos(Arrays.asList(advert(1L, 50.0), advert(2L, 50.0)));
        List<AdxDirecetlyPriceDo> ret = AdxDirectlyBidding.getAlgoPrice(req);
        assertEquals(2, ret.size());
        assertEquals(62.5, ret.get(0).getAdxPrice(), 1e-9);   // pulled half way toward 75
        assertEquals(50.0, ret.get(1).getAdxPrice(), 1e-9);
    }

    /**
     * Level stats: a level whose value is missing or negative gets the default, not the level
     * before it; a last exploration without its factor or price map leaves the ROIs unchanged.
     */
    @Test
    public void strategyLevelStats() {
        List<AdxLevelDo> levels = new ArrayList<>();
        for (long bid : new long[]{0, 5, -1, 7}) {
            Map<String, Long> values = new HashMap<>();
            values.put("bid", bid);
            AdxLevelDo level = new AdxLevelDo();
            level.setValueMap(values);
            levels.add(level);
        }
        Map<String, Long> bids = StrategyBid.getLevelIndex(levels, "bid", 0L);
        assertEquals(Long.valueOf(5), bids.get("1"));
        assertEquals(Long.valueOf(0), bids.get("2"));
        assertEquals(Long.valueOf(7), bids.get("3"));

        Map<String, Double> roi = new HashMap<>();
        Map<String, Long> consume = new HashMap<>();
        for (String level : new String[]{"1", "2", "3"}) {
            roi.put(level, 1.2);
            consume.put(level, 1000000000L);
        }
        AdxRoiControlDo control = new AdxRoiControlDo();
        control.setLastFactorExplorationDo(new AdxFactorExplorationDo());
        control.setLastPriceExplorationDo(new AdxPriceExplorationDo());
        assertEquals(roi, StrategyBid.getRoiFactorRectify(roi, consume, control));
        assertEquals(roi, StrategyBid.getRoiPriceRectify(roi, consume, control));
        // a media ROI just above 0.98 of the target raises the try rate a little above 0.2
        assertEquals(0.204, StrategyBid.getTryFlowRate(0.99, 3000000000L, 0.8), 1e-3);
    }
}
