/*
 * Turns a media ad-report record into two string-valued feature maps: one from its static fields
 * and one from its dynamic fields. Each map comes from the record's own parse method and is copied
 * into a new map. A null record gives an empty map instead of throwing. The main method shows the
 * intended flow: build both maps from one record, wrap them in a FeatureMapDo stored under a
 * sample key, and print the nested structure as JSON.
 */
package cn.com.talrevex.nezha.alg.feature.parse.v2;

import cn.com.talrevex.nezha.alg.feature.parse.BaseParse;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.feature.vo.v2023.AdReportFeatureDoV3;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: 解析出媒体的特征map
 *
 */
public class AdReportFeatureParseV2 extends BaseParse {

    private static final Logger logger = LoggerFactory.getLogger(AdReportFeatureParseV2.class);


    /**
     * 生成静态部分文本特征
     */
    public static Map<String,String> generateFeatureMapStatic(AdReportFeatureDoV3 adReportFeatureDoV3 )
    {
        // The result is a new map separate from the one parseStatic built, so a caller can change
        // it freely; 100 is only a sizing hint.
        Map<String,String> retMap = new HashMap<>(100);
        // Null input returns the empty, mutable map, so callers need no null check before merging
        // the result.
        if(adReportFeatureDoV3 ==null) {
            return retMap;
        }
        Map<String,String> staticFeatureMap = adReportFeatureDoV3.parseStatic();
        retMap.putAll(staticFeatureMap);
        return retMap;
    }

    /**
     * 生成动态的文本特征
     */
    public static Map<String,String> generateFeatureMapDynamic(AdReportFeatureDoV3 adReportFeatureDoV3)
    {
        // This follows the same copy-and-null-guard pattern as the static method, but takes its
        // entries from parseDynamic.
        Map<String,String> retMap = new HashMap<>(100);
        if(adReportFeatureDoV3 ==null) {
            return retMap;
        }
        Map<String,String> adFeatureMap= adReportFeatureDoV3.parseDynamic();
        retMap.putAll(adFeatureMap);
        return retMap;
    }


    /**
     * A freshly constructed record has every field null, and putMap skips nulls, so this demo
     * prints both inner maps empty.
     */
    public static void main(String[] args) {
        AdReportFeatureDoV3 contextDo = new AdReportFeatureDoV3();
        //生成静态的文本特征
        Map<String,String> featureMapStatic = AdReportFeatureParseV2.generateFeatureMapStatic(contextDo);
        //生成动态的文本特征
        Map<String,String> featureMapDynamic = AdReportFeatureParseV2.generateFeatureMapDynamic(contextDo);
        //双层数组特征
        FeatureMapDo featureMapDo = new FeatureMapDo();
        // The outer map is keyed by sample id, and each value carries that sample's static and
        // dynamic feature maps together.
        Map<String, FeatureMapDo> sampleWithFeatureMap = new HashMap<>();
        featureMapDo.setDynamicFeatureMap(featureMapDynamic);
        featureMapDo.setStaticFeatureMap(featureMapStatic);
        sampleWithFeatureMap.put("sample_key1", featureMapDo);
        System.out.println("sample_key1=" + JSON.toJSONString(sampleWithFeatureMap));

    }

}
