/*
 * Mutable Lombok data holder for one matched order's identifiers and its counters, which start at
 * zero because they are primitive.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import lombok.Data;

@Data
public class MatchOrderSample {

    private String time;
    private String orderId;
    private Long newTradeTagId;
    private Long slotId;
    private Long advertId;
    private Long accountId;
    private Long backendType;
    /**
     * These counters default to 0 rather than null.
     */
    private long expCnt;
    private long chargeCnt;
    private long chargeFees;
    private long convert0Cnt;
    private long convert2Cnt;
    private long convert3Cnt;

}
