/*
 * Holds, in one serializable bean, the features of a crowd pack, an advertisement and a PMP deal,
 * together with device, user and historical count features. Lombok generates getters, setters,
 * toString, equals and hashCode over every non-static field. Two instances are therefore equal
 * only when all these values compare equal, including the nested lists, maps and feature objects.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一个人群包的特征DO+广告特征DO+pmp特征DO
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class AdxFeatureDo implements Serializable{
    /**
     * Keeps the serialized form's version fixed, so streams written with this value can be read
     * back while it stays unchanged.
     */
    private static final long serialVersionUID = 6695201251295150673L;
    //计划id
    private Long groupId;
    // 广告商ID（adx_type+resource_id）
    private Integer adxType;
    private Long resourceId;
    // 分位置素材类型
    private Integer advertType;
    // 分开发的场景
    private Integer posType;
    private String specCode;
    private String appSlotId;
    private String externalAppId;
    private String externalAppTrade;
    // 投放素材id
    private Long ideaId;
    private Integer ideaPicH1;
    private Integer ideaPicW1;
    private Integer ideaType;
    // 分配给dsp投放的静态图片或视频素材
    private Long materialId;
    // 图片素材类型
    private Integer pictureType;
    /**
     * Picture and video materials sit in separate lists that have no initializer, so either one is
     * null until set.
     */
    private List<AdxIdeaMaterialDo> pictureMaterialDo;
    private List<AdxIdeaMaterialDo> videoMaterialDo;
    // 计划属于广告组ID
    private Long ideaUnitId;
    /**
     * Daily idea counts are boxed Longs, so an unset count stays null, which is distinct from a
     * recorded zero.
     */
    private Long ideaAppExpCntDay;
    private Long ideaAppClickCntDay;
    private Long ideaAppAdCostDay;
    private Long ideaAppLaunchCntDay;
    private Long ideaAppAdClickCntDay;
    //==========================基本========================//
    // 用户ua串，字符串
    private String ua;
    // 用户ip地址，字符串，
    private String ip;
    // ip使用类型
    private String ipUsageType;
    //地域
    private Long areaCode;
    //设备品牌
    private String make;
    //设备型号
    private String model;
    // 操作系统 Android/IOS/Windows Phone
    private String os;
    // 操作系统版本
    private String osv;
    // 网络运营商
    private String carrier;
    // 连接类型
    private Integer tuiaConnectionType;
    // 当前时间，毫秒时间戳
    private Long currentCreatTime;
    // 男，M，女，F
    private String gender;
    // 1970
    private String yob;
    //------------------------特征部分---------------------------
    /**
     * imei
     */
    private String imei;
    private Integer deviceRequestLevel;
    //imei使用情况
    private Map<String, Long> imeiDayBidTimes;
    /**
     * These per-day maps of bid and exposure counts are keyed by String and start null; equals
     * compares their contents, not their identity.
     */
    private Map<String, Long> imeiDayExpTimes;
    private Map<String, Long> resoDayBidTimes;
    private Map<String, Long> resoDayExpTimes;
    /**
     * 新的性别
     */
    private String newSex;

    /**
     * 应用名
     */
    private String appName;

    /**
     * 安装包名
     */
    private String appBundle;

    /**
     * 地域城市
     */
    private String geoCity;
    /**
     * 媒体：广告位
     */
    private String tagId;
    private Integer tagIndex;
    /**
     * 推啊ture过来的pos
     */
    private String pos;
    /**
     * As a Set, this holds each material type once, and this class fixes no iteration order for
     * it.
     */
    private Set<Integer> matType;
    //账户使用情况
    private Long resoAppExpCntDay;
    private Long resoAppClickCntDay;
    private Long resoAppAdCostDay;
    private String userTagsList;
    private String appList;
    /**
     * Java serialization of this bean succeeds only if these nested feature objects are
     * serializable too; equals and hashCode delegate to their own implementations.
     */
    private DmpFeature dmpFeature;
    private MgTvFeature mgTvFeature;

    private Integer pmpType;

    private Long dealId;
    private Long price;

    // 用户参与了多少个活动
    private Long ideaActAccCntDay;
    private Long ideaActJoinCntDay;
    private Long ideaActAccCntWeek;
    private Long ideaActJoinCntWeek;

    // ouId 过去相关的表现
    private Long matAdxExpDay;
    /**
     * These are ouId counts for exposures, clicks, activity requests and joins, over the windows
     * named by the Day, 7d and 28d suffixes.
     */
    private Long matAdxClickDay;
    private Long matActReqDay;
    private Long matActJoinDay;
    private Long matAdvertExpDay;
    private Long matAdvertClkDay;
    private Long matActReq7d;
    private Long matActJoin7d;
    private Long matAdvertExp7d;
    private Long matAdvertClk7d;
    private Long matActReq28d;
    private Long matActJoin28d;
    private Long matAdvertExp28d;
    private Long matAdvertClk28d;

    // ouId & resourceId 过去相关的表现
    private Long matResoActReqDay;
    /**
     * These use the same windows, narrowed to the ouId and resourceId pair.
     */
    private Long matResoActJoinDay;
    private Long matResoAdvertExpDay;
    private Long matResoAdvertClkDay;
    private Long matResoActReq7d;
    private Long matResoActJoin7d;
    private Long matResoAdvertExp7d;
    private Long matResoAdvertClk7d;
    private Long matResoActReq28d;
    private Long matResoActJoin28d;
    private Long matResoAdvertExp28d;
    private Long matResoAdvertClk28d;

    // ideaId & actId 过去相关的表现
    private Map<Long, Long> actIdeaActAccCntDay;
    /**
     * Each map holds daily or weekly access and join counts by Long key, and a missing key means
     * no count was stored.
     */
    private Map<Long, Long> actIdeaActJoinCntDay;
    private Map<Long, Long> actIdeaActAccCntWeek;
    private Map<Long, Long> actIdeaActJoinCntWeek;

    // 素材本身的表现
    private Long idea2dExp;
    private Long idea2dClick;
    private Long idea2dFlcClick;

    // rta 特征
    private RtaFeatureDo rtaFeatureDo;
}
