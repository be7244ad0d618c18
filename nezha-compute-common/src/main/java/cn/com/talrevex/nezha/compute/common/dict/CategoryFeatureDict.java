/*
 * Stores a serializable map from each feature index to its list of categorical values, read or
 * replaced one index at a time.
 */
package cn.com.talrevex.nezha.compute.common.dict;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离散特征字典，每个featureIdx对应一个取值列表
 */
public class CategoryFeatureDict implements Serializable {

    private static final long serialVersionUID = -316102112618444937L;
    // featureIdx -> value list
    private Map<String, List<String>> dict = new HashMap<String, List<String>>();


    public Map<String, List<String>> getFeatureDict() {
        return dict;
    }

    /**
     * Keeps the given map itself, so later setFeature calls write into the caller's map.
     */
    public void setFeatureDict(Map<String, List<String>> dict) {
        this.dict = dict;
    }

    /**
     * Gives null for an index with no entry.
     */
    public List<String> getFeature(String featureIdx) {
        return dict.get(featureIdx);
    }

    /**
     * Replaces any list already stored under the same index.
     */
    public void setFeature(String featureIdx, List<String> featureMap) {
        dict.put(featureIdx, featureMap);
    }
}
