package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @Description do for adx request feature
 */

@Data
public class AdxFeatureDo implements Serializable {
    private static final long serialVersionUID = 6695201251295150673L;
    // 组id
    private Long groupId;
    // 广告平台类型
    private Integer adxType;
    // 广告平台资源id
    private Long resourceId;
    //广告位类型
    private Integer advertType;
    //广告类型
    private Integer posType;
    //规格码
    private String specCode;
    //媒体appSlotId
    private String appSlotId;
    //媒体appId
    private String externalAppId;
    //媒体行业类型
    private String externalAppTrade;
    //广告id
    private Long ideaId;
    //广告适配图Y
    private Integer ideaPicH1;
    //广告适配图X
    private Integer ideaPicW1;
    //广告物料样式类型
    private Integer ideaType;
    // 物料ID
    private Long materialId;
    //创意类型;;;下载类广告 400(普通）,530(视频)，530:链接类广告90(落地页)，21107（门店展示）,120（微信关注，小程序链接）3,600(视频落地页广告)
    private Integer pictureType;
    //图片素材列表
    private List<AdxIdeaMaterialDo> pictureMaterialDo;
    //视频素材列表
    private List<AdxIdeaMaterialDo> videoMaterialDo;
    //创意组id
    private Long ideaUnitId;
    //创意当天曝光数
    private Long ideaAppExpCntDay;
    //创意当天点击数
    private Long ideaAppClickCntDay;
    //创意当天广告花费
    private Long ideaAppAdCostDay;
    //创意当天行动数
    private Long ideaAppLaunchCntDay;
    //创意当天激活数
    private Long ideaAppAdClickCntDay;
    // 用户ua
    private String ua;
    // 用户ip
    private String ip;
    // 用户地区码
    private Long areaCode;
    //手机品牌
    private String make;
    //手机型号
    private String model;
    //操作系统
    private String os;
    //网络运营商
    private String carrier;
    //联网类型
    private Integer tuiaConnectionType;
    //请求当前时间
    private Long currentCreatTime;
    //用户性别：M:男；F:女；O:未知
    private String gender;
    //用户出身年龄。例如：1990表示出生于1990年，−1表示未知
    private String yob;
    //国内设备号 maybe null
    private String imei;
    //按照国内设备号的当日的参竞价次数 maybe null
    private Map<String, Long> imeiDayBidTimes;
    //按照国内设备号的当日的曝光次数 maybe null
    private Map<String, Long> imeiDayExpTimes;
    //按照样式的当日的参竞价次数 maybe null
    private Map<String, Long> resoDayBidTimes;
    //按照样式的当日的曝光次数 maybe null
    private Map<String, Long> resoDayExpTimes;
    //用户性别：男：0；女：1；其他：2
    private String newSex;
    //应用名 maybe null
    private String appName;
    //应用包名 maybe null
    private String appBundle;
    //地区：CN-31 maybe null
    private String geoCity;
    //标签id,concat(机构id, 应用id, packageName, '#', slotId)
    private String tagId;
    //标签序号
    private Integer tagIndex;
    //按媒体、样式的曝光数
    private Long resoAppExpCntDay;
    //按媒体、样式的点击数
    private Long resoAppClickCntDay;
    //按媒体、样式的广告花费
    private Long resoAppAdCostDay;
    //用户兴趣标签
    private String userTagsList;
    //用户app安装列表
    private String appList;
    //dmpfeature
    private DmpFeature dmpFeature;
    //mgTv用户特征
    private MgTvFeature mgTvFeature;
    //pmp类型
    private Integer pmpType;
    //dealId
    private Long dealId;
    //底价 单位：分
    private Long price;
    //硬广创意投放日（日）
    private Long ideaActAccCntDay;
    //硬广创意投放日（日）-参与硬广的数量
    private Long ideaActJoinCntDay;
    //硬广创意投放日（周）
    private Long ideaActAccCntWeek;
    //硬广创意投放日（周）-参与硬广的数量
    private Long ideaActJoinCntWeek;
    //素材闭环日
    private Long matAdxExpDay;
    /**
     * Daily click count in the same material closed-loop group as matAdxExpDay above. It is a Long
     * and may be null when unset, so use it as a divisor only after checking for null and zero.
     */
    private Long matAdxClickDay;
    //素材参与硬广意向日，当天按素材维度参与硬广的总发券数，包含风控外的所有券
    private Long matActReqDay;
    //素材参与正式硬广日，当天按素材维度参与硬广的总发券数，只包含风控通过的券
    private Long matActJoinDay;
    //素材硬广曝光日，当天按素材维度参与硬广的总有效曝光数
    private Long matAdvertExpDay;
    // 素材硬广点击日，当天按素材维度参与硬广的总有效点击数
    private Long matAdvertClkDay;
    //素材硬广参与意向7日
    private Long matActReq7d;
    //素材硬广参与正式7日
    private Long matActJoin7d;
    //素材硬广曝光7日
    private Long matAdvertExp7d;
    //素材硬广点击7日
    private Long matAdvertClk7d;
    //素材硬广参与意向28日
    private Long matActReq28d;
    //素材硬广参与正式28日
    private Long matActJoin28d;
    //素材硬广曝光28日
    private Long matAdvertExp28d;
    //素材硬广点击28日
    private Long matAdvertClk28d;
    //素材（样式）闭环日
    //素材参与硬广意向日，当天按素材（样式）维度参与硬广的总发券数，包含风控外的所有券
    private Long matResoActReqDay;
    //素材参与正式硬广日，当天按素材（样式）维度参与硬广的总发券数，只包含风控通过的券
    private Long matResoActJoinDay;
    //素材硬广曝光日，当天按素材（样式）维度参与硬广的总有效曝光数
    private Long matResoAdvertExpDay;
    // 素材硬广点击日，当天按素材（样式）维度参与硬广的总有效点击数
    private Long matResoAdvertClkDay;
    //素材硬广参与意向7日
    private Long matResoActReq7d;
    //素材硬广参与正式7日
    private Long matResoActJoin7d;
    //素材硬广曝光7日
    private Long matResoAdvertExp7d;
    //素材硬广点击7日
    private Long matResoAdvertClk7d;
    //素材硬广参与意向28日
    private Long matResoActReq28d;
    //素材硬广参与正式28日
    private Long matResoActJoin28d;
    //素材硬广曝光28日
    private Long matResoAdvertExp28d;
    //素材硬广点击28日
    private Long matResoAdvertClk28d;
    //硬广创意投放日（日）
    private Map<Long,Long> actIdeaActAccCntDay;
    //硬广创意投放日（日）-参与硬广的数量
    private Map<Long,Long> actIdeaActJoinCntDay;
    //硬广创意投放日（周）
    private Map<Long,Long> actIdeaActAccCntWeek;
    //硬广创意投放日（周）-参与硬广的数量
    private Map<Long,Long> actIdeaActJoinCntWeek;

}
