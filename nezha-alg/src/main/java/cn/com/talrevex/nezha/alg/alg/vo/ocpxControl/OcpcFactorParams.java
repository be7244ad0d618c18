/*
 * Carries the combined cost factor together with the two components it is multiplied from.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

/**
 * 通用版ocpc相关参数
 */
@Data
public class OcpcFactorParams {
    private Double factor;       // cost控制系数，pcFactor * fcFactor
    private Double pcFactor;
    private Double fcFactor;
}
