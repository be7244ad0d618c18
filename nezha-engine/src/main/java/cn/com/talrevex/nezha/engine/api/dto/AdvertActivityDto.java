package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Activity of a v2 recommendation request; tag is the activity's tag string.
 */
@Data
public class AdvertActivityDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long operatingActivityId;
    private Long activityId;
    private Long activityType;
    private Integer activityUseType;
    private String tag;
}
