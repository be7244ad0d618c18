/*
 * Serializable input for saving a platform banner, passed to the backend save call together with a
 * separate business code. It holds the banner's id, title, content, image, link, type, tags, auto
 * enable and disable times, and the activity it points to. The class only stores values and checks
 * nothing, not even that the disable time comes after the enable time.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice.dto;

import cn.com.talrevex.intersection.serivce.api.remoteservice.enums.BannerActivityTypeEnum;

import java.io.Serializable;
import java.util.Date;

public class PlatformBannerSaveDto implements Serializable {

	private static final long serialVersionUID = -2984710396455736043L;

	private Long id;

	private String title;

	/**
	 * An Integer code kept in the DTO, while the save call also takes a BizCodeEnum argument;
	 * nothing here keeps the two in step.
	 */
	private Integer bizCode;

	private Integer bannerType;

	private String bannerContent;

	private String tags;

	private String bannerImage;

	/**
	 * Date is mutable and the accessors hand out the same object, so a caller that changes a
	 * returned Date also changes this DTO.
	 */
	private Date autoEnableTime;

	private Date autoDisableTime;
	
	private Long activityId;

	/**
	 * Typed as the enum, so only the listed activity types can be set here.
	 */
	private BannerActivityTypeEnum bannerActivityTypeEnum;
	
	private String url;

	public Date getAutoDisableTime() {
		return autoDisableTime;
	}

	public void setAutoDisableTime(Date autoDisableTime) {
		this.autoDisableTime = autoDisableTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getBizCode() {
		return bizCode;
	}

	public void setBizCode(Integer bizCode) {
		this.bizCode = bizCode;
	}

	public Integer getBannerType() {
		return bannerType;
	}

	public void setBannerType(Integer bannerType) {
		this.bannerType = bannerType;
	}

	public String getBannerContent() {
		return bannerContent;
	}

	public void setBannerContent(String bannerContent) {
		this.bannerContent = bannerContent;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public void setBannerImage(String bannerImage) {
		this.bannerImage = bannerImage;
	}

	public Date getAutoEnableTime() {
		return autoEnableTime;
	}

	public void setAutoEnableTime(Date autoEnableTime) {
		this.autoEnableTime = autoEnableTime;
	}

	public Long getActivityId() {
		return activityId;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public BannerActivityTypeEnum getBannerActivityTypeEnum() {
		return bannerActivityTypeEnum;
	}

	public void setBannerActivityTypeEnum(
			BannerActivityTypeEnum bannerActivityTypeEnum) {
		this.bannerActivityTypeEnum = bannerActivityTypeEnum;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
