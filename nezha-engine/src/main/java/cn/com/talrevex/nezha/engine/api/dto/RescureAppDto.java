package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Rescue data of an orientation package on an app.
 */
@Data
public class RescureAppDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean cancelStableRelate;
    private Double feeWeightFactor;
}
