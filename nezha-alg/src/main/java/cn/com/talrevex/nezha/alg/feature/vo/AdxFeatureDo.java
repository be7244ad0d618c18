/*
 * Holds a flat, mutable, serializable record of request, slot, creative, device, user, media,
 * counter and deal values, each a nullable boxed number, String, collection or nested object. Only
 * the implicit no-argument constructor exists, so a new instance has every field null and is
 * filled through setters that store what they receive. equals, hashCode and toString each visit
 * every field through its getter in declaration order and treat null as a value, so a new field
 * must be added to all three. Collections and nested objects are held by reference, so later
 * changes through them alter this object's equality, hash and text.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializable with no transient fields, so Java serialization writes every field, including each
 * stored List, Map and nested feature object. Any of those that is non-null and not itself
 * Serializable makes writeObject throw NotSerializableException for the whole record. The plain
 * JDK collections such as ArrayList and HashMap qualify, but views such as the result of
 * ArrayList.subList do not, so plain collection instances should be set before a record is
 * serialized.
 */
public class AdxFeatureDo implements Serializable {
    /**
     * Fixed stream version. Deserialization compares it with the value recorded in the stream.
     * While it stays unchanged, data written before a field was added still loads, with the new
     * field coming back null, and fields no longer declared are skipped. Changing the number makes
     * every earlier stream fail with InvalidClassException. Changing a field's declared type, for
     * example Long to Integer, also breaks old streams even when the number is kept.
     */
    private static final long serialVersionUID = 6695201251295150673L;
    /**
     * 分组
     */
    private Long groupId;

    /**
     * 请求的Adx类型
     */
    private Integer adxType;

    /**
     * 流量的渠道类目（商品类目）
     */
    private String cat;
    /**
     * 流量的渠道类目（投放行业）
     */
    private String tuiaCat;

    /**
     * 流量的渠道子类目（商品类目）
     */
    private String sectionCat;
    /**
     * 流量的渠道子类目（投放行业）
     */
    private String tuiaSectionCat;

    /**
     * 媒体关键字
     */
    private String keywords;

    /**
     * 媒体id（站点、应用）
     */
    private Long resourceId;

    /**
     * 广告类型
     */
    private Integer advertType;

    /**
     * 广告位类型
     */
    private Integer posType;

    /**
     * 广告位样式
     */
    private Integer posStyle;

    /**
     * 广告位样式规格
     */
    private String specCode;


    /**
     * 广告位
     */
    private String appSlotId;

    /**
     * 外部应用ID
     */
    private String externalAppId;

    /**
     * 外部应用类型
     */
    private String externalAppTrade;

    /**
     * 创意类型（0 :shopId , 1: activityId ）
     */
    private String adType;

    /**
     * 创意ID
     */
    private Long ideaId;

    /**
     * 按钮文案
     */
    private String buttonText;

    /**
     * 按钮 icon 高度
     */
    private Integer iconH;

    /**
     * 按钮 icon 宽度
     */
    private Integer iconW;

    /**
     * 图片类型，单图：1， 多图：5
     */
    private Integer mjPicType;

    /**
     * 创意大图高度
     */
    private Integer ideaPicH1;

    /**
     * 创意大图宽度
     */
    private Integer ideaPicW1;

    /**
     * 创意大图高度2
     */
    private Integer ideaPicH2;

    /**
     * 创意大图宽度2
     */
    private Integer ideaPicW2;

    /**
     * 创意大图高度3
     */
    private Integer ideaPicH3;

    /**
     * 创意大图宽度3
     */
    private Integer ideaPicW3;

    /**
     * 创意图片个数
     */
    private Integer ideaPicNum;

    /**
     * 样式标准
     */
    private String styleStandard;

    /**
     * 创意类型
     */
    private Integer ideaType;

    /**
     * 素材id
     */
    private Long materialId;
    /**
     * 素材图片类型
     */
    private Integer pictureType;


    /**
     * 图片素材列表
     */
    private List<AdxIdeaMaterialDo> pictureMaterialDo;

    /**
     * 视频素材列表
     */
    private List<AdxIdeaMaterialDo> videoMaterialDo;

    /**
     * 素材行业标签
     */
    private String materialIndustryTag;

    /**
     * 广告位样式
     */
    private String slotType;

    /**
     * 奖品元素
     */
    private String prizeElement;

    /**
     * 设计内容-颜色
     */
    private String designColor;

    /**
     * 设计内容-风格
     */
    private String designStyle;

    /**
     * 文案元素
     */
    private String textElement;

    /**
     * 营销工具
     */
    private String activityTool;

    /**
     * 创意组id
     */
    private Long ideaUnitId;

    /**
     * 创意组1天广告展示数
     */
    private Long ideaAppExpCntDay;

    /**
     * 创意组1天广告点击数
     */
    private Long ideaAppClickCntDay;

    /**
     * 创意组1天广告消费
     */
    private Long ideaAppAdCostDay;

    /**
     * 创意组1天唤起数
     */
    private Long ideaAppLaunchCntDay;

    /**
     * 创意组1天下载数
     */
    private Long ideaAppAdClickCntDay;

    // ////////////////////////////////请求维度特征/////////////////////////////////

    /**
     * ua
     */
    private String ua;

    /**
     * 请求ip
     */
    private String ip;

    /**
     * 所在地区-城市编码
     */
    private Long areaCode;

    /**
     * 请求设备类型
     */
    private Integer deviceType;
    /**
     * 请求设备类型
     */
    private Integer tuiaDeviceType;

    /**
     * 设备制造商
     */
    private String make;

    /**
     * 设备型号
     */
    private String model;

    /**
     * 操作系统版本
     */
    private String os;

    /**
     * ISP 服务提供商
     */
    private String carrier;

    /**
     * 网络连接类型
     */
    private Integer connectionType;
    /**
     * 网络连接类型
     */
    private Integer tuiaConnectionType;
    /**
     * 设备所在的纬度，保留小数点后
     */
    private Float lat;
    /**
     * 设备所在的经度，保留小数点后
     */
    private Float lon;

    /**
     * 当前时间戳(毫秒)
     */
    private Long currentCreatTime;


    // ////////////////////////////////请求用户特征/////////////////////////////////
    /**
     * 性别
     */
    private String gender;

    /**
     * 兴趣点
     */
    private String interestKeyWords;

    /**
     * 出生年
     */
    private String yob;

    /**
     * key:最小时间戳（分钟）,value：统计时间内当前用户的展示数
     */
    private Map<Long, Object> expTimeMap;

    /**
     * 用户imei
     */
    private String imei;

    /**
     * imei1day 内投放次数
     */
    private Map<String, Long> imeiDayBidTimes;

    /**
     * imei1day 内展示次数
     */
    private Map<String, Long> imeiDayExpTimes;

    /**
     * resource1day 内投放次数
     */
    private Map<String, Long> resoDayBidTimes;

    /**
     * resource1day 内展示次数
     */
    private Map<String, Long> resoDayExpTimes;

    /**
     * 性别表
     */
    private String newSex;

    // /////////////////// app 维度特征 ///////////////////
    /**
     * 媒体app
     */
    private String appName;
    /**
     * 包名
     */
    private String appBundle;
    /**
     * app-页面类目
     */
    private String appPageCat;
    /**
     * 付费
     */
    private Integer appPaid;

    /**
     * geo国家
     */
    private String geoCountry;
    /**
     * geo省份
     */
    private String geoRegion;
    /**
     * geo城市
     */
    private String geoCity;
    /**
     * geo-type
     */
    private Integer geoType;

    /**
     * 标签Id
     */
    private String tagId;
    /**
     * 标签指数
     */
    private Integer tagIndex;
    /**
     * 应用宝行业id
     */
    private String appIndustryId;
    /**
     * 媒体1天广告展示
     */
    private Long resoAppExpCntDay;
    /**
     * 媒体1天广告点击
     */
    private Long resoAppClickCntDay;
    /**
     * 媒体1天广告消费
     */
    private Long resoAppAdCostDay;
    /**
     * 用户标签
     */
    private String userTagsList;
    /**
     * 应用清单
     */
    private String appList;
    /**
     * 短厅清单
     */
    private String messageNameList;

    /**
     * DMP特征
     */
    private DmpFeature dmpFeature;

    /**
     * 一天内展示ID列表，逗号分割
     */
    private String expDayMaterials;
    /**
     * 一天内点击ID列表，逗号分割
     */
    private String clickDayMaterials;
    /**
     * 一周内展示ID列表(二级素材优质材料展示列表)，逗号分割
     */
    private String expWeekMaterials;
    /**
     * 一周内点击ID列表(二级素材优质材料点击列表)，逗号分割
     */
    private String clickWeekMaterials;

    /**
     * 当前媒体，一天内在自己媒体上展示的广告列表
     */
    private String resoExpDayMaterials;
    /**
     * 当前媒体，一天内在自己媒体上点击的广告列表
     */
    private String resoClickDayMaterials;
    /**
     * 上次展示的素材，列表最后一个元素
     */
    private Long lastExpMaterialId;
    /**
     * 上次点击的素材，列表最后一个元素
     */
    private Long lastClickMaterialId;

    /**
     * 爱奇艺下的app、用户特征
     */
    private AiQiYiFeature aiQiYiFeature;
    /**
     * 芒果TV下的app、用户特征
     */
    private MgTvFeature mgTvFeature;
    /**
     * 百度下的app、用户特征
     */
    private BaiDuFeature baiDuFeature;

    /**
     * 交易类型：0=PDB, 1=PD, 2=PA, 3=DA，4=AutoGD
     */
    private Integer pmpType;

    /**
     * 交易ID
     */
    private Long dealId;

    /**
     * 底价
     */
    private Long price;


    /**
     * 创意天参与活动数
     */
    private Long ideaActAccCntDay;

    /**
     * 创意天参与活动数
     */
    private Long ideaActJoinCntDay;

    /**
     * 创意周参与活动数
     */
    private Long ideaActAccCntWeek;

    /**
     * 创意周参与活动数
     */
    private Long ideaActJoinCntWeek;

    /**
     * 物料天adx展示
     */
    private Long matAdxExpDay;

    /**
     * 物料天adx点击
     */
    private Long matAdxClickDay;

    /**
     * 物料天adx参与活动
     */
    private Long matActReqDay;

    /**
     * 物料天adx参与活动
     */
    private Long matActJoinDay;

    /**
     * 物料天广告台下发展示
     */
    private Long matAdvertExpDay;

    /**
     * 物料天广告台下发点击
     */
    private Long matAdvertClkDay;

    /**
     * 物料7天adx参与活动
     */
    private Long matActReq7d;

    /**
     * 物料7天adx参与活动
     */
    private Long matActJoin7d;

    /**
     * 物料7天广告台下发展示
     */
    private Long matAdvertExp7d;

    /**
     * 物料7天广告台下发点击
     */
    private Long matAdvertClk7d;

    /**
     * 物料28天adx参与活动
     */
    private Long matActReq28d;

    /**
     * 物料28天adx参与活动
     */
    private Long matActJoin28d;

    /**
     * 物料28天广告台下发展示
     */
    private Long matAdvertExp28d;

    /**
     * 物料28天广告台下发点击
     */
    private Long matAdvertClk28d;

    /**
     * 媒体物料天adx参与活动
     */
    private Long matResoActReqDay;

    /**
     * 媒体物料天adx参与活动
     */
    private Long matResoActJoinDay;

    /**
     * 媒体物料天广告台下发展示
     */
    private Long matResoAdvertExpDay;

    /**
     * 媒体物料天广告台下发点击
     */
    private Long matResoAdvertClkDay;

    /**
     * 媒体物料7天adx参与活动
     */
    private Long matResoActReq7d;

    /**
     * 媒体物料7天adx参与活动
     */
    private Long matResoActJoin7d;

    /**
     * 媒体物料7天广告台下发展示
     */
    private Long matResoAdvertExp7d;

    /**
     * 媒体物料7天广告台下发点击
     */
    private Long matResoAdvertClk7d;

    /**
     * 媒体物料28天adx参与活动
     */
    private Long matResoActReq28d;

    /**
     * 媒体物料28天adx参与活动
     */
    private Long matResoActJoin28d;

    /**
     * 媒体物料28天广告台下发展示
     */
    private Long matResoAdvertExp28d;

    /**
     * 媒体物料28天广告台下发点击
     */
    private Long matResoAdvertClk28d;

    /**
     * 广告主TOP物料7天广告台下发展示
     */
    private Map<Long, Long> matAdvertTradeExp7d;

    /**
     * 广告主TOP物料7天广告台下发点击
     */
    private Map<Long, Long> matAdvertTradeClk7d;

    /**
     * 广告主TOP物料28天广告台下发展示
     */
    private Map<Long, Long> matAdvertTradeExp28d;

    /**
     * 广告主TOP物料28天广告台下发点击
     */
    private Map<Long, Long> matAdvertTradeClk28d;

    /**
     * 广告主TOP媒体物料7天广告台下发展示
     */
    private Map<Long, Long> matResoAdvertTradeExp7d;

    /**
     * 广告主TOP媒体物料7天广告台下发点击
     */
    private Map<Long, Long> matResoAdvertTradeClk7d;

    /**
     * 广告主TOP媒体物料28天广告台下发展示
     */
    private Map<Long, Long> matResoAdvertTradeExp28d;

    /**
     * 广告主TOP媒体物料28天广告台下发点击
     */
    private Map<Long, Long> matResoAdvertTradeClk28d;

    /**
     * 创意参与活动天唤起数
     */
    private Map<Long, Long> actIdeaActAccCntDay;

    /**
     * 创意参与活动天下载数
     */
    private Map<Long, Long> actIdeaActJoinCntDay;

    /**
     * 创意参与活动周唤起数
     */
    private Map<Long, Long> actIdeaActAccCntWeek;

    /**
     * 创意参与活动周下载数
     */
    private Map<Long, Long> actIdeaActJoinCntWeek;

    // 素材本身的表现
    private Long idea2dExp;
    /**
     * Together with idea2dExp and idea2dFlcClick, this field is compared in the grouped
     * Objects.equals check at the end of equals and hashed in the trailing loop of hashCode,
     * rather than in the one-block-per-field style used for the fields above. A change to these
     * three therefore has to be made in those two spots and in the tail of toString.
     */
    private Long idea2dClick;
    /**
     * Nullable like its neighbours: null means never set and stays distinct from 0L. equals sees
     * null and 0L as different, and hashCode folds null in as 43 but 0L as 0.
     */
    private Long idea2dFlcClick;

    // rta 特征
    private RtaFeatureDo rtaFeatureDo;

    /**
     * Getters return the field exactly as stored, with no default and no copy, so anything never
     * set reads as null. Unboxing a null result, as in long n = getIdeaAppExpCntDay() or
     * arithmetic on it, throws NullPointerException, so counters and ids must be null-checked
     * before use as primitives. equals, hashCode and toString go through these getters rather than
     * the fields, so a subclass overriding a getter changes what they compare, hash and print.
     */
    public Long getGroupId() {
        return this.groupId;
    }

    /**
     * Returns a boxed Integer. Comparing two results with == compares references, which agrees
     * with value equality only for values the Integer cache shares (by default -128 to 127). Use
     * equals, or intValue() after a null check, when matching codes.
     */
    public Integer getAdxType() {
        return this.adxType;
    }

    /**
     * cat and sectionCat, like tuiaCat and tuiaSectionCat, are independent Strings. Nothing here
     * checks that a section value belongs to its category, so readers combining them must handle
     * any pairing, including a section set with no category or a category set on only one side.
     */
    public String getCat() {
        return this.cat;
    }

    public String getTuiaCat() {
        return this.tuiaCat;
    }

    public String getSectionCat() {
        return this.sectionCat;
    }

    public String getTuiaSectionCat() {
        return this.tuiaSectionCat;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public Long getResourceId() {
        return this.resourceId;
    }

    public Integer getAdvertType() {
        return this.advertType;
    }

    public Integer getPosType() {
        return this.posType;
    }

    public Integer getPosStyle() {
        return this.posStyle;
    }

    public String getSpecCode() {
        return this.specCode;
    }

    public String getAppSlotId() {
        return this.appSlotId;
    }

    public String getExternalAppId() {
        return this.externalAppId;
    }

    public String getExternalAppTrade() {
        return this.externalAppTrade;
    }

    /**
     * adType is a String even though its field note lists the numbers 0 and 1, so it must be
     * compared with strings. "0".equals(getAdType()) can be true, while
     * Integer.valueOf(0).equals(getAdType()) is always false, and no error warns of the mismatch.
     * equals also treats "0", "00" and " 0" as three different values.
     */
    public String getAdType() {
        return this.adType;
    }

    public Long getIdeaId() {
        return this.ideaId;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public Integer getIconH() {
        return this.iconH;
    }

    public Integer getIconW() {
        return this.iconW;
    }

    public Integer getMjPicType() {
        return this.mjPicType;
    }

    /**
     * The three height and width pairs and ideaPicNum are separate fields, and nothing here ties
     * them together. A count of 2 does not guarantee that the second pair is set or that the third
     * is empty, so each pair needs its own null checks.
     */
    public Integer getIdeaPicH1() {
        return this.ideaPicH1;
    }

    public Integer getIdeaPicW1() {
        return this.ideaPicW1;
    }

    public Integer getIdeaPicH2() {
        return this.ideaPicH2;
    }

    public Integer getIdeaPicW2() {
        return this.ideaPicW2;
    }

    public Integer getIdeaPicH3() {
        return this.ideaPicH3;
    }

    public Integer getIdeaPicW3() {
        return this.ideaPicW3;
    }

    public Integer getIdeaPicNum() {
        return this.ideaPicNum;
    }

    public String getStyleStandard() {
        return this.styleStandard;
    }

    public Integer getIdeaType() {
        return this.ideaType;
    }

    public Long getMaterialId() {
        return this.materialId;
    }

    public Integer getPictureType() {
        return this.pictureType;
    }

    /**
     * Returns the stored list itself. Adding, removing or replacing an element through it changes
     * this object's equals and hashCode results, so an instance already used as a HashMap key or
     * HashSet member can no longer be found after such a change. The same holds for every List and
     * Map getter below.
     */
    public List<AdxIdeaMaterialDo> getPictureMaterialDo() {
        return this.pictureMaterialDo;
    }

    /**
     * null and an empty list are different values here. equals reports them unequal, and hashCode
     * mixes in 43 for null but 1 for an empty List, so code that turns one into the other changes
     * both results.
     */
    public List<AdxIdeaMaterialDo> getVideoMaterialDo() {
        return this.videoMaterialDo;
    }

    public String getMaterialIndustryTag() {
        return this.materialIndustryTag;
    }

    public String getSlotType() {
        return this.slotType;
    }

    public String getPrizeElement() {
        return this.prizeElement;
    }

    public String getDesignColor() {
        return this.designColor;
    }

    public String getDesignStyle() {
        return this.designStyle;
    }

    public String getTextElement() {
        return this.textElement;
    }

    public String getActivityTool() {
        return this.activityTool;
    }

    public Long getIdeaUnitId() {
        return this.ideaUnitId;
    }

    /**
     * Day counters such as this one and getIdeaAppClickCntDay are independent nullable Longs. A
     * rate built from them needs both to be non-null and a non-zero denominator. Dividing the
     * longs directly also truncates: 3 clicks over 40 shows gives 0, while converting to double
     * first gives 0.075.
     */
    public Long getIdeaAppExpCntDay() {
        return this.ideaAppExpCntDay;
    }

    public Long getIdeaAppClickCntDay() {
        return this.ideaAppClickCntDay;
    }

    public Long getIdeaAppAdCostDay() {
        return this.ideaAppAdCostDay;
    }

    public Long getIdeaAppLaunchCntDay() {
        return this.ideaAppLaunchCntDay;
    }

    public Long getIdeaAppAdClickCntDay() {
        return this.ideaAppAdClickCntDay;
    }

    public String getUa() {
        return this.ua;
    }

    public String getIp() {
        return this.ip;
    }

    public Long getAreaCode() {
        return this.areaCode;
    }

    /**
     * deviceType and tuiaDeviceType, like connectionType and tuiaConnectionType, are separate
     * fields that nothing here keeps in step. Setting one leaves the other as it was, and equals
     * compares each of them on its own.
     */
    public Integer getDeviceType() {
        return this.deviceType;
    }

    public Integer getTuiaDeviceType() {
        return this.tuiaDeviceType;
    }

    public String getMake() {
        return this.make;
    }

    public String getModel() {
        return this.model;
    }

    public String getOs() {
        return this.os;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public Integer getConnectionType() {
        return this.connectionType;
    }

    public Integer getTuiaConnectionType() {
        return this.tuiaConnectionType;
    }

    /**
     * Float, not double. Near a value such as 116, neighbouring floats are about 0.0000076 apart,
     * so coordinates keep only about five decimal places. A reader widening to double sees the
     * stored float exactly, so 30.1f reads back as 30.100000381469727.
     */
    public Float getLat() {
        return this.lat;
    }

    public Float getLon() {
        return this.lon;
    }

    /**
     * Boxed Long with no default. Nothing here fills it in when a record is built, so a record
     * whose creator never set it reads null rather than the current time.
     */
    public Long getCurrentCreatTime() {
        return this.currentCreatTime;
    }

    /**
     * gender and newSex are separate Strings; nothing here derives one from the other or checks
     * that they agree.
     */
    public String getGender() {
        return this.gender;
    }

    public String getInterestKeyWords() {
        return this.interestKeyWords;
    }

    /**
     * yob is a String. Converting it with Integer.parseInt throws NumberFormatException for null
     * as well as for any non-digit text, so parse it inside a null check and catch that exception.
     */
    public String getYob() {
        return this.yob;
    }

    /**
     * Keys are Long but values are typed Object, so readers must cast each value. A wrong cast
     * fails with ClassCastException only at the read, never when the map is stored through the
     * setter.
     */
    public Map<Long, Object> getExpTimeMap() {
        return this.expTimeMap;
    }

    public String getImei() {
        return this.imei;
    }

    /**
     * Map.get returns null for an absent key, and unboxing that into long throws
     * NullPointerException. getOrDefault(key, 0L) gives zero instead for an absent key, though a
     * key explicitly mapped to null still returns null that way. The map itself is null until set.
     */
    public Map<String, Long> getImeiDayBidTimes() {
        return this.imeiDayBidTimes;
    }

    public Map<String, Long> getImeiDayExpTimes() {
        return this.imeiDayExpTimes;
    }

    public Map<String, Long> getResoDayBidTimes() {
        return this.resoDayBidTimes;
    }

    public Map<String, Long> getResoDayExpTimes() {
        return this.resoDayExpTimes;
    }

    public String getNewSex() {
        return this.newSex;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppBundle() {
        return this.appBundle;
    }

    public String getAppPageCat() {
        return this.appPageCat;
    }

    /**
     * Held as an Integer rather than a Boolean, and nothing restricts it to particular values.
     * Code treating it as a flag must decide for itself how to handle null and unexpected numbers.
     */
    public Integer getAppPaid() {
        return this.appPaid;
    }

    public String getGeoCountry() {
        return this.geoCountry;
    }

    public String getGeoRegion() {
        return this.geoRegion;
    }

    public String getGeoCity() {
        return this.geoCity;
    }

    public Integer getGeoType() {
        return this.geoType;
    }

    public String getTagId() {
        return this.tagId;
    }

    public Integer getTagIndex() {
        return this.tagIndex;
    }

    public String getAppIndustryId() {
        return this.appIndustryId;
    }

    /**
     * The media-level day counters sit beside the creative-level ones read by getIdeaAppExpCntDay.
     * They are separate fields, and nothing here sums, compares or derives one set from the other.
     */
    public Long getResoAppExpCntDay() {
        return this.resoAppExpCntDay;
    }

    public Long getResoAppClickCntDay() {
        return this.resoAppClickCntDay;
    }

    public Long getResoAppAdCostDay() {
        return this.resoAppAdCostDay;
    }

    /**
     * Despite its name this is a single String, not a java.util.List. Nothing here splits or
     * validates it, and equals compares it character by character. The same holds for getAppList
     * and getMessageNameList.
     */
    public String getUserTagsList() {
        return this.userTagsList;
    }

    public String getAppList() {
        return this.appList;
    }

    public String getMessageNameList() {
        return this.messageNameList;
    }

    /**
     * Returns the shared nested object, not a copy. Changing its state changes this record's
     * equals and hashCode only as far as that class's own equals and hashCode take the changed
     * state into account.
     */
    public DmpFeature getDmpFeature() {
        return this.dmpFeature;
    }

    /**
     * The stored text is whatever the setter received; nothing here parses or checks it. equals
     * compares it as a whole string, so "1,2" and "2,1" are unequal, and so are "1,2" and "1, 2".
     */
    public String getExpDayMaterials() {
        return this.expDayMaterials;
    }

    public String getClickDayMaterials() {
        return this.clickDayMaterials;
    }

    public String getExpWeekMaterials() {
        return this.expWeekMaterials;
    }

    public String getClickWeekMaterials() {
        return this.clickWeekMaterials;
    }

    public String getResoExpDayMaterials() {
        return this.resoExpDayMaterials;
    }

    public String getResoClickDayMaterials() {
        return this.resoClickDayMaterials;
    }

    /**
     * Kept separately from the material id strings. Nothing in this class updates it when
     * getExpDayMaterials changes or checks that the two agree, so a reader must not assume they
     * are consistent.
     */
    public Long getLastExpMaterialId() {
        return this.lastExpMaterialId;
    }

    public Long getLastClickMaterialId() {
        return this.lastClickMaterialId;
    }

    /**
     * The nested feature objects here and below are independent fields. Any of them may be null in
     * any combination, and setting one leaves the others untouched.
     */
    public AiQiYiFeature getAiQiYiFeature() {
        return this.aiQiYiFeature;
    }

    public MgTvFeature getMgTvFeature() {
        return this.mgTvFeature;
    }

    public BaiDuFeature getBaiDuFeature() {
        return this.baiDuFeature;
    }

    public Integer getPmpType() {
        return this.pmpType;
    }

    /**
     * dealId, pmpType and price are not tied to each other by this class. A dealId may be set
     * without pmpType and the other way round, so code deciding on the deal must check each field
     * it reads.
     */
    public Long getDealId() {
        return this.dealId;
    }

    public Long getPrice() {
        return this.price;
    }

    public Long getIdeaActAccCntDay() {
        return this.ideaActAccCntDay;
    }

    public Long getIdeaActJoinCntDay() {
        return this.ideaActJoinCntDay;
    }

    public Long getIdeaActAccCntWeek() {
        return this.ideaActAccCntWeek;
    }

    public Long getIdeaActJoinCntWeek() {
        return this.ideaActJoinCntWeek;
    }

    /**
     * The material counters from here to the 28-day media ones are plain nullable Longs. Nothing
     * here checks that a 7-day value is at least the matching day value, or that a 28-day value
     * covers the 7-day one. Readers relying on that ordering must check it themselves.
     */
    public Long getMatAdxExpDay() {
        return this.matAdxExpDay;
    }

    public Long getMatAdxClickDay() {
        return this.matAdxClickDay;
    }

    public Long getMatActReqDay() {
        return this.matActReqDay;
    }

    public Long getMatActJoinDay() {
        return this.matActJoinDay;
    }

    public Long getMatAdvertExpDay() {
        return this.matAdvertExpDay;
    }

    public Long getMatAdvertClkDay() {
        return this.matAdvertClkDay;
    }

    public Long getMatActReq7d() {
        return this.matActReq7d;
    }

    public Long getMatActJoin7d() {
        return this.matActJoin7d;
    }

    public Long getMatAdvertExp7d() {
        return this.matAdvertExp7d;
    }

    public Long getMatAdvertClk7d() {
        return this.matAdvertClk7d;
    }

    public Long getMatActReq28d() {
        return this.matActReq28d;
    }

    public Long getMatActJoin28d() {
        return this.matActJoin28d;
    }

    public Long getMatAdvertExp28d() {
        return this.matAdvertExp28d;
    }

    public Long getMatAdvertClk28d() {
        return this.matAdvertClk28d;
    }

    public Long getMatResoActReqDay() {
        return this.matResoActReqDay;
    }

    public Long getMatResoActJoinDay() {
        return this.matResoActJoinDay;
    }

    public Long getMatResoAdvertExpDay() {
        return this.matResoAdvertExpDay;
    }

    public Long getMatResoAdvertClkDay() {
        return this.matResoAdvertClkDay;
    }

    public Long getMatResoActReq7d() {
        return this.matResoActReq7d;
    }

    public Long getMatResoActJoin7d() {
        return this.matResoActJoin7d;
    }

    public Long getMatResoAdvertExp7d() {
        return this.matResoAdvertExp7d;
    }

    public Long getMatResoAdvertClk7d() {
        return this.matResoAdvertClk7d;
    }

    public Long getMatResoActReq28d() {
        return this.matResoActReq28d;
    }

    public Long getMatResoActJoin28d() {
        return this.matResoActJoin28d;
    }

    public Long getMatResoAdvertExp28d() {
        return this.matResoAdvertExp28d;
    }

    public Long getMatResoAdvertClk28d() {
        return this.matResoAdvertClk28d;
    }

    /**
     * Keys and values are both Long, so lookups need Long keys. get(5) with an int argument
     * autoboxes to Integer and returns null even when key 5L is present, so write get(5L). The
     * 7-day and 28-day trade maps and the media variants below are separate maps that are never
     * merged or cross-checked here.
     */
    public Map<Long, Long> getMatAdvertTradeExp7d() {
        return this.matAdvertTradeExp7d;
    }

    public Map<Long, Long> getMatAdvertTradeClk7d() {
        return this.matAdvertTradeClk7d;
    }

    public Map<Long, Long> getMatAdvertTradeExp28d() {
        return this.matAdvertTradeExp28d;
    }

    public Map<Long, Long> getMatAdvertTradeClk28d() {
        return this.matAdvertTradeClk28d;
    }

    public Map<Long, Long> getMatResoAdvertTradeExp7d() {
        return this.matResoAdvertTradeExp7d;
    }

    public Map<Long, Long> getMatResoAdvertTradeClk7d() {
        return this.matResoAdvertTradeClk7d;
    }

    public Map<Long, Long> getMatResoAdvertTradeExp28d() {
        return this.matResoAdvertTradeExp28d;
    }

    public Map<Long, Long> getMatResoAdvertTradeClk28d() {
        return this.matResoAdvertTradeClk28d;
    }

    /**
     * Like the trade maps, these four per-activity maps are replaced as a whole by their setters;
     * nothing here merges a new map into the old one.
     */
    public Map<Long, Long> getActIdeaActAccCntDay() {
        return this.actIdeaActAccCntDay;
    }

    public Map<Long, Long> getActIdeaActJoinCntDay() {
        return this.actIdeaActJoinCntDay;
    }

    public Map<Long, Long> getActIdeaActAccCntWeek() {
        return this.actIdeaActAccCntWeek;
    }

    public Map<Long, Long> getActIdeaActJoinCntWeek() {
        return this.actIdeaActJoinCntWeek;
    }

    /**
     * Setters assign the argument as given. Null is accepted, nothing is validated, and no copy is
     * taken, so for List, Map and nested object arguments the caller and this record share one
     * instance afterwards. Each setter changes equals and hashCode results, so a record must not
     * be altered while it is stored as a key in a hash-based collection.
     */
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setAdxType(Integer adxType) {
        this.adxType = adxType;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setTuiaCat(String tuiaCat) {
        this.tuiaCat = tuiaCat;
    }

    public void setSectionCat(String sectionCat) {
        this.sectionCat = sectionCat;
    }

    public void setTuiaSectionCat(String tuiaSectionCat) {
        this.tuiaSectionCat = tuiaSectionCat;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * The parameter is Long, so setResourceId(12) with an int literal does not compile. Java will
     * not widen int to long and box to Long in one step. Pass 12L, or a long variable, which
     * autoboxes. This applies to every Long setter in the class.
     */
    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public void setAdvertType(Integer advertType) {
        this.advertType = advertType;
    }

    public void setPosType(Integer posType) {
        this.posType = posType;
    }

    public void setPosStyle(Integer posStyle) {
        this.posStyle = posStyle;
    }

    public void setSpecCode(String specCode) {
        this.specCode = specCode;
    }

    public void setAppSlotId(String appSlotId) {
        this.appSlotId = appSlotId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }

    public void setExternalAppTrade(String externalAppTrade) {
        this.externalAppTrade = externalAppTrade;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setIdeaId(Long ideaId) {
        this.ideaId = ideaId;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setIconH(Integer iconH) {
        this.iconH = iconH;
    }

    public void setIconW(Integer iconW) {
        this.iconW = iconW;
    }

    public void setMjPicType(Integer mjPicType) {
        this.mjPicType = mjPicType;
    }

    public void setIdeaPicH1(Integer ideaPicH1) {
        this.ideaPicH1 = ideaPicH1;
    }

    public void setIdeaPicW1(Integer ideaPicW1) {
        this.ideaPicW1 = ideaPicW1;
    }

    public void setIdeaPicH2(Integer ideaPicH2) {
        this.ideaPicH2 = ideaPicH2;
    }

    public void setIdeaPicW2(Integer ideaPicW2) {
        this.ideaPicW2 = ideaPicW2;
    }

    public void setIdeaPicH3(Integer ideaPicH3) {
        this.ideaPicH3 = ideaPicH3;
    }

    public void setIdeaPicW3(Integer ideaPicW3) {
        this.ideaPicW3 = ideaPicW3;
    }

    public void setIdeaPicNum(Integer ideaPicNum) {
        this.ideaPicNum = ideaPicNum;
    }

    public void setStyleStandard(String styleStandard) {
        this.styleStandard = styleStandard;
    }

    public void setIdeaType(Integer ideaType) {
        this.ideaType = ideaType;
    }

    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    public void setPictureType(Integer pictureType) {
        this.pictureType = pictureType;
    }

    /**
     * Stores the caller's list reference, so the caller adding to that list afterwards changes
     * this record too. Pass a new list, for example new ArrayList<>(source), when the two must
     * stay independent.
     */
    public void setPictureMaterialDo(List<AdxIdeaMaterialDo> pictureMaterialDo) {
        this.pictureMaterialDo = pictureMaterialDo;
    }

    public void setVideoMaterialDo(List<AdxIdeaMaterialDo> videoMaterialDo) {
        this.videoMaterialDo = videoMaterialDo;
    }

    public void setMaterialIndustryTag(String materialIndustryTag) {
        this.materialIndustryTag = materialIndustryTag;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public void setPrizeElement(String prizeElement) {
        this.prizeElement = prizeElement;
    }

    public void setDesignColor(String designColor) {
        this.designColor = designColor;
    }

    public void setDesignStyle(String designStyle) {
        this.designStyle = designStyle;
    }

    public void setTextElement(String textElement) {
        this.textElement = textElement;
    }

    public void setActivityTool(String activityTool) {
        this.activityTool = activityTool;
    }

    public void setIdeaUnitId(Long ideaUnitId) {
        this.ideaUnitId = ideaUnitId;
    }

    public void setIdeaAppExpCntDay(Long ideaAppExpCntDay) {
        this.ideaAppExpCntDay = ideaAppExpCntDay;
    }

    public void setIdeaAppClickCntDay(Long ideaAppClickCntDay) {
        this.ideaAppClickCntDay = ideaAppClickCntDay;
    }

    public void setIdeaAppAdCostDay(Long ideaAppAdCostDay) {
        this.ideaAppAdCostDay = ideaAppAdCostDay;
    }

    public void setIdeaAppLaunchCntDay(Long ideaAppLaunchCntDay) {
        this.ideaAppLaunchCntDay = ideaAppLaunchCntDay;
    }

    public void setIdeaAppAdClickCntDay(Long ideaAppAdClickCntDay) {
        this.ideaAppAdClickCntDay = ideaAppAdClickCntDay;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setAreaCode(Long areaCode) {
        this.areaCode = areaCode;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setTuiaDeviceType(Integer tuiaDeviceType) {
        this.tuiaDeviceType = tuiaDeviceType;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setConnectionType(Integer connectionType) {
        this.connectionType = connectionType;
    }

    public void setTuiaConnectionType(Integer tuiaConnectionType) {
        this.tuiaConnectionType = tuiaConnectionType;
    }

    /**
     * The parameter is Float, so setLat(30.5) does not compile, because a double literal cannot
     * box to Float. Write 30.5f or cast to float, accepting float precision.
     */
    public void setLat(Float lat) {
        this.lat = lat;
    }

    public void setLon(Float lon) {
        this.lon = lon;
    }

    public void setCurrentCreatTime(Long currentCreatTime) {
        this.currentCreatTime = currentCreatTime;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setInterestKeyWords(String interestKeyWords) {
        this.interestKeyWords = interestKeyWords;
    }

    public void setYob(String yob) {
        this.yob = yob;
    }

    /**
     * Stores the map as given, so its Object-typed values are whatever the caller put in. Mixing
     * Long and Integer values for the same count makes records that otherwise hold the same data
     * compare unequal.
     */
    public void setExpTimeMap(Map<Long, Object> expTimeMap) {
        this.expTimeMap = expTimeMap;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImeiDayBidTimes(Map<String, Long> imeiDayBidTimes) {
        this.imeiDayBidTimes = imeiDayBidTimes;
    }

    public void setImeiDayExpTimes(Map<String, Long> imeiDayExpTimes) {
        this.imeiDayExpTimes = imeiDayExpTimes;
    }

    public void setResoDayBidTimes(Map<String, Long> resoDayBidTimes) {
        this.resoDayBidTimes = resoDayBidTimes;
    }

    public void setResoDayExpTimes(Map<String, Long> resoDayExpTimes) {
        this.resoDayExpTimes = resoDayExpTimes;
    }

    public void setNewSex(String newSex) {
        this.newSex = newSex;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppBundle(String appBundle) {
        this.appBundle = appBundle;
    }

    public void setAppPageCat(String appPageCat) {
        this.appPageCat = appPageCat;
    }

    public void setAppPaid(Integer appPaid) {
        this.appPaid = appPaid;
    }

    public void setGeoCountry(String geoCountry) {
        this.geoCountry = geoCountry;
    }

    public void setGeoRegion(String geoRegion) {
        this.geoRegion = geoRegion;
    }

    public void setGeoCity(String geoCity) {
        this.geoCity = geoCity;
    }

    public void setGeoType(Integer geoType) {
        this.geoType = geoType;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagIndex(Integer tagIndex) {
        this.tagIndex = tagIndex;
    }

    public void setAppIndustryId(String appIndustryId) {
        this.appIndustryId = appIndustryId;
    }

    public void setResoAppExpCntDay(Long resoAppExpCntDay) {
        this.resoAppExpCntDay = resoAppExpCntDay;
    }

    public void setResoAppClickCntDay(Long resoAppClickCntDay) {
        this.resoAppClickCntDay = resoAppClickCntDay;
    }

    public void setResoAppAdCostDay(Long resoAppAdCostDay) {
        this.resoAppAdCostDay = resoAppAdCostDay;
    }

    public void setUserTagsList(String userTagsList) {
        this.userTagsList = userTagsList;
    }

    public void setAppList(String appList) {
        this.appList = appList;
    }

    public void setMessageNameList(String messageNameList) {
        this.messageNameList = messageNameList;
    }

    /**
     * Replaces the nested object reference without altering the previous object. The new one is
     * shared with the caller from here on.
     */
    public void setDmpFeature(DmpFeature dmpFeature) {
        this.dmpFeature = dmpFeature;
    }

    public void setExpDayMaterials(String expDayMaterials) {
        this.expDayMaterials = expDayMaterials;
    }

    public void setClickDayMaterials(String clickDayMaterials) {
        this.clickDayMaterials = clickDayMaterials;
    }

    public void setExpWeekMaterials(String expWeekMaterials) {
        this.expWeekMaterials = expWeekMaterials;
    }

    public void setClickWeekMaterials(String clickWeekMaterials) {
        this.clickWeekMaterials = clickWeekMaterials;
    }

    public void setResoExpDayMaterials(String resoExpDayMaterials) {
        this.resoExpDayMaterials = resoExpDayMaterials;
    }

    public void setResoClickDayMaterials(String resoClickDayMaterials) {
        this.resoClickDayMaterials = resoClickDayMaterials;
    }

    public void setLastExpMaterialId(Long lastExpMaterialId) {
        this.lastExpMaterialId = lastExpMaterialId;
    }

    public void setLastClickMaterialId(Long lastClickMaterialId) {
        this.lastClickMaterialId = lastClickMaterialId;
    }

    public void setAiQiYiFeature(AiQiYiFeature aiQiYiFeature) {
        this.aiQiYiFeature = aiQiYiFeature;
    }

    public void setMgTvFeature(MgTvFeature mgTvFeature) {
        this.mgTvFeature = mgTvFeature;
    }

    public void setBaiDuFeature(BaiDuFeature baiDuFeature) {
        this.baiDuFeature = baiDuFeature;
    }

    /**
     * Accepts any Integer, including values outside the trade types listed on the field; nothing
     * here maps or rejects them.
     */
    public void setPmpType(Integer pmpType) {
        this.pmpType = pmpType;
    }

    public void setDealId(Long dealId) {
        this.dealId = dealId;
    }

    /**
     * Stored as given. No check keeps it non-negative or ties it to dealId or pmpType.
     */
    public void setPrice(Long price) {
        this.price = price;
    }

    public void setIdeaActAccCntDay(Long ideaActAccCntDay) {
        this.ideaActAccCntDay = ideaActAccCntDay;
    }

    public void setIdeaActJoinCntDay(Long ideaActJoinCntDay) {
        this.ideaActJoinCntDay = ideaActJoinCntDay;
    }

    public void setIdeaActAccCntWeek(Long ideaActAccCntWeek) {
        this.ideaActAccCntWeek = ideaActAccCntWeek;
    }

    public void setIdeaActJoinCntWeek(Long ideaActJoinCntWeek) {
        this.ideaActJoinCntWeek = ideaActJoinCntWeek;
    }

    public void setMatAdxExpDay(Long matAdxExpDay) {
        this.matAdxExpDay = matAdxExpDay;
    }

    public void setMatAdxClickDay(Long matAdxClickDay) {
        this.matAdxClickDay = matAdxClickDay;
    }

    public void setMatActReqDay(Long matActReqDay) {
        this.matActReqDay = matActReqDay;
    }

    public void setMatActJoinDay(Long matActJoinDay) {
        this.matActJoinDay = matActJoinDay;
    }

    public void setMatAdvertExpDay(Long matAdvertExpDay) {
        this.matAdvertExpDay = matAdvertExpDay;
    }

    public void setMatAdvertClkDay(Long matAdvertClkDay) {
        this.matAdvertClkDay = matAdvertClkDay;
    }

    public void setMatActReq7d(Long matActReq7d) {
        this.matActReq7d = matActReq7d;
    }

    public void setMatActJoin7d(Long matActJoin7d) {
        this.matActJoin7d = matActJoin7d;
    }

    public void setMatAdvertExp7d(Long matAdvertExp7d) {
        this.matAdvertExp7d = matAdvertExp7d;
    }

    public void setMatAdvertClk7d(Long matAdvertClk7d) {
        this.matAdvertClk7d = matAdvertClk7d;
    }

    public void setMatActReq28d(Long matActReq28d) {
        this.matActReq28d = matActReq28d;
    }

    public void setMatActJoin28d(Long matActJoin28d) {
        this.matActJoin28d = matActJoin28d;
    }

    public void setMatAdvertExp28d(Long matAdvertExp28d) {
        this.matAdvertExp28d = matAdvertExp28d;
    }

    public void setMatAdvertClk28d(Long matAdvertClk28d) {
        this.matAdvertClk28d = matAdvertClk28d;
    }

    public void setMatResoActReqDay(Long matResoActReqDay) {
        this.matResoActReqDay = matResoActReqDay;
    }

    public void setMatResoActJoinDay(Long matResoActJoinDay) {
        this.matResoActJoinDay = matResoActJoinDay;
    }

    public void setMatResoAdvertExpDay(Long matResoAdvertExpDay) {
        this.matResoAdvertExpDay = matResoAdvertExpDay;
    }

    public void setMatResoAdvertClkDay(Long matResoAdvertClkDay) {
        this.matResoAdvertClkDay = matResoAdvertClkDay;
    }

    public void setMatResoActReq7d(Long matResoActReq7d) {
        this.matResoActReq7d = matResoActReq7d;
    }

    public void setMatResoActJoin7d(Long matResoActJoin7d) {
        this.matResoActJoin7d = matResoActJoin7d;
    }

    public void setMatResoAdvertExp7d(Long matResoAdvertExp7d) {
        this.matResoAdvertExp7d = matResoAdvertExp7d;
    }

    public void setMatResoAdvertClk7d(Long matResoAdvertClk7d) {
        this.matResoAdvertClk7d = matResoAdvertClk7d;
    }

    public void setMatResoActReq28d(Long matResoActReq28d) {
        this.matResoActReq28d = matResoActReq28d;
    }

    public void setMatResoActJoin28d(Long matResoActJoin28d) {
        this.matResoActJoin28d = matResoActJoin28d;
    }

    public void setMatResoAdvertExp28d(Long matResoAdvertExp28d) {
        this.matResoAdvertExp28d = matResoAdvertExp28d;
    }

    public void setMatResoAdvertClk28d(Long matResoAdvertClk28d) {
        this.matResoAdvertClk28d = matResoAdvertClk28d;
    }

    /**
     * Replaces the whole trade map. A null argument clears it, after which getMatAdvertTradeExp7d
     * returns null rather than an empty map.
     */
    public void setMatAdvertTradeExp7d(Map<Long, Long> matAdvertTradeExp7d) {
        this.matAdvertTradeExp7d = matAdvertTradeExp7d;
    }

    public void setMatAdvertTradeClk7d(Map<Long, Long> matAdvertTradeClk7d) {
        this.matAdvertTradeClk7d = matAdvertTradeClk7d;
    }

    public void setMatAdvertTradeExp28d(Map<Long, Long> matAdvertTradeExp28d) {
        this.matAdvertTradeExp28d = matAdvertTradeExp28d;
    }

    public void setMatAdvertTradeClk28d(Map<Long, Long> matAdvertTradeClk28d) {
        this.matAdvertTradeClk28d = matAdvertTradeClk28d;
    }

    public void setMatResoAdvertTradeExp7d(Map<Long, Long> matResoAdvertTradeExp7d) {
        this.matResoAdvertTradeExp7d = matResoAdvertTradeExp7d;
    }

    public void setMatResoAdvertTradeClk7d(Map<Long, Long> matResoAdvertTradeClk7d) {
        this.matResoAdvertTradeClk7d = matResoAdvertTradeClk7d;
    }

    public void setMatResoAdvertTradeExp28d(Map<Long, Long> matResoAdvertTradeExp28d) {
        this.matResoAdvertTradeExp28d = matResoAdvertTradeExp28d;
    }

    public void setMatResoAdvertTradeClk28d(Map<Long, Long> matResoAdvertTradeClk28d) {
        this.matResoAdvertTradeClk28d = matResoAdvertTradeClk28d;
    }

    public void setActIdeaActAccCntDay(Map<Long, Long> actIdeaActAccCntDay) {
        this.actIdeaActAccCntDay = actIdeaActAccCntDay;
    }

    public void setActIdeaActJoinCntDay(Map<Long, Long> actIdeaActJoinCntDay) {
        this.actIdeaActJoinCntDay = actIdeaActJoinCntDay;
    }

    public void setActIdeaActAccCntWeek(Map<Long, Long> actIdeaActAccCntWeek) {
        this.actIdeaActAccCntWeek = actIdeaActAccCntWeek;
    }

    public void setActIdeaActJoinCntWeek(Map<Long, Long> actIdeaActJoinCntWeek) {
        this.actIdeaActJoinCntWeek = actIdeaActJoinCntWeek;
    }

    public Long getIdea2dExp() {
        return idea2dExp;
    }

    public void setIdea2dExp(Long idea2dExp) {
        this.idea2dExp = idea2dExp;
    }

    public Long getIdea2dClick() {
        return idea2dClick;
    }

    public void setIdea2dClick(Long idea2dClick) {
        this.idea2dClick = idea2dClick;
    }

    public Long getIdea2dFlcClick() {
        return idea2dFlcClick;
    }

    public void setIdea2dFlcClick(Long idea2dFlcClick) {
        this.idea2dFlcClick = idea2dFlcClick;
    }

    /**
     * rtaFeatureDo is the last field visited by equals, hashCode and toString. Like the other
     * nested objects, its comparison and hash come from its own class.
     */
    public RtaFeatureDo getRtaFeatureDo() {
        return rtaFeatureDo;
    }

    public void setRtaFeatureDo(RtaFeatureDo rtaFeatureDo) {
        this.rtaFeatureDo = rtaFeatureDo;
    }

    /**
     * Two records are equal only when every field matches through its getter. Two nulls count as a
     * match, and null never matches a value. Checks run in declaration order and stop at the first
     * mismatch, so the remaining getters are not called. Each field type decides its own equality:
     * String by characters, boxed numbers by value and type, List by elements in order, Map by
     * entries regardless of order, and nested objects by their own equals.
     */
    @Override
    public boolean equals(Object o) {
        // Same reference: returns true at once without reading any field, so x.equals(x) costs
        // nothing however large the stored collections are.
        if (o == this) {
            return true;
        }
        // instanceof is false for null and for unrelated classes, so equals(null) returns false
        // without a NullPointerException. Subclasses of AdxFeatureDo pass here and are filtered by
        // canEqual next.
        if (!(o instanceof AdxFeatureDo)) {
            return false;
        }
        AdxFeatureDo other = (AdxFeatureDo) o;
        // Asks the other object whether it accepts this class. Here canEqual accepts any
        // AdxFeatureDo, so two plain records always pass. A subclass that adds its own fields and
        // overrides canEqual to accept only its type makes base.equals(sub) fail at this step.
        // That matches sub.equals(base), which fails at the subclass's own checks, so equals stays
        // symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // Each block below follows one pattern. With a.groupId = 7L and b.groupId = 7L,
        // Long.equals compares values and the check passes. With a null and b 7L, the ternary
        // takes the null branch, other != null is true, and false is returned. With both null,
        // other != null is false and the check passes.
        Object this$groupId = getGroupId();
        Object other$groupId = other.getGroupId();
        if (this$groupId == null ? other$groupId != null
                : !this$groupId.equals(other$groupId)) {
            return false;
        }
        Object this$adxType = getAdxType();
        Object other$adxType = other.getAdxType();
        if (this$adxType == null ? other$adxType != null
                : !this$adxType.equals(other$adxType)) {
            return false;
        }
        Object this$cat = getCat();
        Object other$cat = other.getCat();
        // String.equals is exact and case-sensitive, so "Game" against "game", or a trailing
        // space, makes the records unequal. No trimming or normalising happens here.
        if (this$cat == null ? other$cat != null : !this$cat.equals(other$cat)) {
            return false;
        }
        Object this$tuiaCat = getTuiaCat();
        Object other$tuiaCat = other.getTuiaCat();
        if (this$tuiaCat == null ? other$tuiaCat != null
                : !this$tuiaCat.equals(other$tuiaCat)) {
            return false;
        }
        Object this$sectionCat = getSectionCat();
        Object other$sectionCat = other.getSectionCat();
        if (this$sectionCat == null ? other$sectionCat != null
                : !this$sectionCat.equals(other$sectionCat)) {
            return false;
        }
        Object this$tuiaSectionCat = getTuiaSectionCat();
        Object other$tuiaSectionCat = other.getTuiaSectionCat();
        if (this$tuiaSectionCat == null ? other$tuiaSectionCat != null
                : !this$tuiaSectionCat.equals(other$tuiaSectionCat)) {
            return false;
        }
        Object this$keywords = getKeywords();
        Object other$keywords = other.getKeywords();
        if (this$keywords == null ? other$keywords != null
                : !this$keywords.equals(other$keywords)) {
            return false;
        }
        Object this$resourceId = getResourceId();
        Object other$resourceId = other.getResourceId();
        // Long.equals compares numeric value, so two distinct Long objects holding 200 match. Each
        // declared Long, Integer or Float field is only ever compared with the same field of the
        // other record, so the wrapper types on both sides always agree.
        if (this$resourceId == null ? other$resourceId != null
                : !this$resourceId.equals(other$resourceId)) {
            return false;
        }
        Object this$advertType = getAdvertType();
        Object other$advertType = other.getAdvertType();
        if (this$advertType == null ? other$advertType != null
                : !this$advertType.equals(other$advertType)) {
            return false;
        }
        Object this$posType = getPosType();
        Object other$posType = other.getPosType();
        if (this$posType == null ? other$posType != null
                : !this$posType.equals(other$posType)) {
            return false;
        }
        Object this$posStyle = getPosStyle();
        Object other$posStyle = other.getPosStyle();
        if (this$posStyle == null ? other$posStyle != null
                : !this$posStyle.equals(other$posStyle)) {
            return false;
        }
        Object this$specCode = getSpecCode();
        Object other$specCode = other.getSpecCode();
        if (this$specCode == null ? other$specCode != null
                : !this$specCode.equals(other$specCode)) {
            return false;
        }
        Object this$appSlotId = getAppSlotId();
        Object other$appSlotId = other.getAppSlotId();
        if (this$appSlotId == null ? other$appSlotId != null
                : !this$appSlotId.equals(other$appSlotId)) {
            return false;
        }
        Object this$externalAppId = getExternalAppId();
        Object other$externalAppId = other.getExternalAppId();
        if (this$externalAppId == null ? other$externalAppId != null
                : !this$externalAppId.equals(other$externalAppId)) {
            return false;
        }
        Object this$externalAppTrade = getExternalAppTrade();
        Object other$externalAppTrade = other.getExternalAppTrade();
        if (this$externalAppTrade == null ? other$externalAppTrade != null
                : !this$externalAppTrade.equals(other$externalAppTrade)) {
            return false;
        }
        Object this$adType = getAdType();
        Object other$adType = other.getAdType();
        if (this$adType == null ? other$adType != null
                : !this$adType.equals(other$adType)) {
            return false;
        }
        Object this$ideaId = getIdeaId();
        Object other$ideaId = other.getIdeaId();
        if (this$ideaId == null ? other$ideaId != null
                : !this$ideaId.equals(other$ideaId)) {
            return false;
        }
        Object this$buttonText = getButtonText();
        Object other$buttonText = other.getButtonText();
        if (this$buttonText == null ? other$buttonText != null
                : !this$buttonText.equals(other$buttonText)) {
            return false;
        }
        Object this$iconH = getIconH();
        Object other$iconH = other.getIconH();
        if (this$iconH == null ? other$iconH != null
                : !this$iconH.equals(other$iconH)) {
            return false;
        }
        Object this$iconW = getIconW();
        Object other$iconW = other.getIconW();
        if (this$iconW == null ? other$iconW != null
                : !this$iconW.equals(other$iconW)) {
            return false;
        }
        Object this$mjPicType = getMjPicType();
        Object other$mjPicType = other.getMjPicType();
        if (this$mjPicType == null ? other$mjPicType != null
                : !this$mjPicType.equals(other$mjPicType)) {
            return false;
        }
        Object this$ideaPicH1 = getIdeaPicH1();
        Object other$ideaPicH1 = other.getIdeaPicH1();
        if (this$ideaPicH1 == null ? other$ideaPicH1 != null
                : !this$ideaPicH1.equals(other$ideaPicH1)) {
            return false;
        }
        Object this$ideaPicW1 = getIdeaPicW1();
        Object other$ideaPicW1 = other.getIdeaPicW1();
        if (this$ideaPicW1 == null ? other$ideaPicW1 != null
                : !this$ideaPicW1.equals(other$ideaPicW1)) {
            return false;
        }
        Object this$ideaPicH2 = getIdeaPicH2();
        Object other$ideaPicH2 = other.getIdeaPicH2();
        if (this$ideaPicH2 == null ? other$ideaPicH2 != null
                : !this$ideaPicH2.equals(other$ideaPicH2)) {
            return false;
        }
        Object this$ideaPicW2 = getIdeaPicW2();
        Object other$ideaPicW2 = other.getIdeaPicW2();
        if (this$ideaPicW2 == null ? other$ideaPicW2 != null
                : !this$ideaPicW2.equals(other$ideaPicW2)) {
            return false;
        }
        Object this$ideaPicH3 = getIdeaPicH3();
        Object other$ideaPicH3 = other.getIdeaPicH3();
        if (this$ideaPicH3 == null ? other$ideaPicH3 != null
                : !this$ideaPicH3.equals(other$ideaPicH3)) {
            return false;
        }
        Object this$ideaPicW3 = getIdeaPicW3();
        Object other$ideaPicW3 = other.getIdeaPicW3();
        if (this$ideaPicW3 == null ? other$ideaPicW3 != null
                : !this$ideaPicW3.equals(other$ideaPicW3)) {
            return false;
        }
        Object this$ideaPicNum = getIdeaPicNum();
        Object other$ideaPicNum = other.getIdeaPicNum();
        if (this$ideaPicNum == null ? other$ideaPicNum != null
                : !this$ideaPicNum.equals(other$ideaPicNum)) {
            return false;
        }
        Object this$styleStandard = getStyleStandard();
        Object other$styleStandard = other.getStyleStandard();
        if (this$styleStandard == null ? other$styleStandard != null
                : !this$styleStandard.equals(other$styleStandard)) {
            return false;
        }
        Object this$ideaType = getIdeaType();
        Object other$ideaType = other.getIdeaType();
        if (this$ideaType == null ? other$ideaType != null
                : !this$ideaType.equals(other$ideaType)) {
            return false;
        }
        Object this$materialId = getMaterialId();
        Object other$materialId = other.getMaterialId();
        if (this$materialId == null ? other$materialId != null
                : !this$materialId.equals(other$materialId)) {
            return false;
        }
        Object this$pictureType = getPictureType();
        Object other$pictureType = other.getPictureType();
        if (this$pictureType == null ? other$pictureType != null
                : !this$pictureType.equals(other$pictureType)) {
            return false;
        }
        // List.equals requires the same size and equal elements in the same order, so [p1, p2] and
        // [p2, p1] differ. Element equality comes from AdxIdeaMaterialDo's own equals.
        Object this$pictureMaterialDo = getPictureMaterialDo();
        Object other$pictureMaterialDo = other.getPictureMaterialDo();
        if (this$pictureMaterialDo == null ? other$pictureMaterialDo != null
                : !this$pictureMaterialDo.equals(other$pictureMaterialDo)) {
            return false;
        }
        Object this$videoMaterialDo = getVideoMaterialDo();
        Object other$videoMaterialDo = other.getVideoMaterialDo();
        if (this$videoMaterialDo == null ? other$videoMaterialDo != null
                : !this$videoMaterialDo.equals(other$videoMaterialDo)) {
            return false;
        }
        Object this$materialIndustryTag = getMaterialIndustryTag();
        Object other$materialIndustryTag = other.getMaterialIndustryTag();
        if (this$materialIndustryTag == null ? other$materialIndustryTag != null
                : !this$materialIndustryTag.equals(other$materialIndustryTag)) {
            return false;
        }
        Object this$slotType = getSlotType();
        Object other$slotType = other.getSlotType();
        if (this$slotType == null ? other$slotType != null
                : !this$slotType.equals(other$slotType)) {
            return false;
        }
        Object this$prizeElement = getPrizeElement();
        Object other$prizeElement = other.getPrizeElement();
        if (this$prizeElement == null ? other$prizeElement != null
                : !this$prizeElement.equals(other$prizeElement)) {
            return false;
        }
        Object this$designColor = getDesignColor();
        Object other$designColor = other.getDesignColor();
        if (this$designColor == null ? other$designColor != null
                : !this$designColor.equals(other$designColor)) {
            return false;
        }
        Object this$designStyle = getDesignStyle();
        Object other$designStyle = other.getDesignStyle();
        if (this$designStyle == null ? other$designStyle != null
                : !this$designStyle.equals(other$designStyle)) {
            return false;
        }
        Object this$textElement = getTextElement();
        Object other$textElement = other.getTextElement();
        if (this$textElement == null ? other$textElement != null
                : !this$textElement.equals(other$textElement)) {
            return false;
        }
        Object this$activityTool = getActivityTool();
        Object other$activityTool = other.getActivityTool();
        if (this$activityTool == null ? other$activityTool != null
                : !this$activityTool.equals(other$activityTool)) {
            return false;
        }
        Object this$ideaUnitId = getIdeaUnitId();
        Object other$ideaUnitId = other.getIdeaUnitId();
        if (this$ideaUnitId == null ? other$ideaUnitId != null
                : !this$ideaUnitId.equals(other$ideaUnitId)) {
            return false;
        }
        Object this$ideaAppExpCntDay = getIdeaAppExpCntDay();
        Object other$ideaAppExpCntDay = other.getIdeaAppExpCntDay();
        if (this$ideaAppExpCntDay == null ? other$ideaAppExpCntDay != null
                : !this$ideaAppExpCntDay.equals(other$ideaAppExpCntDay)) {
            return false;
        }
        Object this$ideaAppClickCntDay = getIdeaAppClickCntDay();
        Object other$ideaAppClickCntDay = other.getIdeaAppClickCntDay();
        if (this$ideaAppClickCntDay == null ? other$ideaAppClickCntDay != null
                : !this$ideaAppClickCntDay.equals(other$ideaAppClickCntDay)) {
            return false;
        }
        Object this$ideaAppAdCostDay = getIdeaAppAdCostDay();
        Object other$ideaAppAdCostDay = other.getIdeaAppAdCostDay();
        if (this$ideaAppAdCostDay == null ? other$ideaAppAdCostDay != null
                : !this$ideaAppAdCostDay.equals(other$ideaAppAdCostDay)) {
            return false;
        }
        Object this$ideaAppLaunchCntDay = getIdeaAppLaunchCntDay();
        Object other$ideaAppLaunchCntDay = other.getIdeaAppLaunchCntDay();
        if (this$ideaAppLaunchCntDay == null ? other$ideaAppLaunchCntDay != null
                : !this$ideaAppLaunchCntDay.equals(other$ideaAppLaunchCntDay)) {
            return false;
        }
        Object this$ideaAppAdClickCntDay = getIdeaAppAdClickCntDay();
        Object other$ideaAppAdClickCntDay = other.getIdeaAppAdClickCntDay();
        if (this$ideaAppAdClickCntDay == null ? other$ideaAppAdClickCntDay != null
                : !this$ideaAppAdClickCntDay.equals(other$ideaAppAdClickCntDay)) {
            return false;
        }
        Object this$ua = getUa();
        Object other$ua = other.getUa();
        if (this$ua == null ? other$ua != null : !this$ua.equals(other$ua)) {
            return false;
        }
        Object this$ip = getIp();
        Object other$ip = other.getIp();
        if (this$ip == null ? other$ip != null : !this$ip.equals(other$ip)) {
            return false;
        }
        Object this$areaCode = getAreaCode();
        Object other$areaCode = other.getAreaCode();
        if (this$areaCode == null ? other$areaCode != null
                : !this$areaCode.equals(other$areaCode)) {
            return false;
        }
        Object this$deviceType = getDeviceType();
        Object other$deviceType = other.getDeviceType();
        if (this$deviceType == null ? other$deviceType != null
                : !this$deviceType.equals(other$deviceType)) {
            return false;
        }
        Object this$tuiaDeviceType = getTuiaDeviceType();
        Object other$tuiaDeviceType = other.getTuiaDeviceType();
        if (this$tuiaDeviceType == null ? other$tuiaDeviceType != null
                : !this$tuiaDeviceType.equals(other$tuiaDeviceType)) {
            return false;
        }
        Object this$make = getMake();
        Object other$make = other.getMake();
        if (this$make == null ? other$make != null : !this$make.equals(other$make)) {
            return false;
        }
        Object this$model = getModel();
        Object other$model = other.getModel();
        if (this$model == null ? other$model != null : !this$model.equals(other$model)) {
            return false;
        }
        Object this$os = getOs();
        Object other$os = other.getOs();
        if (this$os == null ? other$os != null : !this$os.equals(other$os)) {
            return false;
        }
        Object this$carrier = getCarrier();
        Object other$carrier = other.getCarrier();
        if (this$carrier == null ? other$carrier != null
                : !this$carrier.equals(other$carrier)) {
            return false;
        }
        Object this$connectionType = getConnectionType();
        Object other$connectionType = other.getConnectionType();
        if (this$connectionType == null ? other$connectionType != null
                : !this$connectionType.equals(other$connectionType)) {
            return false;
        }
        Object this$tuiaConnectionType = getTuiaConnectionType();
        Object other$tuiaConnectionType = other.getTuiaConnectionType();
        if (this$tuiaConnectionType == null ? other$tuiaConnectionType != null
                : !this$tuiaConnectionType.equals(other$tuiaConnectionType)) {
            return false;
        }
        // Float.equals compares bit patterns. Two NaN latitudes match, while 0.0f against -0.0f
        // does not, which differs from comparing the primitive values with ==.
        Object this$lat = getLat();
        Object other$lat = other.getLat();
        if (this$lat == null ? other$lat != null : !this$lat.equals(other$lat)) {
            return false;
        }
        Object this$lon = getLon();
        Object other$lon = other.getLon();
        if (this$lon == null ? other$lon != null : !this$lon.equals(other$lon)) {
            return false;
        }
        // This timestamp is part of equality, so two records matching in every other field but
        // stamped at different milliseconds compare unequal. Equality here identifies one exact
        // snapshot, not merely the same slot or creative.
        Object this$currentCreatTime = getCurrentCreatTime();
        Object other$currentCreatTime = other.getCurrentCreatTime();
        if (this$currentCreatTime == null ? other$currentCreatTime != null
                : !this$currentCreatTime.equals(other$currentCreatTime)) {
            return false;
        }
        Object this$gender = getGender();
        Object other$gender = other.getGender();
        if (this$gender == null ? other$gender != null
                : !this$gender.equals(other$gender)) {
            return false;
        }
        Object this$interestKeyWords = getInterestKeyWords();
        Object other$interestKeyWords = other.getInterestKeyWords();
        if (this$interestKeyWords == null ? other$interestKeyWords != null
                : !this$interestKeyWords.equals(other$interestKeyWords)) {
            return false;
        }
        Object this$yob = getYob();
        Object other$yob = other.getYob();
        if (this$yob == null ? other$yob != null : !this$yob.equals(other$yob)) {
            return false;
        }
        // Map.equals compares entry sets, so insertion and iteration order do not matter, and a
        // HashMap equals a TreeMap with the same entries. Values are compared with their own
        // equals, so a Long 1 and an Integer 1 stored under the same key make the maps unequal.
        Object this$expTimeMap = getExpTimeMap();
        Object other$expTimeMap = other.getExpTimeMap();
        if (this$expTimeMap == null ? other$expTimeMap != null
                : !this$expTimeMap.equals(other$expTimeMap)) {
            return false;
        }
        Object this$imei = getImei();
        Object other$imei = other.getImei();
        if (this$imei == null ? other$imei != null : !this$imei.equals(other$imei)) {
            return false;
        }
        // The same map rules apply to the four String-keyed count maps. Keys match by exact
        // string, and an absent key differs from a key mapped to 0L.
        Object this$imeiDayBidTimes = getImeiDayBidTimes();
        Object other$imeiDayBidTimes = other.getImeiDayBidTimes();
        if (this$imeiDayBidTimes == null ? other$imeiDayBidTimes != null
                : !this$imeiDayBidTimes.equals(other$imeiDayBidTimes)) {
            return false;
        }
        Object this$imeiDayExpTimes = getImeiDayExpTimes();
        Object other$imeiDayExpTimes = other.getImeiDayExpTimes();
        if (this$imeiDayExpTimes == null ? other$imeiDayExpTimes != null
                : !this$imeiDayExpTimes.equals(other$imeiDayExpTimes)) {
            return false;
        }
        Object this$resoDayBidTimes = getResoDayBidTimes();
        Object other$resoDayBidTimes = other.getResoDayBidTimes();
        if (this$resoDayBidTimes == null ? other$resoDayBidTimes != null
                : !this$resoDayBidTimes.equals(other$resoDayBidTimes)) {
            return false;
        }
        Object this$resoDayExpTimes = getResoDayExpTimes();
        Object other$resoDayExpTimes = other.getResoDayExpTimes();
        if (this$resoDayExpTimes == null ? other$resoDayExpTimes != null
                : !this$resoDayExpTimes.equals(other$resoDayExpTimes)) {
            return false;
        }
        Object this$newSex = getNewSex();
        Object other$newSex = other.getNewSex();
        if (this$newSex == null ? other$newSex != null
                : !this$newSex.equals(other$newSex)) {
            return false;
        }
        Object this$appName = getAppName();
        Object other$appName = other.getAppName();
        if (this$appName == null ? other$appName != null
                : !this$appName.equals(other$appName)) {
            return false;
        }
        Object this$appBundle = getAppBundle();
        Object other$appBundle = other.getAppBundle();
        if (this$appBundle == null ? other$appBundle != null
                : !this$appBundle.equals(other$appBundle)) {
            return false;
        }
        Object this$appPageCat = getAppPageCat();
        Object other$appPageCat = other.getAppPageCat();
        if (this$appPageCat == null ? other$appPageCat != null
                : !this$appPageCat.equals(other$appPageCat)) {
            return false;
        }
        Object this$appPaid = getAppPaid();
        Object other$appPaid = other.getAppPaid();
        if (this$appPaid == null ? other$appPaid != null
                : !this$appPaid.equals(other$appPaid)) {
            return false;
        }
        Object this$geoCountry = getGeoCountry();
        Object other$geoCountry = other.getGeoCountry();
        if (this$geoCountry == null ? other$geoCountry != null
                : !this$geoCountry.equals(other$geoCountry)) {
            return false;
        }
        Object this$geoRegion = getGeoRegion();
        Object other$geoRegion = other.getGeoRegion();
        if (this$geoRegion == null ? other$geoRegion != null
                : !this$geoRegion.equals(other$geoRegion)) {
            return false;
        }
        Object this$geoCity = getGeoCity();
        Object other$geoCity = other.getGeoCity();
        if (this$geoCity == null ? other$geoCity != null
                : !this$geoCity.equals(other$geoCity)) {
            return false;
        }
        Object this$geoType = getGeoType();
        Object other$geoType = other.getGeoType();
        if (this$geoType == null ? other$geoType != null
                : !this$geoType.equals(other$geoType)) {
            return false;
        }
        Object this$tagId = getTagId();
        Object other$tagId = other.getTagId();
        if (this$tagId == null ? other$tagId != null
                : !this$tagId.equals(other$tagId)) {
            return false;
        }
        Object this$tagIndex = getTagIndex();
        Object other$tagIndex = other.getTagIndex();
        if (this$tagIndex == null ? other$tagIndex != null
                : !this$tagIndex.equals(other$tagIndex)) {
            return false;
        }
        Object this$appIndustryId = getAppIndustryId();
        Object other$appIndustryId = other.getAppIndustryId();
        if (this$appIndustryId == null ? other$appIndustryId != null
                : !this$appIndustryId.equals(other$appIndustryId)) {
            return false;
        }
        Object this$resoAppExpCntDay = getResoAppExpCntDay();
        Object other$resoAppExpCntDay = other.getResoAppExpCntDay();
        if (this$resoAppExpCntDay == null ? other$resoAppExpCntDay != null
                : !this$resoAppExpCntDay.equals(other$resoAppExpCntDay)) {
            return false;
        }
        Object this$resoAppClickCntDay = getResoAppClickCntDay();
        Object other$resoAppClickCntDay = other.getResoAppClickCntDay();
        if (this$resoAppClickCntDay == null ? other$resoAppClickCntDay != null
                : !this$resoAppClickCntDay.equals(other$resoAppClickCntDay)) {
            return false;
        }
        Object this$resoAppAdCostDay = getResoAppAdCostDay();
        Object other$resoAppAdCostDay = other.getResoAppAdCostDay();
        if (this$resoAppAdCostDay == null ? other$resoAppAdCostDay != null
                : !this$resoAppAdCostDay.equals(other$resoAppAdCostDay)) {
            return false;
        }
        Object this$userTagsList = getUserTagsList();
        Object other$userTagsList = other.getUserTagsList();
        if (this$userTagsList == null ? other$userTagsList != null
                : !this$userTagsList.equals(other$userTagsList)) {
            return false;
        }
        Object this$appList = getAppList();
        Object other$appList = other.getAppList();
        if (this$appList == null ? other$appList != null
                : !this$appList.equals(other$appList)) {
            return false;
        }
        Object this$messageNameList = getMessageNameList();
        Object other$messageNameList = other.getMessageNameList();
        if (this$messageNameList == null ? other$messageNameList != null
                : !this$messageNameList.equals(other$messageNameList)) {
            return false;
        }
        // Delegates to the nested object's equals, so whatever that class compares decides this
        // check. A nested class relying on Object's identity equals would make two records holding
        // separately built nested objects unequal even when those objects carry the same values.
        Object this$dmpFeature = getDmpFeature();
        Object other$dmpFeature = other.getDmpFeature();
        if (this$dmpFeature == null ? other$dmpFeature != null
                : !this$dmpFeature.equals(other$dmpFeature)) {
            return false;
        }
        Object this$expDayMaterials = getExpDayMaterials();
        Object other$expDayMaterials = other.getExpDayMaterials();
        if (this$expDayMaterials == null ? other$expDayMaterials != null
                : !this$expDayMaterials.equals(other$expDayMaterials)) {
            return false;
        }
        Object this$clickDayMaterials = getClickDayMaterials();
        Object other$clickDayMaterials = other.getClickDayMaterials();
        if (this$clickDayMaterials == null ? other$clickDayMaterials != null
                : !this$clickDayMaterials.equals(other$clickDayMaterials)) {
            return false;
        }
        Object this$expWeekMaterials = getExpWeekMaterials();
        Object other$expWeekMaterials = other.getExpWeekMaterials();
        if (this$expWeekMaterials == null ? other$expWeekMaterials != null
                : !this$expWeekMaterials.equals(other$expWeekMaterials)) {
            return false;
        }
        Object this$clickWeekMaterials = getClickWeekMaterials();
        Object other$clickWeekMaterials = other.getClickWeekMaterials();
        if (this$clickWeekMaterials == null ? other$clickWeekMaterials != null
                : !this$clickWeekMaterials.equals(other$clickWeekMaterials)) {
            return false;
        }
        Object this$resoExpDayMaterials = getResoExpDayMaterials();
        Object other$resoExpDayMaterials = other.getResoExpDayMaterials();
        if (this$resoExpDayMaterials == null ? other$resoExpDayMaterials != null
                : !this$resoExpDayMaterials.equals(other$resoExpDayMaterials)) {
            return false;
        }
        Object this$resoClickDayMaterials = getResoClickDayMaterials();
        Object other$resoClickDayMaterials = other.getResoClickDayMaterials();
        if (this$resoClickDayMaterials == null ? other$resoClickDayMaterials != null
                : !this$resoClickDayMaterials.equals(other$resoClickDayMaterials)) {
            return false;
        }
        Object this$lastExpMaterialId = getLastExpMaterialId();
        Object other$lastExpMaterialId = other.getLastExpMaterialId();
        if (this$lastExpMaterialId == null ? other$lastExpMaterialId != null
                : !this$lastExpMaterialId.equals(other$lastExpMaterialId)) {
            return false;
        }
        Object this$lastClickMaterialId = getLastClickMaterialId();
        Object other$lastClickMaterialId = other.getLastClickMaterialId();
        if (this$lastClickMaterialId == null ? other$lastClickMaterialId != null
                : !this$lastClickMaterialId.equals(other$lastClickMaterialId)) {
            return false;
        }
        // The three nested feature objects are compared one after another under the same null
        // rules. A record with aiQiYiFeature set never equals one where it is null, whatever the
        // other fields hold.
        Object this$aiQiYiFeature = getAiQiYiFeature();
        Object other$aiQiYiFeature = other.getAiQiYiFeature();
        if (this$aiQiYiFeature == null ? other$aiQiYiFeature != null
                : !this$aiQiYiFeature.equals(other$aiQiYiFeature)) {
            return false;
        }
        Object this$mgTvFeature = getMgTvFeature();
        Object other$mgTvFeature = other.getMgTvFeature();
        if (this$mgTvFeature == null ? other$mgTvFeature != null
                : !this$mgTvFeature.equals(other$mgTvFeature)) {
            return false;
        }
        Object this$baiDuFeature = getBaiDuFeature();
        Object other$baiDuFeature = other.getBaiDuFeature();
        if (this$baiDuFeature == null ? other$baiDuFeature != null
                : !this$baiDuFeature.equals(other$baiDuFeature)) {
            return false;
        }
        Object this$pmpType = getPmpType();
        Object other$pmpType = other.getPmpType();
        if (this$pmpType == null ? other$pmpType != null
                : !this$pmpType.equals(other$pmpType)) {
            return false;
        }
        Object this$dealId = getDealId();
        Object other$dealId = other.getDealId();
        if (this$dealId == null ? other$dealId != null
                : !this$dealId.equals(other$dealId)) {
            return false;
        }
        Object this$price = getPrice();
        Object other$price = other.getPrice();
        if (this$price == null ? other$price != null
                : !this$price.equals(other$price)) {
            return false;
        }
        Object this$ideaActAccCntDay = getIdeaActAccCntDay();
        Object other$ideaActAccCntDay = other.getIdeaActAccCntDay();
        if (this$ideaActAccCntDay == null ? other$ideaActAccCntDay != null
                : !this$ideaActAccCntDay.equals(other$ideaActAccCntDay)) {
            return false;
        }
        Object this$ideaActJoinCntDay = getIdeaActJoinCntDay();
        Object other$ideaActJoinCntDay = other.getIdeaActJoinCntDay();
        if (this$ideaActJoinCntDay == null ? other$ideaActJoinCntDay != null
                : !this$ideaActJoinCntDay.equals(other$ideaActJoinCntDay)) {
            return false;
        }
        Object this$ideaActAccCntWeek = getIdeaActAccCntWeek();
        Object other$ideaActAccCntWeek = other.getIdeaActAccCntWeek();
        if (this$ideaActAccCntWeek == null ? other$ideaActAccCntWeek != null
                : !this$ideaActAccCntWeek.equals(other$ideaActAccCntWeek)) {
            return false;
        }
        Object this$ideaActJoinCntWeek = getIdeaActJoinCntWeek();
        Object other$ideaActJoinCntWeek = other.getIdeaActJoinCntWeek();
        if (this$ideaActJoinCntWeek == null ? other$ideaActJoinCntWeek != null
                : !this$ideaActJoinCntWeek.equals(other$ideaActJoinCntWeek)) {
            return false;
        }
        Object this$matAdxExpDay = getMatAdxExpDay();
        Object other$matAdxExpDay = other.getMatAdxExpDay();
        if (this$matAdxExpDay == null ? other$matAdxExpDay != null
                : !this$matAdxExpDay.equals(other$matAdxExpDay)) {
            return false;
        }
        Object this$matAdxClickDay = getMatAdxClickDay();
        Object other$matAdxClickDay = other.getMatAdxClickDay();
        if (this$matAdxClickDay == null ? other$matAdxClickDay != null
                : !this$matAdxClickDay.equals(other$matAdxClickDay)) {
            return false;
        }
        Object this$matActReqDay = getMatActReqDay();
        Object other$matActReqDay = other.getMatActReqDay();
        if (this$matActReqDay == null ? other$matActReqDay != null
                : !this$matActReqDay.equals(other$matActReqDay)) {
            return false;
        }
        Object this$matActJoinDay = getMatActJoinDay();
        Object other$matActJoinDay = other.getMatActJoinDay();
        if (this$matActJoinDay == null ? other$matActJoinDay != null
                : !this$matActJoinDay.equals(other$matActJoinDay)) {
            return false;
        }
        Object this$matAdvertExpDay = getMatAdvertExpDay();
        Object other$matAdvertExpDay = other.getMatAdvertExpDay();
        if (this$matAdvertExpDay == null ? other$matAdvertExpDay != null
                : !this$matAdvertExpDay.equals(other$matAdvertExpDay)) {
            return false;
        }
        Object this$matAdvertClkDay = getMatAdvertClkDay();
        Object other$matAdvertClkDay = other.getMatAdvertClkDay();
        if (this$matAdvertClkDay == null ? other$matAdvertClkDay != null
                : !this$matAdvertClkDay.equals(other$matAdvertClkDay)) {
            return false;
        }
        Object this$matActReq7d = getMatActReq7d();
        Object other$matActReq7d = other.getMatActReq7d();
        if (this$matActReq7d == null ? other$matActReq7d != null
                : !this$matActReq7d.equals(other$matActReq7d)) {
            return false;
        }
        Object this$matActJoin7d = getMatActJoin7d();
        Object other$matActJoin7d = other.getMatActJoin7d();
        if (this$matActJoin7d == null ? other$matActJoin7d != null
                : !this$matActJoin7d.equals(other$matActJoin7d)) {
            return false;
        }
        Object this$matAdvertExp7d = getMatAdvertExp7d();
        Object other$matAdvertExp7d = other.getMatAdvertExp7d();
        if (this$matAdvertExp7d == null ? other$matAdvertExp7d != null
                : !this$matAdvertExp7d.equals(other$matAdvertExp7d)) {
            return false;
        }
        Object this$matAdvertClk7d = getMatAdvertClk7d();
        Object other$matAdvertClk7d = other.getMatAdvertClk7d();
        if (this$matAdvertClk7d == null ? other$matAdvertClk7d != null
                : !this$matAdvertClk7d.equals(other$matAdvertClk7d)) {
            return false;
        }
        Object this$matActReq28d = getMatActReq28d();
        Object other$matActReq28d = other.getMatActReq28d();
        if (this$matActReq28d == null ? other$matActReq28d != null
                : !this$matActReq28d.equals(other$matActReq28d)) {
            return false;
        }
        Object this$matActJoin28d = getMatActJoin28d();
        Object other$matActJoin28d = other.getMatActJoin28d();
        if (this$matActJoin28d == null ? other$matActJoin28d != null
                : !this$matActJoin28d.equals(other$matActJoin28d)) {
            return false;
        }
        Object this$matAdvertExp28d = getMatAdvertExp28d();
        Object other$matAdvertExp28d = other.getMatAdvertExp28d();
        if (this$matAdvertExp28d == null ? other$matAdvertExp28d != null
                : !this$matAdvertExp28d.equals(other$matAdvertExp28d)) {
            return false;
        }
        Object this$matAdvertClk28d = getMatAdvertClk28d();
        Object other$matAdvertClk28d = other.getMatAdvertClk28d();
        if (this$matAdvertClk28d == null ? other$matAdvertClk28d != null
                : !this$matAdvertClk28d.equals(other$matAdvertClk28d)) {
            return false;
        }
        Object this$matResoActReqDay = getMatResoActReqDay();
        Object other$matResoActReqDay = other.getMatResoActReqDay();
        if (this$matResoActReqDay == null ? other$matResoActReqDay != null
                : !this$matResoActReqDay.equals(other$matResoActReqDay)) {
            return false;
        }
        Object this$matResoActJoinDay = getMatResoActJoinDay();
        Object other$matResoActJoinDay = other.getMatResoActJoinDay();
        if (this$matResoActJoinDay == null ? other$matResoActJoinDay != null
                : !this$matResoActJoinDay.equals(other$matResoActJoinDay)) {
            return false;
        }
        Object this$matResoAdvertExpDay = getMatResoAdvertExpDay();
        Object other$matResoAdvertExpDay = other.getMatResoAdvertExpDay();
        if (this$matResoAdvertExpDay == null ? other$matResoAdvertExpDay != null
                : !this$matResoAdvertExpDay.equals(other$matResoAdvertExpDay)) {
            return false;
        }
        Object this$matResoAdvertClkDay = getMatResoAdvertClkDay();
        Object other$matResoAdvertClkDay = other.getMatResoAdvertClkDay();
        if (this$matResoAdvertClkDay == null ? other$matResoAdvertClkDay != null
                : !this$matResoAdvertClkDay.equals(other$matResoAdvertClkDay)) {
            return false;
        }
        Object this$matResoActReq7d = getMatResoActReq7d();
        Object other$matResoActReq7d = other.getMatResoActReq7d();
        if (this$matResoActReq7d == null ? other$matResoActReq7d != null
                : !this$matResoActReq7d.equals(other$matResoActReq7d)) {
            return false;
        }
        Object this$matResoActJoin7d = getMatResoActJoin7d();
        Object other$matResoActJoin7d = other.getMatResoActJoin7d();
        if (this$matResoActJoin7d == null ? other$matResoActJoin7d != null
                : !this$matResoActJoin7d.equals(other$matResoActJoin7d)) {
            return false;
        }
        Object this$matResoAdvertExp7d = getMatResoAdvertExp7d();
        Object other$matResoAdvertExp7d = other.getMatResoAdvertExp7d();
        if (this$matResoAdvertExp7d == null ? other$matResoAdvertExp7d != null
                : !this$matResoAdvertExp7d.equals(other$matResoAdvertExp7d)) {
            return false;
        }
        Object this$matResoAdvertClk7d = getMatResoAdvertClk7d();
        Object other$matResoAdvertClk7d = other.getMatResoAdvertClk7d();
        if (this$matResoAdvertClk7d == null ? other$matResoAdvertClk7d != null
                : !this$matResoAdvertClk7d.equals(other$matResoAdvertClk7d)) {
            return false;
        }
        Object this$matResoActReq28d = getMatResoActReq28d();
        Object other$matResoActReq28d = other.getMatResoActReq28d();
        if (this$matResoActReq28d == null ? other$matResoActReq28d != null
                : !this$matResoActReq28d.equals(other$matResoActReq28d)) {
            return false;
        }
        Object this$matResoActJoin28d = getMatResoActJoin28d();
        Object other$matResoActJoin28d = other.getMatResoActJoin28d();
        if (this$matResoActJoin28d == null ? other$matResoActJoin28d != null
                : !this$matResoActJoin28d.equals(other$matResoActJoin28d)) {
            return false;
        }
        Object this$matResoAdvertExp28d = getMatResoAdvertExp28d();
        Object other$matResoAdvertExp28d = other.getMatResoAdvertExp28d();
        if (this$matResoAdvertExp28d == null ? other$matResoAdvertExp28d != null
                : !this$matResoAdvertExp28d.equals(other$matResoAdvertExp28d)) {
            return false;
        }
        Object this$matResoAdvertClk28d = getMatResoAdvertClk28d();
        Object other$matResoAdvertClk28d = other.getMatResoAdvertClk28d();
        if (this$matResoAdvertClk28d == null ? other$matResoAdvertClk28d != null
                : !this$matResoAdvertClk28d.equals(other$matResoAdvertClk28d)) {
            return false;
        }
        // Map.equals ignores order but requires the same key set. A map containing 5L mapped to 0L
        // differs from one lacking key 5L, so writers that drop zero counts and writers that keep
        // them produce unequal records.
        Object this$matAdvertTradeExp7d = getMatAdvertTradeExp7d();
        Object other$matAdvertTradeExp7d = other.getMatAdvertTradeExp7d();
        if (this$matAdvertTradeExp7d == null ? other$matAdvertTradeExp7d != null
                : !this$matAdvertTradeExp7d.equals(other$matAdvertTradeExp7d)) {
            return false;
        }
        Object this$matAdvertTradeClk7d = getMatAdvertTradeClk7d();
        Object other$matAdvertTradeClk7d = other.getMatAdvertTradeClk7d();
        if (this$matAdvertTradeClk7d == null ? other$matAdvertTradeClk7d != null
                : !this$matAdvertTradeClk7d.equals(other$matAdvertTradeClk7d)) {
            return false;
        }
        Object this$matAdvertTradeExp28d = getMatAdvertTradeExp28d();
        Object other$matAdvertTradeExp28d = other.getMatAdvertTradeExp28d();
        if (this$matAdvertTradeExp28d == null ? other$matAdvertTradeExp28d != null
                : !this$matAdvertTradeExp28d.equals(other$matAdvertTradeExp28d)) {
            return false;
        }
        Object this$matAdvertTradeClk28d = getMatAdvertTradeClk28d();
        Object other$matAdvertTradeClk28d = other.getMatAdvertTradeClk28d();
        if (this$matAdvertTradeClk28d == null ? other$matAdvertTradeClk28d != null
                : !this$matAdvertTradeClk28d.equals(other$matAdvertTradeClk28d)) {
            return false;
        }
        Object this$matResoAdvertTradeExp7d = getMatResoAdvertTradeExp7d();
        Object other$matResoAdvertTradeExp7d = other.getMatResoAdvertTradeExp7d();
        if (this$matResoAdvertTradeExp7d == null ? other$matResoAdvertTradeExp7d != null
                : !this$matResoAdvertTradeExp7d.equals(other$matResoAdvertTradeExp7d)) {
            return false;
        }
        Object this$matResoAdvertTradeClk7d = getMatResoAdvertTradeClk7d();
        Object other$matResoAdvertTradeClk7d = other.getMatResoAdvertTradeClk7d();
        if (this$matResoAdvertTradeClk7d == null ? other$matResoAdvertTradeClk7d != null
                : !this$matResoAdvertTradeClk7d.equals(other$matResoAdvertTradeClk7d)) {
            return false;
        }
        Object this$matResoAdvertTradeExp28d = getMatResoAdvertTradeExp28d();
        Object other$matResoAdvertTradeExp28d = other.getMatResoAdvertTradeExp28d();
        if (this$matResoAdvertTradeExp28d == null ? other$matResoAdvertTradeExp28d != null
                : !this$matResoAdvertTradeExp28d.equals(other$matResoAdvertTradeExp28d)) {
            return false;
        }
        Object this$matResoAdvertTradeClk28d = getMatResoAdvertTradeClk28d();
        Object other$matResoAdvertTradeClk28d = other.getMatResoAdvertTradeClk28d();
        if (this$matResoAdvertTradeClk28d == null ? other$matResoAdvertTradeClk28d != null
                : !this$matResoAdvertTradeClk28d.equals(other$matResoAdvertTradeClk28d)) {
            return false;
        }
        Object this$actIdeaActAccCntDay = getActIdeaActAccCntDay();
        Object other$actIdeaActAccCntDay = other.getActIdeaActAccCntDay();
        if (this$actIdeaActAccCntDay == null ? other$actIdeaActAccCntDay != null
                : !this$actIdeaActAccCntDay.equals(other$actIdeaActAccCntDay)) {
            return false;
        }
        Object this$actIdeaActJoinCntDay = getActIdeaActJoinCntDay();
        Object other$actIdeaActJoinCntDay = other.getActIdeaActJoinCntDay();
        if (this$actIdeaActJoinCntDay == null ? other$actIdeaActJoinCntDay != null
                : !this$actIdeaActJoinCntDay.equals(other$actIdeaActJoinCntDay)) {
            return false;
        }
        Object this$actIdeaActAccCntWeek = getActIdeaActAccCntWeek();
        Object other$actIdeaActAccCntWeek = other.getActIdeaActAccCntWeek();
        if (this$actIdeaActAccCntWeek == null ? other$actIdeaActAccCntWeek != null
                : !this$actIdeaActAccCntWeek.equals(other$actIdeaActAccCntWeek)) {
            return false;
        }
        Object this$actIdeaActJoinCntWeek = getActIdeaActJoinCntWeek();
        Object other$actIdeaActJoinCntWeek = other.getActIdeaActJoinCntWeek();
        if (this$actIdeaActJoinCntWeek == null ? other$actIdeaActJoinCntWeek != null
                : !this$actIdeaActJoinCntWeek.equals(other$actIdeaActJoinCntWeek)) {
            return false;
        }
        // Objects.equals returns true for two nulls, false when only one is null, and otherwise
        // calls equals on the first argument. That is the same outcome as the ternary blocks
        // above. The || chain stops at the first mismatch, so later getters in it are not called.
        if (!java.util.Objects.equals(getIdea2dExp(), other.getIdea2dExp())
                || !java.util.Objects.equals(getIdea2dClick(), other.getIdea2dClick())
                || !java.util.Objects.equals(getIdea2dFlcClick(), other.getIdea2dFlcClick())
                || !java.util.Objects.equals(getRtaFeatureDo(), other.getRtaFeatureDo())) {
            return false;
        }
        // Reaching here means every field matched. In particular, two new instances with nothing
        // set are equal and, since hashCode reads the same fields, share one hash value.
        return true;
    }

    /**
     * Protected, and accepts any AdxFeatureDo, subclasses included. A subclass that adds fields to
     * equals must override this as well, returning instanceof its own type. Otherwise a base
     * record and a subclass record could be equal in one direction only.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AdxFeatureDo;
    }

    /**
     * Combines the same fields equals compares, in the same order. Equal records therefore get
     * equal hashes as long as every field type keeps its own equals and hashCode consistent, which
     * the JDK wrappers, String, List and Map do. The value changes whenever any field, or any
     * element inside a stored collection, changes.
     */
    @Override
    public int hashCode() {
        // The multiplier applied before each field. The explicit blocks below write 59 directly
        // and only the final loop reads PRIME, so changing this constant alone would alter the
        // mixing of the last four fields only.
        int PRIME = 59;
        // Seed value. With groupId null, the first step gives 1 * 59 + 43 = 102, and every later
        // step multiplies the running value by 59 before adding the next field's hash.
        int result = 1;
        Object $groupId = getGroupId();
        // Worked trace: groupId 5L hashes to 5 under Long.hashCode, so result becomes 1 * 59 + 5 =
        // 64. With adxType 1, the next step gives 64 * 59 + 1 = 3777. With cat "ab" (String hash
        // 97 * 31 + 98 = 3105), the third step gives 3777 * 59 + 3105 = 225948.
        result = result * 59 + ($groupId == null ? 43:$groupId.hashCode());
        Object $adxType = getAdxType();
        // Null maps to 43 rather than 0, so a null field and a field whose hash is 0 shift the
        // result differently. Continuing from 64, a null adxType gives 64 * 59 + 43 = 3819, while
        // adxType 0 gives 3776.
        result = result * 59 + ($adxType == null ? 43:$adxType.hashCode());
        Object $cat = getCat();
        result = result * 59 + ($cat == null ? 43:$cat.hashCode());
        Object $tuiaCat = getTuiaCat();
        result = result * 59 + ($tuiaCat == null ? 43:$tuiaCat.hashCode());
        Object $sectionCat = getSectionCat();
        result = result * 59 + ($sectionCat == null ? 43:$sectionCat.hashCode());
        Object $tuiaSectionCat = getTuiaSectionCat();
        result = result * 59 +
                 ($tuiaSectionCat == null ? 43:$tuiaSectionCat.hashCode());
        Object $keywords = getKeywords();
        result = result * 59 + ($keywords == null ? 43:$keywords.hashCode());
        Object $resourceId = getResourceId();
        // Long.hashCode folds the high 32 bits into the low ones as (int)(v ^ (v >>> 32)). So -1L
        // hashes to 0, and 4294967296L hashes to 1, the same as 1L. Ids differing only that way
        // collide in the hash but are still told apart by equals.
        result = result * 59 +
                 ($resourceId == null ? 43:$resourceId.hashCode());
        Object $advertType = getAdvertType();
        result = result * 59 +
                 ($advertType == null ? 43:$advertType.hashCode());
        Object $posType = getPosType();
        result = result * 59 + ($posType == null ? 43:$posType.hashCode());
        Object $posStyle = getPosStyle();
        result = result * 59 + ($posStyle == null ? 43:$posStyle.hashCode());
        Object $specCode = getSpecCode();
        result = result * 59 + ($specCode == null ? 43:$specCode.hashCode());
        Object $appSlotId = getAppSlotId();
        result = result * 59 +
                 ($appSlotId == null ? 43:$appSlotId.hashCode());
        Object $externalAppId = getExternalAppId();
        result = result * 59 +
                 ($externalAppId == null ? 43:$externalAppId.hashCode());
        Object $externalAppTrade = getExternalAppTrade();
        result = result * 59 +
                 ($externalAppTrade == null ? 43:$externalAppTrade
                .hashCode());
        Object $adType = getAdType();
        result = result * 59 + ($adType == null ? 43:$adType.hashCode());
        Object $ideaId = getIdeaId();
        result = result * 59 + ($ideaId == null ? 43:$ideaId.hashCode());
        Object $buttonText = getButtonText();
        result = result * 59 +
                 ($buttonText == null ? 43:$buttonText.hashCode());
        Object $iconH = getIconH();
        result = result * 59 + ($iconH == null ? 43:$iconH.hashCode());
        Object $iconW = getIconW();
        result = result * 59 + ($iconW == null ? 43:$iconW.hashCode());
        Object $mjPicType = getMjPicType();
        result = result * 59 +
                 ($mjPicType == null ? 43:$mjPicType.hashCode());
        Object $ideaPicH1 = getIdeaPicH1();
        result = result * 59 +
                 ($ideaPicH1 == null ? 43:$ideaPicH1.hashCode());
        Object $ideaPicW1 = getIdeaPicW1();
        result = result * 59 +
                 ($ideaPicW1 == null ? 43:$ideaPicW1.hashCode());
        Object $ideaPicH2 = getIdeaPicH2();
        result = result * 59 +
                 ($ideaPicH2 == null ? 43:$ideaPicH2.hashCode());
        Object $ideaPicW2 = getIdeaPicW2();
        result = result * 59 +
                 ($ideaPicW2 == null ? 43:$ideaPicW2.hashCode());
        Object $ideaPicH3 = getIdeaPicH3();
        result = result * 59 +
                 ($ideaPicH3 == null ? 43:$ideaPicH3.hashCode());
        Object $ideaPicW3 = getIdeaPicW3();
        result = result * 59 +
                 ($ideaPicW3 == null ? 43:$ideaPicW3.hashCode());
        Object $ideaPicNum = getIdeaPicNum();
        result = result * 59 +
                 ($ideaPicNum == null ? 43:$ideaPicNum.hashCode());
        Object $styleStandard = getStyleStandard();
        result = result * 59 +
                 ($styleStandard == null ? 43:$styleStandard.hashCode());
        Object $ideaType = getIdeaType();
        result = result * 59 +
                 ($ideaType == null ? 43:$ideaType.hashCode());
        Object $materialId = getMaterialId();
        result = result * 59 +
                 ($materialId == null ? 43:$materialId.hashCode());
        Object $pictureType = getPictureType();
        result = result * 59 +
                 ($pictureType == null ? 43:$pictureType.hashCode());
        // List.hashCode starts at 1 and, for each element, computes 31 * h + element hash. It
        // therefore depends on order and on AdxIdeaMaterialDo's own hashCode. A one-element list
        // whose element hashes to 10 contributes 41.
        Object $pictureMaterialDo = getPictureMaterialDo();
        result = result * 59 +
                 ($pictureMaterialDo == null ? 43:$pictureMaterialDo
                .hashCode());
        Object $videoMaterialDo = getVideoMaterialDo();
        // An empty list contributes 1 and a null list 43, in line with equals, which keeps null
        // and empty apart.
        result = result * 59 +
                 ($videoMaterialDo == null ? 43:$videoMaterialDo.hashCode());
        Object $materialIndustryTag = getMaterialIndustryTag();
        result = result * 59 +
                 ($materialIndustryTag == null ? 43:$materialIndustryTag
                .hashCode());
        Object $slotType = getSlotType();
        result = result * 59 +
                 ($slotType == null ? 43:$slotType.hashCode());
        Object $prizeElement = getPrizeElement();
        result = result * 59 +
                 ($prizeElement == null ? 43:$prizeElement.hashCode());
        Object $designColor = getDesignColor();
        result = result * 59 +
                 ($designColor == null ? 43:$designColor.hashCode());
        Object $designStyle = getDesignStyle();
        result = result * 59 +
                 ($designStyle == null ? 43:$designStyle.hashCode());
        Object $textElement = getTextElement();
        result = result * 59 +
                 ($textElement == null ? 43:$textElement.hashCode());
        Object $activityTool = getActivityTool();
        result = result * 59 +
                 ($activityTool == null ? 43:$activityTool.hashCode());
        Object $ideaUnitId = getIdeaUnitId();
        result = result * 59 +
                 ($ideaUnitId == null ? 43:$ideaUnitId.hashCode());
        Object $ideaAppExpCntDay = getIdeaAppExpCntDay();
        result = result * 59 +
                 ($ideaAppExpCntDay == null ? 43:$ideaAppExpCntDay
                .hashCode());
        Object $ideaAppClickCntDay = getIdeaAppClickCntDay();
        result = result * 59 +
                 ($ideaAppClickCntDay == null ? 43:$ideaAppClickCntDay
                .hashCode());
        Object $ideaAppAdCostDay = getIdeaAppAdCostDay();
        result = result * 59 +
                 ($ideaAppAdCostDay == null ? 43:$ideaAppAdCostDay
                .hashCode());
        Object $ideaAppLaunchCntDay = getIdeaAppLaunchCntDay();
        result = result * 59 +
                 ($ideaAppLaunchCntDay == null ? 43:$ideaAppLaunchCntDay
                .hashCode());
        Object $ideaAppAdClickCntDay = getIdeaAppAdClickCntDay();
        result = result * 59 +
                 ($ideaAppAdClickCntDay == null ? 43:$ideaAppAdClickCntDay
                .hashCode());
        Object $ua = getUa();
        result = result * 59 + ($ua == null ? 43:$ua.hashCode());
        Object $ip = getIp();
        result = result * 59 + ($ip == null ? 43:$ip.hashCode());
        Object $areaCode = getAreaCode();
        result = result * 59 +
                 ($areaCode == null ? 43:$areaCode.hashCode());
        Object $deviceType = getDeviceType();
        result = result * 59 +
                 ($deviceType == null ? 43:$deviceType.hashCode());
        Object $tuiaDeviceType = getTuiaDeviceType();
        result = result * 59 +
                 ($tuiaDeviceType == null ? 43:$tuiaDeviceType.hashCode());
        Object $make = getMake();
        result = result * 59 + ($make == null ? 43:$make.hashCode());
        Object $model = getModel();
        result = result * 59 + ($model == null ? 43:$model.hashCode());
        Object $os = getOs();
        result = result * 59 + ($os == null ? 43:$os.hashCode());
        Object $carrier = getCarrier();
        result = result * 59 +
                 ($carrier == null ? 43:$carrier.hashCode());
        Object $connectionType = getConnectionType();
        result = result * 59 +
                 ($connectionType == null ? 43:$connectionType.hashCode());
        Object $tuiaConnectionType = getTuiaConnectionType();
        result = result * 59 +
                 ($tuiaConnectionType == null ? 43:$tuiaConnectionType
                .hashCode());
        Object $lat = getLat();
        // Float.hashCode is the raw bit pattern from floatToIntBits, so 1.0f contributes
        // 1065353216, and 0.0f and -0.0f hash differently, matching Float.equals.
        result = result * 59 + ($lat == null ? 43:$lat.hashCode());
        Object $lon = getLon();
        result = result * 59 + ($lon == null ? 43:$lon.hashCode());
        Object $currentCreatTime = getCurrentCreatTime();
        result = result * 59 +
                 ($currentCreatTime == null ? 43:$currentCreatTime
                .hashCode());
        Object $gender = getGender();
        result = result * 59 +
                 ($gender == null ? 43:$gender.hashCode());
        Object $interestKeyWords = getInterestKeyWords();
        result = result * 59 +
                 ($interestKeyWords == null ? 43:$interestKeyWords
                .hashCode());
        Object $yob = getYob();
        result = result * 59 + ($yob == null ? 43:$yob.hashCode());
        Object $expTimeMap = getExpTimeMap();
        // Each value's hash comes from its runtime class. Storing Integer 5 instead of Long 5
        // gives the same hash of 5 here but still fails equals, so the hash alone never shows that
        // mismatch.
        result = result * 59 +
                 ($expTimeMap == null ? 43:$expTimeMap.hashCode());
        Object $imei = getImei();
        result = result * 59 + ($imei == null ? 43:$imei.hashCode());
        Object $imeiDayBidTimes = getImeiDayBidTimes();
        result = result * 59 +
                 ($imeiDayBidTimes == null ? 43:$imeiDayBidTimes
                .hashCode());
        Object $imeiDayExpTimes = getImeiDayExpTimes();
        result = result * 59 +
                 ($imeiDayExpTimes == null ? 43:$imeiDayExpTimes
                .hashCode());
        Object $resoDayBidTimes = getResoDayBidTimes();
        result = result * 59 +
                 ($resoDayBidTimes == null ? 43:$resoDayBidTimes
                .hashCode());
        Object $resoDayExpTimes = getResoDayExpTimes();
        result = result * 59 +
                 ($resoDayExpTimes == null ? 43:$resoDayExpTimes
                .hashCode());
        Object $newSex = getNewSex();
        result = result * 59 + ($newSex == null ? 43:$newSex.hashCode());
        Object $appName = getAppName();
        result = result * 59 +
                 ($appName == null ? 43:$appName.hashCode());
        Object $appBundle = getAppBundle();
        result = result * 59 +
                 ($appBundle == null ? 43:$appBundle.hashCode());
        Object $appPageCat = getAppPageCat();
        result = result * 59 +
                 ($appPageCat == null ? 43:$appPageCat.hashCode());
        Object $appPaid = getAppPaid();
        result = result * 59 +
                 ($appPaid == null ? 43:$appPaid.hashCode());
        Object $geoCountry = getGeoCountry();
        result = result * 59 +
                 ($geoCountry == null ? 43:$geoCountry.hashCode());
        Object $geoRegion = getGeoRegion();
        result = result * 59 +
                 ($geoRegion == null ? 43:$geoRegion.hashCode());
        Object $geoCity = getGeoCity();
        result = result * 59 +
                 ($geoCity == null ? 43:$geoCity.hashCode());
        Object $geoType = getGeoType();
        result = result * 59 +
                 ($geoType == null ? 43:$geoType.hashCode());
        Object $tagId = getTagId();
        result = result * 59 + ($tagId == null ? 43:$tagId.hashCode());
        Object $tagIndex = getTagIndex();
        result = result * 59 +
                 ($tagIndex == null ? 43:$tagIndex.hashCode());
        Object $appIndustryId = getAppIndustryId();
        result = result * 59 +
                 ($appIndustryId == null ? 43:$appIndustryId.hashCode());
        Object $resoAppExpCntDay = getResoAppExpCntDay();
        result = result * 59 +
                 ($resoAppExpCntDay == null ? 43:$resoAppExpCntDay
                .hashCode());
        Object $resoAppClickCntDay = getResoAppClickCntDay();
        result = result * 59 +
                 ($resoAppClickCntDay == null ? 43:$resoAppClickCntDay
                .hashCode());
        Object $resoAppAdCostDay = getResoAppAdCostDay();
        result = result * 59 +
                 ($resoAppAdCostDay == null ? 43:$resoAppAdCostDay
                .hashCode());
        Object $userTagsList = getUserTagsList();
        result = result * 59 +
                 ($userTagsList == null ? 43:$userTagsList.hashCode());
        Object $appList = getAppList();
        result = result * 59 +
                 ($appList == null ? 43:$appList.hashCode());
        Object $messageNameList = getMessageNameList();
        result = result * 59 +
                 ($messageNameList == null ? 43:$messageNameList
                .hashCode());
        Object $dmpFeature = getDmpFeature();
        // The nested object's own hashCode decides this term. It must agree with that class's
        // equals for this record's hash to agree with equals.
        result = result * 59 +
                 ($dmpFeature == null ? 43:$dmpFeature.hashCode());
        Object $expDayMaterials = getExpDayMaterials();
        result = result * 59 +
                 ($expDayMaterials == null ? 43:$expDayMaterials.hashCode())
                ;
        Object $clickDayMaterials = getClickDayMaterials();
        result = result * 59 +
                 ($clickDayMaterials == null ? 43:$clickDayMaterials
                .hashCode());
        Object $expWeekMaterials = getExpWeekMaterials();
        result = result * 59 +
                 ($expWeekMaterials == null ? 43:$expWeekMaterials
                .hashCode());
        Object $clickWeekMaterials = getClickWeekMaterials();
        result = result * 59 +
                 ($clickWeekMaterials == null ? 43:$clickWeekMaterials
                .hashCode());
        Object $resoExpDayMaterials = getResoExpDayMaterials();
        result = result * 59 +
                 ($resoExpDayMaterials == null ? 43:$resoExpDayMaterials
                .hashCode());
        Object $resoClickDayMaterials = getResoClickDayMaterials();
        result = result * 59 +
                 ($resoClickDayMaterials == null ? 43:$resoClickDayMaterials
                .hashCode());
        Object $lastExpMaterialId = getLastExpMaterialId();
        result = result * 59 +
                 ($lastExpMaterialId == null ? 43:$lastExpMaterialId
                .hashCode());
        Object $lastClickMaterialId = getLastClickMaterialId();
        result = result * 59 +
                 ($lastClickMaterialId == null ? 43:$lastClickMaterialId
                .hashCode());
        Object $aiQiYiFeature = getAiQiYiFeature();
        result = result * 59 +
                 ($aiQiYiFeature == null ? 43:$aiQiYiFeature.hashCode());
        Object $mgTvFeature = getMgTvFeature();
        result = result * 59 +
                 ($mgTvFeature == null ? 43:$mgTvFeature.hashCode());
        Object $baiDuFeature = getBaiDuFeature();
        result = result * 59 +
                 ($baiDuFeature == null ? 43:$baiDuFeature.hashCode());
        Object $pmpType = getPmpType();
        result = result * 59 +
                 ($pmpType == null ? 43:$pmpType.hashCode());
        Object $dealId = getDealId();
        result = result * 59 +
                 ($dealId == null ? 43:$dealId.hashCode());
        Object $price = getPrice();
        result = result * 59 +
                 ($price == null ? 43:$price.hashCode());
        Object $ideaActAccCntDay = getIdeaActAccCntDay();
        result = result * 59 +
                 ($ideaActAccCntDay == null ? 43:$ideaActAccCntDay
                .hashCode());
        Object $ideaActJoinCntDay = getIdeaActJoinCntDay();
        result = result * 59 +
                 ($ideaActJoinCntDay == null ? 43:$ideaActJoinCntDay
                .hashCode());
        Object $ideaActAccCntWeek = getIdeaActAccCntWeek();
        result = result * 59 +
                 ($ideaActAccCntWeek == null ? 43:$ideaActAccCntWeek
                .hashCode());
        Object $ideaActJoinCntWeek = getIdeaActJoinCntWeek();
        result = result * 59 +
                 ($ideaActJoinCntWeek == null ? 43:$ideaActJoinCntWeek
                .hashCode());
        Object $matAdxExpDay = getMatAdxExpDay();
        result = result * 59 +
                 ($matAdxExpDay == null ? 43:$matAdxExpDay.hashCode());
        Object $matAdxClickDay = getMatAdxClickDay();
        result = result * 59 +
                 ($matAdxClickDay == null ? 43:$matAdxClickDay.hashCode());
        Object $matActReqDay = getMatActReqDay();
        result = result * 59 +
                 ($matActReqDay == null ? 43:$matActReqDay.hashCode());
        Object $matActJoinDay = getMatActJoinDay();
        result = result * 59 +
                 ($matActJoinDay == null ? 43:$matActJoinDay.hashCode());
        Object $matAdvertExpDay = getMatAdvertExpDay();
        result = result * 59 +
                 ($matAdvertExpDay == null ? 43:$matAdvertExpDay.hashCode());
        Object $matAdvertClkDay = getMatAdvertClkDay();
        result = result * 59 +
                 ($matAdvertClkDay == null ? 43:$matAdvertClkDay.hashCode());
        Object $matActReq7d = getMatActReq7d();
        result = result * 59 +
                 ($matActReq7d == null ? 43:$matActReq7d.hashCode());
        Object $matActJoin7d = getMatActJoin7d();
        result = result * 59 +
                 ($matActJoin7d == null ? 43:$matActJoin7d.hashCode());
        Object $matAdvertExp7d = getMatAdvertExp7d();
        result = result * 59 +
                 ($matAdvertExp7d == null ? 43:$matAdvertExp7d.hashCode());
        Object $matAdvertClk7d = getMatAdvertClk7d();
        result = result * 59 +
                 ($matAdvertClk7d == null ? 43:$matAdvertClk7d.hashCode());
        Object $matActReq28d = getMatActReq28d();
        result = result * 59 +
                 ($matActReq28d == null ? 43:$matActReq28d.hashCode());
        Object $matActJoin28d = getMatActJoin28d();
        result = result * 59 +
                 ($matActJoin28d == null ? 43:$matActJoin28d.hashCode());
        Object $matAdvertExp28d = getMatAdvertExp28d();
        result = result * 59 +
                 ($matAdvertExp28d == null ? 43:$matAdvertExp28d.hashCode());
        Object $matAdvertClk28d = getMatAdvertClk28d();
        result = result * 59 +
                 ($matAdvertClk28d == null ? 43:$matAdvertClk28d.hashCode());
        Object $matResoActReqDay = getMatResoActReqDay();
        result = result * 59 +
                 ($matResoActReqDay == null ? 43:$matResoActReqDay
                .hashCode());
        Object $matResoActJoinDay = getMatResoActJoinDay();
        result = result * 59 +
                 ($matResoActJoinDay == null ? 43:$matResoActJoinDay
                .hashCode());
        Object $matResoAdvertExpDay = getMatResoAdvertExpDay();
        result = result * 59 +
                 ($matResoAdvertExpDay == null ? 43:$matResoAdvertExpDay
                .hashCode());
        Object $matResoAdvertClkDay = getMatResoAdvertClkDay();
        result = result * 59 +
                 ($matResoAdvertClkDay == null ? 43:$matResoAdvertClkDay
                .hashCode());
        Object $matResoActReq7d = getMatResoActReq7d();
        result = result * 59 +
                 ($matResoActReq7d == null ? 43:$matResoActReq7d.hashCode());
        Object $matResoActJoin7d = getMatResoActJoin7d();
        result = result * 59 +
                 ($matResoActJoin7d == null ? 43:$matResoActJoin7d
                .hashCode());
        Object $matResoAdvertExp7d = getMatResoAdvertExp7d();
        result = result * 59 +
                 ($matResoAdvertExp7d == null ? 43:$matResoAdvertExp7d
                .hashCode());
        Object $matResoAdvertClk7d = getMatResoAdvertClk7d();
        result = result * 59 +
                 ($matResoAdvertClk7d == null ? 43:$matResoAdvertClk7d
                .hashCode());
        Object $matResoActReq28d = getMatResoActReq28d();
        result = result * 59 +
                 ($matResoActReq28d == null ? 43:$matResoActReq28d
                .hashCode());
        Object $matResoActJoin28d = getMatResoActJoin28d();
        result = result * 59 +
                 ($matResoActJoin28d == null ? 43:$matResoActJoin28d
                .hashCode());
        Object $matResoAdvertExp28d = getMatResoAdvertExp28d();
        result = result * 59 +
                 ($matResoAdvertExp28d == null ? 43:$matResoAdvertExp28d
                .hashCode());
        Object $matResoAdvertClk28d = getMatResoAdvertClk28d();
        result = result * 59 +
                 ($matResoAdvertClk28d == null ? 43:$matResoAdvertClk28d
                .hashCode());
        Object $matAdvertTradeExp7d = getMatAdvertTradeExp7d();
        // Map.hashCode is the sum of key.hashCode() ^ value.hashCode() over all entries, so order
        // does not matter. {3L=4L} gives 3 ^ 4 = 7, and {3L=4L, 4L=3L} gives 14. Different maps
        // can collide: {3L=4L} and {4L=3L} both give 7, and equals then tells them apart.
        result = result * 59 +
                 ($matAdvertTradeExp7d == null ? 43:$matAdvertTradeExp7d
                .hashCode());
        Object $matAdvertTradeClk7d = getMatAdvertTradeClk7d();
        result = result * 59 +
                 ($matAdvertTradeClk7d == null ? 43:$matAdvertTradeClk7d
                .hashCode());
        Object $matAdvertTradeExp28d = getMatAdvertTradeExp28d();
        result = result * 59 +
                 ($matAdvertTradeExp28d == null ? 43:$matAdvertTradeExp28d
                .hashCode());
        Object $matAdvertTradeClk28d = getMatAdvertTradeClk28d();
        result = result * 59 +
                 ($matAdvertTradeClk28d == null ? 43:$matAdvertTradeClk28d
                .hashCode());
        Object $matResoAdvertTradeExp7d = getMatResoAdvertTradeExp7d();
        result = result * 59 +
                 ($matResoAdvertTradeExp7d == null ? 43:
                 $matResoAdvertTradeExp7d.hashCode());
        Object $matResoAdvertTradeClk7d = getMatResoAdvertTradeClk7d();
        result = result * 59 +
                 ($matResoAdvertTradeClk7d == null ? 43:
                 $matResoAdvertTradeClk7d.hashCode());
        Object $matResoAdvertTradeExp28d = getMatResoAdvertTradeExp28d();
        result = result * 59 +
                 ($matResoAdvertTradeExp28d == null ? 43:
                 $matResoAdvertTradeExp28d.hashCode())
                ;
        Object $matResoAdvertTradeClk28d = getMatResoAdvertTradeClk28d();
        result = result * 59 +
                 ($matResoAdvertTradeClk28d == null ? 43:
                 $matResoAdvertTradeClk28d.hashCode());
        Object $actIdeaActAccCntDay = getActIdeaActAccCntDay();
        result = result * 59 +
                 ($actIdeaActAccCntDay == null ? 43:
                 $actIdeaActAccCntDay.hashCode())
                ;
        Object $actIdeaActJoinCntDay = getActIdeaActJoinCntDay();
        result = result * 59 +
                 ($actIdeaActJoinCntDay == null ? 43:
                 $actIdeaActJoinCntDay.hashCode())
                ;
        Object $actIdeaActAccCntWeek = getActIdeaActAccCntWeek();
        result = result * 59 +
                 ($actIdeaActAccCntWeek == null ? 43:
                 $actIdeaActAccCntWeek.hashCode())
                ;
        Object $actIdeaActJoinCntWeek = getActIdeaActJoinCntWeek();
        result = result * 59 +
                 ($actIdeaActJoinCntWeek == null ? 43:
                 $actIdeaActJoinCntWeek.hashCode());
        // Applies the same step as the blocks above to the last four fields. Each value, or 43 for
        // null, is added after multiplying by PRIME, which is 59, so the result equals what four
        // more explicit blocks would give. A fresh four-element array is allocated on each call.
        // Reordering its entries changes the hash value but not equality.
        for (Object $f : new Object[]{getIdea2dExp(), getIdea2dClick(), getIdea2dFlcClick(), getRtaFeatureDo()}) {
            result = result * PRIME + ($f == null ? 43 : $f.hashCode());
        }
        // int multiplication overflows silently and wraps, so any value, negative included, can
        // come out. HashMap handles that, but using the result directly as an array index needs
        // Math.floorMod.
        return result;
    }

    /**
     * Builds the text by concatenating every field in declaration order as name=value. A null
     * field prints as "null", and collections and nested objects print through their own toString
     * (JDK lists as [a, b], maps as {k=v}), so large lists make the string long. Every value is
     * included verbatim, among them imei, lat, lon and the ua and ip strings. Whatever this string
     * is handed to, such as a log, receives them too.
     */
    @Override
    public String toString() {
        return "AdxFeatureDo(groupId=" + getGroupId() + ", adxType=" +
               getAdxType() + ", cat=" + getCat() + ", tuiaCat=" +
               getTuiaCat() + ", sectionCat=" + getSectionCat() +
               ", tuiaSectionCat=" + getTuiaSectionCat() +
               ", keywords=" + getKeywords() + ", resourceId=" +
               getResourceId() + ", advertType=" + getAdvertType() +
               ", posType=" + getPosType() + ", posStyle=" +
               getPosStyle() + ", specCode=" + getSpecCode() +
               ", appSlotId=" + getAppSlotId() + ", externalAppId=" +
               getExternalAppId() + ", externalAppTrade=" +
               getExternalAppTrade() + ", adType=" +
               getAdType() + ", ideaId=" + getIdeaId() +
               ", buttonText=" + getButtonText() + ", iconH=" +
               getIconH() + ", iconW=" + getIconW() +
               ", mjPicType=" + getMjPicType() + ", ideaPicH1=" +
               getIdeaPicH1() + ", ideaPicW1=" +
               getIdeaPicW1() + ", ideaPicH2=" +
               getIdeaPicH2() + ", ideaPicW2=" + getIdeaPicW2() +
               ", ideaPicH3=" + getIdeaPicH3() + ", ideaPicW3=" +
               getIdeaPicW3() + ", ideaPicNum=" + getIdeaPicNum() +
               ", styleStandard=" + getStyleStandard() +
               ", ideaType=" + getIdeaType() + ", materialId=" +
               getMaterialId() + ", pictureType=" + getPictureType() +
               ", pictureMaterialDo=" + getPictureMaterialDo() +
               ", videoMaterialDo=" + getVideoMaterialDo() +
               ", materialIndustryTag=" + getMaterialIndustryTag() +
               ", slotType=" + getSlotType() +
               ", prizeElement=" + getPrizeElement() +
               ", designColor=" + getDesignColor() +
               ", designStyle=" + getDesignStyle() +
               ", textElement=" + getTextElement() +
               ", activityTool=" + getActivityTool() +
               ", ideaUnitId=" + getIdeaUnitId() +
               ", ideaAppExpCntDay=" +
               getIdeaAppExpCntDay() + ", ideaAppClickCntDay=" +
               getIdeaAppClickCntDay() + ", ideaAppAdCostDay=" +
               getIdeaAppAdCostDay() + ", ideaAppLaunchCntDay=" +
               getIdeaAppLaunchCntDay() + ", ideaAppAdClickCntDay=" +
               getIdeaAppAdClickCntDay() + ", ua=" + getUa() +
               ", ip=" + getIp() + ", areaCode=" +
               getAreaCode() + ", deviceType=" +
               getDeviceType() + ", tuiaDeviceType=" +
               getTuiaDeviceType() + ", make=" +
               getMake() + ", model=" + getModel() + ", os=" +
               getOs() + ", carrier=" +
               getCarrier() + ", connectionType=" +
               getConnectionType() + ", tuiaConnectionType=" +
               getTuiaConnectionType() + ", lat=" +
               getLat() + ", lon=" + getLon() +
               ", currentCreatTime=" + getCurrentCreatTime() + ", gender=" +
               getGender() + ", interestKeyWords=" +
               getInterestKeyWords() + ", yob=" + getYob() +
               ", expTimeMap=" + getExpTimeMap() + ", imei=" +
               getImei() + ", imeiDayBidTimes=" + getImeiDayBidTimes() +
               ", imeiDayExpTimes=" +
               getImeiDayExpTimes() + ", resoDayBidTimes=" +
               getResoDayBidTimes() + ", resoDayExpTimes=" +
               getResoDayExpTimes() + ", newSex=" +
               getNewSex() + ", appName=" + getAppName() +
               ", appBundle=" + getAppBundle() +
               ", appPageCat=" + getAppPageCat() + ", appPaid=" +
               getAppPaid() + ", geoCountry=" +
               getGeoCountry() + ", geoRegion=" + getGeoRegion() +
               ", geoCity=" + getGeoCity() + ", geoType=" +
               getGeoType() + ", tagId=" + getTagId() +
               ", tagIndex=" + getTagIndex() + ", appIndustryId=" +
               getAppIndustryId() + ", resoAppExpCntDay=" +
               getResoAppExpCntDay() + ", resoAppClickCntDay=" +
               getResoAppClickCntDay() + ", resoAppAdCostDay=" +
               getResoAppAdCostDay() + ", userTagsList=" +
               getUserTagsList() + ", appList=" + getAppList() +
               ", messageNameList=" + getMessageNameList() +
               ", dmpFeature=" + getDmpFeature() + ", expDayMaterials=" +
               getExpDayMaterials() + ", clickDayMaterials=" +
               getClickDayMaterials() + ", expWeekMaterials=" +
               getExpWeekMaterials() + ", clickWeekMaterials=" +
               getClickWeekMaterials() + ", resoExpDayMaterials=" +
               getResoExpDayMaterials() + ", resoClickDayMaterials=" +
               getResoClickDayMaterials() + ", lastExpMaterialId=" +
               getLastExpMaterialId() + ", lastClickMaterialId=" +
               getLastClickMaterialId() + ", aiQiYiFeature=" +
               getAiQiYiFeature() + ", mgTvFeature=" +
               getMgTvFeature() + ", baiDuFeature=" + getBaiDuFeature() +
               ", pmpType=" + getPmpType() + ", dealId=" +
               getDealId() + ", price=" + getPrice() +
               ", ideaActAccCntDay=" +
               getIdeaActAccCntDay() + ", ideaActJoinCntDay=" +
               getIdeaActJoinCntDay() + ", ideaActAccCntWeek=" +
               getIdeaActAccCntWeek() + ", ideaActJoinCntWeek=" +
               getIdeaActJoinCntWeek() + ", matAdxExpDay=" +
               getMatAdxExpDay() + ", matAdxClickDay=" +
               getMatAdxClickDay() + ", matActReqDay=" +
               getMatActReqDay() + ", matActJoinDay=" +
               getMatActJoinDay() + ", matAdvertExpDay=" +
               getMatAdvertExpDay() + ", matAdvertClkDay=" +
               getMatAdvertClkDay() + ", matActReq7d=" +
               getMatActReq7d() + ", matActJoin7d=" +
               getMatActJoin7d() + ", matAdvertExp7d=" +
               getMatAdvertExp7d() + ", matAdvertClk7d=" +
               getMatAdvertClk7d() + ", matActReq28d=" +
               getMatActReq28d() + ", matActJoin28d=" +
               getMatActJoin28d() + ", matAdvertExp28d=" +
               getMatAdvertExp28d() + ", matAdvertClk28d=" +
               getMatAdvertClk28d() + ", matResoActReqDay=" +
               getMatResoActReqDay() + ", matResoActJoinDay=" +
               getMatResoActJoinDay() + ", matResoAdvertExpDay=" +
               getMatResoAdvertExpDay() + ", matResoAdvertClkDay=" +
               getMatResoAdvertClkDay() + ", matResoActReq7d=" +
               getMatResoActReq7d() + ", matResoActJoin7d=" +
               getMatResoActJoin7d() + ", matResoAdvertExp7d=" +
               getMatResoAdvertExp7d() + ", matResoAdvertClk7d=" +
               getMatResoAdvertClk7d() + ", matResoActReq28d=" +
               getMatResoActReq28d() + ", matResoActJoin28d=" +
               getMatResoActJoin28d() + ", matResoAdvertExp28d=" +
               getMatResoAdvertExp28d() + ", matResoAdvertClk28d=" +
               getMatResoAdvertClk28d() + ", matAdvertTradeExp7d=" +
               getMatAdvertTradeExp7d() + ", matAdvertTradeClk7d=" +
               getMatAdvertTradeClk7d() + ", matAdvertTradeExp28d=" +
               getMatAdvertTradeExp28d() + ", matAdvertTradeClk28d=" +
               getMatAdvertTradeClk28d() + ", matResoAdvertTradeExp7d=" +
               getMatResoAdvertTradeExp7d() + ", matResoAdvertTradeClk7d=" +
               getMatResoAdvertTradeClk7d() + ", matResoAdvertTradeExp28d=" +
               getMatResoAdvertTradeExp28d() + ", matResoAdvertTradeClk28d=" +
               getMatResoAdvertTradeClk28d() + ", actIdeaActAccCntDay=" +
               getActIdeaActAccCntDay() + ", actIdeaActJoinCntDay=" +
               getActIdeaActJoinCntDay() + ", actIdeaActAccCntWeek=" +
               getActIdeaActAccCntWeek() + ", actIdeaActJoinCntWeek=" +
               getActIdeaActJoinCntWeek() + ", idea2dExp=" + getIdea2dExp() + ", idea2dClick=" + getIdea2dClick() + ", idea2dFlcClick=" + getIdea2dFlcClick() + ", rtaFeatureDo=" + getRtaFeatureDo() + ")";
    }
}
