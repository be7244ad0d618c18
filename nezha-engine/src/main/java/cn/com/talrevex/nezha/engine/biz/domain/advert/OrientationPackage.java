/*
 * Mutable holder for one orientation package during a single recommendation request: Lombok writes
 * a getter and setter for every field, and the results of the pricing, smoothing, support and
 * trusteeship steps are stored in the same object after its settings are loaded. Most fields are
 * wrapper types, so any value not set yet reads as null rather than zero or false. The two
 * hand-written methods turn nullable settings into plain booleans so callers need no null checks.
 */
package cn.com.talrevex.nezha.engine.biz.domain.advert;

import cn.com.talrevex.nezha.alg.alg.cpcautobidding.CpcAutoBiddingResult;
import cn.com.talrevex.nezha.alg.alg.vo.BiddingStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetSmoothDo;
import cn.com.talrevex.nezha.alg.alg.vo.SmoothResultDo;
import cn.com.talrevex.nezha.engine.api.enums.ChargeTypeEnum;
import cn.com.talrevex.nezha.engine.biz.domain.StatisticData;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AlgoRescureEntity;
import lombok.Getter;
import lombok.Setter;

import java.util.List;
import java.util.Set;

/**
 * An orientation package of an advert in a recommendation request: its settings (charge type,
 * fees, conversion target, trusteeship), the statistics of the advert and the app, and what the
 * pricing, smoothing, support and trusteeship services decide for it. Equality is identity: the
 * services key maps by package while they fill it in.
 */
@Getter
@Setter
public class OrientationPackage implements StatisticDataGetter {

    private Long id;
    private Long advertId;
    private Long accountId;
    /** ChargeTypeEnum value */
    private Integer chargeType;
    private Integer packageType;
    private Boolean strongTarget;
    /**
     * Kept as a Boolean, so the Lombok getter can return null; enableBudgetSmooth below treats
     * null as off.
     */
    private Boolean budgetSmooth;
    private Integer releaseTarget;
    private Integer targetAppLimit;
    private Integer cvrType;
    private Integer depthCvrType;
    private Boolean manuallyConvertCost;
    private Integer newTradeTagNum;
    private Integer autoBiddingType;
    private Long convertCost;
    private Long assessCost;
    private Long clickFee;
    private Long importantAppFee;
    private Long finalFee;
    private Double ctr;
    private Double statCtr;
    private Double statCvr;
    private Double rankScore;
    private Integer rank;
    private Integer reRank;
    private Set<Integer> matchType;

    /**
     * Hour, today and recent-7-day statistics of the package, then the same three on the app; any
     * of them stays null until something sets it.
     */
    private StatisticData hourStatisticData;
    private StatisticData todayStatisticData;
    private StatisticData recently7DayStatisticData;
    private StatisticData hourAppStatisticData;
    private StatisticData todayAppStatisticData;
    private StatisticData recently7DayAppStatisticData;
    private StatisticData smartShopStatisticData;
    private Boolean smartShop;
    private List<Double> hourlyCtr;
    private List<Double> hourlyCvr;
    private List<Double> hourlyClick;
    private List<Double> hourlyLaunch;
    private List<Double> hourlyConsume;

    private BudgetSmoothDo budgetSmoothDo;
    private SmoothResultDo smoothResultDo;
    private Boolean budgetSmoothGiveUp;
    private BiddingStatDo biddingStatDo;
    private CpcAutoBiddingResult cpcAutoBiddingResult;
    private Boolean cpcAdjustPrice;
    private Double autoBiddingFactor;
    private Double controlWeight;
    private Double adjustPriceFactor;
    private Boolean ocpxAbTest;
    private String ocpxCrowdKey;
    private Boolean basePriceException;
    private Double feeWeightFactor;
    private AlgoRescureEntity algoRescureEntity;
    private Set<String> hitUserInterest;
    private String applyUserInterestTag;
    private Boolean needSupportWeight;
    private Boolean needPotentionalSupport;
    private String simpleSupportType;
    private Double supportWeight;
    private Double supportInfoSupportWeight;
    /**
     * Boolean wrapper that is null until set, so test it with Boolean.TRUE.equals rather than
     * unboxing it, which would throw NullPointerException.
     */
    private Boolean giveUp;
    private Integer giveUpType;

    /**
     * Compares the stored Integer with the CPA value through equals, so a null chargeType gives
     * false instead of throwing, and an Integer holding the same number matches even when it is a
     * different object.
     */
    public boolean isCpa() {
        return ChargeTypeEnum.CPA.getValue().equals(chargeType);
    }

    /**
     * Gives true only when budgetSmooth is Boolean.TRUE; both null and false report false.
     */
    public boolean enableBudgetSmooth() {
        return Boolean.TRUE.equals(budgetSmooth);
    }
}
