/*
 * Serializable Lombok data holder that pairs an industry name with a withholding ratio and the
 * level that ratio belongs to.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class IndustryWithholdDcvrInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 行业
     */
    private String newTradeName;
    /**
     * 扣量比例
     */
    private Double withholdDcvr;
    /**
     * 所属层级
     */
    private Integer dcvrLevel;
}
