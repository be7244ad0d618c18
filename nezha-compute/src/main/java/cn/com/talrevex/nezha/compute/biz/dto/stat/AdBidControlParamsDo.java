/*
 * Lombok @Data record of bid-control parameters; factor, reserveFee and pk are boxed and may be
 * null.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import lombok.Data;

@Data
public class AdBidControlParamsDo {
    private Double factor;
    private Long reserveFee;
    private Long pk;
    private double arpu;
    private long fee;
    private double ctr;
    private double cvr;
    private double pre_ctr;
    private double pre_cvr;
}
