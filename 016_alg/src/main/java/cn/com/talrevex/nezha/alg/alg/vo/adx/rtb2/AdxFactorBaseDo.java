/*
 * Holds one set of ADX calibration values and statistics, with flags for whether factor or
 * statistic configuration exists; Lombok's @Data generates accessors, equals, hashCode and
 * toString.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import lombok.Data;

import java.io.Serializable;

@Data
public class AdxFactorBaseDo implements Serializable {
    /**
     * 校准系数
     */
    public double factor = 1D;

    /**
     * 预测ARPU
     */
    private Double arpu;

    // 日志中的点击率
    private Double statCtr;

    /**
     * 投放量
     */
    private Double launchPv;

    /**
     * 历史cpm(元)
     */
    private Double cpm;

    /**
     * 统计的ADX的实时eCPM(元)
     */
    private Double statEcpm;

    /**
     * 点击价值(元)
     */
    private Double clickValue;

    /**
     * 对应的Adx和媒体的配置
     */
    private AdxIdeaDo adxIdeaDo;

    /**
     * 是否有校准系数配置
     */
    public boolean conf = false;

    /**
     * 是否有统计数据配置
     */
    public boolean dataConf = false;

    //统计点击量
    private Double statClickPv;

    //统计实时CPC
    private Double statAdCpc;


    /**
     * Defaults to 0; the boxed Double fields instead start null, so readers must handle absent
     * statistics.
     */
    public double expFlowRate=0D;
}
