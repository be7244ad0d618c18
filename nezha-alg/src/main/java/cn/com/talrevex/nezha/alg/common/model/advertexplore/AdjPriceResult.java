/*
 * Lombok data pair linking an orient id to its expAdjustFactor.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

@Data
public class AdjPriceResult {
    private Long orientId;

    private Double expAdjustFactor;

}
