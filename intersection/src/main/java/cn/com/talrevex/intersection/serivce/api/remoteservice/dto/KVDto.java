package cn.com.talrevex.intersection.serivce.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * One value of the KV store: an int and/or a string under space, consumerId and key.
 */
@Data
public class KVDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String space;

    private Long consumerId;

    private String key;

    private Integer intValue;

    private String stringValue;
}
