/*
 * Context of one material exposure: the device's user agent and model, its city and province, and
 * the exposure time split into hour, weekday and holiday strings.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 素材上下文特征VO
 **/
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class MaterialContextFeature {
    private String ua;
    private Long cityId;
    private String provinceCode;
    private String model;
    private String exposeHour;
    private String exposeWeekDay;
    private String exposeHolidays;
}
