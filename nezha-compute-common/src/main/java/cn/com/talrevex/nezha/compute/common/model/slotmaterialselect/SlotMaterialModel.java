package cn.com.talrevex.nezha.compute.common.model.slotmaterialselect;

import lombok.Data;

/**
 * Selection state of one material on a slot: the Beta posterior (alpha, beta) and the decayed
 * reward and count it is built from.
 */
@Data
public class SlotMaterialModel {
    public long slotId;
    public long appId;
    public long materialId;
    public double alpha = 1.5;
    public double beta = 2.0;
    public double count;
    public double reward;
    public long updateTime;
}
