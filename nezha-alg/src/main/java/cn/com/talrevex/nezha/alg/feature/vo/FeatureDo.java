package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * Base features of a request that come already keyed (feature id -> value).
 */
@Data
public class FeatureDo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> featureMap;
}
