/*
 * Holds one ADX factor together with its optional statistics; Lombok generates the accessors,
 * equality and string form.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * @description: adx系数
 */
@Data
@Accessors(chain = false)
@EqualsAndHashCode
@ToString
public class AdxFactorBaseDo {
    /**
     * A new instance is neutral: factor 1.0 and not confident, so lookups fall back past it.
     */
    private double factor = 1.0;

    private boolean isConfidence;

    private Double arpu;

    private Double statCtr;

    private Double launchPv;

    private Double cpm;

    private Double clickValue;
}
