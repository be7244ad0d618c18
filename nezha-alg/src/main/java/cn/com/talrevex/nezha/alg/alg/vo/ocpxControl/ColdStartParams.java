package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

/**
 * 冷启动参数
 */
@Data
public class ColdStartParams {

    // 判断是否冷启动
    private boolean isColdStart;

    // 冷启动价格区间
    private double[] priceRegion;

    // 落到该区间上的概率
    private double[] prob;


}
