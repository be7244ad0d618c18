/*
 * Holds one complaint-keyword dcvr tier for an industry: its trade name, the dcvr value and the
 * tier level, with Lombok-generated accessors.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import java.io.Serializable;

import lombok.Data;

/**
* 行业重点投诉关键词阶梯dcvr info
 **/
@Data
public class IndustryComplaintDcvrInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 新版行业
     */
    private String newTradeName;

    /**
     * 媒体的阶梯dcvr
     */
    private Double complaintDcvr;

    /**
     * 阶梯层级
     */
    private Integer dcvrLevel;

}
