/*
 * Holds the weighted counter totals built by AHStatParse.stat, together with the rates, confidence
 * flags, control factors and feature map that parse derives from them. Lombok @Data generates its
 * accessors.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.stat;

import lombok.Data;

import java.util.Map;

/**
 * 统计聚合结果DTO
 */
@Data
public class AHStatCalcDto {

    private static final long serialVersionUID = 4481088624505592801L;

    private Double weight;
    private Double adxSucPv;
    private Double adxExpPv;
    private Double adxClickPv;
    private Double slotRequestPV;
    private Double adExpPv;
    private Double adClickPv;
    private Double adConvertPv;
    private Double factorAcc;
    private Double pCvrAcc;
    private Double pCtrAcc;
    private Double priceAcc;
    private Double adxCost;
    private Double adTargetCost;
    private Map<String, String> featureMap;

    /**
     * 计算得到的统计指标
     */
    private Double sCtr = null;
    /**
     * Confidence flags start false and the rates start null, which is what a DTO returned early
     * from parse keeps.
     */
    private Boolean sCtrConf = false;
    private Double sCvr = null;
    private Boolean sCvrConf = false;
    private Double uvCost;
    private Double sRoi;
    private Boolean sRoiConf = false;

    /**
     * 控制因子
     */
    private Double cFactoAvg = 1.0;
    /**
     * A default of 1.0 leaves the factor neutral when parse returns before computing it.
     */
    private Double cFactor = 1.0;

}
