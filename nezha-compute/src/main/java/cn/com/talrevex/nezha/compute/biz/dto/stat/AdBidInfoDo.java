/*
 * Lombok @Data record of one ad's bid figures; the ids and predicted rates are boxed and may be
 * null.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import lombok.Data;

@Data
public class AdBidInfoDo {
    private Long t_tag;
    private Long ad;
    private Long pk;
    private double arpu;
    private long fee;
    private double ctr;
    private double cvr;
    private Double pre_ctr;
    private Double pre_cvr;
    private Double preDcvr;
}
