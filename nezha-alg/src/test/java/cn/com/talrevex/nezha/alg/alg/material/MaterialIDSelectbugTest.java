package cn.com.talrevex.nezha.alg.alg.material;

import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectReturnDo;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class MaterialIDSelectbugTest {

    /** With no random share, strategy one recommends the first of its ids that is in the current library. */
    @Test
    public void strategyOneRecommendsOnlyCurrentMaterials() {
        MaterialIDselectDo select = new MaterialIDselectDo();
        select.setOneMaterialIds(Arrays.asList(9L, 2L));
        select.setStrategyOneRandomWeight(0.0);
        MaterialIDselectReturnDo ret = MaterialIDSelectbug.getStrategyOneResultNew(Arrays.asList(1L, 2L), select);
        assertEquals(Long.valueOf(2L), ret.getStrategyOneRecmaterialId());
        assertEquals("1", ret.getRandom1());
    }
}
