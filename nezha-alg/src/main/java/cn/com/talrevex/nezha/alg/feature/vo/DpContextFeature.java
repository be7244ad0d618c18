/*
 * Holds context features for dp as a plain data object; Lombok's @Data generates its getters,
 * setters, equals, hashCode and toString, and every field is a String except cityId.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

/**
 *
 *  关于dp的特征
 */
@Data
public class DpContextFeature {

    private String ua;

    /**
     * Boxed Long, so cityId may be null when unset.
     */
    private Long cityId;

    /**
     * Province is kept as a String code, unlike the numeric cityId.
     */
    private String provinceCode;

    /**
     * 设备型号
     */
    private String model;

    /**
     * 订单价格段
     */
    private String priceSection;

    /**
     * 下单时间，小时
     */
    private String requestHour;

    /**
     * 下单时间，一周哪天
     */
    private String requestWeekDay;

    /**
     * 是否是节假日
     */
    private String requestHolidays;

    /**
     * 设备品牌
     */
    private String deviceTrademark;

    /**
     * 运营商
     */
    private String operatorType;

    /**
     * 系统版本号
     */
    private String osVersion;

    /**
     * 连接方式
     */
    private String connectionType;
}
