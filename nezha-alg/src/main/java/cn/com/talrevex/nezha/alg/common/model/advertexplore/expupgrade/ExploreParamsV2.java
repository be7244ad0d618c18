/*
 * Holds the tuning values for an exploration experiment as a mutable bean. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString, so fields are read and written
 * through those accessors. Fields with an initializer start at that default, and the rest start as
 * null.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore.expupgrade;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 探索投放试验的参数。
 */
@Data
public class ExploreParamsV2 {

    /**
     * The UCB count and list fields have no default, so their getters return null until a setter
     * assigns them.
     */
    private Long ucbAlphaCnt1;
    private List<Double> ucbAlpha1;
    private List<Double> ucbAlpha1start;
    private Long ucbAlphaCnt2;
    private List<Double> ucbAlpha2;
    private List<Double> ucbAlpha2start;

    /**
     * Scalars are boxed types, so a setter can still replace these defaults with null.
     */
    private Double minProb = 0.1d;
    private Double appf1 = 0.4d;
    private Double appf2 = 10d;
    private Double expratio = 0.1d;
    private Double bidfactor = 0.025d;
    private Double afeefactor = 0.0005d;
    private Double ucblimit = 0.002d;
    private Double cvr0limit = 0.05d;
    private Double cvr3limit = 0.01d;
    private Long ocpcConsumeLimit = 5000L;

    // 转化校准相关的参数
    private List<Integer> convbucket = new ArrayList<Integer>();
    /**
     * Each instance gets its own new empty list, so an unset bucket reads as empty rather than
     * null.
     */
    private List<Integer> cntbucket = new ArrayList<Integer>();
    private List<Double> cvrBucket = new ArrayList<Double>();
    private List<Double> reFactor = new ArrayList<Double>();

    private List<Double> biasBucket = new ArrayList<Double>();
    private List<Double> factorBucket = new ArrayList<Double>();
    private List<Double> expBiasBucket = new ArrayList<Double>();
    private List<Double> expFactorBucket = new ArrayList<Double>();
    private Double biasWeight = 0.8d;

    private Double supportLimit = 2d;

    /**
     * The app exposure counts and smoothing values default to null.
     */
    private Long appExposeCnt;
    private Double appSmooth;
    private Long appAccExposeCnt;
    private Double appAccSmooth;

    private Integer activeReTarget = 3;


    private List<Double> expATrade = new ArrayList<Double>();
    private List<Double> expBTrade = new ArrayList<Double>();
    private List<Double> expcTrade = new ArrayList<Double>();

    /**
     * These lists also start empty per instance.
     */
    private List<Double> bidRatioBucket = new ArrayList<Double>();
    private List<Double> bidFactorBucket = new ArrayList<Double>();
}
