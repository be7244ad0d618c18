/*
 * Holds per-ad adjustment inputs: a cold-start flag and five nullable Double values, with Lombok
 * supplying accessors and toString.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;
import lombok.ToString;

/**
 * AD级别的系数调整参数
 */
@ToString
@Data
public class AdControlParams {
    // 是否为冷启动
    private Boolean isColdStart;
    private Double ctr;
    private Double cvr0;
    private Double cvr2;
    private Double cvr3;
    private Double dcvr0_3;


}
