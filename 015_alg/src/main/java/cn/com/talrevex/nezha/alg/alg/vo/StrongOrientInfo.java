package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.Data;

/**
 * Lombok generates accessors, equals and hashCode; the three flags default to false, while every
 * other field stays null until set.
 */
@Data
public class StrongOrientInfo {
    Long advertId;
    Long orientId;

    //实验标识
    String expIdentify;
    //强制媒体实验名称
    String strongMediaExpName;
    //单应用定向应用数量的上限
    Integer targetAppLimit;
    //是否强定向
    Boolean isStrongOrient;
    //是否可以探索
    Boolean canExplore;
    //广告是否在黑名单
    Boolean isAdvertBlackList;
    //行业标签
    String newTrade;
    //计费类型
    String chargeType;
    //是否存在定向的应用或者广告位
    Boolean existTargetAppOrSlot;
    //是否推荐
    Boolean isRecom = false;
    //是否探索
    Boolean isExplore = false;
    //是否托管
    Boolean isTrusteeship = false;



}
