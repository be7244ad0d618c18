package cn.com.talrevex.anticheat.center.biz.entity.goods;

import java.util.Date;

import lombok.Data;

/**
 * An app for which a coupon-exchange strategy type is in force.
 */
@Data
public class AnticheatStrategyAppConfigEntity {

    private Long id;
    private String type;
    private Long appId;
    private Date gmtCreate;
    private Date gmtModified;
}
