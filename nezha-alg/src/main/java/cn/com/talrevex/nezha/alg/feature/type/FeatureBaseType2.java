package cn.com.talrevex.nezha.alg.feature.type;

import cn.com.talrevex.nezha.alg.feature.coder.FeatureUtil;

import lombok.Data;

import java.io.Serializable;

/**
 * Column of a deep model: codeType 1 single value, 2 multi value (at most subLen values, split on
 * splitChar), 3 float values; denseLen is the size of the column's dense code space.
 */
@Data
public class FeatureBaseType2 implements Serializable {

    private static final long serialVersionUID = 1L;

    public String featureId;
    public String featureName;
    public Integer codeType;
    public int subLen;
    public int denseLen;
    public String splitChar;

    public String[] split(String featureValue) {
        return FeatureUtil.toFeatures(featureValue, splitChar);
    }

    /**
     * Trimmed value; null for null, empty or the text "null".
     */
    public static String std(String featureValue) {
        if (featureValue == null) {
            return null;
        }
        String ret = featureValue.trim();
        return ret.isEmpty() || "null".equalsIgnoreCase(ret) ? null : ret;
    }
}
