/*
 * Lombok @Data holder for one ad's intercept record: media, slot and activity ids, plus historical
 * request, click, cost and effect statistics, each kept as an ActivityVal.
 */
package cn.com.talrevex.nezha.alg.alg.vo.dpa.intercept;

import cn.com.talrevex.nezha.alg.common.model.activityrecommend.ActivityVal;
import lombok.Data;

/**
 * 广告的拦截信息
 */
@Data
public class InterceptInfoDo {
    /**
     * 广告主所属的媒体id
     */
    private Long appId;

    /**
     * 媒体slotId
     */
    private Long slotId;

    /**
     * 广告主id
     */
    private Long activityId;

    /**
     * 历史PV统计
     */
    private ActivityVal hisRequest;

    /**
     *历史Click统计
     */
    private ActivityVal histClick;

    /**
     * 历史消耗统计
     */
    private ActivityVal hisCost;

    /**
     * 历史转化统计
     */
    private ActivityVal hisEffect;

    /**
     * Kept as a raw Long; no unit is fixed here.
     */
    private Long createTime;

}
