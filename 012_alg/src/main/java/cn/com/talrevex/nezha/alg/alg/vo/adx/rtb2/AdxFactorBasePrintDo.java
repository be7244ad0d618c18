/*
 * Bundles an AdxFactorBaseDo with a string; Lombok @Data generates the accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import lombok.Data;

@Data
public class AdxFactorBasePrintDo {
    public AdxFactorBaseDo factorBaseDo;
    public String printStr;
}
