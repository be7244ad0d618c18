/*
 * Checks that DeepTargetControl.getFactor updates the select factors on a DeepTargetInfo from its
 * deep conversion count, deep CVR, target CVR and last factor.
 */
package cn.com.talrevex.nezha.alg.common.model.deeptarget;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DeepTargetControlTest {

    private static DeepTargetInfo info(long deepConvert, double adDCvr, double targetCvr, double lastFactor) {
        DeepTargetInfo info = new DeepTargetInfo();
        info.setAdDeepConvert(deepConvert);
        info.setAdDCvr(adDCvr);
        info.setTargetCvr(targetCvr);
        // The last factor goes in through setSelectFactor, and getFactor's new factor is read back
        // through the same getter.
        info.setSelectFactor(lastFactor);
        return info;
    }

    /** Above target the factor shrinks by sqrt(target/actual): 0.04 * sqrt(0.25) = 0.02. */
    @Test
    public void overTargetShrinksFactor() {
        // Here 0.05 / 0.2 = 0.25, its root is 0.5, and 0.04 × 0.5 = 0.02. The SDK factor gets the
        // same value.
        DeepTargetInfo ret = DeepTargetControl.getFactor(info(100, 0.2, 0.05, 0.04));
        assertEquals(0.02, ret.getSelectFactor(), 1e-9);
        assertEquals(0.02, ret.getSdkSelectFactor(), 1e-9);
    }

    /** Too few deep conversions resets both factors to the 0.02 default. */
    @Test
    public void fewConversionsResetFactor() {
        // 10 deep conversions instead of 100 trigger the reset, even with a last factor of 0.3.
        DeepTargetInfo ret = DeepTargetControl.getFactor(info(10, 0.2, 0.05, 0.3));
        assertEquals(0.02, ret.getSelectFactor(), 1e-9);
    }
}
