/*
 * Mutable, serializable holder for one advert's values while adverts are re-ranked: fixed fee,
 * predicted and statistical CTR and CVR, the chosen statistical dimension with its sample count
 * and match weight, rank score and rank position, charge type, and flags. It holds no logic, and
 * callers fill and read it through its accessors.
 */
package cn.com.talrevex.nezha.engine.biz.vo.advert;

import cn.com.talrevex.nezha.engine.api.enums.ChargeTypeEnum;

import java.io.Serializable;

/**
 * 广告重排过程中使用的VO类
 */
public class AdvertResortVo implements Serializable {
	/**
	 * Pinned so instances serialized earlier still deserialize; changing it breaks reading of
	 * those instances.
	 */
	private static final long serialVersionUID = -316104112618444933L;
	/**
	 * Until set, numeric fields read as 0, booleans as false and the charge type as null.
	 */
	private long advertId;
	private long fee; // 固定费用
	private double ctr; // 预估ctr
	private double statCtr; // 统计ctr
	private double preCtr; // 第一版本ctr（预估+统计）
	private double cvr; // 预估cvr
	private double statCvr; // 统计cvr
	private double preCvr; // 第一版本cvr
	private long statDimType; // 选用的统计维度
	private long support; // 样本数
	private double statDimMatchWeight; // 广告对应维度的匹配度权重
	/**
	 * Score and position are stored separately and never derived from each other here, so whoever
	 * sets one must keep the other consistent.
	 */
	private double rankScore; // 广告的rank分
	private long rank; // 广告rank排名
	private boolean newAddAdStatus; // true:新建和新媒体广告 false:老生广告
	private ChargeTypeEnum chargeType; //收费类型
	private long times;
	private boolean repeatStatus;

	public boolean getRepeatStatus() { return repeatStatus; }

	public void setRepeatStatus(boolean repeatStatus) { this.repeatStatus = repeatStatus; }

	public long getAdvertId() {
		return advertId;
	}

	public void setAdvertId(long advertId) {
		this.advertId = advertId;
	}

	public long getFee() {
		return fee;
	}

	public void setFee(long fee) {
		this.fee = fee;
	}

	public double getCtr() {
		return ctr;
	}

	public void setCtr(double ctr) {
		this.ctr = ctr;
	}

	public double getStatCtr() {
		return statCtr;
	}

	public void setStatCtr(double statCtr) {
		this.statCtr = statCtr;
	}

	public double getPreCtr() {
		return preCtr;
	}

	public void setPreCtr(double preCtr) {
		this.preCtr = preCtr;
	}

	public long getStatDimType() {
		return statDimType;
	}

	public void setStatDimType(long statDimType) {
		this.statDimType = statDimType;
	}

	public long getSupport() {
		return support;
	}

	public void setSupport(long support) {
		this.support = support;
	}

	public double getStatDimMatchWeight() {
		return statDimMatchWeight;
	}

	public void setStatDimMatchWeight(double statDimMatchWeight) {
		this.statDimMatchWeight = statDimMatchWeight;
	}

	public double getRankScore() {
		return rankScore;
	}

	public void setRankScore(double rankScore) {
		this.rankScore = rankScore;
	}

	public long getRank() {
		return rank;
	}

	public void setRank(long rank) {
		this.rank = rank;
	}

	public boolean getNewAddAdStatus() {
		return newAddAdStatus;
	}

	public void setNewAddAdStatus(boolean newAddAdStatus) {
		this.newAddAdStatus = newAddAdStatus;
	}

	public double getCvr() {
		return cvr;
	}

	public void setCvr(double cvr) {
		this.cvr = cvr;
	}

	public ChargeTypeEnum getChargeType() {
		return chargeType;
	}

	/**
	 * Returns this, like setStatCvr and setPreCvr, so these three can be chained, for example
	 * vo.setChargeType(t).setStatCvr(0.02).setPreCvr(0.03); the other setters return void and end
	 * a chain.
	 */
	public AdvertResortVo setChargeType(ChargeTypeEnum chargeType) {
		this.chargeType = chargeType;
		return this;
	}

	public double getStatCvr() {
		return statCvr;
	}

	public AdvertResortVo setStatCvr(double statCvr) {
		this.statCvr = statCvr;
		return this;
	}

	public double getPreCvr() {
		return preCvr;
	}

	public AdvertResortVo setPreCvr(double preCvr) {
		this.preCvr = preCvr;
		return this;
	}

	public long getTimes() {
		return times;
	}

	public void setTimes(long times) {
		this.times = times;
	}
}
