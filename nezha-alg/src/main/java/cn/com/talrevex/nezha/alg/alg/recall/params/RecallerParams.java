package cn.com.talrevex.nezha.alg.alg.recall.params;

import lombok.Data;
import lombok.ToString;

/**
 * @Description 召回策略参数
 */
@Data
@ToString
public class RecallerParams {

    /**
     * 新广告因子
     */
    private Double newAdvertFactor;

    /**
     * 最大dssm召回结果个数
     */
    private Integer maxDssmMatchNum = 20;
}
