package cn.com.talrevex.anticheat.center.api.domain.goods;

import java.io.Serializable;

import lombok.Data;

/**
 * What the page saw the consumer do before the exchange; null fields were not reported.
 */
@Data
public class BehaviorParams implements Serializable {

    private static final long serialVersionUID = 1L;

    /** swipe gestures on the goods page before the exchange */
    private Integer swipeTimes;
    /** the page's swipe step was skipped */
    private Boolean swipeSkip;
    /** times the consumer entered the goods page before the exchange */
    private Integer inTimes;
}
