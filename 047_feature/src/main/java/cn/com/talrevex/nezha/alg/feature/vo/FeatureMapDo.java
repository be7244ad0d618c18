package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * featuremap返回vo
 **/
@Data
public class FeatureMapDo implements Serializable {

    /**
    * 静态特征
    * */
    public Map<String,String> staticFeatureMap;

    /**
     * 动态特征
     * */
    public Map<String,String> dynamicFeatureMap;

}
