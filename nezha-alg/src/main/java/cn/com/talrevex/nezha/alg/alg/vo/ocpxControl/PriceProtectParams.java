/*
 * Holds a price threshold and confidence flag, with Lombok-generated accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

@Data
public class PriceProtectParams {

    /**
     * Defaults to 0 until set.
     */
    private long priceThreshold;

    /**
     * Defaults to false until set.
     */
    private boolean confidenceStatus;
}
