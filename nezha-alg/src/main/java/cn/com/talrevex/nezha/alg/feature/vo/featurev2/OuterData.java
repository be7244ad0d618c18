/*
 * Holds externally sourced ad-delivery attributes as a Lombok-generated value object: thirty-day
 * request, exposure and click counts, plus string and numeric identifiers for external plans,
 * creatives, apps, ad blocks and slots.
 */
package cn.com.talrevex.nezha.alg.feature.vo.featurev2;

import lombok.Data;

@Data
public class OuterData {

    /** 美团侧数据 */
    private Long    meituanRequestCnt30d;
    /**
     * Counts are boxed Long, so an unset count stays null rather than reading as zero.
     */
    private Long    meituanExposureCnt30d;
    private Long    meituanClickCnt30d;
    /** 开户token */
    private String  openAccountId;
    private String  extUnionSlotId;
    /** 外投计划 */
    private String  extAdvertGroupId;
    /** 外投创意 */
    private String  extIdeaId;
    /** 目标应用id */
    private String  extAppId;
    /** 应用联盟id */
    private String  extUnionAppId;
    /** 目标应用行业 */
    private String  extAppTrade;
    /** 投放广告位ID */
    private String  externalAdBlockId;
    /** 投放广告位类型id */
    private String  externalAdBlockTypeId;
    /** 头条计划id */
    private Long    groupId;
    /** 头条广告id */
    private Long    resourceId;

}
