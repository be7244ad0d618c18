package cn.com.talrevex.intersection.serivce.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * A province (level 1) or city (level 2) with its code and the code of its parent.
 */
@Data
public class ProvinceCityCodeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    private String code;

    private String parentCode;

    private Integer level;
}
