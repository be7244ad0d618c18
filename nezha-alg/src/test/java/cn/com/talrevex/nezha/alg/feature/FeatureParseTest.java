/*
 * Checks single keys in the feature maps built by the RTA parser, the v2 activity parser and the
 * v2023 context objects. Each test fills a few setters on one value object, then asserts the
 * string under chosen keys, or only that a key is present or absent; no other key is checked.
 */
package cn.com.talrevex.nezha.alg.feature;

import cn.com.talrevex.nezha.alg.feature.parse.RtaFeatureParse;
import cn.com.talrevex.nezha.alg.feature.parse.v2.ActivityFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.RtaFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.v2.ActFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2.ContextFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2.UserFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2023.AdContextFeatureDoV3;
import cn.com.talrevex.nezha.alg.feature.vo.v2023.AdxContextFeatureDoV3;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Feature maps of the RTA, v2 and v2023 parsers.
 */
public class FeatureParseTest {

    @Test
    public void rtaStaticFeatures() {
        RtaFeatureDo rta = new RtaFeatureDo();
        rta.setGender("1");
        // Both online and offline idea ids are set; f0004 takes the online 9001.
        rta.setExtIdeaId("9001");
        rta.setExtIdeaIdOffline("8001");
        // With the online ad place null, f0005 falls back to the offline 77.
        rta.setExtAdPlace(null);
        rta.setExtAdPlaceOffline("77");
        rta.setUserReqPv1d(12L);
        Map<String, String> m = RtaFeatureParse.generateFeatureMapStatic(rta);
        assertEquals("1", m.get("f0101"));
        assertEquals("9001", m.get("f0004"));
        assertEquals("77", m.get("f0005"));
        assertEquals("12", m.get("f03001"));
        // f0001 is in the map even though nothing here sets it.
        assertTrue(m.containsKey("f0001"));
        // A null object gives an empty map rather than an exception.
        assertTrue(RtaFeatureParse.generateFeatureMapStatic(null).isEmpty());
    }

    @Test
    public void v2ActivityDynamicFeatures() {
        ActFeatureDoV2 act = new ActFeatureDoV2();
        act.setActivityId(31L);
        act.setActInteresteTag("12,939");
        ContextFeatureDoV2 ctx = new ContextFeatureDoV2();
        ctx.setExtMaterialTitle("领红包");
        Map<String, String> m = ActivityFeatureParse.generateFeatureMapDynamic(act, new UserFeatureDoV2(), ctx);
        assertEquals("31", m.get("ft300301"));
        // Setting the material title is enough to put 1 under ft300317.
        assertEquals("1", m.get("ft300317"));
        // ft300304 must not appear for this input.
        assertFalse(m.containsKey("ft300304"));
    }

    @Test
    public void v2023AdxContextFeatures() {
        AdxContextFeatureDoV3 ctx = new AdxContextFeatureDoV3();
        ctx.setActivityId(5L);
        ctx.setAreaCode(440300L);
        ctx.setActivityJoinTimes(4L);
        Map<String, String> m = ctx.parse();
        assertEquals("5", m.get("ft300301"));
        // Area 440300 also yields 440000 under ft300902, the code with its last four digits
        // zeroed, while ft300903 keeps the full code.
        assertEquals("440000", m.get("ft300902"));
        assertEquals("440300", m.get("ft300903"));
        assertEquals("1", m.get("ft300904"));
        assertEquals("4", m.get("ft110014"));
        // ft301001 is present though nothing sets it, while ft600201 is left out.
        assertTrue(m.containsKey("ft301001"));
        assertFalse(m.containsKey("ft600201"));
    }

    /** The group id and the outside media id are two features. */
    @Test
    public void v2023AdContextKeepsGroupAndMediaApart() {
        AdContextFeatureDoV3 ctx = new AdContextFeatureDoV3();
        ctx.setGroupId(3L);
        ctx.setUnionAppId("u9");
        Map<String, String> m = ctx.parse();
        // The group id and the union app id each land under a key of their own, ft600304 and
        // ft600306.
        assertEquals("3", m.get("ft600304"));
        assertEquals("u9", m.get("ft600306"));
    }
}
