package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * App recommended for an orientation package by trusteeship.
 */
@Data
public class RecommendAppDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long advertId;
    private Long packageId;
    private Long appId;
    private Double bias;
    private Integer type;
}
