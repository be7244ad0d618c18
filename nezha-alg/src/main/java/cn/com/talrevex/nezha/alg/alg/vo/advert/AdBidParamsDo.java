/*
 * Holds one ad's bid inputs, factors, control switches and test ids as a mutable bean, filled and
 * read field by field through the accessors that Lombok @Data generates. Two static helpers build
 * string key prefixes from an advert or slot id and an AB test id, using the same joining rules.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advert;

import cn.com.talrevex.nezha.alg.alg.landpage.LandpageRcmdRet;
import lombok.Data;

@Data
public class AdBidParamsDo {
    Long costFee;
    Long fee;
    Long originalFee;
    Long kbFee;
    Long eeFee;
    Long jcFee;
    Double caliFactor;  // 校准因子
    Long aFee;
    Long appAFee;
    Long deepFee;
    Integer chargeType;
    Integer cvrType;
    Integer deepCvrType;
    Long slotId;
    Long packageId;
    Long advertId;
    Long newTradeId;
    String appGroup;
    Integer putIndex;
    LandpageRcmdRet landpageTop;

    Long factorType;
    Double factor;
    Double pcFactor;
    Double fcFactor;
    /**
     * Unlike most fields, which start as null, a fresh instance returns 1.0 here and 0 for
     * extraCSwitch, so readers see a number before any setter runs.
     */
    private Double extraCFactor = 1.0;
    private Integer extraCSwitch = 0;
    Long cvrCnt;
    Double pcvrSum;
    Double pcvrBias;
    Double confidenceWeight;

    // 包内出价因子对应参数
    Double pcFactorNew;
    Long cvrCntNew;
    Double pcvrSumNew;
    Double pcvrBiasNew;

    // 敏感流量出价因子对应参数，与包内因子对应
    Double senPcFactor;
    Long senCvrCntNew;
    Double senPcvrSumNew;
    Double senPcvrBiasNew;

    Integer activityType;
    Integer resetType;

    // 用于平滑因子
    Double stableFactor1;
    Double stableFactor2;
    Double stableFactor3;

    // 预定出价
    Long reserveFee;
    // 预定出价budget白名单
    Boolean reservePriceWhite;
    Boolean isGiveUp;
    Long giveUpFee;
    Double giveUpRatio;

    // 小项目是否放量
    Boolean coldProject;
    Long coldProjectFeeDiff;

    // 是否是二价计费
    Boolean secondPriceProject;

    // 小C值
    Double cFactor;

    // 关键词定价
    Long defaultFee;

    /**
     * 深度出价控制类型，
     * null --不打压  0-指定CPC出价  1--指定出价因子  2--指定CPC出价，就地放量有变量影响
     * 3--指定出价因子，影响大C值  4--指定出价因子，指定因子类型
     */
    Integer deepControlType;

    /**
     * 深度出价因子
     */
    Double deepControlFactor;

    /**
     * 深度计费因子
     */
    Double deepFeeFactor;

    /**
     * 延迟控制深度定价类型
     */
    Integer deepDelayType;

    // 是否是双标广告，null-非双标广告
    Integer doubleMode;

    Boolean dcvrGiveUp;

    Boolean isAutoTarget;

    // 出价控制类型，0--不控制，1-比例控制，2-差值控制，3-比例+差值控制，4-是下限控制,5--激进提高控制，6--激进降低控制
    Integer bidControlType;
    // 是否为新的出价控制生效的流量包，null-不是，1-是
    Integer isNewOTest;
    Integer newOAbTestId;

    Integer isColdTest;
    Integer coldAbTestId;

    Integer abTestId;

    // 激进调价实验组id
    Integer fastAbTestId;

    // 预校准对照组id
    Integer PreCalibrateTestId;

    // deep值是否全部生效
    Boolean deepAllEffect;

    // 释放目标 null-无目标，0-自定义转化，1-公共转化，2-深度转化/后链路转化，3-直播释放
    Integer releaseTarget;
    // 统计稠化率
    Integer statDcvrDimType;
    Double slotStatDcvr;
    Double pkStatDcvr;
    Double preDcvr;
    Double deepConfWeight;
    Double dcvrLowerBound;
    Double statDeepFactor;
    Double preDeepFactor;
    Double deepSupportFactor;

    // app受限释放的类型，-1-异常，0-非受限1-应用内激励受限，2-全局激励受限，3-预计扩量，4-自动释放
    Integer appLimitReleaseMark;
    // 更新时间
    String updateTime;

    // 是否开启拉价
    Integer priceRiseMark;
    // 拉价因子
    Double prFactor;

    Boolean explore;
    Long exploreFeeDiff;
    Double exploreFactor;

    // 是否可以继承到上一个相同弹窗
    Boolean jichengSuc;

    Integer eeAbTestId;

    // 提升出价的实验
    Integer upSpeedAbTestId;

    AbTestDo abTestDo;

    // 联投流量中，代投投放计划单独控制竞价规则使用,不传递
    Long costReplase = null;

    // 联投流量中，百川投放计划单独控制竞价规则使用,不传递
    Long costDiff = null;


    /**
     * 拼接广告结果缓存前缀
     */
    public static String concatAdAlgPrefix(Long advertId, String abTestId) {
        // The test id is checked first: advertId 12 with abTestId "7" gives "12_7", a null
        // advertId gives just "7", and a null abTestId gives "12".
        if (abTestId != null) {
            if (advertId != null) {
                return advertId + "_" + abTestId;
            } else {
                return abTestId;
            }
        } else if (advertId != null) {
            // Concatenating with the empty string turns the Long into its decimal text.
            return advertId + "";
        }
        // Reached only when both inputs are null, so callers must handle a null prefix.
        return null;
    }

    /**
     * 拼接流量包结果缓存前缀
     */
    public static String concatSlotAlgPrefix(Long slotId, String abTestId) {
        // Follows the same branches as the advert helper: slotId 5 with "7" gives "5_7", a null
        // slotId gives "7", a null test id gives "5", and both null gives null.
        if (abTestId != null) {
            if (slotId != null) {
                return slotId + "_" + abTestId;
            } else {
                return abTestId;
            }
        } else if (slotId != null) {
            return slotId + "";
        }
        return null;
    }
}
