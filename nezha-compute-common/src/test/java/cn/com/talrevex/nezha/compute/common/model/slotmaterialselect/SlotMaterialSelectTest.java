/*
 * Exercises SlotMaterialSelect.selectMaterial, which takes match infos and models paired by
 * position and returns the chosen model object itself, updating its reward, count and Beta
 * posterior in place.
 */
package cn.com.talrevex.nezha.compute.common.model.slotmaterialselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class SlotMaterialSelectTest {

    private static MatchInfo match(long materialId) {
        MatchInfo info = new MatchInfo();
        info.setMaterailId(materialId);
        info.setSlotCtr(0.05);
        info.setSlotExposure(100);
        info.setGlobalExposure(1000);
        return info;
    }

    /**
     * The defaults leave alpha 1.5 and beta 2.0 as the prior.
     */
    private static SlotMaterialModel model(long materialId) {
        SlotMaterialModel model = new SlotMaterialModel();
        model.materialId = materialId;
        return model;
    }

    @Test
    public void selectUpdatesThePosteriorFromTheSlotCtr() {
        SlotMaterialModel model = model(501);
        SlotMaterialModel ret = new SlotMaterialSelect().selectMaterial(Arrays.asList(match(501)), Arrays.asList(model));
        assertSame(model, ret);
        // full slot confidence: min(8 * 0.05, 0.8) = 0.4, squared 0.16
        assertEquals(0.16, model.reward, 1e-9);
        assertEquals(1.0, model.count, 1e-9);
        // Alpha 1.5 + reward 0.16 = 1.66 and beta 2.0 + (1 - 0.16) = 2.84, starting from the
        // model's default prior.
        assertEquals(1.66, model.alpha, 1e-9);
        assertEquals(2.84, model.beta, 1e-9);
    }

    @Test
    public void materialWithoutGlobalExposureStaysOutOfTheDraw() {
        MatchInfo fresh = match(502);
        fresh.setGlobalExposure(0);
        SlotMaterialModel model = model(501);
        // With global exposure 0, material 502 is skipped, leaving 501 the only candidate.
        SlotMaterialModel ret = new SlotMaterialSelect().selectMaterial(Arrays.asList(match(501), fresh),
                Arrays.asList(model, model(502)));
        assertSame(model, ret);
    }

    @Test
    public void listsOutOfMaterialOrderSelectNothing() {
        // Models in the opposite order to the matches give null rather than a pairing by id.
        assertNull(new SlotMaterialSelect().selectMaterial(Arrays.asList(match(501), match(502)),
                Arrays.asList(model(502), model(501))));
    }
}
