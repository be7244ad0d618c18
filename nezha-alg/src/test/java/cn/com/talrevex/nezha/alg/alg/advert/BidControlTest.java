package cn.com.talrevex.nezha.alg.alg.advert;

import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidInputDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidParamsDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.AdControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.DeepControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlSubModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.SlotControlParams;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * oCPX bid control: BidControl over an OcpxControlModel.
 */
public class BidControlTest {

    private static AdBidInputDo ocpcInput(long slotId) {
        AdBidInputDo in = new AdBidInputDo();
        in.setAdvertId(7L);
        in.setPackageId(70L);
        in.setSlotId(slotId);
        in.setChargeType(2);
        in.setCvr(0.05);
        in.setAFee(2000L);
        return in;
    }

    /** OCPC: fee = cvr * aFee, then the deep factor of the slot scales it. */
    @Test
    public void ocpcFeeWithDeepControl() {
        OcpxControlModel model = new OcpxControlModel();
        model.putAdSlotControlParams(7L, 9L, notCold());
        OcpxControlSubModel sub = new OcpxControlSubModel();
        DeepControlParams slotDeep = new DeepControlParams();
        slotDeep.setDeepFactor(1.2);
        slotDeep.setSlotStatDcvr(0.3);
        sub.putDeepControlParams(9L, slotDeep);

        AdBidInputDo in = ocpcInput(9L);
        in.setOcpxControlSubModel(sub);
        in.setDeepFee(5000L);
        in.setDeepControlType(1);
        in.setAbTestId(1);

        AdBidResultDo ret = BidControl.bidControl(in, model);
        assertEquals(Long.valueOf(120), ret.getFee());   // 0.05 * 2000 = 100, * 1.2
        assertEquals(1.2, ret.getAdBidParamsDo().getDeepControlFactor(), 1e-9);
        // the stat dcvr recorded is that of the slot, whose factor was used
        assertEquals(0.3, ret.getAdBidParamsDo().getSlotStatDcvr(), 1e-9);
    }

    /** Without deep control the OCPC fee is cvr * aFee; CPC keeps the input fee. */
    @Test
    public void cpcKeepsFeeAndOcpcWithoutParams() {
        AdBidInputDo cpc = ocpcInput(9L);
        cpc.setChargeType(1);
        cpc.setFee(33L);
        assertEquals(Long.valueOf(33), BidControl.bidControl(cpc, null).getFee());
        assertEquals(Long.valueOf(100), BidControl.bidControl(ocpcInput(9L), null).getFee());
    }

    /** Cold start: an ad with no cold-start flag on a slot is capped at 1.5x the slot average. */
    @Test
    public void coldStartCapsAtSlotAverage() {
        OcpxControlModel model = new OcpxControlModel();
        SlotControlParams slot = new SlotControlParams();
        slot.setAvgFee(50L);
        model.putSlotControlParams(9L, slot);
        AdBidResultDo ret = BidControl.bidControl(ocpcInput(9L), model);
        assertTrue(ret.getFee() == 50L || ret.getFee() == 75L);
        assertEquals(Boolean.TRUE, ret.getAdBidParamsDo().getColdProject());
    }

    /** The static deep factor reads the stored factor and is null without params. */
    @Test
    public void deepFactorOfParams() {
        DeepControlParams p = new DeepControlParams();
        p.setDeepFactor(0.8);
        assertEquals(0.8, DeepControlParams.getDeepFactor(p), 1e-9);
        assertNull(DeepControlParams.getDeepFactor(null));
    }

    /** Floor give-up: a package config whose flag is false is off, like a slot config. */
    @Test
    public void floorGiveUpOnlyWithEnabledConfig() {
        OcpxControlParams pk = new OcpxControlParams();
        pk.setFConf(true);
        pk.setFPriceThre(10L);
        pk.setFGiveUpProb(1.0);
        AdBidParamsDo params = new AdBidParamsDo();
        params.setFee(5L);
        BidControl.floorPriceControl(params, pk, null);
        assertEquals(Boolean.TRUE, params.getIsGiveUp());
        pk.setFConf(false);
        params = new AdBidParamsDo();
        params.setFee(5L);
        BidControl.floorPriceControl(params, pk, null);
        assertNull(params.getIsGiveUp());
        assertNull(params.getGiveUpFee());
    }

    /** Explore re-bid: a supported bid without top1 keeps its own fee. */
    @Test
    public void exploreReBidWithoutTop1KeepsTheFee() {
        AdBidResultDo ret = new AdBidResultDo();
        ret.setFee(80L);
        assertEquals(Long.valueOf(80), BidControl.exploreReBid(null, null, ret, true).getFee());
    }

    private static AdControlParams notCold() {
        AdControlParams p = new AdControlParams();
        p.setIsColdStart(false);
        return p;
    }
}
