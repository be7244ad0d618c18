/*
 * Groups a slot id, a strategy id and three nested objects created up front, so those getters
 * return non-null unless a setter replaces them.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

@Data
public class AdxControlReqDo {

    /**
     * adx广告位ID
     */
    private Long slotId;


    private AdxDirecetlySlotDo adxDirecetlySlotDo = new AdxDirecetlySlotDo();


    private AdxStatDo adxStatDo = new AdxStatDo();





    private AdxMeiTuanFactorDo lastAdxRoiFactor  = new AdxMeiTuanFactorDo();

    private Integer strategyId;


}
