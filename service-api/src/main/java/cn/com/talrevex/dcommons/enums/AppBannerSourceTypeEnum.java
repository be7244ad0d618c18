package cn.com.talrevex.dcommons.enums;

/***
 * APP Banner 来源类型
 *
 */
public enum AppBannerSourceTypeEnum {
    /**
     * Several codes repeat in this enum. Code 5 is shared by SourceTypeList and
     * SourceTypeManualLottery. Code 28 is shared by SourceTypeTalrevexNgame and SourceTypeNgame, and
     * code 42 by SourceTypeTalrevexGuess and SourceTypeGuess. So a code alone does not identify one
     * constant.
     */
    SourceTypeMannual(0, "人工配制地址"),
    SourceTypeOperatingActivity(1, "运营活动配制"),
    SourceTypeMannualUrl(2, "人工配置 url"),
    SourceTypeTalrevexActivity(3, "专题活动"),
    SourceTypeSingleLottery(4, "单品抽奖"),
    SourceTypeList(5, "指向列表类型"),
    SourceTypeManualLottery(5,"手动开奖"),
    SourceTypeShakeLottery(6, "摇一摇抽奖"),
    SourceTypeScratchCardLottery(7, "刮刮乐抽奖"),
    SourceTypeHdturntable(8,"活动工具幸运转盘"),
    /**
     * The description text matches SourceTypeScratchCardLottery, but the code is different.
     */
    SourceTypeTiger(9,"刮刮乐抽奖"),
    SourceTypeSecondsKill(11,"秒杀专题"),
    SourceTypeGameSanta(20, "游戏，打劫圣诞老人"),
    SourceTypeGameYearAward(21, "游戏，数年终奖"),
    SourceTypeGameGirl(22, "游戏，女神pk"),
    SourceTypeGameJiong(23, "游戏，人在囧途"),
    /**
     * Constants are not declared in code order. For example, 41 comes before 40, so ordinal order
     * does not follow code order.
     */
    SourceTypeTalrevexQuestionAnswer(30,"兑吧答题活动"),
    SourceTypeTalrevexQuizz(41,"兑吧测试题活动"),
    SourceTypeTalrevexSeckill(40,"秒杀活动"),
    SourceTypeTalrevexNgame(28,"新游戏"),
    SourceTypeTalrevexGuess(42,"兑吧竞猜"),
    SourceTypeNgame(28,"新游戏"),
    SourceTypeGuess(42,"竞猜活动");

    /**
     * Holds the numeric code and the description for each source type. These numbers follow a
     * different scheme from AppItemSourceTypeEnum; for example, SourceTypeSingleLottery is 4 here
     * and 3 there.
     */
    private int code;
    private String desc;

    private AppBannerSourceTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


}
