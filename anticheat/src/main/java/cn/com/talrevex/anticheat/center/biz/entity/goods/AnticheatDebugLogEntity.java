package cn.com.talrevex.anticheat.center.biz.entity.goods;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A row of the anticheat debug log: one matched strategy of one coupon exchange.
 */
@Data
@NoArgsConstructor
public class AnticheatDebugLogEntity {

    /** last id handed out: millisecond clock times 1000 plus a counter, so ids keep rising */
    private static final AtomicLong LAST_ID = new AtomicLong();

    private Long id;
    private Long appId;
    private Long itemId;
    private Long appItemId;
    private Integer gtype;
    private Long gid;
    private Long consumerId;
    private String partnerUserId;
    private String ip;
    private String strategyType;
    private String message;
    /** the order the exchange made, filled back later */
    private Long orderId;
    private Date gmtCreate;
    private Date gmtModified;

    public AnticheatDebugLogEntity(Long id) {
        this.id = id;
    }

    /**
     * A new row: with {@code newRow} it gets its id and creation time here, so the id is known before
     * the asynchronous insert has run.
     */
    public AnticheatDebugLogEntity(boolean newRow) {
        if (newRow) {
            this.id = LAST_ID.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 1000));
            this.gmtCreate = new Date();
        }
    }
}
