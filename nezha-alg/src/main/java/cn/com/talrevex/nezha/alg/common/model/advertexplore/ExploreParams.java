/*
 * Holds tuning parameters for ad exploration and bid adjustment as a mutable Lombok @Data bean,
 * which generates getters, setters, equals, hashCode and toString over all fields. Scalars with an
 * initializer carry defaults. Scalars without one start as null, and so do the four ucbAlpha
 * lists, while the other lists start empty.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class ExploreParams {
    private Long ucbAlphaCnt1;              // 置信区间系数1在达到这个曝光之前，曝光系数会逐渐变小
    /**
     * Left null until set, so reading an element before it is configured throws
     * NullPointerException.
     */
    private List<Double> ucbAlpha1;         // 置信区间系数1 大幅提量的广告使用，带宽会逐渐缩小
    private List<Double> ucbAlpha1start;
    private Long ucbAlphaCnt2;
    private List<Double> ucbAlpha2;         // 置信区间系数2 拉升广告使用，带宽不会动态缩小
    private List<Double> ucbAlpha2start;    // 起始置信区间系数2 拉升广告使用
    private Double minProb = 0.1D;              // 置信区间下限
    private Double appf1 = 0.4D;                // APP权重α
    private Double appf2 = 10D;                 // APP权重β
    private Double expratio = 0.1D;             // 探索使用的比例
    private Double bidfactor = 0.025D;          // 调价因子
    private Double afeefactor = 0.0005D;        // 调价因子
    private Double ucblimit = 0.002D;           // ucb占所有广告的最大比例限制
    private Double cvr0limit = 0.05D;           // cvr0比例达到多少开始打压上量slot
    private Double cvr3limit = 0.01D;           // cvr3比例达到多少开始打压上量slot
    /**
     * The default of 5000 in cents is 50.00 in the main currency unit.
     */
    private Long ocpcConsumeLimit = 5000L;      //定义大额OCPC广告消耗（单位：分）
    // 出价边际优化参数
    private List<Integer> convbucket = new ArrayList<>();       // aimv3 优化的gap长度
    /**
     * Empty by default, so indexing any bucket list before it is filled throws
     * IndexOutOfBoundsException.
     */
    private List<Integer> cntbucket = new ArrayList<>();
    private List<Double> cvrBucket = new ArrayList<>();
    private List<Double> reFactor = new ArrayList<>();          // re出价的奖励因子
    private List<Double> biasBucket = new ArrayList<>();
    private List<Double> factorBucket = new ArrayList<>();
    private List<Double> expBiasBucket = new ArrayList<>();
    private List<Double> expFactorBucket = new ArrayList<>();
    private Double biasWeight = 0.8D;
    private Double supportLimit = 2D;
    /**
     * These four app fields have no default and are boxed types, so unboxing one that was never
     * set throws NullPointerException.
     */
    private Long appExposeCnt;
    private Double appSmooth;
    private Long appAccExposeCnt;
    private Double appAccSmooth;
    private Integer activeReTarget = 3;         // 强探索召回的广告最多出价多少次
    private List<String> expATrade = new ArrayList<>();
    private List<String> expBTrade = new ArrayList<>();
    private List<String> expCTrade = new ArrayList<>();
    private List<Double> bidRatioBucket = new ArrayList<>();
    private List<Double> bidFactorBucket = new ArrayList<>();
    /**
     * By default the two thresholds ascend, 1000 exposures and then 2000.
     */
    private Long appAdExpCnt1 = 1000L;              // re新广告决定置信区间时的曝光阈值
    private Long appAdExpCnt2 = 2000L;
    private Long expFactor = 1000L;                 // 探索区间在balance前使用传统weight的比例
    private Double limitFactor = 1.25D;
}
