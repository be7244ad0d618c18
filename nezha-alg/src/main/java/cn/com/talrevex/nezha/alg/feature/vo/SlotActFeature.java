/*
 * Holds one ad slot's features in a serializable value object with no logic of its own; Lombok's
 * @Data generates every accessor, equals, hashCode and toString. Most ratios, CTRs, CVRs and
 * counts are kept as String, while the later failure ratios, average price and cost fields are
 * boxed Double or Long, so any unset field stays null. Each metric family repeats one naming
 * pattern: a current value beside a week-prefixed value, split by Trade, Account or Cate scope,
 * and some families add a per-day Map.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * Generated equals and hashCode cover every field, the Map fields included, so two instances are
 * equal only when all maps hold equal entries; generated setters store the given reference as is.
 */
@Data
public class SlotActFeature implements Serializable {
    /**
     * Fixed so that adding fields keeps old serialized data readable, with the new fields left
     * null; changing it makes those older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -163060906641491916L;
    /**
     * Boxed Long, so a slot that was never set reads as null rather than 0.
     */
    private Long slotId;//广告位id
    // 对象:广告位,日期:申请日期,计算量:当前日期所有广告位投放笔单占比
    private String launchCntRatioTrade;
    /**
     * Account-scope twin of the Trade field above it; every Trade/Account pair down to
     * weekCvrAccount shares the comment written above that pair.
     */
    private String launchCntRatioAccount;
    // 对象:广告位,日期:申请日期,计算量:10天前所有广告位投放笔单占比
    private String weekLaunchCntRatioTrade;
    private String weekLaunchCntRatioAccount;
    // 对象:广告位,日期:申请日期,计算量:当前日期所有广告位点击占比
    private String clickCntRatioTrade;
    private String clickCntRatioAccount;
    // 对象:广告位,日期:申请日期,计算量:10天前所有广告位点击占比
    private String weekClickCntRatioTrade;
    private String weekClickCntRatioAccount;
    // 对象:广告位,日期:当前,计算量:近7天Ctr
    private String ctrTrade;
    private String ctrAccount;
    // 对象:广告位,日期:10天前,计算量:近7天Ctr
    private String weekCtrTrade;
    private String weekCtrAccount;
    // 对象:广告位,日期:当前日期,计算量:订单占比
    private String convertCntRatioTrade;
    private String convertCntRatioAccount;
    // 对象:广告位,日期:当前日期,计算量:10天前开始订单占比
    private String weekConvertCntRatioTrade;
    private String weekConvertCntRatioAccount;
    // 对象:广告位,日期:当前,计算量:近7天Cvr
    private String cvrTrade;
    private String cvrAccount;
    // 对象:广告位,日期:10天前,计算量:近7天Cvr
    private String weekCvrTrade;
    private String weekCvrAccount;

    /**
     * These nine counts are Strings, so numeric use needs parsing, and any count that was not
     * supplied stays null.
     */
    private String weekExposeTradeCnt;//广告位的分笔单 近7天曝光量
    private String weekExposeAccountCnt;//广告位账户 近7天曝光量
    private String weekExposeAdvertCnt;//广告位广告主 近7天曝光量
    private String weekClickTradeCnt;//广告位的分笔单 近7天点击量
    private String weekClickAccountCnt;//广告位账户 近7天点击量
    private String weekClickAdvertCnt;//广告位广告主 近7天点击量
    private String weekConversionTradeCnt;//广告位的分笔单 近7天转化量
    private String weekConversionAccountCnt;//广告位账户 近7天转化量
    private String weekConversionAdvertCnt;//广告位广告主 近7天转化量

    // 对象:广告位,日期:申请日期,计算量:当前日期所有广告位投放笔单占比，广告位限定该类目的冗余特征
    private String launchCntRatioCate;
    // 对象:广告位,日期:申请日期,计算量:10天前所有广告位投放笔单占比，广告位限定该类目的冗余特征
    private String weekLaunchCntRatioCate;
    // 对象:广告位,日期:申请日期,计算量:当前日期所有广告位点击占比，广告位限定该类目的冗余特征
    private String clickCntRatioCate;
    // 对象:广告位,日期:申请日期,计算量:10天前所有广告位点击占比，广告位限定该类目的冗余特征
    private String weekClickCntRatioCate;
    // 对象:广告位,日期:当前,计算量:近7天Ctr，广告位限定该类目的冗余特征
    private String ctrCate;
    /**
     * Week counterpart of ctrCate, by the same current/week pairing used for the other Cate
     * fields.
     */
    private String weekCtrCate;
    // 对象:广告位,日期:当前日期,计算量:订单占比，广告位限定该类目的冗余特征
    private String convertCntRatioCate;
    // 对象:广告位,日期:当前日期,计算量:10天前开始订单占比，广告位限定该类目的冗余特征
    private String weekConvertCntRatioCate;
    // 对象:广告位,日期:当前,计算量:近7天Cvr，广告位限定该类目的冗余特征
    private String cvrCate;
    // 对象:广告位,日期:10天前,计算量:近7天Cvr，广告位限定该类目的冗余特征
    private String weekCvrCate;
    private String convertAdSet;

    /**
     * Issue ratios come only in Cate and Account scope with week variants, with no Trade field,
     * unlike the launch, click and convert families above.
     */
    private String issueCntRatioCate;
    private String issueCntRatioAccount;
    private String weekIssueCntRatioCate;
    private String weekIssueCntRatioAccount;

    private String issueRatioCate;
    private String issueRatioAccount;
    private String weekIssueRatioCate;
    private String weekIssueRatioAccount;

    private String issueAdSet;

    /**
     * Sign ratios have no week variants, unlike the issue ratios.
     */
    private String signCntRatioCate;
    private String signCntRatioAccount;
    private String signRatioCate;
    private String signRatioAccount;

    private String signAdSet;

    private String priceRegionCntRatio;
    private Double avgPrice;

    /**
     * Boxed Double, so a missing ratio (null) stays distinct from a measured 0.0.
     */
    private Double zeroClickCntRatio;
    private Double zeroConvertCntRatio;
    private Double zeroIssueCntRatio;
    private Double zeroSignCntRatio;

    private Double vouchFailedCntRatio;
    private Double weekVouchFailedCntRatio;

    private Double rejectCntRatio;
    private Double weekRejectCntRatio;

    private Double addressExpCntRatio;
    private Double weekAddressExpCntRatio;

    private Double numberEmptyCntRatio;
    private Double weekNumberEmptyCntRatio;

    /**
     * Five activity dimensions (type, design, scene, festival, skin), each a current and week CTR;
     * the CVR block below repeats the same ten-field layout.
     */
    private String activityTypeCtr;
    private String weekActivityTypeCtr;
    private String activityDesignCtr;
    private String weekActivityDesignCtr;
    private String activitySceneCtr;
    private String weekActivitySceneCtr;
    private String activityFestivalCtr;
    private String weekActivityFestivalCtr;
    private String activitySkinCtr;
    private String weekActivitySkinCtr;

    private String activityTypeCvr;
    private String weekActivityTypeCvr;
    private String activityDesignCvr;
    private String weekActivityDesignCvr;
    private String activitySceneCvr;
    private String weekActivitySceneCvr;
    private String activityFestivalCvr;
    private String weekActivityFestivalCvr;
    private String activitySkinCvr;
    private String weekActivitySkinCvr;

    /**
     * Each dimension here has a Hist String, a Week String and a Day map of String keys to Double
     * values; the pattern runs over six dimensions for clicks, then again for orders.
     */
    private String appSlotActsCateHistClick;
    private String appSlotActsCateWeekClick;
    private Map<String, Double> appSlotActsCateDayClick;

    private String appSlotMainTitlesHistClick;
    private String appSlotMainTitlesWeekClick;
    private Map<String, Double> appSlotMainTitlesDayClick;

    private String appSlotSubTitlesHistClick;
    private String appSlotSubTitlesWeekClick;
    private Map<String, Double> appSlotSubTitlesDayClick;

    private String appSlotPrizeHistClick;
    private String appSlotPrizeWeekClick;
    private Map<String, Double> appSlotPrizeDayClick;

    private String appSlotSkinCateHistClick;
    private String appSlotSkinCateWeekClick;
    private Map<String, Double> appSlotSkinCateDayClick;

    private String appSlotMediaCateHistClick;
    private String appSlotMediaCateWeekClick;
    private Map<String, Double> appSlotMediaCateDayClick;

    private String appSlotActsCateHistOrder;
    private String appSlotActsCateWeekOrder;
    private Map<String, Double> appSlotActsCateDayOrder;

    private String appSlotMainTitlesHistOrder;
    private String appSlotMainTitlesWeekOrder;
    private Map<String, Double> appSlotMainTitlesDayOrder;

    private String appSlotSubTitlesHistOrder;
    private String appSlotSubTitlesWeekOrder;
    private Map<String, Double> appSlotSubTitlesDayOrder;

    private String appSlotPrizeHistOrder;
    private String appSlotPrizeWeekOrder;
    private Map<String, Double> appSlotPrizeDayOrder;

    private String appSlotSkinCateHistOrder;
    private String appSlotSkinCateWeekOrder;
    private Map<String, Double> appSlotSkinCateDayOrder;

    private String appSlotMediaCateHistOrder;
    private String appSlotMediaCateWeekOrder;
    private Map<String, Double> appSlotMediaCateDayOrder;

    /**
     * Consumer keeps only the Hist and Week values and has no Day map.
     */
    private String appSlotActsCateHistConsumer;
    private String appSlotActsCateWeekConsumer;

    /**
     * Per-day maps in Part and Rate forms for Trade and Account scope, clicks here and orders in
     * the next group.
     */
    private Map<String, Double> dayTradeClickPart;
    private Map<String, Double> dayAccountClickPart;
    private Map<String, Double> dayTradeClickRate;
    private Map<String, Double> dayAccountClickRate;

    private Map<String, Double> dayTradeOrderPart;
    private Map<String, Double> dayAccountOrderPart;
    private Map<String, Double> dayTradeOrderRate;
    private Map<String, Double> dayAccountOrderRate;

    /**
     * Each Double per-unit cost is paired with a Long count, and all four are boxed so unset
     * values stay null.
     */
    private Double zdCostPerTime;
    private Long zdCnt;
    private Double sdCostPerJoin;
    private Long sdJoinCnt;

}
