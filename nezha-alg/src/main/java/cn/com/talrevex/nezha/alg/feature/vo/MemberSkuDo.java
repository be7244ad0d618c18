/*
 * Lombok bean describing one member product, with every attribute, price included, held as a
 * String.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

@Data
public class MemberSkuDo {
    private String productName;

    private String productType;

    private String recordInfo;

    private String revenueExpose;

    private String price;

    private String mainRevenue;

    private String obtainType;


}
