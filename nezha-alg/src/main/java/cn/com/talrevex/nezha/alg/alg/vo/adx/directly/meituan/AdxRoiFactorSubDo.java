/*
 * Carries an ROI factor, a confidence flag and a success factor; the boxed fields can be null
 * until set.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

@Data
public class AdxRoiFactorSubDo {
    private Double roiFactor;
    private Boolean confident;
    private Double sucFactor;
}
