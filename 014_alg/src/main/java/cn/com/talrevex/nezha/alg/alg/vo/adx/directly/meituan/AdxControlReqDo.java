/*
 * Carries a slot's control request: bill type, slot and strategy ids, and slot, stat and
 * last-factor objects created non-null.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

@Data
public class AdxControlReqDo {
    private Integer billType;
    private Long slotId;
    private AdxDirecetlySlotDo adxDirecetlySlotDo=new AdxDirecetlySlotDo();
    private AdxStatDo adxStatDo=new AdxStatDo();
    private AdxMeiTuanFactorDo lastAdxRoiFactor=new AdxMeiTuanFactorDo();
    private Integer strategyId;
}
