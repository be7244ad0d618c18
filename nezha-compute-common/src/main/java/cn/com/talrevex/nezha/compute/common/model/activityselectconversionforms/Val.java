package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

import lombok.Data;

/**
 * One statistic at three levels: the whole platform, one app, one slot.
 */
@Data
public class Val {
    public double globalVal;
    public double appVal;
    public double slotVal;
}
