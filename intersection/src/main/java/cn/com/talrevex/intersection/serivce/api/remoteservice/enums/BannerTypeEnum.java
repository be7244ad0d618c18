package cn.com.talrevex.intersection.serivce.api.remoteservice.enums;

/**
 * What a banner links to: a URL, or an activity (content "<activityType>-<activityId>").
 */
public enum BannerTypeEnum {

	URL(1, "链接"),
	ACTIVITY(2, "活动");

	private int value;

	private String desc;

	BannerTypeEnum(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int value() {
		return value;
	}

	public String desc() {
		return desc;
	}
}
