package cn.com.talrevex.anticheat.center.api.domain.activity;

import java.io.Serializable;

import lombok.Data;

/**
 * The lottery order of a draw.
 */
@Data
public class LotteryOrderParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long lotteryOrderId;
    private LotteryOrderTypeEnum type;
    /** the activity as the app runs it */
    private Long operatingActivityId;
    /** the activity in the platform */
    private Long talrevexActivityId;
    private Long appId;

    /**
     * Kind of activity the draw belongs to; value is the stored key and desc the display label.
     */
    public enum LotteryOrderTypeEnum {
        SINGLE_LOTTERY(1, "单品抽奖"),
        HDTOOL(2, "活动工具"),
        NGAME(3, "新游戏"),
        QUESTION_ANSWER(4, "答题"),
        QUIZZ(5, "测试题"),
        GUESS(6, "竞猜");

        private int value;

        private String desc;

        LotteryOrderTypeEnum(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public int value() {
            return value;
        }

        public String desc() {
            return desc;
        }
    }
}
