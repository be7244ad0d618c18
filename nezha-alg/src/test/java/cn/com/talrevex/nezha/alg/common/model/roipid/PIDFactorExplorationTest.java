package cn.com.talrevex.nezha.alg.common.model.roipid;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class PIDFactorExplorationTest {

    /**
     * Ten hourly conversions at twice the target CPA: the initial factor (0.5)^2 is floored at 0.5,
     * which replaces the last factor (jump above 0.2); the three levels explore around it and the
     * flow rates add up to 1.
     */
    @Test
    public void exploreFactorFollowsHourlyCpaBias() {
        PIDControlInfo info = new PIDControlInfo();
        info.setTargetCpa(100d);
        info.setCostHour(2000L);
        info.setConvertHour(10L);
        info.setCostLastHour(2000L);
        info.setConvertLastHour(10L);
        info.setCostDay(20000L);
        info.setConvertDay(100L);
        PIDFactorExplorationDo ret = PIDFactorExploration.exploreFactor(info);
        assertNotNull(ret.getFactorExploreMap());
        assertEquals(0.5, ret.getFactorExploreMap().get("1"), 1e-9);
        assertEquals(0.4, ret.getFactorExploreMap().get("0"), 1e-9);
        double flow = ret.getFactorFlowRateMap().values().stream().mapToDouble(Double::doubleValue).sum();
        assertEquals(1.0, flow, 1e-9);
    }
}
