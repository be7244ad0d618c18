/*
 * One set of correction values: ROI and success-count factors, a confidence flag, a share rate and
 * an advert cost price.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

@Data
public class AdxMeiTuanFactorSubDo {

    /**
     * 修正系数
     */
    private Double roiFactor;

    /**
     * 该修正是否置信 true-有效、false-无效
     */
    private boolean confident;

    /**
     * 成功量修正系数
     */
    private Double sucFactor;

    /**
     * 出价分成比系数
     */
    private Double shareRate;


    /**
     * 广告成本价
     */
    private Double cpcPrice;
}
