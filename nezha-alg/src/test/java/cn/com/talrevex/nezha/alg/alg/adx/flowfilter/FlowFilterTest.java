package cn.com.talrevex.nezha.alg.alg.adx.flowfilter;

import cn.com.talrevex.nezha.alg.alg.adx.rcmd2.Model;
import cn.com.talrevex.nezha.alg.alg.adx.rcmd2.PredictType;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxFilterCntDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxFlowInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.FilterReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.FlowFilterRequestDo;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.alg.model.FM;
import cn.com.talrevex.nezha.alg.model.vo.ParamsDo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ADX flow filter: FlowFilterAlg (eCPM against the base price, CTR model) and
 * LaunchPvFiltering (launch PV against its limit).
 */
public class FlowFilterTest {

    private static AdxIndexStatDo stat(long bid, long exp, long click, long adCost) {
        AdxIndexStatDo s = new AdxIndexStatDo();
        s.setBid(bid);
        s.setExp(exp);
        s.setClick(click);
        s.setAdCost(adCost);
        return s;
    }

    private static FilterReqDo request(double basePrice) {
        FilterReqDo req = new FilterReqDo();
        req.setPmpType(0);
        req.setFilterPreCtr(0.001);
        req.setBasePrice(basePrice);
        // only group 1 has data: ctr 0.01, click value 300
        req.setGroupTag1StatsDo(stat(2000, 1000, 10, 3000));
        return req;
    }

    private static int filtered(FilterReqDo req, int times) {
        int n = 0;
        for (int i = 0; i < times; i++) {
            n += FlowFilterAlg.getFilter(req).isFilter() ? 1 : 0;
        }
        return n;
    }

    /** eCPM 0.0019 * 300 * 1000 = 570, under half the base price 2000: dropped with p = 0.8. */
    @Test
    public void lowEcpmFlowIsMostlyDropped() {
        int n = filtered(request(2000), 400);
        assertTrue("filtered " + n, n > 260 && n < 370);
    }

    @Test
    public void filterRules() {
        // eCPM 570 is at least 0.9 of base price 600: never dropped
        assertEquals(0, filtered(request(600), 100));
        // only open-auction (pmpType 0) requests are judged
        FilterReqDo pmp = request(2000);
        pmp.setPmpType(1);
        assertEquals(0, filtered(pmp, 100));
        // the weight follows the share of group-1 bids missing in group 2: 3500/5000 = 0.7 -> 0.9
        assertEquals(0.9, FlowFilterAlg.getFilterWeight(stat(5000, 0, 0, 0), stat(1500, 0, 0, 0)), 1e-9);
        assertEquals(1.0, FlowFilterAlg.getFilterWeight(stat(5000, 0, 0, 0), stat(500, 0, 0, 0)), 1e-9);
    }

    /** The CTR model scores the static features; other prediction types give no value. */
    @Test
    public void predictsCtrWithTheModel() throws Exception {
        ParamsDo p = new ParamsDo();
        p.setDim(3);
        p.setFactorNum(1);
        p.setWeight0(0.1);
        p.setWeight(Collections.singletonMap(0, 0.2));
        p.setVector(new HashMap<>());
        FM fm = new FM();
        fm.setModelId("fm_ctr_test");
        fm.setFeatureBaseType(Arrays.asList(new FeatureBaseType("a", 10, 3, 1, null, null)));
        fm.setParamsDo(p);
        Model model = new Model();
        model.setCtrModel(fm);
        Map<String, String> features = Collections.singletonMap("a", "0");
        assertEquals(1 / (1 + Math.exp(-0.3)), FlowFilterAlg.predict(features, model, PredictType.CTR), 1e-5);
        assertNull(FlowFilterAlg.predict(features, model, PredictType.ARPU));
    }

    private static AdxIndexStatDo launchStat(long adxCost, long click, long launch) {
        AdxIndexStatDo s = new AdxIndexStatDo();
        s.setAdxCost(adxCost);
        s.setClick(click);
        s.setAdvertLaunch(launch);
        return s;
    }

    private static FlowFilterRequestDo launchRequest(long launch, Map<Integer, AdxFilterCntDo> filterCnt) {
        AdxFlowInfoDo flow = new AdxFlowInfoDo();
        flow.setIdeaId(7L);
        flow.setIdeaMinStats(launchStat(2000, 100, launch));
        flow.setIdeaDayStats(launchStat(20000, 1000, launch * 10));
        FlowFilterRequestDo req = new FlowFilterRequestDo();
        req.setFlowInfo(flow);
        req.setLaunchPvLimit(1.0);
        req.setIdeafilterCntDo(filterCnt);
        return req;
    }

    private static int dropped(FlowFilterRequestDo req, int times) {
        int n = 0;
        for (int i = 0; i < times; i++) {
            n += LaunchPvFiltering.getLaunchPvFiltering(req).getFlowFilterLabel();
        }
        return n;
    }

    /** Without a model the 20-minute launch PV (0.5) is judged: under 0.8 of the limit, 99% dropped. */
    @Test
    public void lowLaunchPvFlowIsDropped() {
        assertTrue(dropped(launchRequest(50, null), 100) >= 90);
        // launch PV 1.2 reaches the limit: kept
        assertEquals(0, dropped(launchRequest(120, null), 100));
        // when 90% of the idea's flow is already filtered, only about a fifth of the drops stay
        AdxFilterCntDo kept = new AdxFilterCntDo();
        kept.setLast20MinCnt(10L);
        AdxFilterCntDo drop = new AdxFilterCntDo();
        drop.setLast20MinCnt(90L);
        Map<Integer, AdxFilterCntDo> cnt = new HashMap<>();
        cnt.put(0, kept);
        cnt.put(2, drop);
        int n = dropped(launchRequest(50, cnt), 400);
        assertTrue("dropped " + n, n > 40 && n < 130);
    }
}
