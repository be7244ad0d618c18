/*
 * Carries one candidate activity's data for a request: app, slot and activity ids, its historical
 * request, click, cost and conversion values, creation time and query match score. It also holds
 * the skin, that skin's prizes and feature objects. Lombok @Data generates the accessors, and the
 * prize list and both feature objects start as empty instances rather than null.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import cn.com.talrevex.nezha.alg.common.model.activityrecommend.ActivityVal;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class CandidateInterceptDo {
    /**
     * 请求来源应用ID
     */
    private Long appId;

    /**
     * 广告位ID
     */
    private Long slotId;

    /**
     * 活动ID
     */
    private Long activityId;

    /**
     * 活动历史请求
     */
    private ActivityVal hisRequest;

    /**
     * 活动历史点击
     */
    private ActivityVal histClick;

    /**
     * 活动历史花费
     */
    private ActivityVal hisCost;

    /**
     * 活动历史转化
     */
    private ActivityVal hisEffect;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 与请求query的匹配值
     */
    private Double matchScore;

    /**
     * 皮肤ID
     */
    private Long skinId;

    /**
     * 同一皮肤下的奖品列表
     */
    private List<PrizeDo> prizeGroup = new ArrayList<>();

    /**
     * 皮肤特征
     */
    private SkinFeature skinFeature = new SkinFeature();

    /**
     * 主流程的活动特征
     */
    private RoutineActFeature routineActFeature = new RoutineActFeature();
}
