/*
 * Holds static and dynamic string feature maps plus a coder string, and merges them into one flat
 * map in getFeatureMap; both maps must be set before that call.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;
import org.apache.commons.lang.StringUtils;

@Data
public class FeatureMapDo implements Serializable {


    public Map<String, String> staticFeatureMap;
    public Map<String, String> dynamicFeatureMap;
    public String codeDoStr;


    public Map<String, String> getStaticFeatureMap() {
        return staticFeatureMap;
    }

    public void setStaticFeatureMap(Map<String, String> staticFeatureMap) {
        this.staticFeatureMap = staticFeatureMap;
    }

    public Map<String, String> getDynamicFeatureMap() {
        return dynamicFeatureMap;
    }

    public void setDynamicFeatureMap(Map<String, String> dynamicFeatureMap) {
        this.dynamicFeatureMap = dynamicFeatureMap;
    }

    /**
     * Keeps only entries whose key and value are non-empty; a key present in both maps makes
     * Collectors.toMap throw IllegalStateException, and a null map throws NullPointerException.
     */
    public Map<String, String> getFeatureMap() {
        Map<String, String> combinedFeatureMap = Stream
                .concat(staticFeatureMap.entrySet().stream(), dynamicFeatureMap.entrySet().stream())
                .filter(dto -> StringUtils.isNotEmpty(dto.getKey()) && StringUtils.isNotEmpty(dto.getValue()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        // Put after collecting, so it replaces any coder entry from either map, even when
        // codeDoStr is null or empty.
        combinedFeatureMap.put("coder", codeDoStr);
        return combinedFeatureMap;
    }

    public String getCodeDoStr() {
        return codeDoStr;
    }

    public void setCodeDoStr(String codeDoStr) {
        this.codeDoStr = codeDoStr;
    }
}
