/*
 * Two-state flag where value() gives 0 for not deleted and 1 for deleted, and desc() gives the
 * display label of each.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice.enums;

/**
 * Logical delete flag.
 */
public enum DeletedEnum {

	NOT_DELETED(0, "未删除"),
	DELETED(1, "已删除");

	private int value;

	private String desc;

	DeletedEnum(int value, String desc) {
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
