package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Media app and slot of a v2 recommendation request.
 */
@Data
public class AppDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long appId;
    private String appCategory;
    private Long slotId;
    private Long slotType;
}
