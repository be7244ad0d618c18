/*
 * Serializable set of rescue flags and factors for one orientation package, with Lombok getters,
 * setters, equals and hashCode over every field.
 */
package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Rescue measures taken for an orientation package, as logged.
 */
@Data
public class AlgoRescureEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All fields are wrapper types, so a value never set stays null instead of false or zero.
     */
    private Boolean basePriceException;
    private Boolean cancelStableRelate;
    private Boolean costConvertException;
    private Boolean costException;
    private Boolean expand;
    private Boolean fatalException;
    private Double feeWeightFactor0;
    private Double feeWeightFactor1;
    private Integer helpBySelfType;
    private Double isBlackRealse;
    private Double isReorient;
    private Double orientRatioWeight;
    private Boolean remindAE1;
    private Boolean remindAE2;
    private Boolean resetStableFactor;

}
