/*
 * Serializable bundle of factor holders for the ad, app, trade, cold-start and slot levels, plus
 * per-id AdxFactorSubDo entries split between an idea map and a resource map that the two
 * type-based accessors read and write.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.ColdStartFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.SlotFactorDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import lombok.Data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Data
public class AdxFactorDo implements Serializable {
    private static final long serialVersionUID = -3345356472023139396L;
    /**
     * These initialisers make each holder non-null on construction, though the Lombok setters can
     * still replace any of them with null.
     */
    private AdxFactorBaseDo adFactorBaseDo = new AdxFactorBaseDo();
    private AdxFactorBaseDo appFactorBaseDo= new AdxFactorBaseDo();
    private AdxFactorBaseDo tradeFactorBaseDo= new AdxFactorBaseDo();
    private ColdStartFactorDo coldStartFactorDo= new ColdStartFactorDo();
    private SlotFactorDo slotFactorDo= new SlotFactorDo();

    private String printStr;// 此次系数具体信息
    private String updateTime;// 更新时间
    private Map<Long, AdxFactorSubDo> ideaFactorSubDoMap = new HashMap<>();
    private Map<Long, AdxFactorSubDo> resFactorSubDoMap = new HashMap<>();

    /** type 0: idea, otherwise resource; an unknown id gives a new empty holder */
    public AdxFactorSubDo getFactorSubDo(Long id, int type) {
        Map<Long, AdxFactorSubDo> factorSubDoMap = (type == 0 ? ideaFactorSubDoMap : resFactorSubDoMap);
        // The null check covers a map replaced through its Lombok setter; a missing id yields a
        // fresh AdxFactorSubDo that is not stored, so changes to it are lost unless passed back to
        // putFactorSubDo.
        AdxFactorSubDo ret = factorSubDoMap == null ? null : factorSubDoMap.get(id);
        return ret != null ? ret : new AdxFactorSubDo();
    }

    /** type 0: idea, otherwise resource; empty id or holder is ignored */
    public void putFactorSubDo(Long id, AdxFactorSubDo adxFactorSubDo, int type) {
        if (AssertUtil.isAllNotEmpty(id, adxFactorSubDo)) {
            (type == 0 ? ideaFactorSubDoMap : resFactorSubDoMap).put(id, adxFactorSubDo);
        }
    }
}
