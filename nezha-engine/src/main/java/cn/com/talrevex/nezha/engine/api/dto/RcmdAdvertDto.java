/*
 * Holds one advert of a v2 answer. All fields are wrapper types, so a rate, score or rank that was
 * never set reads null, not 0.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Answer of a v2 recommendation: the advert with its rates, scores and strategy.
 */
@Data
public class RcmdAdvertDto implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private Long advertId;
    private Long appId;
    private Long activityId;
    private String orderId;
    private Double ctr;
    private Double cvr;
    private Double statCtr;
    private Double statCvr;
    private Double preCtr;
    private Double preCvr;
    private Double ctrWeight;
    private Long fee;
    private Long rank;
    private Double rankScore;
    private Integer recommendType;
    private Long tagId;
    private String tagIdListDesc;
    private String strategyId;
    private String strategyDesc;
}
