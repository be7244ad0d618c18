/*
 * Carries the fields of one bid request as a mutable value object. Lombok @Data generates the
 * getters, setters, equals, hashCode and toString from every field. Most fields are wrapper types
 * left null until set. For the primitive boolean isConfidence, Lombok names the accessors
 * isConfidence() and setConfidence(). Only isBasePrice and userScoreDefaultMap have defaults.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorBaseDo;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * 竞价请求
 */
@Data
public class AdxBidReq {
    /**
     * 组id
     */
    private Integer groupTag;

    /**
     * 实验组id
     */
    private Integer expGroupTag;

    /**
     * 账户
     */
    private Long groupId;

    /**
     * 计划id
     */
    private Long resId;

    /**
     * 创意id
     */
    private Long ideaId;

    /**
     * 创意单元id
     */
    private Long ideaUnitId;

    /**
     * appId
     */
    private String appId;

    /**
     * 投放类型
     */
    private Integer bidMode;

    /**
     * 目标出价
     */
    private Double roi;

    /**
     * 出价
     */
    private Double cpc;

    /**
     * 源出价
     */
    private Double directCpc;

    /**
     * Pre-estimated click-through rate, paired with the observed statCtr below; it stays null
     * until set, so it must be checked before unboxing.
     */
    private Double preCtr;

    /**
     * Observed click-through rate, the counterpart of preCtr.
     */
    private Double statCtr;

    /**
     * 启动pv
     */
    private Double statLaunchPv;

    /**
     * 启动pv
     */
    private Double preLaunchPv;

    /**
     * arpu
     */
    private Double preArpu;

    /**
     * arpu
     */
    private Double statArpu;

    /**
     * ecpm
     */
    private Double statEcpm;

    /**
     * cpm
     */
    private Double cpm;

    /**
     * adx因子
     */
    private AdxFactorBaseDo adxFactorBaseDo;

    /**
     * 计费模式
     */
    private Integer priceType;

    /**
     * 投放出价类型
     */
    private Integer billType;

    /**
     * 是否是首价竞价
     */
    private Integer bidType;

    /**
     * 私有竞价类型
     */
    private Integer pmpType;
    /**
     * 私有竞价价格底价
     */
    private Long pmpPrice;

    /**
     * 出价金额
     */
    private Double price;

    /**
     * 是否可信
     */
    private boolean isConfidence;

    /**
     * No default, so it stays null when the request is built without a slot.
     */
    private String slotId;

    /**
     * 探索信息传递
     */
    private AdxExploreDo adxExploreDo;

    /**
     * 探索类型
     */
    private Integer exploreType;

    /**
     * 调整因子
     */
    private Double factor;

    /**
     * 基础ecpm
     */
    private Double basePrice;

    /**
     * Boolean wrapper rather than primitive, so it can be null, and Lombok generates
     * getIsNew/setIsNew instead of isNew().
     */
    private Boolean isNew;

    /**
     * Same as isNew: nullable Boolean with getIsColdStart/setIsColdStart accessors.
     */
    private Boolean isColdStart;

    /**
     * Nullable with no default, so reading it into a primitive double without a null check throws.
     */
    private Double arpuRectifyFactor;


    /**
     * adx启动类型
     */
    private Integer adxLaunchType;

    /**
     * 二跳转化
     */
    private Long cpa;

    /**
     * 分发计划id
     */
    private Long flcAdvertId;

    /**
     * preCvr
     */
    private Double preCvr;


    /**
     * 实际的arpc
     */
    private Double arpc;

    /**
     * Stands beside arpc and, like it, starts as null.
     */
    private Double arpm;

    /**
     * pre estimated clickpv
     */
    private Double preClickPv;

    /**
     * 实际的clickPv
     */
    private Double statClickPv;

    /**
     * 预估出价，adCpc
     */
    private Double preAdCpc;

    /**
     * 结算出价
     */
    private Double statAdCpc;

    /**
     * 用户分
     */
    private Double userScore;

    /**
     * 用户分 v2
     */
    private Double userScoreV2;

    /**
     * Starts as an empty HashMap so the getter is non-null until a setter call replaces the
     * reference; its contents take part in the generated equals and hashCode.
     */
    private Map<Long,Double> userScoreDefaultMap=new HashMap<>();

    /**
     * 用户分等级
     */
    private int level;

    /**
     * 无log中的触发返回
     */
    private Boolean isBasePrice=false;

    /**
     * 出价门限
     */
    private Double bidEcpmThreadhold;

    /**
     * 用户分模型
     */
    private EsModel esModel;

    /**
     * abid
     */
    private Long esAbId;
}
