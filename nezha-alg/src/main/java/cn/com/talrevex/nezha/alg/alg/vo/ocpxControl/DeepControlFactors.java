/*
 * Carries the factors returned by DeepBidControl.getDeepFactor; Lombok @Data generates its
 * accessors and toString.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

@Data
public class DeepControlFactors {
    private Double deepFactor;
    private Double statDeepFactor;
    private Double preDeepFactor;
    private Double deepFeeFactor; //0~1 乘到deepFee前面的系数
    private Long usedDeepAFee;
}
