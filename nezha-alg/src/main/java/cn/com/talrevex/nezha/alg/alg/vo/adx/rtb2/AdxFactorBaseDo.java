/*
 * Serializable factor holder: the factor, starting at 1.0, plus metrics, an AdxIdeaDo and three
 * confidence flags.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import lombok.Data;

import java.io.Serializable;

@Data
public class AdxFactorBaseDo implements Serializable {

    public double factor = 1.0D;
    private Double arpu;
    private Double statCtr;
    private Double launchPv;
    private Double cpm;
    private Double statEcpm;
    private Double clickValue;

    private AdxIdeaDo adxIdeaDo;
    public boolean conf = false;
    public boolean dataConf = false;
    /**
     * Lombok strips the is prefix here, so the accessors are isConfidence() and setConfidence().
     */
    private boolean isConfidence;
}
