package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

import lombok.Data;

/**
 * Raw statistics of an activity on a slot: requests, clicks and cost at slot/app/global scope.
 */
@Data
public class ActivityInfoData {
    Long activityId;
    Long slotId;
    Long appId;
    Integer subType;
    long createTime;
    Val request;
    Val click;
    Val cost;
}
