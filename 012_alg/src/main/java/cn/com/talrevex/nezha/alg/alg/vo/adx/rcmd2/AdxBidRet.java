/*
 * Lombok @Data gives accessors, equals, hashCode and toString to this holder of one idea's bid
 * result: ids, the returned price and the CTR, launch PV and ARPU figures.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

@Data
public class AdxBidRet {

    private Long ideaId;  /* Iid */
    private Long ideaUnitId;  /* Uid */

    private Long adxAlgoPrice;  /* 直接返回给Adx的价格 */
    private Double factor;
    private Double preCtr;
    private Double statCtr;
    private Double ctr;
    private Double preLaunchPv;
    private Double statLaunchPv;
    private Double launchPv;
    private Double clickValue;
    private Double arpu;  /* 预估 */
    private Double preArpu;  /* 模型arpu */
    private Double mixArpu;  /* 预估&模型arpu */
    private Double rankScore;
    private String level;
    /**
     * Primitive, so unset reads 0.0 rather than null like the boxed fields.
     */
    private double priceFactor;
    private Integer exploreType;
    private Double basePrice;

    private Boolean isNew;
    private Boolean isColdStart;
}
