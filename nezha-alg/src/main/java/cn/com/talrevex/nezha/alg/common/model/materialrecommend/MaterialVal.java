/*
 * Holds one counter, such as exposures, clicks, requests, cost or valid clicks, at four scopes,
 * each starting at 0.0. MaterialRec25 adds up slotVal across materials for its slot-wide rates and
 * gating checks. It compares globalVal with the exposure threshold to decide on exploration.
 */
package cn.com.talrevex.nezha.alg.common.model.materialrecommend;

public class MaterialVal {

    private double appVal = 0.0; //appid下的指标值
    private double slotVal = 0.0; //slotid下的指标值
    private double globalVal = 0.0;//从素材开始加入到现在的指标值
    private double algSlotVal = 0.0;//数据是通过算法并且投放在该slotId上

	public double getAppVal() {
		return appVal;
	}
	public void setAppVal(double appVal) {
		this.appVal = appVal;
	}
	public double getSlotVal() {
		return slotVal;
	}
	public void setSlotVal(double slotVal) {
		this.slotVal = slotVal;
	}
	public double getGlobalVal() {
		return globalVal;
	}
	public void setGlobalVal(double globalVal) {
        this.globalVal = globalVal;
    }
    public double getAlgSlotVal() {
        return algSlotVal;
    }
    public void setAlgSlotVal(double algSlotVal) {
        this.algSlotVal = algSlotVal;
    }

    @Override
    public String toString() {
        return "MaterialVal{" +
                "appVal=" + appVal +
                ", slotVal=" + slotVal +
                ", globalVal=" + globalVal +
                ", algSlotVal=" + algSlotVal +
                '}';
    }
}
