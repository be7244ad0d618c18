/*
 * Serializable carrier for one promotion plan's advertising support flag, spend limits with
 * current values, bid range, conversion target and cost, with numeric limits defaulting to zero
 * instead of null.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class SupportAdvertInfoDto implements Serializable {

    private static final long serialVersionUID = 8178491483907929690L;

    /** 支持的推广计划id*/
    private Long supportPlanId;

    /** 是否支持广告化，false:否，支持单推不广化功能*/
    private Boolean supportAdvert;

    /** 小时预算上限*/
    private Long planAdvertUpper = 0L;

    /** 小时预算当前*/
    private Long planAdvertCur = 0L;

    /** 点击花费上限*/
    private Long planAppUpper = 0L;

    /** 点击花费当前*/
    private Long planAppCur = 0L;

    /** 总花费上限*/
    private Long planSumUpper = 0L;

    /** 总花费当前*/
    private Long planSumCur = 0L;

    /** 出价上限*/
    private Double planPriceStart = 0D;

    /** 出价下限*/
    private Double planPriceEnd = 0D;

    private static final Integer LOAD_CVRTYPE = 1;

    /** 计划转化目标 0:其他     1：下载   2：激活   3：付费*/
    private Integer planCvrType;

    /**
     * Takes the place of the getter Lombok would generate, so a stored type 1 is reported as 0
     * while null and other values pass through, e.g. 1 gives 0 and 3 gives 3.
     */
    public Integer getPlanCvrType() {
        // Calling equals on the constant keeps a null planCvrType from throwing.
        if(LOAD_CVRTYPE.equals(planCvrType)) {
            return 0;
        }else {
            return planCvrType;
        }
    }

    /** 计划目标转化成本*/
    private Integer planTargetCost;

    private Boolean isAbShuntSwitch;
}
