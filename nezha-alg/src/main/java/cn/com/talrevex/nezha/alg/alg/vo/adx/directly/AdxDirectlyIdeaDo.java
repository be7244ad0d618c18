/*
 * Stats of one direct-delivery idea: fee type, current and last minimum ROI, CPC price and CTR,
 * idea and resource index maps, and per-strategy stats.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly;

import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxStrategyDo;

import lombok.Data;

import java.util.ArrayList;
import java.util.Map;

/**
 * 直投创意的统计数据
 */
@Data
public class AdxDirectlyIdeaDo {
    private Long ideaId;
    private Integer feeType;
    private Double minRoi;
    private Double lastMinRoi;
    private Double directlyCpcPrice;
    private Double directlyPreCtr;
    /**
     * Both index maps hold Long counts under String index codes.
     */
    private Map<String, Long> ideaIndexMap;
    private Map<String, Long> resourceIndexMap;
    private ArrayList<AdxStrategyDo> strategyMsDoList;
    private ArrayList<AdxStrategyDo> strategyDayDoList;
}
