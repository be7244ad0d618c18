package cn.com.talrevex.anticheat.center.biz.entity.activity;

import java.util.Date;

import lombok.Data;

/**
 * A row of the lottery debug log: one matched strategy of one draw.
 */
@Data
public class AnticheatLotteryDebugLogEntity {

    private Long id;
    private String strategyType;
    private Long consumerId;
    private String partnerUserId;
    private String ip;
    private Long lotteryOrderId;
    /** the platform activity */
    private Long relationId;
    /** LotteryOrderTypeEnum value */
    private Integer relationType;
    private Long operatingActivityId;
    private Long appId;
    private String message;
    private Date gmtCreate;
}
