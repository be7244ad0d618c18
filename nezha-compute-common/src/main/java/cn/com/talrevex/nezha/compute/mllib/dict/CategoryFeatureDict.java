/*
 * Keeps a serializable map from a feature key to its list of string values, readable and writable
 * per key or as a whole map.
 */
package cn.com.talrevex.nezha.compute.mllib.dict;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFeatureDict implements Serializable {
    private static final long serialVersionUID = -316102112618444937L;

    public Map<String, List<String>> getFeatureDict() {
        return dict;
    }

    /**
     * Stores the given map itself, so a null here makes later getFeature and setFeature calls
     * throw.
     */
    public void setFeatureDict(Map<String, List<String>> dict) {
        this.dict = dict;
    }

    private Map<String,List<String>> dict;

    public CategoryFeatureDict() {
        this.dict = new HashMap<>();
    }

    /**
     * Returns null when the key has no entry.
     */
    public List<String> getFeature(String featureIdx){
        return this.dict.get(featureIdx);
    }


    /**
     * An existing key has its list replaced.
     */
    public void setFeature(String featureIdx,List<String> s) {
        this.dict.put(featureIdx,s);
    }
}
