package cn.com.talrevex.anticheat.center.api.domain.activity;

import java.io.Serializable;

import lombok.Data;

/**
 * The consumer drawing a lottery.
 */
@Data
public class LotteryConsumerParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long consumerId;
    private Long appId;
    /** the consumer's user id in the app */
    private String partnerUserId;
    /** the consumer's credits when drawing */
    private Long credits;
}
