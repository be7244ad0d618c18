/*
 * Pairs a primitive factor with a confidence flag, which default to 0.0 and false.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

@Data
public class PidParams {

    // pid系数
    private double factor;
    // 置信度
    private boolean confidenceStatus;

}
