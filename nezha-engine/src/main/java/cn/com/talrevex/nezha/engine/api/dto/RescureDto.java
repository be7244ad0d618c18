/*
 * Holds the rescue flags and weights of an orientation package. The Boolean and Double fields are
 * null when unset, so callers must null-check them before unboxing them in conditions or
 * arithmetic.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Rescue data of an orientation package.
 */
@Data
public class RescureDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean costConvertException;
    private Boolean costException;
    private Boolean expand;
    private Boolean fatalException;
    private Integer helpBySelfType;
    private Double isBlackRealse;
    private Double isReorient;
    private Double orientRatioWeight;
    private Boolean remindAE;
    private Boolean resetStableFactor;
}
