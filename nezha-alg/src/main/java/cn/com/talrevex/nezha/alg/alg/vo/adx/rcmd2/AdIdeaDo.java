/*
 * Holds one ad idea's bidding settings, model predictions and ADX statistics as a Lombok @Data
 * bean with generated accessors; the only hand-written method makes the idea-unit list read as
 * empty rather than null.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorBaseDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorDo;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * idea实体
 */
@Data
public class AdIdeaDo {
    /**
     * Public, unlike the other fields, so callers can read it directly as well as through the
     * generated getter.
     */
    public Long ideaId;
    private Long resId;
    private Long groupId;
    private Double price;
    private Long styleId;
    private Integer bidMode;
    private Double roi;

    private Double cpc;
    private Double directCpc;
    private Integer priceType;
    private Integer billType;
    private Integer bidType;
    private Integer unitPutType;
    /**
     * Primitive, so it defaults to false; for a boolean named this way Lombok generates isDpa()
     * and setDpa() rather than getIsDpa().
     */
    private boolean isDpa;
    private List<IdeaUnitDo> ideaUnitDos;

    /**
     * adx因子信息
     */
    private AdxFactorBaseDo adxFactorBaseDo;
    private AdxFactorDo adxFactorDo;

    /**
     * 冷启标记
     */
    private Boolean isColdStart;
    /**
     * 预估CTR
     */
    private Double preCtr;
    /**
     * 预估调控比例(起量情况)
     */
    private Double preLaunchPv;

    /**
     * 预估arpu
     */
    private Double preArpu;

    /**
     * adx相关统计数据
     */
    private AdxStatsDo adxStatsDo;
    /**
     * idea+res 维度的adx统计
     */
    private AdxStatsDo adxResourceStatDo;

    /**
     * adx起量情况
     */
    private Integer adxLaunchType;

    /**
     * 本地化广告主的cpa
     */
    private Long cpa;

    /**
     * 本地化广告主的advertId
     */
    private Long flcAdvertId;

    /**
     * 预估转化率
     */
    private Double preCvr;

    /**
     * 预估点击量
     */
    private Double preClickPv;

    /**
     * 预估消耗
     */
    private Double preAdCpc;

    /**
     * 用户独立cpc模型
     */
    private Double userScore;

    /**
     * 用户独立cpc模型v2
     */
    private Double userScoreV2;

    /**
     * 模型预估的ecpm均值
     */
    private Double ecpmMean;

    /**
     * 模型预估的ecpm标准差
     */
    private Double ecpmSigma;

    /**
     * 模型预估的ecpc均值
     */
    private Double ecpcMean;

    /**
     * 模型预估的ecpc标准差
     */
    private Double ecpcSigma;

    private EsModel esModel;

    private Long esAbId;

    /**
     * Replaces the generated getter: when the field is null it returns a new empty list on each
     * call without storing it, so items added to that list are not kept on this object.
     */
    public List<IdeaUnitDo> getIdeaUnitDos() {
        return Optional.ofNullable(ideaUnitDos).orElse(new ArrayList<>());
    }

}
