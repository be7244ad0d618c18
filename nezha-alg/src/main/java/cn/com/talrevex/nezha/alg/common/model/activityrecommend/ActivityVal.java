package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import lombok.Data;

/**
 * One statistic of an activity at three scopes (slot, app, global) plus the slot's algorithm
 * bucket.
 */
@Data
public class ActivityVal {
    public double slotVal;
    public double appVal;
    public double globalVal;
    public double algSlotVal;
}
