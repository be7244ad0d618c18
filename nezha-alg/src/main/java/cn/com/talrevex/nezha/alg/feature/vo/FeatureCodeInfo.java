/*
 * Pairs a feature base type with its string value and is Serializable, so instances can pass
 * through Java serialization; both fields are public and also reachable through accessors.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;

import java.io.Serializable;

/*
 * 特征Code类型信息
 * */
public class FeatureCodeInfo implements Serializable {
    // 特征基类型
    public FeatureBaseType featureBaseType;
    // 特征值
    public String value;

    /**
     * Neither argument is checked, so either field may be null.
     */
    public FeatureCodeInfo(FeatureBaseType featureBaseType, String value) {
        this.featureBaseType = featureBaseType;
        this.value = value;
    }

    public FeatureBaseType getFeatureBaseType() {
        return featureBaseType;
    }

    public String getValue() {
        return value;
    }

    /**
     * Replaces only the base type; the value changes only through setValue or direct field access.
     */
    public void setFeatureCodeInfo(FeatureBaseType featureBaseType) {
        this.featureBaseType = featureBaseType;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
