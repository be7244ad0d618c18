package cn.com.talrevex.anticheat.center.biz.entity.activity;

import java.util.Date;

import lombok.Data;

/**
 * Settings of one lottery strategy type.
 */
@Data
public class AnticheatLotteryStrategyConfigEntity {

    private Long id;
    private String type;
    private Boolean enable;
    /** 0: only for the apps in the app config, 1: for all apps */
    private Integer effectMode;
    private Date gmtCreate;
    private Date gmtModified;
}
