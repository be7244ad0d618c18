/*
 * Adapts the feature package's parser for the rcmd2 path: each method forwards to the matching
 * static or dynamic generator and returns a new mutable HashMap of its entries.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxIdeaAdFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;

import java.util.HashMap;
import java.util.Map;

/**
 * 创意推荐（rcmd2）的特征解析：按 feature.parse.AdxFeatureParse 的编码生成特征
 */
public class AdxFeatureParse {

    /**
     * 请求级静态特征；媒体统计由调用方先写入 adxFeatureDo（resoApp*），这里按其编码
     */
    public static Map<String, String> generateFeatureMapStatic(AdxFeatureDo adxFeatureDo, AdxStatsDo resoAppStats) {
        // The copy lets callers add or change features without altering the map the delegate
        // returned.
        return new HashMap<>(cn.com.talrevex.nezha.alg.feature.parse.AdxFeatureParse.generateFeatureMapStatic(adxFeatureDo));
    }

    /**
     * 创意级动态特征；创意字段与创意统计由调用方先复制进 dynamicDo，这里按其编码
     */
    public static Map<String, String> generateFeatureMapDynamic(AdxIdeaAdFeatureDo ideaAdDo, AdxFeatureDo dynamicDo, AdxFeatureDo adxFeatureDo) {
        return new HashMap<>(cn.com.talrevex.nezha.alg.feature.parse.AdxFeatureParse.generateFeatureMapDynamic(dynamicDo, adxFeatureDo));
    }
}
