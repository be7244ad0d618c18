package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * Lombok generates getters, setters, equals and hashCode; the explore map starts empty rather than
 * null, and expSwitch defaults to off.
 */
@Data
public class AdxExploreDo {
    //feature-rate
    private Map<String,Double> factorExploreMap = new HashMap<>();
    //流量分流情况
    private Double exploreFlowRate;
    //流量标记  0 为对照组  1~(groupNum-1) 实验组  (这个分组是在创意维度的分组)
    private Integer expTag;
    //是否开启组间迁移
    private boolean expSwitch=false;
    //公式中的随机数
    private double randomFactor;
}
