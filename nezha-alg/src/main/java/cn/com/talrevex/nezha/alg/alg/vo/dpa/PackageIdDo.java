/*
 * Identifies a material package by prize, ad prize, prize tag and skin tag ids, its creation time,
 * and the prizes grouped in it.
 */
package cn.com.talrevex.nezha.alg.alg.vo.dpa;

import cn.com.talrevex.nezha.alg.feature.vo.PrizeDo;

import lombok.Data;

import java.util.List;

/**
 * 素材包标识（奖品/皮肤/标签等）
 */
@Data
public class PackageIdDo {
    private Long prizeId;
    private Long adPrizeId;
    private String adPrizeType;
    private Long prizeTagId;
    private Long skinTagId;
    private Long createTime;  // 创建时间（毫秒）
    private List<PrizeDo> prizeGroup;
}
