/*
 * Carries device, location, network and exposure-time context for a material as a Lombok data bean
 * with generated accessors, equals, hashCode and toString.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

@Data
public class MaterialContextFeature {
    private String ua;
    private Long cityId;
    private String provinceCode;
    private String model;
    private String exposeHour;
    private String exposeWeekDay;
    private String exposeHolidays;
    private String deviceTrademark;
    private String operatorType;
    private String osVersion;
    private String connectionType;
}
