/*
 * Lombok's @Data generates accessors, equals, hashCode and toString; isRecom, isExplore and
 * isTrusteeship start false, other fields null.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.Data;

/**
 * Fields are package-private, so same-package code can bypass the generated accessors.
 */
@Data
public class StrongOrientInfo {
    /**
     * 广告 id
     */
    Long advertId;

    /**
     * 定向 id
     */
    Long orientId;

    /**
     * 强定向媒体
     */
    String strongMediaExpName;
    /**
     * 是否为强定向
     */
    Boolean isStrongOrient;

    /**
     * 是否可探索
     */
    Boolean canExplore;

    /**
     * 是否属于超级推荐
     */
    Boolean isRecom = false;

    /**
     * 是否属于探索
     */
    Boolean isExplore = false;

    /**
     * 是否属于超级托管
     */
    Boolean isTrusteeship = false;

}
