/*
 * Carries one ROI account-opening request: advert, app and slot ids, scene, fee fields, charge and
 * conversion types, target fee and ROI, with Lombok-generated accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.kaihu;

import lombok.Data;

/**
 * ROI 开户实体
 */
@Data
public class KaiHuInputDo {
    private Long advertId;
    private Long appId;
    private Long slotId;
    private Integer scene;
    private Integer fee;
    //广告费用
    private Integer aFee;
    //费用类型
    private Integer chargeType;
    //转化
    private Integer convertType;
    //转化子类型
    private Integer subType;
    //应用目标费用
    private Integer appTargetFee;
    //ROI
    private Double roi;

    private Long mcbIdTag;
    private Long orderSubTypeTag;
}
