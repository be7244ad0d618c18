package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import lombok.Data;

import java.io.Serializable;

/**
 * @描述: adx竞价调价核心逻辑所需字段实体
 */
@Data
public class AdxRtbBidResultDo implements Serializable {

    /**
     *  最后投放出价
     */
    private Double price ;

    /**
     *   当前发射位的调价系数
     */
    private Double factor ;

    /**
     * 资源位预估点击率
     */
    private Double preCtr;

    /**
     * 资源位统计点击率
     */
    private Double statCtr;

    /**
     * 统计点击率
     */
    private Double ctr;

    /**
     * 资源位预估发射数
     */
    private Double preLaunchPv;

    /**
     * 资源位统计发射数
     */
    private Double statLaunchPv;

    /**
     * 统计发射数
     */
    private Double launchPv;

    /**
     * 资源位统计点击价值
     */
    private Double clickValue;


    /**
     * 资源位统计ARPU（单次发射消耗）
     */
    private Double arpu;
}
