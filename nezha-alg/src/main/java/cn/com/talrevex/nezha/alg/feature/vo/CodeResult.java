/*
 * Carrier bundling one Feature with three views of encoded feature indices: a list of integer
 * sets, a list of integer lists, and a map from string keys to index-to-weight maps. The fields
 * are public and also reachable through getters and setters that pass references through
 * unchanged. Nothing initializes them, so each stays null until set.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CodeResult {
    public Feature feature;
    public List<Set<Integer>> featureSet;
    public List<List<Integer>> featureList;
    /**
     * Outer key is a string, inner map goes from an integer index to a double value.
     */
    public Map<String, Map<Integer, Double>> fieldFeatureMap;

    public Feature getFeature() {
        return feature;
    }

    public List<Set<Integer>> getFeatureSet() {
        return featureSet;
    }

    public List<List<Integer>> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<List<Integer>> featureList) {
        this.featureList = featureList;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    public void setFeatureSet(List<Set<Integer>> featureSet) {
        this.featureSet = featureSet;
    }

    public Map<String, Map<Integer, Double>> getFieldFeatureMap() {
        return fieldFeatureMap;
    }

    public void setFieldFeatureMap(Map<String, Map<Integer, Double>> fieldFeatureMap) {
        this.fieldFeatureMap = fieldFeatureMap;
    }
}
