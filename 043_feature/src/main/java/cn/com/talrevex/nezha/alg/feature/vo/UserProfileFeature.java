/*
 * Holds a user's static profile attributes as strings; Lombok @Data generates accessors, equals,
 * hashCode and toString, and Serializable allows Java serialization.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户的静态特征信息
 *
 */
@Data
public class UserProfileFeature implements Serializable {
	/**
	 * Fixed version ID; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 6653753667287162448L;
	/**
	 * 性别
	 */
	private String sex;
	
	/**
	 * 年龄段
	 */
	private String age;
	/**
	 * 婚姻状况
	 */
	private String marry;
	
	/**
	 * 消费能力
	 */
	private String consumeLevel;
	/**
	 * 常住地址省份
	 */
	private String permanentProvince;
	/**
	 * 常住地址城市
	 */
	private String permanentCity;
	
}
