/*
 * Pairs two factor records, factorBaseDo and expFactorBaseDo, with a print string.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import lombok.Data;

@Data
public class AdxFactorBasePrintDo {

    public AdxFactorBaseDo factorBaseDo;

    public String printStr;

    public AdxFactorBaseDo expFactorBaseDo;
}
