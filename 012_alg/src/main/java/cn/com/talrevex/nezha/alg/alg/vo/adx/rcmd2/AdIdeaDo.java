package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorBaseDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorDo;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * @Description : idea流出结构体
 */
@Data
public class AdIdeaDo {

    /**
     * idea ID
     */
    public Long ideaId;

    /**
     * 素材ID值
     */
    private Long resId;

    /**
     * 行业模板ID
     */
    private Long styleId;

    /**
     * 计费类型:oCPC(6)、CPM(1)、CPC(0、5)、CPM-v2（11）、
     */
    private Integer bidMode;

    /**
     * 广告主 roi 系数
     */
    private Double roi;

    /**
     * 广告主 cpc 定价
     */
    private Double cpc;

    /**
     * 直跳cpc
     */
    private Double directCpc;

    /**
     * 宽口径优选方案系数
     */
    private Integer priceType;

    /**
     * 素材投放模式
     */
    private Integer unitPutType;

    /**
     * DPA Idea 该字段为 true，非DPA为 false
     */
    private boolean isDpa;

    /*
    IdeaUnitDo 集合
    * */
    private List<IdeaUnitDo> ideaUnitDos;

    /**
     * 广告主 ROI因子
     */
    private AdxFactorBaseDo adxFactorBaseDo;

    /**
     * 广告 RCMD系数
     */
    private AdxFactorDo adxFactorDo;

    /**
     * 是否命中 adx 基础算法
     */
    private Boolean isColdStart;

    /**
     * Lombok skips generating this getter because it is written by hand. A null list reads as
     * empty, so callers can loop without a null check.
     */
    public List<IdeaUnitDo> getIdeaUnitDos() {
        // A null field yields a new empty list that is never stored, so adding to it leaves
        // ideaUnitDos unchanged and still null. Use the setter to attach units.
        return Optional.ofNullable(ideaUnitDos).orElse(new ArrayList<>());
    }

}
