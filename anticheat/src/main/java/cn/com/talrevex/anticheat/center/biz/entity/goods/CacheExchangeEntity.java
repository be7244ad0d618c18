package cn.com.talrevex.anticheat.center.biz.entity.goods;

import lombok.Data;

/**
 * One exchange of a device, kept as JSON in memcached.
 */
@Data
public class CacheExchangeEntity {

    private Long consumerId;
    private Long appId;
    /** 0 passed, 1 not passed */
    private Integer status;
    private String ip;
    private String ua;
    /** epoch milliseconds */
    private Long gmtCreate;
    private Boolean persistent;
}
