package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Rescue data of an orientation package on a slot.
 */
@Data
public class RescureSlotDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean basePriceException;
    private Double feeWeightFactor;
    private Boolean remindAE;
}
