package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * v1 recommendation request; tag is a JSON array of {"name":..} objects (v1) or tag ids (v2 conversion).
 */
@Data
public class ReqAdvertDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long consumerId;
    private Long appId;
    private Long activityId;
    private Long talrevexActivityId;
    private Long talrevexActivityType;
    private Long slotId;
    private Long slotType;
    private String appCategory;
    private Long accountId;
    private Long cityId;
    private String ua;
    private String ip;
    private String orderId;
    private String tag;
    private Integer type;
    private String reqId;
    private List<Long> advertIdList;
    private List<AdvertDto> advertList;
}
