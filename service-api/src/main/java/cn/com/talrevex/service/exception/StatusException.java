/*
 * Exception that carries an integer status code plus a text meant for the consumer, which
 * getMessage returns. Each constructor stores the code and then runs initDefaultText, which picks
 * a fixed message for codes 0 to 33. The two constructors that take a description then overwrite
 * that text with it. An optional AppDO only affects the message for CodeCreditsNotEnough, where it
 * supplies the unit name. Callers read the result through getCode and getText4consumer.
 */
package cn.com.talrevex.service.exception;

import cn.com.talrevex.service.domain.dataobject.AppDO;

/**
 * Checked exception, so every method that throws it must declare it or catch it.
 */
public class StatusException extends Exception {

    public static final int CodeOtherException = 0; //网络异常，请稍后再试哦(0)
    public static final int CodeCreditsNotEnough = 1; //积分不足，多赚点再来哦
    public static final int CodeBalanceNotEnough = 2; //对不起，没有兑换成功，请挑选其他吧(2)
    public static final int CodeMonthBudgetNotEnough = 3; //对不起，没有兑换成功，请挑选其他吧(3)
    public static final int CodeDayBudgetNotEnough = 4; //对不起，没有兑换成功，请挑选其他吧(4)
    public static final int CodeStockNotEnough = 5; //哎呀，库存不足了，请挑选其他吧(5)
    public static final int CodePreviewUserCannotOrder = 6; //预览用户无法下单哦(6)
    public static final int CodeTalrevexDisable = 7; //商品已下架，挑选其他吧(7)
    public static final int CodeAppItemOffline = 8; //商品已下架，挑选其他吧(8)
    public static final int CodePriceDegreeNotExist = 9; //商品已下架，挑选其他吧(9)
    public static final int CodeNoPermission = 10; //对不起，没有兑换成功，请挑选其他吧(10)
    public static final int CodeTodayExchangeLimit = 11; //今日已兑换，明天再来哦(11)
    public static final int CodeForeverExchangeLimit = 12; //该商品不能多次兑换，请挑选其他吧(12)
    public static final int CodeNotInLimitTime = 13; //请在限定时间内兑换哦(13)
    public static final int CodeQuantityLimitNoStock = 14; //今日已兑完，明天再来哦(14)
    public static final int CodeVipLimit = 15;  //会员等级不符，请挑选其他吧(15)
    public static final int CodeAppBusy = 16;//对不起，系统繁忙了，请稍后再试哦(16)
    public static final int CodeTalrevexTempDisableTakeOrder = 17; //对不起，系统维护中，请稍后再试哦(17)
    public static final int CodeNotLoginUserCannotOrder = 18; //请先登录哦，好礼等着你(18)
    public static final int CodeBalanceDisabled = 19;//正在补仓中，请稍后再试(19)
    public static final int CodeAppTradingLimit = 20;//对不起，系统繁忙了，请稍后再试哦(20)
    public static final int CodeConsumerConcurrentTrade = 21;//对不起，系统繁忙了，请稍后再试哦(21)
    public static final int CodeFrequentExchange = 22;//对不起，系统繁忙了，请稍后再试哦(22)
    public static final int CodeIpExchangeLimit = 23; //对不起，系统维护中，请稍后再试哦(23)
    public static final int CodeFormTokenError = 24; //对不起，没有兑换成功，请挑选其他吧(24)
    public static final int CodeAnticheat = 25;//对不起，没有兑换成功，请挑选其他吧(25)
    public static final int CodeTalrevexBusy = 26;//对不起，系统繁忙了，请稍后再试哦(26)
    public static final int CodeAnticheatStrategy = 27;//对不起，没有兑换成功，请挑选其他吧(27)
    public static final int CodeAppTradingTestCouponLimit = 28;//测试期间仅限兑换测试专用券哦(28)
    public static final int CodeTodayExchangeLimitSwitch = 29; //今日已兑完，明天再来哦(29)
    public static final int CodeInAddrLimit = 30; //不在可兑换区域哦，请挑选其他吧(30)
    public static final int CodeSpecifyLimit = 31; //该商品已下架，请挑选其他吧(31)
    public static final int CodeBlacklistLimit = 32; //该商品已下架，请挑选其他吧(32)
    public static final int CaptchaStrategy = 33; //对不起，没有兑换成功，请挑选其他吧(33)
    /**
     * initDefaultText has no branch for this code, so its message stays null unless a constructor
     * with a description is used.
     */
    public static final int CodeSecondKillQueueOut= 34;
    private static final long serialVersionUID = 1L;

    /**
     * Status code taken from the constants above; it selects the default text, and nothing here
     * checks that it falls within their range.
     */
    private int code;
    /**
     * Holds either the default text from initDefaultText or the caller's description, which
     * replaces it.
     */
    private String text4consumer;
    private String text4admin;

    /**
     * trimmedAppDo may be null; it is read only when code is CodeCreditsNotEnough.
     */
    public StatusException(int code, AppDO trimmedAppDo) {
        this.code = code;
        initDefaultText(trimmedAppDo);
    }

    /**
     * initDefaultText must run before this assignment so the description wins over the default; a
     * null description therefore clears the default, and getMessage returns null.
     */
    public StatusException(int code, String description, AppDO trimmedAppDo) {
        this.code = code;
        initDefaultText(trimmedAppDo);
        this.text4consumer = description;
    }

    /**
     * Without an AppDO, the credits message falls back to the unit name 积分.
     */
    public StatusException(int code) {
        this.code = code;
        initDefaultText(null);
    }

    public StatusException(int code, String description) {
        this.code = code;
        initDefaultText(null);
        this.text4consumer = description;
    }

    /**
     * Runs independent ifs rather than else-ifs. Because the constants are distinct, at most one
     * branch matches, and for code 34 or any value outside 0 to 33 none does, which leaves
     * text4consumer untouched. Most messages end with the code in parentheses; for example, code 5
     * gives a text ending in (5), while the credits message has no suffix.
     */
    private void initDefaultText(AppDO trimmedAppDo) {
        if (code == CodeOtherException) {
            text4consumer = "网络异常，请稍后再试哦(0)";
        }
        if (code == CodeCreditsNotEnough) {
            // Default unit used when no AppDO is given.
            String unitName = "积分";
            if (trimmedAppDo != null) {
                // The app's own unit name replaces the default whenever an AppDO is present.
                unitName = trimmedAppDo.getUnitName();
                // app switch 8: credits are shown as real money
                if (trimmedAppDo.isAppSwitch(8) && "元".equals(unitName)){
                    unitName = "金额";
                }
            }
            text4consumer = unitName + "不足，多赚点再来哦";
        }
        if (code == CodeBalanceNotEnough) {
            text4consumer = "对不起，没有兑换成功，请挑选其他吧(2)";
        }
        if (code == CodeMonthBudgetNotEnough) {
            text4consumer = "对不起，没有兑换成功，请挑选其他吧(3)";
        }
        if (code == CodeDayBudgetNotEnough) {
            text4consumer = "对不起，没有兑换成功，请挑选其他吧(4)";
        }
        if (code == CodeStockNotEnough) {
            text4consumer = "哎呀，库存不足了，请挑选其他吧(5)";
        }
        if (code == CodePreviewUserCannotOrder) {
            text4consumer = "预览用户无法下单哦(6)";
        }
        if (code == CodeTalrevexDisable) {
            text4consumer = "商品已下架，挑选其他吧(7)";
        }
        if (code == CodeAppItemOffline) {
            text4consumer = "商品已下架，挑选其他吧(8)";
        }
        if (code == CodePriceDegreeNotExist) {
            text4consumer = "商品已下架，挑选其他吧(9)";
        }
        if (code == CodeNoPermission) {
            text4consumer = "对不起，没有兑换成功，请挑选其他吧(10)";
        }
        if (code == CodeTodayExchangeLimit) {
            text4consumer = "今日已兑换，明天再来哦(11)";
        }
        if (code == CodeForeverExchangeLimit) {
            text4consumer = "该商品不能多次兑换，请挑选其他吧(12)";
        }
        if (code == CodeNotInLimitTime) {
            text4consumer = "请在限定时间内兑换哦(13)";
        }
        if (code == CodeQuantityLimitNoStock) {
            text4consumer = "今日已兑完，明天再来哦(14)";
        }
        if (code == CodeVipLimit) {
            text4consumer = "会员等级不符，请挑选其他吧(15)";
        }
        if (code == CodeAppBusy) {
            text4consumer = "对不起，系统繁忙了，请稍后再试哦(16)";
        }
        if (code == CodeTalrevexTempDisableTakeOrder) {
            text4consumer = "对不起，系统维护中，请稍后再试哦(17)";
        }
        if (code == CodeNotLoginUserCannotOrder) {
            text4consumer = "请先登录哦，好礼等着你(18)";
        }
        if (code == CodeBalanceDisabled) {
            text4consumer = "正在补仓中，请稍后再试(19)";
        }
        if (code == CodeAppTradingLimit) {
            text4consumer = "对不起，系统繁忙了，请稍后再试哦(20)";
        }
        if (code == CodeConsumerConcurrentTrade) {
            text4consumer = "对不起，系统繁忙了，请稍后再试哦(21)";
        }
        if (code == CodeFrequentExchange) {
            text4consumer = "对不起，系统繁忙了，请稍后再试哦(22)";
        }
        if (code == CodeIpExchangeLimit) {
            text4consumer = "对不起，系统维护中，请稍后再试哦(23)";
        }
        if (code == CodeFormTokenError) {
            text4consumer = "对不起，没有兑换成功，请挑选其他吧(24)";
        }
        if (code == CodeAnticheat) {
            text4consumer = "对不起，没有兑换成功，请挑选其他吧(25)";
        }
        if (code == CodeTalrevexBusy) {
            text4consumer = "对不起，系统繁忙了，请稍后再试哦(26)";
        }
        if (code == CodeAnticheatStrategy) {
            text4consumer = "对不起，没有兑换成功，请挑选其他吧(27)";
        }
        if (code == CodeAppTradingTestCouponLimit) {
            text4consumer = "测试期间仅限兑换测试专用券哦(28)";
        }
        if (code == CodeTodayExchangeLimitSwitch) {
            text4consumer = "今日已兑完，明天再来哦(29)";
        }
        if (code == CodeInAddrLimit){
            text4consumer = "不在可兑换区域哦，请挑选其他吧(30)";
        }
        if (code == CodeSpecifyLimit) {
            text4consumer = "该商品已下架，请挑选其他吧(31)";
        }
        if (code == CodeBlacklistLimit) {
            text4consumer = "该商品已下架，请挑选其他吧(32)";
        }
        if (code == CaptchaStrategy) {
            text4consumer = "对不起，没有兑换成功，请挑选其他吧(33)";
        }
    }

    /**
     * Overridden because no constructor passes a message to Exception, so the inherited detail
     * message would be null; with this override, logs and Throwable.toString show the consumer
     * text.
     */
    @Override
    public String getMessage() {
        return text4consumer;
    }

    public int getCode() {
        return code;
    }

    public String getText4consumer() {
        return text4consumer;
    }

    public String getText4admin() {
        return text4admin;
    }
}
