/*
 * Direct delivery price: strategy and level labels with the algorithm price.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly;

import lombok.Data;

/**
 * 直投出价结果
 */
@Data
public class AdxDircetlyPriceDo {
    private String strategy;
    private String level;
    private Long adxAlgoPrice;
}
