/*
 * Each constant pairs a source type for an app item with an int code and a description.
 * getAppItemSourceTypeEnum turns a code back into a constant. It returns null for any code that no
 * constant holds, such as 12 or 24, because the codes jump from 11 to 20 and from 23 to 28.
 * Callers must handle null before using the result.
 */
package cn.com.talrevex.dcommons.enums;

/***
 * APP Item 来源类型
 */
public enum AppItemSourceTypeEnum {
    SourceTypeNormal(0, "普通兑换"),
    SourceTypeOperatingActivity(1, "运营活动创建的AppItem"),
    SourceTypeTalrevexActivity(2, "兑吧专题活动"),
    SourceTypeSingleLottery(3, "单品抽奖活动"),
    SourceTypeManualLottery(4, "手动开奖活动"),
    SourceTypeTalrevexActivityItem(5, "专题活动的兑换项入口"),
    SourceTypeTalrevexActivitySingleLottery(6, "专题活动的单品抽奖的兑换项入口"),
    SourceTypeAppShakeLottery(7, "摇一摇抽奖"),
    SourceTypeAppScratchCardLottery(8, "刮刮卡抽奖"),
    SourceTypeHdtoolTiger(9, "老虎机"),
    SourceTypeHdtoolTurntable(10, "活动工具大转盘"),
    SourceTypeSecondsKill(11, "秒杀专题"),
    SourceTypeGameSanta(20, "游戏，打劫圣诞老人"),
    SourceTypeGameYearAward(21, "游戏，数年终奖"),
    SourceTypeGameGirl(22, "游戏，女神pk"),
    SourceTypeGameJiong(23, "游戏，人在囧途"),
    SourceTypeTalrevexQuestionAnswer(30, "兑吧答题活动"),
    /**
     * Code 41 is declared before 40, and 28 comes after both. So values() and ordinal() follow
     * declaration order, not code order.
     */
    SourceTypeTalrevexQuizz(41, "兑吧测试题活动"),
    SourceTypeTalrevexSeckill(40, "秒杀活动"),
    SourceTypeTalrevexNgame(28, "新游戏"),
    SourceTypeTalrevexGuess(42, "兑吧竞猜"),
    SourceTypeNgame(28, "新游戏"),
    SourceTypeGuess(42, "竞猜");

    private int code;
    private String desc;

    private AppItemSourceTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Linear scan over values(), so each call allocates a new array. With duplicate codes, the
     * first declared constant wins. For example, 28 gives SourceTypeTalrevexNgame and 42 gives
     * SourceTypeTalrevexGuess, never the later twins.
     */
    public static AppItemSourceTypeEnum getAppItemSourceTypeEnum(int code) {
        AppItemSourceTypeEnum[] values = AppItemSourceTypeEnum.values();
        for (AppItemSourceTypeEnum value : values) {
            if (value.getCode() == code) return value;
        }
        // A null result means no constant has this code. The method throws no exception for such
        // input.
        return null;
    }
}
