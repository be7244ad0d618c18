/*
 * Maps one row that puts a consumer id on the black list, with its timestamps.
 */
package cn.com.talrevex.anticheat.center.biz.entity.goods;

import java.util.Date;

import lombok.Data;

/**
 * A blacklisted consumer.
 */
@Data
public class AnticheatBlackConsumerEntity {

    private Long id;
    private Long consumerId;
    private Date gmtCreate;
    private Date gmtModified;
}
