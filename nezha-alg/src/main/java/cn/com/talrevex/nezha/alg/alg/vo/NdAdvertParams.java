package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Description: 控制广告分发策略的相关参数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class NdAdvertParams {

//    一、用于筛选广告的绝对阈值说明

    /*** 关键包App，累计转化次数阈值，默认值为50*/
    private Integer appConvertThreshold = 50;
    /*** 关键包App，累计CVR阈值，默认值为0.017*/
    private Double appCVRThreshold = 0.017;
    /*** 关键包App，累计消耗阈值，默认值为50w*/
    private Double appConsumeThreshold = 500000D;
    /*** 关键包App，近3日累计消耗阈值，默认值为8w*/
    private Double appTriDayConsumeThreshold = 80000D;
    /*** 关键维度CVR最小阈值，默认值为0.01*/
    private Double minDimStatsCvrThreshold = 0.01D;


//    二、常规广告分发策略参数

    /*** 广告 click 置信度阈值（置信度用于划分广告所在分发阶段：阶段0、阶段1、阶段2），默认值为5000*/
    private Integer clickConfidenceThreshold = 5000;
    /*** 广告 click 进入分发阶段2的阈值，默认值为300*/
    private Integer sepStageThreshold = 300;
    /*** 分发阶段阈值1，用于阶段0的细分，默认值为50*/
    private Integer coldStartThreshold1 = 50;
    /*** 分发阶段阈值2，用于阶段0的细分，默认值为100*/
    private Integer coldStartThreshold2 = 100;
    /*** 分发阶段阈值3，用于阶段0的细分，默认值为150*/
    private Integer coldStartThreshold3 = 150;
    /*** 冷启动扣减曝量置信度阈值，默认值为4000*/
    private Integer exposeConfidenceThreshold = 4000;
    /*** 冷启动扣减曝量置信度阈值（新广告），默认值为15000*/
    private Integer exposeConfidenceThreshold1 = 15000;
    /*** 冷启动扣减曝量消耗占比阈值，默认值为0.1*/
    private Double exposeConsumePercentThreshold = 0.1D;
    /*** 冷启动扣减曝量置信度阈值2，默认值为600*/
    private Integer exposeConfidenceThreshold2 = 600;


//    三、第二组分发策略参数

    /*** 广告 click 置信度阈值（置信度用于划分广告所在分发阶段：阶段0、阶段1、阶段2），默认值为20000*/
    private Integer clickConfidenceThresholdSet2 = 20000;
    /*** 广告 click 进入分发阶段2的阈值，默认值为1200*/
    private Integer sepStageThresholdSet2 = 1200;
    /*** 分发阶段阈值4，用于阶段0的细分，默认值为200*/
    private Integer coldStartThresholdSet4 = 200;
    /*** 分发阶段阈值5，用于阶段0的细分，默认值为400*/
    private Integer coldStartThresholdSet5 = 400;
    /*** 分发阶段阈值6，用于阶段0的细分，默认值为600*/
    private Integer coldStartThresholdSet6 = 600;
    /*** 冷启动扣减曝量置信度阈值3，默认值为20000*/
    private Integer exposeConfidenceThresholdSet3 = 20000;
    /*** 冷启动扣减曝量消耗占比阈值2，默认值为0.1*/
    private Double exposeConsumePercentThresholdSet2 = 0.1D;
    /*** 冷启动扣减曝量置信度阈值5，默认值为2000*/
    private Integer exposeConfidenceThresholdSet5 = 2000;


//    四、各种曝光、排序修正项的常数值说明

    /*** 满足置信度阈值后，扣减曝光计算时的上限1，默认值为1.21*/
    private Double exposureUpperBound1 = 1.21;
    /*** 满足置信度阈值后，扣减曝光计算时的上限系数K1，默认值为-0.00035*/
    private Double exposureK1 = -3.5 * Math.pow(10, -4);
    /*** 不满足置信度阈值后，扣减曝光计算时的上限，默认值为1.2*/
    private Double exposureUpperBound2 = 1.2;
    /*** 不满足置信度阈值后，扣减曝光计算时的上限系数K2，默认值为-0.0001*/
    private Double exposureK2 = -1 * Math.pow(10, -4);
    /*** 用于广告排序的预估CVR补偿系数的上限，默认值为1.0*/
    private Double rankUpperBound = 1.0;

}
