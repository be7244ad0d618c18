package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType2;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Deep model coder (first version, codes from DeepBaseModel): model id, update time, columns and
 * custom dense codes (column -> value -> code).
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DeepModel extends DeepBaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String modelId;
    private String updateTime;
    private List<FeatureBaseType2> featureList = new ArrayList<>();
    private Map<String, Map<String, Integer>> featureDenseCoderMap = new HashMap<>();
}
