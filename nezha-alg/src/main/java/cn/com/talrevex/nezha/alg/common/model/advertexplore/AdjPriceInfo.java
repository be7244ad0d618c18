/*
 * Mutable Lombok data holder for one orient's price-adjustment inputs: account and advert info,
 * conversion type, and consumption, per-key conversion counts and exposure cost from exploration.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

import java.util.Map;

@Data
public class AdjPriceInfo {

    private Long orientId;

    /**
     * Stays 1000 unless a setter overrides it.
     */
    private Long target=1000L;

    private Integer convertType;

    private AppAccountInfo appAccountInfo;

    private AppAdvertInfo appAdvertInfo;
    /**
     * 成本目标探索期内的消耗
     */
    private Long orientOcpcConsume;
    /**
     * 成本目标探索期内的转化数
     */
    private Map<Integer, Long> orientConv;
    /**
     * 期望转化成本探索期内的曝光/点击/花费信息
     */
    private ExploreExpCost orientExpCost;

    public AdjPriceInfo() {
    }


}
