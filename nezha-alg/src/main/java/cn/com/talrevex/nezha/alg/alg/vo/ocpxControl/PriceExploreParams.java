package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

/**
 * 探索下探阈值模块的实体类
 */
@Data
public class PriceExploreParams {

    // 探索下探的阈值
    private Double priceExploreThreshold;
    // 探索流量的比率
    private Double exploreRate;
    // 置信度
    private boolean confidenceStatus;
    // 最后更新时间
    private String updateTime;
}
