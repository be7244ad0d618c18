package cn.com.talrevex.nezha.compute.alg;

import cn.com.talrevex.nezha.compute.api.PredResultVo;

import java.util.Map;

/**
 * A model that scores one feature map (feature id -> raw value).
 */
public interface IAlgorithm {

    PredResultVo predictWithInfo(Map<String, String> featureMap);
}
