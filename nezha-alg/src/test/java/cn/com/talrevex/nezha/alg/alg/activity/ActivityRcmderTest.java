package cn.com.talrevex.nezha.alg.alg.activity;

import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.feature.vo.v2.ActFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2.ContextFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2.UserFeatureDoV2;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Activity recommendation features (the model step needs a TF SavedModel and is not run here).
 */
public class ActivityRcmderTest {

    /** One feature map per activity; the static part is shared, the dynamic part holds the activity. */
    @Test
    public void featureMapPerActivity() {
        ActFeatureDoV2 a = new ActFeatureDoV2();
        a.setActivityId(5L);
        ActFeatureDoV2 b = new ActFeatureDoV2();
        b.setActivityId(6L);
        Map<Long, FeatureMapDo> ret = ActivityRcmder.getFeatureMap(Arrays.asList(a, b), new ContextFeatureDoV2(), new UserFeatureDoV2());
        assertEquals(2, ret.size());
        assertEquals("5", ret.get(5L).getDynamicFeatureMap().get("ft300301"));
        assertEquals("6", ret.get(6L).getDynamicFeatureMap().get("ft300301"));
        assertSame(ret.get(5L).getStaticFeatureMap(), ret.get(6L).getStaticFeatureMap());
        assertTrue(ActivityRcmder.getFeatureMap(null, new ContextFeatureDoV2(), new UserFeatureDoV2()).isEmpty());
    }
}
