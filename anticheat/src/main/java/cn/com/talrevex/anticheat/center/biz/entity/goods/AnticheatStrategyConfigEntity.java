package cn.com.talrevex.anticheat.center.biz.entity.goods;

import java.util.Date;

import lombok.Data;

/**
 * Settings of one coupon-exchange strategy type.
 */
@Data
public class AnticheatStrategyConfigEntity {

    private Long id;
    /** strategy type, e.g. "same-deap" */
    private String type;
    private Boolean enable;
    /** on a match: 0 block, 1 passivate */
    private Integer checkMode;
    /** 0: only for the apps in the app config, 1: for all apps */
    private Integer effectMode;
    private Date gmtCreate;
    private Date gmtModified;
}
