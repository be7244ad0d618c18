package cn.com.talrevex.nezha.alg.common.model.slotmaterialselect;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SlotMaterialSelectTest {

    private static Val val(double v) {
        Val x = new Val();
        x.setSlotVal(v);
        x.setAppVal(v);
        x.setGlobalVal(v);
        return x;
    }

    private static MatchInfo match(long materialId, double cost) {
        MatchInfo m = new MatchInfo();
        m.setMaterialId(materialId);
        m.setExposureCnt(val(1000));
        m.setClickCnt(val(10));
        m.setCost(val(cost));
        m.setMatchScore(0.5);
        return m;
    }

    private static SlotMaterialModel model(long materialId) {
        SlotMaterialModel s = new SlotMaterialModel();
        s.setMaterialId(materialId);
        s.setType(1);
        return s;
    }

    /**
     * With two candidates only the one of highest confidence-weighted arpu (cost per exposure)
     * reaches the Beta draw, so it is chosen; its decayed count and Beta prior are updated.
     */
    @Test
    public void selectSdkPicksHighestArpuAndUpdatesBandit() {
        List<MatchInfo> matches = new ArrayList<>(Arrays.asList(match(101L, 500), match(102L, 100)));
        List<SlotMaterialModel> models = new ArrayList<>(Arrays.asList(model(101L), model(102L)));
        SlotMaterialModel ret = new SlotMaterialSelect().selectSDK(matches, models);
        assertEquals(Long.valueOf(101L), ret.getMaterialId());
        assertEquals(1.0, ret.getCount(), 1e-9);
        assertEquals(0.25 + ret.getReward(), ret.getAlpha(), 1e-9);
        assertEquals(0.91 + 1.0 - ret.getReward(), ret.getBeta(), 1e-9);
        // a cost above the exposure count is the highest arpu, not none
        matches = new ArrayList<>(Arrays.asList(match(103L, 5000), match(104L, 100)));
        models = new ArrayList<>(Arrays.asList(model(103L), model(104L)));
        assertEquals(Long.valueOf(103L), new SlotMaterialSelect().selectSDK(matches, models).getMaterialId());
    }
}
