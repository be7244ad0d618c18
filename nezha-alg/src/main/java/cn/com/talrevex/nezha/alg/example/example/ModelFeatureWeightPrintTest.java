/*
 * Loads a stored FM model by key through StdModelSave, prints its update time as JSON, then runs
 * one prediction through test and prints the result.
 */
package cn.com.talrevex.nezha.alg.example.example;

import cn.com.talrevex.nezha.alg.example.util.StdModelSave;
import cn.com.talrevex.nezha.alg.model.FM;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class ModelFeatureWeightPrintTest {


    public static void main(String[] args) {
        try {
            FM m3 = StdModelSave.getModelByKeyFromJedis("mid_fm_ctr_v001");
            System.out.println(JSON.toJSONString(m3.getUpdateTime()));

            test(m3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void test(FM m) throws Exception{
        Map<String, String> featureIdxMap = new HashMap<>();

        featureIdxMap.put("f301001", "");

        // predictWithTF takes a map from request key to feature map. The loop builds a single
        // entry "a0" whose only feature f301001 is empty, and the returned Map<String, Double> is
        // printed.
        Map<String, Map<String, String>> req = new HashMap<>();
        for (int i = 0; i < 1; i ++) {
            req.put("a" + i, featureIdxMap);
        }
        Map<String, Double> ret = m.predictWithTF(req, null);
        System.out.println("ret=" + JSON.toJSONString(ret));
    }

}
