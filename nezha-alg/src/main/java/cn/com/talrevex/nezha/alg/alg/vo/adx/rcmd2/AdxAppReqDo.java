/*
 * Holds app, slot, group tags and pricing values, plus a nested AdxExploreDo, as a Lombok @Data
 * bean with generated accessors, equals and hashCode.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

@Data
public class AdxAppReqDo {
    private Integer groupTag;
    
    private Integer expGroupTag;
    
    private String appId;

    private String slotId;
    
    private Double basePrice;

    private AdxExploreDo adxExploreDo;

    private Long pmpPrice;

    private Integer pmpType;
    
    private Double arpuRectifyFactor;
    
    private Double bidEcpmThreadhold;
    
}
