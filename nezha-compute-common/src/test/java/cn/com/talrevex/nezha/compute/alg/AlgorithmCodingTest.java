/*
 * Checks LR and FM scoring against hand-computed sigmoids on one small model whose three features
 * get blocks of 2, 1 and 2 one-hot slots in list order, so a value's slot is its block start plus
 * its position in the dictionary list.
 */
package cn.com.talrevex.nezha.compute.alg;

import static org.junit.Assert.assertEquals;

import cn.com.talrevex.nezha.compute.api.PredResultVo;
import cn.com.talrevex.nezha.compute.api.dto.AdvertModelEntity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AlgorithmCodingTest {

    private static AdvertModelEntity entity(String modelStr) {
        AdvertModelEntity entity = new AdvertModelEntity();
        entity.setFeatureIdxListStr("[\"f101001\",\"f201001\",\"f301001\"]");
        entity.setFeatureDictStr("{\"f101001\":[\"101\",\"102\"],\"f201001\":[\"1\"],\"f301001\":[\"5\",\"6\"]}");
        entity.setModelStr(modelStr);
        return entity;
    }

    @Test
    public void lrScoresKnownValuesAndCountsNewOnes() {
        LR lr = new LR(entity("{\"bias\":0.1,\"weights\":[0.4,0,0,0.7,-0.3]}"));
        Map<String, String> features = new HashMap<>();
        features.put("f101001", "101");   // slot 0
        features.put("f201001", "9");     // not in the dictionary
        features.put("f301001", "6");     // slot 1 + 2 = 4 (blocks follow the list order)
        PredResultVo ret = lr.predictWithInfo(features);
        assertEquals(1 / (1 + Math.exp(-(0.1 + 0.4 - 0.3))), ret.getPredValue(), 1e-12);
        // All three given features count toward the total; the one value outside the dictionary
        // counts as new and adds no weight.
        assertEquals(Integer.valueOf(3), ret.getTotalFeatureNums());
        assertEquals(Integer.valueOf(1), ret.getNewFeatureNums());
    }

    @Test
    public void fmAddsPairwiseFactorProducts() {
        // Only slots 0 and 2 carry nonzero factors, and all weights and the bias are 0, so the
        // score is the sigmoid of their factor dot product alone.
        FM fm = new FM(entity("{\"bias\":0,\"weights\":[0,0,0,0,0],\"factors\":[[1,2],[0,0],[3,1],[0,0],[0,0]]}"));
        Map<String, String> features = new HashMap<>();
        features.put("f101001", "101");
        features.put("f201001", "1");
        // <v0, v2> = 1*3 + 2*1 = 5
        assertEquals(1 / (1 + Math.exp(-5)), fm.predict(features), 1e-12);
    }
}
