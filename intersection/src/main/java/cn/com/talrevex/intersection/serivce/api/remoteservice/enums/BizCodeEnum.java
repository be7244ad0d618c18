/*
 * Each of the two business lines pairs the int code that value() returns with the display label
 * that desc() returns.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice.enums;

/**
 * Business line a banner belongs to.
 */
public enum BizCodeEnum {

	TALREVEX(1, "积分商城"),
	TUIA(2, "推啊");

	private int value;

	private String desc;

	BizCodeEnum(int value, String desc) {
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
