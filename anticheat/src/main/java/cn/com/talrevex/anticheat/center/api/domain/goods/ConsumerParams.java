package cn.com.talrevex.anticheat.center.api.domain.goods;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * The consumer making a coupon exchange.
 */
@Data
public class ConsumerParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long consumerId;
    private Long appId;
    /** the consumer's user id in the app */
    private String partnerUserId;
    /** the consumer's credits when exchanging */
    private Long credits;
    /** time of the consumer's last login */
    private Date lastLogin;
}
