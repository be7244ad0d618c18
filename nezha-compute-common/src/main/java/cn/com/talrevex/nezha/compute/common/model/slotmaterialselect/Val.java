package cn.com.talrevex.nezha.compute.common.model.slotmaterialselect;

import lombok.Data;

/**
 * One count at three levels: one slot, one app, the whole platform.
 */
@Data
public class Val {
    public double slotVal;
    public double appVal;
    public double globalVal;
}
