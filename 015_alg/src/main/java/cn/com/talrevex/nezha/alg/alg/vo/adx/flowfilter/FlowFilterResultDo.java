/*
 * Holds one flow-filter result as a serializable value: label, filter type, interval index,
 * predicted interval, PV, charged PV and CTR, with Lombok-generated accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter;

import lombok.Data;

import java.io.Serializable;

@Data
public class FlowFilterResultDo implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = -931978272746105493L;

    // 计费展现比标签
    private Integer flowFilterLabel;

    // 预估时间间隔
    private Integer preInterval;

    // 第几个区间
    private Integer filterIndex;

    // 预估时间内能竞价的所有item的总PV
    private Double preLaunchPv;

    // 过滤类型
    private Integer filterType;

    // 预估出来的时间内的计费PV
    private Double preChargePv;

    // 区间平均ctr
    private Double preCtr;
}
