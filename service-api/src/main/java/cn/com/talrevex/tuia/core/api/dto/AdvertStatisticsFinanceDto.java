/*
 * Serializable holder for advert finance statistics: launch, exposure, click and effective-click
 * counts, total consumption, a click ratio and an average price. Every field is a boxed type, so a
 * value that was never set reads as null, not zero, and callers doing arithmetic must check for
 * null first. The click ratio is kept as text, so its format is decided by whoever fills the
 * object; nothing here derives it from the counts.
 */
package cn.com.talrevex.tuia.core.api.dto;

import java.io.Serializable;

/**
 * ClassName: AdvertStatisticsFinanceDto <br/> 
 * Function: 广告统计dto. <br/> 
 */
public class AdvertStatisticsFinanceDto implements Serializable {

	private static final long serialVersionUID = -599228665666694323L;
	private Integer launchCount;
	private Integer exposureCount;
	private Integer clickCount;
	private Integer efClickCount;
	/**
	 * A Long, while every count is an Integer.
	 */
	private Long consumeTotal;
	private String clickRatio;
	private Integer averagePrice;
	
	public String getClickRatio() {
		return clickRatio;
	}
	public void setClickRatio(String clickRatio) {
		this.clickRatio = clickRatio;
	}
	public Integer getAveragePrice() {
		return averagePrice;
	}
	public void setAveragePrice(Integer averagePrice) {
		this.averagePrice = averagePrice;
	}
	public Integer getEfClickCount() {
		return efClickCount;
	}
	public void setEfClickCount(Integer efClickCount) {
		this.efClickCount = efClickCount;
	}
	public Integer getLaunchCount() {
		return launchCount;
	}
	public void setLaunchCount(Integer launchCount) {
		this.launchCount = launchCount;
	}
	public Integer getExposureCount() {
		return exposureCount;
	}
	public void setExposureCount(Integer exposureCount) {
		this.exposureCount = exposureCount;
	}
	public Integer getClickCount() {
		return clickCount;
	}
	public void setClickCount(Integer clickCount) {
		this.clickCount = clickCount;
	}
	public Long getConsumeTotal() {
		return consumeTotal;
	}
	public void setConsumeTotal(Long consumeTotal) {
		this.consumeTotal = consumeTotal;
	}
	
	@Override
	public String toString() {
		// The text is built by hand in declaration order, so a new field appears in the output
		// only if it is also appended here.
		StringBuilder builder = new StringBuilder();
		builder.append("AdvertStatisticsFinanceDto [launchCount=");
		builder.append(launchCount);
		builder.append(", exposureCount=");
		builder.append(exposureCount);
		builder.append(", clickCount=");
		builder.append(clickCount);
		builder.append(", efClickCount=");
		builder.append(efClickCount);
		builder.append(", consumeTotal=");
		builder.append(consumeTotal);
		builder.append(", clickRatio=");
		builder.append(clickRatio);
		builder.append(", averagePrice=");
		builder.append(averagePrice);
		builder.append("]");
		return builder.toString();
	}
	
	
	

}
