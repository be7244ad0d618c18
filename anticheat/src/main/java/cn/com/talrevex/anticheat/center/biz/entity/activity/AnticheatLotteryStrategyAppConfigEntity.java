package cn.com.talrevex.anticheat.center.biz.entity.activity;

import java.util.Date;

import lombok.Data;

/**
 * An app for which a lottery strategy type is in force.
 */
@Data
public class AnticheatLotteryStrategyAppConfigEntity {

    private Long id;
    private String type;
    private Long appId;
    private Date gmtCreate;
    private Date gmtModified;
}
