/*
 * Holds the consumer part of a v2 request. Lombok's @Data generates accessors, equals, hashCode
 * and toString; fields left unset stay null.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Consumer of a v2 recommendation request.
 */
@Data
public class ConsumerDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long consumerId;
    private Long memberId;
    private String mobileprivate;
    private String shipArea;
    private String userLastlogbigintime;
    private String userRegtime;
}
