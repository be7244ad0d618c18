/*
 * Holds one record tying a developer id to an activity id and an integer activity type, plus
 * creation and modification times. The class also defines the activity-type codes. isGame and
 * isHdTool test the stored activityType against fixed groups of those codes. The two static
 * converters turn a small 1–4 code into a full activity-type code, and each converter's outputs
 * fall within the group the matching predicate accepts. activityType must be set before either
 * predicate is called.
 */
package cn.com.talrevex.service.domain.dataobject;

import cn.com.talrevex.service.domain.BaseDO;

import java.util.Date;

public class DeveloperBlackDO extends BaseDO {
	/**
	 * Fixed so that instances serialized earlier still deserialize; changing it makes Java reject
	 * those older forms.
	 */
	private static final long serialVersionUID = 4157710016515556739L;

    /**
     * 兑吧活动
     */
    public static final int TypeTalrevexActivity = 0;
    /**
     * 转盘
     */
    public static final int TypeTurnTable = 1;
    /**
     * 单品兑奖
     */
    public static final int TypeTalrevexSingleLottery = 2;

    /**
     * 单品兑奖
     */
    public static final int TypeAppSingleLottery = 3;
    /**
     * 兑吧转盘
     */
    public static final int TypeTalrevexTurntable = 4;

    /**
     * app人工兑奖
     */
    public static final int TypeAppManualLottery = 5;

    /**
     * 兑吧摇一摇
     */
    public static final int TypeShakeLottery = 6;

    /**
     * 兑吧刮刮卡
     */
    public static final int TypeScratchCard = 7;

	/**
	 * 兑吧转盘(新)
	 */
	public static final int TypeHdToolTurntable = 8;
    /**
     * 兑吧老虎
     */
    public static final int TypeHdToolTiger = 9;

    /**
     * 商品
     */
    public static final int TypeItem = 10;

    /**
     * 秒杀
     */
    public static final int TypeSecondsKill = 30;

    /**
     * 圣诞游戏
     */
    public static final int TypeGameSanta = 20;
    /**
     * 年终盛典
     */
    public static final int TypeGameYearAward = 21;
    /**
     * 花样女生
     */
    public static final int TypeGameGirl = 22;
    /**
     * 囧
     */
    public static final int TypeGameJiong = 23;

    /**
     * 答题
     */
    public static final int TypeTalrevexQuestionAnswer = 40;
    
    /** 兑吧竞猜 **/
    public static final int TypeTalrevexQuizz = 41;
    
    /** 兑吧秒杀 **/
    public static final int TypeTalrevexSeckill = 31;

    /**
     * These 1–4 codes are inputs to getHdToolTypeByTalrevexType only. They share values with
     * TYPE_SANTA..TYPE_JIONG and with TypeTurnTable, so the same int means different things
     * depending on which converter or field receives it.
     */
    public static final int TYPE_SHAKE = 1;
    public static final int TYPE_SCRATCH = 2;
    public static final int TYPE_TURNTABLE = 3;
    public static final int TYPE_TIGER = 4;

    // 转换用的游戏类型，1，2，3，4分别代表圣诞，年终盛典，花样女生，囧
    public static final int TYPE_SANTA = 1;//圣诞游戏
    public static final int TYPE_YEAR_AWARD = 2;//年终盛典
    public static final int TYPE_GIRL = 3;//花样女生
    public static final int TYPE_JIONG = 4;//囧

    /**
     * Row id; like every field here it is boxed and starts as null.
     */
    private Long    id;

    /**
     * 活动id
     */
    private Long    activityId;
    /**
     * 开发者id
     */
    private Long    developerId;
    /**
     * 活动类型 0:TypeTalrevexActivity 兑吧活动;1:TypeTurnTable 转盘;2:TypeTalrevexSingleLottery 单品兑奖
     */
    private Integer activityType;
    /**
     * 创建时间
     */
    private Date    create;
    /**
     * 修改时间
     */
    private Date    modified;
    /**
     * Plain accessors follow with no checks, so any value, null included, is stored as given.
     */
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getActivityId() {
        return activityId;
    }
    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }
    public Long getDeveloperId() {
        return developerId;
    }
    public void setDeveloperId(Long developerId) {
        this.developerId = developerId;
    }
    public Integer getActivityType() {
        return activityType;
    }
    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }
    public Date getCreate() {
        return create;
    }
    public void setCreate(Date create) {
        this.create = create;
    }
    public Date getModified() {
        return modified;
    }
    public void setModified(Date modified) {
        this.modified = modified;
    }
    
    /**
     * Accepts only 20, 21, 22 and 23, the four game codes; 30 or 41, for example, gives false.
     * Because activityType is unboxed with intValue, a null type throws NullPointerException
     * instead of returning false.
     */
    public boolean isGame(){
        if(activityType.intValue() == TypeGameSanta || activityType.intValue() == TypeGameYearAward 
                || activityType.intValue() == TypeGameGirl || activityType.intValue() == TypeGameJiong){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Accepts only 6, 7, 8 and 9. The older turntable codes 1 and 4 give false even though they
     * are also turntables. A null activityType throws NullPointerException on unboxing.
     */
    public boolean isHdTool(){
        if(activityType.intValue() == TypeShakeLottery || activityType.intValue() == TypeScratchCard
                || activityType.intValue() == TypeHdToolTiger || activityType.intValue() == TypeHdToolTurntable){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Maps 1→6, 2→7, 3→8, 4→9 by an if-chain; for example 3 (TYPE_TURNTABLE) returns 8
     * (TypeHdToolTurntable). Any other input, including 0 or the game codes 20–23, returns -1,
     * which isHdTool never accepts.
     */
    public static int getHdToolTypeByTalrevexType(int talrevexType){
        if(talrevexType == TYPE_SHAKE){
            return TypeShakeLottery;
        }else if(talrevexType == TYPE_SCRATCH){
            return TypeScratchCard;
        }else if(talrevexType == TYPE_TURNTABLE){
            return TypeHdToolTurntable;
        }else if(talrevexType == TYPE_TIGER){
            return TypeHdToolTiger;
        }
        return -1;
    }
    
    /**
     * Maps 1→20, 2→21, 3→22, 4→23; for example 2 (TYPE_YEAR_AWARD) returns 21. Any other input
     * returns -1, which is outside the set isGame accepts, so callers must check for -1 before
     * storing the result.
     */
    public static int getGameTypeByTalrevexType(int talrevexType){
        if(talrevexType == TYPE_SANTA){
            return TypeGameSanta;
        }else if(talrevexType == TYPE_YEAR_AWARD){
            return TypeGameYearAward;
        }else if(talrevexType == TYPE_GIRL){
            return TypeGameGirl;
        }else if(talrevexType == TYPE_JIONG){
            return TypeGameJiong;
        }
        return -1;
    }
    
    /**
     * Prints every field, printing null for fields that were never set.
     */
    @Override
    public String toString() {
        return "DeveloperBlackDO [id=" + id + ", activityId=" + activityId + ", developerId=" + developerId + ", activityType=" + activityType
                + ", create=" + create + ", modified=" + modified + "]";
    }
}
