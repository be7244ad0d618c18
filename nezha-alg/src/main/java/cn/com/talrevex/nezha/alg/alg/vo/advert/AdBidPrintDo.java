package cn.com.talrevex.nezha.alg.alg.vo.advert;

import lombok.Data;

/**
 * 广告实时竞价系统, 输出数据对象
 */
@Data
public class AdBidPrintDo {


    /**因子类型*/
    Long factorType;

    /**因子值*/
    Double factor;

    /** 托底流程是否执行 */
    Boolean reserveFee;

    /** 托底流程是否允许白名单价格过托底价 */
    Boolean reservePriceWhite;

    /**放弃竞价标识*/
    Long giveUpFee;

    /** 放弃竞价流量比例 */
    Double giveUpRatio;


    /** 是否为冷启动 */
    Boolean coldProject;

    /** 冷启动溢价金额 */
    Long coldProjectFeeDiff;


    /**是否为二价计费*/
    Boolean secondPriceProject;

    /**二价计费溢价金额*/
    Long secondPriceProjectFeeDiff;

    /**break因子，控制溢价*/
    Long spProjectFactor;

    /** 项目是否为探索流量 */
    Boolean explore;

    /**探索流量溢价金额*/
    Long exploreFeeDiff;


    /**cpc&pcreset标志*/
    Long resetType;


}
