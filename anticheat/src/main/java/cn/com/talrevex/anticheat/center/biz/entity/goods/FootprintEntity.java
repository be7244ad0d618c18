package cn.com.talrevex.anticheat.center.biz.entity.goods;

import lombok.Data;

/**
 * One footprint of a consumer, e.g. one coupon exchanged.
 */
@Data
public class FootprintEntity {

    /** id of the thing, e.g. the coupon */
    private Long id;
    /** epoch milliseconds */
    private Long time;
}
