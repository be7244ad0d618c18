/*
 * Auto-bidding factor record per advert, plan and app, holding base CVRs with their sample PV, an
 * app fee factor and a control weight.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.Data;

/**
 * 自动出价因子（广告/配置包/媒体维度）
 */
@Data
public class AutoBiddingDo {
    private Long advertId;
    private Long planId;
    private Long appId;
    private Long baseType;
    private Long secondSubType;
    private Double adAndappBCvr;
    private Long adAndappBasePv;
    private Double adBCvr;
    private Long adBasePv;
    private Double appAfeeFactor;
    private Double controlWeight;
    private Long aFee;

    /**
     * Hand-written accessors keep a lowercase a after get and set, unlike the usual capitalized
     * form.
     */
    public Long getaFee() {
        return aFee;
    }

    public void setaFee(Long aFee) {
        this.aFee = aFee;
    }
}
