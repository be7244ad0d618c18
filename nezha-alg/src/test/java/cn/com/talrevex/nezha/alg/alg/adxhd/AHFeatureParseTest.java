/*
 * Checks AHStatParse and AHContextFeatureParse. AHStatParse turns windowed exposure, click,
 * conversion and cost counts into rates, confidence flags, a window weight and bucketed feature
 * strings. AHContextFeatureParse maps request context fields to feature keys. The tests build the
 * DTOs by hand and read back single values.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd;

import cn.com.talrevex.nezha.alg.alg.adxhd.dto.AHContextFeatureDto;
import cn.com.talrevex.nezha.alg.alg.adxhd.parse.AHContextFeatureParse;
import cn.com.talrevex.nezha.alg.alg.adxhd.parse.AHStatParse;
import cn.com.talrevex.nezha.alg.alg.adxhd.stat.AHStatCalcDto;
import cn.com.talrevex.nezha.alg.alg.adxhd.stat.AHStatDto;
import cn.com.talrevex.nezha.alg.alg.adxhd.stat.AHSubStatDto;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ADX HD feature parsing for the AHModel: weighted statistics features and context features.
 */
public class AHFeatureParseTest {

    /**
     * Builds one stats window. In the day test the expected factor 1.2 equals factorAcc /
     * exposures.
     */
    private static AHSubStatDto window(long exp, long click, long convert, double adxCost, double targetCost, double factorAcc) {
        AHSubStatDto s = new AHSubStatDto();
        s.setAdxExpPv(exp);
        s.setAdxClickPv(click);
        s.setAdConvertPv(convert);
        s.setAdxCost(adxCost);
        s.setAdTargetCost(targetCost);
        s.setFactorAcc(factorAcc);
        return s;
    }

    /** One day of data: ctr 0.06, cvr 0.1, uv cost 11, roi 1.1, factor 1.2 * 1.1 / 1.1. */
    @Test
    public void statFeaturesOfAnIdea() throws Exception {
        AHStatDto stat = new AHStatDto();
        // The expected values follow from this window: ctr 6000 / 100000, cvr 600 / 6000, uv cost
        // 66000 / 6000, roi 66000 / 60000 and factor 120000 / 100000.
        stat.setLast1DayStat(window(100000, 6000, 600, 60000, 66000, 120000));
        AHStatCalcDto calc = AHStatParse.parse(stat, null);
        assertEquals(0.06, calc.getSCtr(), 1e-9);
        assertEquals(0.1, calc.getSCvr(), 1e-9);
        assertEquals(11.0, calc.getUvCost(), 1e-9);
        assertEquals(1.1, calc.getSRoi(), 1e-9);
        assertEquals(1.2, calc.getCFactor(), 1e-9);
        Map<String, String> f = calc.getFeatureMap();
        assertEquals("7", f.get("fas_1001"));   // 0.06 <= 0.08
        assertEquals("5", f.get("fas_1002"));   // 0.1 <= 0.1
        assertEquals("3", f.get("fas_1003"));   // 11 <= 20
        // pages of an app package use their own keys
        stat.setAppPkgName("com.example.app");
        // Setting the package name makes the same ctr bucket 7 appear under fas_1004.
        assertEquals("7", AHStatParse.parse(stat, null).getFeatureMap().get("fas_1004"));
    }

    /** Windows weigh by their clicks (20 minutes: 3 x clicks / 2000 within [0.1, 6]). */
    @Test
    public void statRules() throws Exception {
        AHStatDto stat = new AHStatDto();
        stat.setLast20MinStat(window(1000, 1000, 0, 0, 0, 0));
        // The second argument 1.2 does not move the factor, which stays 1 without enough cost and
        // clicks.
        AHStatCalcDto calc = AHStatParse.parse(stat, 1.2);
        // 1.5 + 1 (1 hour) + 1 (3 hours) + 1 (day) + 0.3 (3 days); empty windows count 1, clamped
        assertEquals(4.8, calc.getWeight(), 1e-4);
        // The expected 1500 equals the 1000 exposures of the only filled window times its weight
        // of 1.5.
        assertEquals(1500.0, calc.getAdxExpPv(), 0.1);
        // too little cost and clicks: no roi, cvr or uv cost, factor stays 1
        assertFalse(calc.getSRoiConf());
        assertNull(calc.getSCvr());
        assertEquals(1.0, calc.getCFactor(), 1e-9);
        assertTrue(calc.getSCtrConf());
    }

    /**
     * Only three context fields are set; unset ones such as fac_0001 are left out of the map, not
     * stored empty.
     */
    @Test
    public void contextFeatures() throws Exception {
        AHContextFeatureDto cf = new AHContextFeatureDto();
        cf.setResourceId("12");
        cf.setAppPkgName("com.example.app");
        cf.setCity("hz");
        Map<String, String> f = AHContextFeatureParse.parse(cf);
        assertEquals("12", f.get("fac_0002"));
        assertEquals("com.example.app", f.get("fac_0006"));
        assertEquals("hz", f.get("fac_0018"));
        assertFalse(f.containsKey("fac_0001"));
        // fac_0022 is an hour of day that no input field sets, so only its range is checked.
        int hour = Integer.parseInt(f.get("fac_0022"));
        assertTrue(hour >= 0 && hour < 24);
    }
}
