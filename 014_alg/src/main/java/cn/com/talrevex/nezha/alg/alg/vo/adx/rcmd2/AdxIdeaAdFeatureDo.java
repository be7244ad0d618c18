/*
 * Per-idea ad feature record: the idea's group, resource and style, plus access and join counts
 * for the day and the week, overall and per activity key. Lombok @Data generates the accessors,
 * equals, hashCode and toString.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

import java.util.Map;

@Data
public class AdxIdeaAdFeatureDo {

    //广告组ID
    private Long groupId;
    //广告资源ID
    private Long resourceId;
    //创意id
    private Long ideaId;
    //创意类型  动态创意  静态创意 图片 文案
    private String styleStandard;
    //创意当日统计数据
    private Long ideaAppExpCntDay;
    /**
     * The counters are boxed Longs, so an unset value is null, not zero; check before doing
     * arithmetic.
     */
    private Long ideaAppClickCntDay;
    private Long ideaAppAdCostDay;
    private Long ideaActAccCntDay;
    private Long ideaActJoinCntDay;
    //创意近一周统计数据
    private Long ideaActAccCntWeek;
    private Long ideaActJoinCntWeek;


    //按活动ID统计的创意数据
    private Map<Long, Long> actIdeaActAccCntDay;
    private Map<Long, Long> actIdeaActJoinCntDay;
    private Map<Long, Long> actIdeaActAccCntWeek;
    private Map<Long, Long> actIdeaActJoinCntWeek;



}
