/*
 * Serializable counts of adverts: rejected, under review, valid, and the total number of adverts.
 */
package cn.com.talrevex.tuia.core.api.dto.rsp;

import java.io.Serializable;

/**
 * Story 广告投放统计数据传输类
 */
public class PspAdvertStatisticsDto implements Serializable {
	
	/** 
	* @Fields serialVersionUID : 序列化
	*/ 
	private static final long serialVersionUID = -1918734830184606621L;
	/**未通过**/
	private int checkRefuse;
	/**审核中**/
	private int checkIng;
	/**有效状态**/
	private int validIng;
	/**广告总数**/
	private int advertCount;
	/**
	 * The counts are primitive ints, so any count left unset reads as 0; nothing in this class
	 * derives advertCount from the three state counts.
	 */
	public int getCheckRefuse() {
		return checkRefuse;
	}
	public void setCheckRefuse(int checkRefuse) {
		this.checkRefuse = checkRefuse;
	}
	public int getCheckIng() {
		return checkIng;
	}
	public void setCheckIng(int checkIng) {
		this.checkIng = checkIng;
	}
	public int getValidIng() {
		return validIng;
	}
	public void setValidIng(int validIng) {
		this.validIng = validIng;
	}
	public int getAdvertCount() {
		return advertCount;
	}
	public void setAdvertCount(int advertCount) {
		this.advertCount = advertCount;
	}
	
}
