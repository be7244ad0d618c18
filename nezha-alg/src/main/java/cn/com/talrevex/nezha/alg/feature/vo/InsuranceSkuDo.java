/*
 * Lombok @Data bean of insurance product attributes: brand, type, charge, giveaway details and
 * loading-page type, all kept as unparsed, unvalidated strings.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

@Data
public class InsuranceSkuDo {
    private String brand;
    private String insType;
    private String totalCharge;
    private String recordInfo;
    private String giveaway;
    private String giveawayName;
    private String giveawayType;
    private String giveawayValue;
    private String giveawayThreshold;
    private String clearExp;
    private String loadingPageInsType;
}
