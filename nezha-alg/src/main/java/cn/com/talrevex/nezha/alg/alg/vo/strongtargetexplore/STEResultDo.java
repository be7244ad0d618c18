/*
 * Holds one ad plan's strong targeted exploration result: predicted click and conversion rates,
 * correction factors, the plan's rank among candidates and the adjust-factor cap.
 */
package cn.com.talrevex.nezha.alg.alg.vo.strongtargetexplore;

import lombok.Data;

/**
 * @Description 强制定向探索算法结果
 */
@Data
public class STEResultDo {

    private Long advertId;

    private Long planId;

    //曝光量信号
    private Double exposureFactor;

    //校正系数
    private Double adjustFactor;

    //点击率预测
    private Double preCtr;

    //转化率修正系数
    private Double cvrRectifyFactor;

    //定向转化率预测
    private Double preCvr;

    //修正转化率
    private Double rectifyCvr;

    //该广告计划在此次候选集中的排序
    private Integer rankInCandis;

    //调整系数上限
    private Double strTarExpAdjFacUpLimit;

}
