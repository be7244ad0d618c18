/*
 * Plain data holder; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

@Data
public class AdxAppReqDo {
    /**
     * Boxed fields stay null until set.
     */
    private Integer groupTag;
    private String appId;
    private String slotId;
    private Double basePrice;
    private AdxExploreDo adxExploreDo;
    private Long pmpPrice;
    private Integer pmpType;
    private Double arpuRectifyFactor;
}
