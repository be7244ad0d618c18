/*
 * Holds one dcvr tier keyed by the algorithm layer's predicted industry: trade name, dcvr value
 * and tier level, with Lombok-generated accessors.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import java.io.Serializable;

import lombok.Data;

/**
* 依赖于算法层预估行业的阶梯dcvr配置info
 **/
@Data
public class IndustryPreTradeDcvrInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 新版行业
     */
    private String newTradeName;

    /**
     * 媒体的阶梯dcvr
     */
    private Double preTradeDcvr;

    /**
     * 阶梯层级
     */
    private Integer dcvrLevel;

}
