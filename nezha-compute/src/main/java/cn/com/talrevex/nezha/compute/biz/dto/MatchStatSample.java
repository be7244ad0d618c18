/*
 * Carries statistics for one advert, merchant, trade and ad slot: launch, exposure, click and
 * interaction counts plus spend, with Lombok generating accessors, equals, hashCode and toString.
 */
package cn.com.talrevex.nezha.compute.biz.dto;

import lombok.Data;

@Data
public class MatchStatSample {

    private String key;

    /**
     * 广告id
     */
    private String advertId;

    /**
     * 商户id
     */
    private String accountId;

    /**
     * 行业
     */
    private String newTrade;

    /**
     * 广告位Id
     */
    private String slotId;

    /**
     * 投放数
     */
    private Long launch;

    /**
     * 曝光数
     */
    private Long exposure;


    /**
     * 访问数
     */
    private Long click;


    /**
     * 互动数
     */
    private Long actClick;


    /**
     * 消耗
     */
    private Long chargefees;

}
