/*
 * Activity types a platform banner can point to, each pairing a string value used for lookup with
 * a Chinese description; fromValue maps a value back to its constant.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice.enums;

public enum BannerActivityTypeEnum {

	TALREVEX_ACTIVITY("talrevexActivity","专题活动"),
	TALREVEX_SINGLE_LOTTERY("talrevexSingleLottery","单品抽奖"),
	TALREVEX_HDTOOL("talrevexHdtool","活动工具"),
	TALREVEX_SECONDS_KILL_ACTIVITY("talrevexSecondsKillActivity","秒杀专题"),
	TALREVEX_QUESTION_ANSWER("talrevexQuestionAnswer","答题"),
	TALREVEX_QUIZZ("talrevexQuizz","测试题"),
	TALREVEX_SECKILL("talrevexSeckill","秒杀活动"),
	TALREVEX_NGAME("talrevexNgame","新游戏"),
	TALREVEX_GUESS("talrevexGuess","竞猜")
	;
	
    private String value;
    
    private String desc;
    
    BannerActivityTypeEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String value() {
        return value;
    }

    public String desc() {
        return desc;
    }

    /**
     * Scans every constant in declaration order; a value with no match returns null, and a null
     * argument throws NullPointerException because equals is called on it.
     */
    public static BannerActivityTypeEnum fromValue(String value) {
        for (BannerActivityTypeEnum it : BannerActivityTypeEnum.values()) {
            if (value.equals(it.value)) {
                return it;
            }
        }
        return null;
    }
}
