/*
 * Holds historical counters for an idea unit and its materials, grouped by time window (Day, 7d,
 * 28d) and by granularity; Lombok @Data generates the accessors, equals, hashCode and toString, so
 * every added field changes all of them.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class AdxIdeaMaterialFeatureDo {
    private Long ideaUnitId;
    private Integer styleType;
    /**
     * Nothing here sets this list, so it stays null until a setter fills it.
     */
    private List<AdxMaterialFeatureDo> adxMaterialFeatureDos;
    //adx物料粒度历史特征
    private Long matAdxExpDay;
    private Long matAdxClickDay;
    private Long matActReqDay;
    private Long matActJoinDay;
    private Long matAdvertExpDay;
    private Long matAdvertClkDay;

    private Long matActReq7d;
    private Long matActJoin7d;
    private Long matAdvertExp7d;
    private Long matAdvertClk7d;

    private Long matActReq28d;
    private Long matActJoin28d;
    private Long matAdvertExp28d;
    private Long matAdvertClk28d;

    //adx物料跨规格大小粒度历史特征
    private Long matResoAdxExpDay;
    private Long matResoAdxClickDay;
    private Long matResoActReqDay;
    private Long matResoActJoinDay;
    private Long matResoAdvertExpDay;
    private Long matResoAdvertClkDay;

    private Long matResoActReq7d;
    private Long matResoActJoin7d;
    private Long matResoAdvertExp7d;
    private Long matResoAdvertClk7d;

    private Long matResoActReq28d;
    private Long matResoActJoin28d;
    private Long matResoAdvertExp28d;
    private Long matResoAdvertClk28d;

    //广告物料粒度跨行业
    private Map<Long,Long> matAdvertTradeExp7d;
    private Map<Long,Long> matAdvertTradeClk7d;
    private Map<Long,Long> matAdvertTradeExp28d;
    private Map<Long,Long> matAdvertTradeClk28d;

    //广告跨物料跨规格大小粒度历史特征
    private Map<Long,Long> matResoAdvertTradeExp7d;
    private Map<Long,Long> matResoAdvertTradeClk7d;
    private Map<Long,Long> matResoAdvertTradeExp28d;
    private Map<Long,Long> matResoAdvertTradeClk28d;
}
