/*
 * Carries bias values, two fees and two factor averages for logging. getString formats them inside
 * braces, printing null fields as "null".
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import lombok.Data;

@Data
public class PrintDo {
    public Double costBias;
    public Double pCvrBias;
    public Long fee1;
    public Long fee2;

    public Double pcFactorAvg;
    public Double cFactorAvg;

    public String getString(){
        return "{"+"fee1="+fee1+",fee2="+fee2+",bias="+costBias+",cvr_bias="+pCvrBias+",pcF="+pcFactorAvg+",cF="+cFactorAvg+"}";
    }
}
