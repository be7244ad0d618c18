/*
 * Mutable holder of a slot id with click and exposure totals, offering only accessors and
 * toString.
 */
package cn.com.talrevex.nezha.alg.common.model.slotmaterialselect;

public class SlotCtr {
    long slotId;
    /**
     * Both totals are doubles that default to 0.0, and no ratio between them is computed here.
     */
    double click;
    double exposure;

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public double getClick() {
        return click;
    }

    public void setClick(double click) {
        this.click = click;
    }

    public double getExposure() {
        return exposure;
    }

    public void setExposure(double exposure) {
        this.exposure = exposure;
    }

    @Override
    public String toString() {
        return "SlotCtr{" +
                "slotId=" + slotId +
                ", click=" + click +
                ", exposure=" + exposure +
                '}';
    }
}
