/*
 * Data holder pairing a slot id with three string-keyed maps of doubles; Lombok @Data generates
 * its accessors, equals, hashCode and toString.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

import java.util.Map;

@Data
public class AdxPriceExploreDo {

    private String slotId;

    private Map<String, Double> factorExploreMap;

    private Map<String, Double> factorFlowRateMap;

    private Map<String, Double> exploreFlowRateMap;
}
