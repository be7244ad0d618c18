/*
 * Holds per-material data for the ranking step: reward, index, id, exposure, an excellent flag, a
 * score and six rate or cost values. The six metric fields are package-private rather than
 * private, so code in this package can read and write them directly as well as through the getters
 * and setters. Nothing in this class checks or derives any value; every field is set from outside.
 */
package cn.com.talrevex.nezha.alg.common.model.materialrecommend;

public class RankInfo {

	private double reward;
	private int index;
	private long materialId;
	private double exposure;
	private boolean excellent;
	private double scores;

	double ctr; //成本ctr
	double uca; //有效请求率
	double pvCost; //pv成本
	double sCtr; //点击率
	double suca; //有效请求率
	double sPvCost; //pv成本

	public double getReward() {
		return reward;
	}

	public void setReward(double reward) {
		this.reward = reward;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public long getMaterialId() {
		return materialId;
	}

	public void setMaterialId(long materialId) {
		this.materialId = materialId;
	}

	public double getExposure() {
		return exposure;
	}

	public void setExposure(double exposure) {
		this.exposure = exposure;
	}

	public boolean isExcellent() {
		return excellent;
	}

	public void setExcellent(boolean excellent) {
		this.excellent = excellent;
	}

	public double getScores() {
		return scores;
	}

	public void setScores(double scores) {
		this.scores = scores;
	}

	public double getCtr() {
		return ctr;
	}

	public void setCtr(double ctr) {
		this.ctr = ctr;
	}

	public double getPvCost() {
		return pvCost;
	}

	public void setPvCost(double pvCost) {
		this.pvCost = pvCost;
	}

	public double getsCtr() {
		return sCtr;
	}

	public void setsCtr(double sCtr) {
		this.sCtr = sCtr;
	}

	public double getSuca() {
		return suca;
	}

	public void setSuca(double suca) {
		this.suca = suca;
	}

	public double getUca() {
		return uca;
	}

	public void setUca(double uca) {
		this.uca = uca;
	}

	public double getsPvCost() {
		return sPvCost;
	}

	public void setsPvCost(double sPvCost) {
		this.sPvCost = sPvCost;
	}

}
