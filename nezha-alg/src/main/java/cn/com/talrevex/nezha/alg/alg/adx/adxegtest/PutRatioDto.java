/*
 * Data holder whose only field is an integer ratio; Lombok generates its accessors.
 */
package cn.com.talrevex.nezha.alg.alg.adx.adxegtest;

import lombok.Data;

/**
 * 投放比例
 */
@Data
public class PutRatioDto {
    private Integer putRatio;
}
