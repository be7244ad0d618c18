/*
 * Holds the inputs and results of one advert bid as a mutable bean, and offers two static helpers
 * that join an advert or slot id with an experiment tag into a key prefix. The fields hold no
 * logic; callers fill and read them through generated accessors. Both helpers follow one rule:
 * join both parts with an underscore, return one part alone when the other is null, and return
 * null when both are.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advert;

import cn.com.talrevex.nezha.alg.alg.landpage.LandpageRcmdRet;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field, so these
 * package-private fields are still reachable through accessors.
 */
@Data
public class AdBidParamsDo {
    //成本价
    Long costFee;

    //最终出价
    Long fee;

    Long originalFee;

    Long kbFee;

    Long eeFee;

    Long jcFee;

    Long aFee;

    Long appAFee;

    Long deepFee;

    //收费方式
    Integer chargeType;

    //转化类型
    Integer cvrType;

    //深度转化类型
    Integer deepCvrType;

    //广告位 id
    Long slotId;

    Long packageId;
    //广告 id
    Long advertId;

    Long newTradeId;

    String appGroup;

    Integer putIndex;

    //落地页推荐结果
    LandpageRcmdRet landpageTop;

    Long factorType;

    Double factor;

    Double pcFactor;

    Double fcFactor;

    /**
     * Defaults to 1 rather than null, so reading it before any setter call yields 1.
     */
    private Double extraCFactor = 1D;

    /**
     * Defaults to 0, so an unset switch reads as 0 rather than null.
     */
    private Integer extraCSwitch = 0;

    Integer resetType;

    Long reserveFee;

    Boolean reservePriceWhite;

    Boolean isGiveUp;

    Long giveUpFee;

    Double giveUpRatio;

    Boolean coldProject;

    Long coldProjectFeeDiff;

    Boolean secondPriceProject;

    Double cFactor;

    Long defaultFee;

    Integer deepControlType;

    Double deepControlFactor;

    //深度转化加价因子
    Double deepFeeFactor;

    Integer deepDelayType;

    Integer doubleMode;

    Boolean dcvrGiveUp;

    //是否是自动化推广
    Boolean isAutoTarget;

    Integer bidControlType;

    Integer isNewOTest;

    Integer newOAbTestId;

    Integer isColdTest;

    //冷启动 ab 实验id
    Integer coldAbTestId;

    //ab 实验
    Integer abTestId;

    Integer fastAbTestId;

    Boolean deepAllEffect;

    Integer releaseTarget;

    Integer statDcvrDimType;

    Double slotStatDcvr;
    Double pkStatDcvr;

    Double preDcvr;

    Double deepConfWeight;

    Double statDeepFactor;

    Double preDeepFactor;

    Double deepSupportFactor;

    Integer appLimitReleaseMark;

    String updateTime;

    Integer priceRiseMark;

    Double prFactor;

    Boolean explore;

    Long exploreFeeDiff;

    Double exploreFactor;

    Boolean jichengSuc;

    //Ee 出价 ab 实验
    Integer eeAbTestId;
    //消耗加速 ab 实验
    Integer upSpeedAbTestId;

    AbTestDo abTestDo;

    Long costReplase  = null;

    //与 costFee 的差值
    Long costDiff   = null;

    public AdBidParamsDo() {
    }
    /**
     * 广告 id 与实验标识拼接算法前缀
     * @return 统一前缀的算法标识
     */
    public static String concatAdAlgPrefix(Long advertId, String abTestId) {
        // Example: advertId 123 with abTestId "b2" gives "123_b2"; a null advertId gives "b2"; a
        // null abTestId gives "123".
        if (abTestId != null) {
            if (advertId != null) {
                return advertId + "_" + abTestId;
            } else {
                return abTestId;
            }
        } else {
            if (advertId != null) {
                // String concatenation turns the Long into its decimal text.
                return advertId + "";
            } else {
                return null;
            }
        }
    }

    /**
     * 广告位 id 与实验标识拼接算法前缀
     * @return 统一前缀的算法标识
     */
    public static String concatSlotAlgPrefix(Long slotId, String abTestId) {
        // Slot 7 with tag "a" gives "7_a", the same shape as the advert prefix.
        if (abTestId != null) {
            if (slotId != null) {
                return slotId + "_" + abTestId;
            } else {
                return abTestId;
            }
        } else {
            if (slotId != null) {
                return slotId + "";
            } else {
                // Callers get null when both parts are missing and must handle it.
                return null;
            }
        }
    }
}
