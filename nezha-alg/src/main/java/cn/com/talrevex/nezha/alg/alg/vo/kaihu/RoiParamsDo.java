/*
 * Holds the rFactor value and the time string of its update.
 */
package cn.com.talrevex.nezha.alg.alg.vo.kaihu;

import lombok.Data;

/**
 * ROI控制因子结果
 */
@Data
public class RoiParamsDo {
    private Double rFactor;
    private String updateTime;
}
