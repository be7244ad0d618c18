package cn.com.talrevex.intersection.service.biz.entity.credits;

import lombok.Data;

/**
 * Row of tb_province_city_code: a province (level 1) or city (level 2) under its parent code.
 */
@Data
public class ProvinceCityCodeEntity {

    private Long id;

    private String name;

    private String code;

    private String parentCode;

    private Integer level;
}
