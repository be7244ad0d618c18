/*
 * Groups the correction factors for one slot: a slot-wide factor set plus optional per-advert
 * overrides keyed by advert id. getAdvFactorSubDo chooses between them.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class AdxMeiTuanFactorDo {

    /**
     * 广告位系数dto
     */
    private AdxMeiTuanFactorSubDo slotFactorDo = new AdxMeiTuanFactorSubDo();

    /**
     * 广告位广告维度系数dto
     */
    private Map<Long,AdxMeiTuanFactorSubDo> slotAdvFactorDoMap = new HashMap<>();



    // region 数处理函数

    /**
     * 获取广告主系数信息，没有时退回广告位系数
     *
     * @param adxMeiTuanFactorDo
     * @param advertId
     */
    public static AdxMeiTuanFactorSubDo getAdvFactorSubDo(final AdxMeiTuanFactorDo adxMeiTuanFactorDo, final Long advertId) {
        AdxMeiTuanFactorSubDo ret = null;
        if (adxMeiTuanFactorDo != null) {
            ret = adxMeiTuanFactorDo.getSlotAdvFactorDoMap().get(advertId);
            // An advert without an entry of its own inherits the slot-wide factors; null comes
            // back when the holder itself is null.
            if (ret==null){
                ret = adxMeiTuanFactorDo.getSlotFactorDo();
            }
        }
        return ret;
    }

    // endregion 数处理函数

}
