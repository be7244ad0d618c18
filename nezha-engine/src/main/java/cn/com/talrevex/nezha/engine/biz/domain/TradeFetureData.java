package cn.com.talrevex.nezha.engine.biz.domain;

import lombok.Data;

/**
 * Launch, charge and conversion counts of a trade feature (JSON value of the trade feature hashes).
 */
@Data
public class TradeFetureData {

    private Long launchCnt;
    private Long chargeCnt;
    private Long actClickCnt;
}
