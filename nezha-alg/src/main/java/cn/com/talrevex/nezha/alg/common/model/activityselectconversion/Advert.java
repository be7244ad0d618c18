/*
 * Bean for one advert's id, click count, effective page views and a global conversion rate, each
 * with a getter and setter.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversion;

public class Advert {

	//广告id
	 long advertId=0;
	//广告click
	 long click=0;
	//广告有效pv
	 long effectPV=0;
	//活动全局转化率
	 double globalCvr=0;
	 
	public long getAdvertId() {
		return advertId;
	}
	public void setAdvertId(long advertId) {
		this.advertId = advertId;
	}
	/**
	 * click and effectPV are longs, matching the long arguments WilsonInterval takes for a ratio.
	 */
	public long getClick() {
		return click;
	}
	public void setClick(long click) {
		this.click = click;
	}
	public long getEffectPV() {
		return effectPV;
	}
	public void setEffectPV(long effectPV) {
		this.effectPV = effectPV;
	}
	public double getGlobalCvr() {
		return globalCvr;
	}
	public void setGlobalCvr(double globalCvr) {
		this.globalCvr = globalCvr;
	}
	 
	 
}
