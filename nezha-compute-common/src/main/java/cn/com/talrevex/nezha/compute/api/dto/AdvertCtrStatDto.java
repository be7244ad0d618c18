package cn.com.talrevex.nezha.compute.api.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Counts of one advert in one stat dimension and interval: launches (exposures), charged clicks,
 * charged fees, and the activity-page exposures and clicks behind them; ctr and cvr are the rates
 * stored with them (hourly_data documents, ES ad stat documents).
 */
@Data
public class AdvertCtrStatDto implements Serializable {
    private static final long serialVersionUID = -316102112618444134L;

    private String id;
    private Long launchCnt;
    private Long chargeCnt;
    private Long chargeFees;
    private Long actExpCnt;
    private Long actClickCnt;
    private Double ctr;
    private Double cvr;
}
