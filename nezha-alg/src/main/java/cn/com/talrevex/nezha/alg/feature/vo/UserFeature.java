package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.util.Map;

/**
 * 用户特征
 */
@Data
public class UserFeature {
    // region 用户基本标签

    // 用户基本信息
    private String sex;
    private String age;
    private String marry;

    private String consumeLevel;
    private String permanentProvince;
    private String permanentCity;
    private String appList;

    private String sigList;

    // endregion

    // region 业务事件

    private String expDayMaterials;
    private String clickDayMaterials;
    private String expWeekMaterials;
    private String clickWeekMaterials;

    // 活动请求

    // 当天活动请求次数
    private Integer activityRequest;
    // 一周内活动请求次数
    private Integer weekActivityRequest;
    // 用户请求活动的时间间隔
    private Integer intervalActivityRequest;
    // 活动请求时段
    private String periodActivityRequest;

    // 活动参与

    // 当天参与活动次数
    private Integer activityJoin;
    // 一周内参与活动次数
    private Integer weekActivityJoin;
    // 参与活动时间间隔
    private Integer intervalActivityJoin;
    // 参与活动的时段
    private String periodActivityJoin;

    // 点击

    // 当天点击的交易渠道
    private String clickTrade;
    // 一周内点击的交易渠道
    private String weekClickTrade;
    // 点击不同交易渠道的平均时间间隔
    private Integer intervalClickTrade;
    // 点击不同交易渠道的时段
    private String periodClickTrade;
    // 最近一次点击的交易渠道
    private String lastClickTrade;

    // 转化

    // 当天转化的交易渠道
    private String effectTrade;
    // 一周内转化的交易渠道
    private String weekEffectTrade;
    // 转化不同交易渠道的时间间隔
    private Integer intervalEffectTrade;
    // 转化不同交易渠道的时段
    private String periodEffectTrade;
    // 最近一次转化的交易渠道
    private String lastEffectTrade;

    // 当天曝光次数
    private Integer expDayCnt;
    // 当天点击次数
    private Integer clickDayCnt;
    // 一周内曝光次数
    private Integer expWeekCnt;
    // 一周内点击次数
    private Integer clickWeekCnt;
    // 历史曝光次数
    private Integer expHisCnt;
    // 历史点击次数
    private Integer clickHisCnt;

    // endregion

    // region 物料标签

    Map<String, ComponentInfo> userToMatTagMap;   // 用户素材和标签
    Map<String, ComponentInfo> userToActSkinMap;   // 用户活动皮肤
    Map<String, ComponentInfo> userToRewardTagMap;

    // endregion

    // region 用户偏好

    // 应用分类偏好
    private String appCatePref;

    private String textCatePref;

    // endregion

    // region 用户画像特征

    // 用户标签
    private String userBasicTags;

    // 消息分类
    private String msgCategory;
    // 应用分类
    private String appCategory;

    // 应用列表
    private String topAppList3;

    // 当天订单排名
    private Long dayOrderRank;

    // 订单排名
    private Long orderRank;

    /**
     * This is a boxed Long, so null means the value was not set, distinct from zero. The same
     * holds for every Integer and Long field here.
     */
    private Long lastChargeNums;

    // 最近一次launch的交易渠道
    private String lastLaunchTrade;

    private Integer clickLaunchTrade;

    private Integer effectClickTrade;

    private Integer vouchFailed;
    // 拒绝次数
    private Integer reject;
    // 用户看到的皮肤id集合
    private String uIIds;
    // 用户看到不同皮肤的次数
    private String uILaunchPV;
    // 用户点击不同皮肤的次数
    private String uIClickPv;
    // 用户转化不同皮肤的次数
    private String uIEffectPv;
    // 用户点击的广告id集合
    private String clickAdIds;
    // 用户点击的交易id集合
    private String clickTrIds;
    // 用户转化的广告集合
    private String convertAdverts;
    // 用户转化的交易集合
    private String convertTrades;
    /**
     * Lombok turns a lowercase first letter followed by an uppercase one into getBConvertAdverts
     * and setBConvertAdverts. The uI fields become getUIIds and similar. Renaming these fields
     * changes the accessor names callers use.
     */
    private String bConvertAdverts;
    private String bConvertTrades;

    // endregion
}
