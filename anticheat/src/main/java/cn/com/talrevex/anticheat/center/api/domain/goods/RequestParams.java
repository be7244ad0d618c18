package cn.com.talrevex.anticheat.center.api.domain.goods;

import java.io.Serializable;

import lombok.Data;

/**
 * The HTTP request behind a coupon exchange.
 */
@Data
public class RequestParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ip;
    private String userAgent;
    /** device id */
    private String deap;
}
