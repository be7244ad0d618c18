/*
 * Two-state flag where value() gives 0 for disabled and 1 for enabled, and desc() gives each
 * label.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice.enums;

/**
 * Enable flag of a banner.
 */
public enum EnableEnum {

	DISABLE(0, "下架"),
	ENABLE(1, "上架");

	private int value;

	private String desc;

	EnableEnum(int value, String desc) {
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
