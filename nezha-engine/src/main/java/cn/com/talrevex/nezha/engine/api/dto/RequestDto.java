/*
 * Holds the request facts of a v2 request. Every field is a nullable wrapper or string, so readers
 * must check for null before unboxing cityId or putIndex.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Request facts of a v2 recommendation request.
 */
@Data
public class RequestDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ua;
    private String ip;
    private String orderId;
    private Long cityId;
    private String priceSection;
    private Long putIndex;
    private String model;
    private String connectionType;
    private String operatorType;
}
