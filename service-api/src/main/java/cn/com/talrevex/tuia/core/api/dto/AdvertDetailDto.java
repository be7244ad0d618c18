/*
 * Serializable advert detail bundle holding the advertiser name, the plan DTO, the advert coupon
 * DTO, and two lists of tag numbers: tags applied and tags banned. The setters store the given
 * references as they are, so a caller that keeps a list it passed in shares it with this object.
 */
package cn.com.talrevex.tuia.core.api.dto;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 广告详情
 * 
 *
 */
public class AdvertDetailDto implements Serializable {

	private static final long serialVersionUID = 1L;
	/**广告主名称 */
	private String advertiserName;
	/**计划信息单 */
	private AdvertPlanDto advertPlan;
	/**广告信息单 */
	private AdvertCouponDto advertCoupon;
	/** 标签列表 */
	private List<String> tagNums;
	/** 屏蔽标签列表 */
	private List<String> bannedTagNums;

	public List<String> getTagNums() {
		return tagNums;
	}

	public void setTagNums(List<String> tagNums) {
		this.tagNums = tagNums;
	}

	public List<String> getBannedTagNums() {
		return bannedTagNums;
	}

	public void setBannedTagNums(List<String> bannedTagNums) {
		this.bannedTagNums = bannedTagNums;
	}

	public String getAdvertiserName() {
		return advertiserName;
	}

	public void setAdvertiserName(String advertiserName) {
		this.advertiserName = advertiserName;
	}

	public AdvertPlanDto getAdvertPlan() {
		return advertPlan;
	}

	public void setAdvertPlan(AdvertPlanDto advertPlan) {
		this.advertPlan = advertPlan;
	}

	public AdvertCouponDto getAdvertCoupon() {
		return advertCoupon;
	}

	public void setAdvertCoupon(AdvertCouponDto advertCoupon) {
		this.advertCoupon = advertCoupon;
	}

	@Override
	public String toString() {
		// Reflection renders every field, so fields added later show up in the output with no
		// change here.
		return ToStringBuilder.reflectionToString(this);
	}
}
