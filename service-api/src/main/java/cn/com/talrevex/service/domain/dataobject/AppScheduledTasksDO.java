/*
 * Holds one scheduled task for an app: what kind of item or activity it acts on (type, sourceId,
 * sourceType), where it is shown (place), when it runs (excuteTime) and its outcome
 * (excuteStatus). The string and int constants give the expected values for those fields, but the
 * setters accept anything. Like the other BaseDO beans here, the Long constructor prepares an
 * update and the boolean one prepares an insert.
 */
package cn.com.talrevex.service.domain.dataobject;

import cn.com.talrevex.service.domain.BaseDO;

import java.util.Date;

public class AppScheduledTasksDO extends BaseDO {
    private static final long serialVersionUID = 7893131267L;

    /**
     * Values for the type field, kept as plain strings rather than an enum; setType accepts any
     * string, so unknown values are not rejected here.
     */
    public static final String TYPE_VIRTUAL = "virtual"; // 虚拟商品
    public static final String TYPE_COUPON = "coupon"; // 优惠券
    public static final String TYPE_OBJECT = "object"; // 实物商品
    public static final String TYPE_TALREVEX_TURNTABLE = "talrevexTurntable";// 大转盘
    public static final String TYPE_TALREVEX_SINGLE_LOTTERY = "talrevexSingleLottery";// 单品抽奖活动
    public static final String TYPE_TALREVEX_ACTIVITY = "talrevexActivity";// 快乐星球 活动
    public static final String TYPE_APP_TURNTABLE = "appTurntable";//app大转盘
    public static final String TYPE_APP_SINGLE_LOTTERY = "appSingleLottery";//app单品抽奖
    public static final String TYPE_APP_MANUAL_LOTTERY="appManualLottery";//app手动输入单品抽奖
    public static final String TYPE_TALREVEX_SHAKE = "talrevexShake";//兑吧摇一摇
    public static final String TYPE_APP_SHAKE = "appShake";//app摇一摇
    public static final String TYPE_TALREVEX_SCRATCH_CARD = "talrevexScratch";
    //TALREVEX 老虎机活动
    public static final String TYPE_TALREVEX_TIGER = "talrevexTiger";
    //TALREVEX 大转盘 活动工具
    public static final String TYPE_TALREVEX_HDTOOL_TURNTABLE = "talrevexHdToolTurntable";
    //APP 大转盘 活动工具
    public static final String TYPE_APP_HDTOOL_TURNTABLE = "appHdToolTurntable";
    //APP刮刮卡活动
    public static final String TYPE_APP_SCRATCH_CARD = "appScratch";
    //APP 老虎机活动
    public static final String TYPE_APP_TIGER = "appTiger";
    public static final String TYPE_GAME_SANTA = "gameSanta"; // 圣诞之旅
    public static final String TYPE_GAME_YEAR_AWARD = "gameYearAward"; // 2015年终大奖送不停
    public static final String TYPE_GAME_GIRL = "gameGirl"; // 少女心
    public static final String TYPE_GAME_JIONG = "gameJiong"; // 囧活动
    public static final String TYPE_TALREVEX_SECONDS_KILL_ACTIVITY = "talrevexSecondsKillActivity";// 一块秒杀活动
    public static final String TYPE_TALREVEX_QUESTION = "talrevexQuestion"; //错题挑战
    public static final String TYPE_TALREVEX_QUIZZ = "talrevexQuizz"; // 答题活动
    //兑吧秒杀活动
    public static final String TYPE_TALREVEX_SECKILL = "talrevexSeckill";
    // N合一活动
    public static final String TYPE_TALREVEX_NGAME = "talrevexNgame";
    //竞猜
    public static final String TYPE_TALREVEX_GUESS = "talrevexGuess";



    /**
     * sourceType picks which of these two kinds sourceId refers to.
     */
    public static final String SOURCE_TYPE_ITEM = "item";//来源类型:商品
    public static final String SOURCE_TYPE_ACTIVITY = "activity";//活动

    /**
     * Values for place; the third covers both the banner and item positions at once, so testing
     * for banner display means matching either PLACE_BANNER or PLACE_BANNERANDITEM.
     */
    public static final String PLACE_BANNER = "placeBanner";//显示位置:banner
    public static final String PLACE_ITEM = "placeItem";//显示位置:items
    public static final String PLACE_BANNERANDITEM = "placeBannerAndItem";//显示位置:banner和items都上

    /**
     * Values for excuteStatus, which is stored as an Integer: 0 not run, 1 waiting, 2 succeeded, 3
     * failed. Comparing the boxed field to these ints unboxes it, so a null excuteStatus would
     * throw a NullPointerException.
     */
    public static final int EXCUTE_STATUS_REMOVE = 0;//不执行
    public static final int EXCUTE_STATUS_WAIT_EXCUTE = 1;//待执行
    public static final int EXCUTE_STATUS_EXCUTE_SUCCESS = 2;//执行成功
    public static final int EXCUTE_STATUS_EXCUTE_FAIL = 3;//执行失败

    public AppScheduledTasksDO(){}
    /**
     * Prepares an update of the row with this id: sets the inherited toBeUpdate flag and stamps
     * gmtModified, leaving every other field null.
     */
    public AppScheduledTasksDO(Long id){
        this.id = id;
        this.gmtModified = new Date();
        this.toBeUpdate = true;
    }
    /**
     * With true, marks the object for insert and stamps gmtCreate; gmtModified is assigned the
     * same Date object, so both times start equal and changing that Date through one field changes
     * the other. With false nothing is set.
     */
    public AppScheduledTasksDO(boolean init4insert) {
        if(init4insert){
            this.toBeInsert=true;
            this.gmtCreate=new Date();
            this.gmtModified=this.gmtCreate;
        }
    }

    private Long id;
    private Long appId;
    private String type;//活动类型
    private Long sourceId;//活动Id
    private String sourceType;//活动来源类型  item:商品,activity:活动
    private String place;//显示位置  placeBanner:banner 不为空
    private Long talrevexScheduledTaskId;//兑吧定时任务id
    private Date excuteTime;//执行时间
    private Integer excuteStatus;//执行状态
    private Date gmtCreate;
    private Date gmtModified;

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getAppId() {
        return appId;
    }
    public void setAppId(Long appId) {
        this.appId = appId;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public Long getSourceId() {
        return sourceId;
    }
    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public Long getTalrevexScheduledTaskId() {
        return talrevexScheduledTaskId;
    }

    public void setTalrevexScheduledTaskId(Long talrevexScheduledTaskId) {
        this.talrevexScheduledTaskId = talrevexScheduledTaskId;
    }

    public Date getExcuteTime() {
        return excuteTime;
    }

    public void setExcuteTime(Date excuteTime) {
        this.excuteTime = excuteTime;
    }

    public Integer getExcuteStatus() {
        return excuteStatus;
    }

    public void setExcuteStatus(Integer excuteStatus) {
        this.excuteStatus = excuteStatus;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }
}
