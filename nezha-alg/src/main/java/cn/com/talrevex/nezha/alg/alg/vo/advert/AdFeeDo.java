/*
 * Bid and CTR pair of one advert for the second-price computation.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advert;

import lombok.Data;

/**
 * 广告出价及ctr（二价计算用）
 */
@Data
public class AdFeeDo {
    private Long fee;
    private double ctr;
}
