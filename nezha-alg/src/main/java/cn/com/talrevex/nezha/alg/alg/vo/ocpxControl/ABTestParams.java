/*
 * Carries four A/B-test settings, and Lombok @Data supplies accessors, equals, hashCode and
 * toString.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

@Data
public class ABTestParams {
    Integer deepControlType;
    Integer deepCvrType;
    Long deepFee;
    Integer bidControlType;
}
