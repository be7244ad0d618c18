/*
 * Groups string constants that describe front-end page components: source-type names, five-digit
 * button-type codes, numeric info-type codes, a login flag pair and operating-system codes. The
 * class has no instance fields, so each serialized instance carries no data beyond its type. All
 * values are strings, so callers compare them with equals, and the match is exact and
 * case-sensitive: "1" and "01" differ.
 */
package cn.com.talrevex.service.domain.dataobject;

import java.io.Serializable;

/**
 * 前端页面组件DO
 */
public class EmbedDO implements Serializable {

	/**
	 * Fixed serial id keeps serialized instances readable while the class changes.
	 */
	private static final long serialVersionUID = 8562509993801982826L;

	/**
	 * Most source types are lowercase words, but the last two use mixed case ("talrevexQuizz",
	 * "talrevexSeckill"). A lowercase comparison will therefore not match them.
	 */
	public static final String SourceTypeNormal = "normal";
	public static final String SourceTypeTalrevexActivity = "activity";
	public static final String SourceTypeSingleLottery = "singlelottery";
	public static final String SourceTypeHdtool = "hdtool";
	public static final String SourceTypeHdtoolTurntable = "turntable";
	public static final String SourceTypeSecondsKill = "secondkill";
	public static final String SourceTypeGame = "game";
	/** 兑吧答题 **/
	public static final String SourceTypeTalrevexQuestionAnswer = "question";
	/** n人游戏 **/
	public static final String SourceTypeNgame = "ngame";
	/** 实时竞猜 **/
	public static final String SourceTypeGuess = "guess";
	/** 兑吧竞猜 **/
	public static final String SourceTypeTalrevexQuizz = "talrevexQuizz";
	/** 兑吧秒杀 **/
	public static final String SourceTypeTalrevexSeckill = "talrevexSeckill";
	/**
	 * Button codes group by leading digit (1xxxx, 2xxxx, 3xxxx, 4xxxx, 5xxxx).
	 * ButtonType_SingleLottery (30001) and ButtonType_SingleLottery_Talrevex (40007) carry the
	 * same label but different codes, so callers pick one by value.
	 */
	public static final String ButtonType_SingleLottery = "30001"; // 单品兑奖
	public static final String ButtonType_Hdtool = "40003"; // 营销工具集合页
	public static final String ButtonType_Guess = "40004"; // 竞猜宝
	public static final String ButtonType_QuestionAnswer = "40005"; // 答题宝
	public static final String ButtonType_Quizz = "40006"; // 兑吧竞猜
	public static final String ButtonType_SingleLottery_Talrevex = "40007"; // 单品兑奖
	/** 竞猜记录 **/
	public static final String ButtonType_RecordDetailNew = "40001";
	/** 竞猜宝活动记录 **/
	public static final String ButtonType_RecordDetail = "40002";

	/**
	 * Shares its label with ButtonType_Rrecord ("10005") but is a separate code, so the two do not
	 * match each other.
	 */
	public static final String ButtonType_Record = "50003"; // 兑换记录

	/** webapp 竞猜记录 **/
	public static final String ButtonType_Mobil_RecordDetailNew = "50001";
	/** webapp 竞猜宝活动记录 **/
	public static final String ButtonType_Mobil_RecordDetail = "50002";

	/** 抢一次 **/
	public static final String ButtonType_Rob_Detail_qiang = "40009";
	/** 场次页 **/
	public static final String ButtonType_Rob_List_Qiang = "40008";
	

	// 兑换记录列表
	public static final String ButtonType_RrecordList = "20001";
	/**
	 * Carries no label; its meaning comes only from code that compares against "20002".
	 */
	public static final String ButtonType_Lottery = "20002";
	// 全部
	public static final String ButtonType_All = "20003";
	// 优惠券
	public static final String ButtonType_Coupon = "20004";
	// 实物
	public static final String ButtonType_Object = "20005";
	// 分类
	public static final String ButtonType_Classify = "20006";
	/** 种树 **/
	public static final String ButtonType_Plant = "20007";
	/** 抢一抢详情页 **/
	public static final String ButtonType_Rob_Detail = "20011";
	/** 立即领取 **/
	public static final String ButtonType_Rob_Ling = "20013";

	/** 助力<砍价>  **/
	public static final String ButtonType_Rob_Kan = "30009";
	
	/**
	 * Differs from ButtonType_Rob_Ling ("20013") only by an underscore in the name; the values are
	 * distinct.
	 */
	public static final String ButtonType_RobLing = "30010"; // 抢一抢

	// 大banner
	public static final String ButtonType_Banner = "10001";
	// icon
	public static final String ButtonType_Icon = "10002";
	// 商品展示橱窗
	public static final String ButtonType_ShowCase = "10003";
	// 大图
	public static final String ButtonType_Image = "10004";
	/** 服务窗 **/
	public static final String ButtonType_Main = "10007";
	/** 兑换记录 **/
	public static final String ButtonType_Rrecord = "10005";
	
	// infoType:兑吧资源类型 1:积分商城 2:惊喜工厂 3:app人工兑换 4:兑吧活动 5:单品兑奖 6:转盘 7:兑吧营销工具 8:游戏 9:n人游戏 10:秒杀 11:营销秒杀 12:答题
	//13:兑吧竞猜 14:实时竞猜  15:url 17:小图标  18:app直接兑奖  19:种树 20:砌砖 21:抢一抢  22: dataTuImage 大图 23: dataTuShowCase  商品展示橱窗 24: 服务窗
	public static final String InfoType_Items           			= "1";
	/**
	 * Info-type codes run from "1" to "24" but skip "16". Any lookup keyed on these strings finds
	 * nothing for "16".
	 */
	public static final String InfoType_Ad             			    = "2";
	public static final String InfoType_AppManualLottery  		    = "3";
	public static final String InfoType_Talrevex_Activity    			= "4";
	public static final String InfoType_SingleLottery 			    = "5";
	public static final String InfoType_Turntable	 			    = "6";
	public static final String InfoType_Hdtool                 	    = "7";
	public static final String InfoType_Game                        = "8";
	public static final String InfoType_NGame                       = "9";
	public static final String InfoType_SecondsKill                 = "10";
	public static final String InfoType_Seckill                     = "11";
	public static final String InfoType_Question                    = "12";
	public static final String InfoType_Quizz                       = "13";
	public static final String InfoType_Guess                       = "14";
	/**
	 * Followed directly by "17"; no constant holds "16".
	 */
	public static final String InfoType_Link				        = "15";
	public static final String InfoType_Icon				        = "17";
	public static final String InfoType_AppItem                     = "18";
	public static final String InfoType_Plant					    = "19";
	public static final String InfoType_Brick					    = "20"; // 砖块
	public static final String InfoType_Rob					        = "21";	// 抢一抢
	public static final String InfoType_Banner				        = "22";	// 大banner
	public static final String InfoType_ShowCase				    = "23";
	public static final String InfoType_MainMeet				    = "24"; // 服务窗

	
	
	/** 是否需要登录 **/
	public static final String LoginType = "1";
	/**
	 * Pairs with LoginType "1". Only these two values are defined, so a login check compares
	 * against one of them.
	 */
	public static final String LoginTypeNo = "0";
	
	
	// android
	public static final String OS_ANDROID = "0";
	// iphone
	public static final String OS_IPHONE = "1";
	// windows
	public static final String OS_WINDOWS = "2";
	// macintosh
	public static final String OS_MACINTOSH = "3";
	// iPad
	public static final String OS_IPAD = "4";
	// linux
	public static final String OS_LINUX = "5";
	// unknown
	public static final String OS_UNKNOWN = "6";

}
