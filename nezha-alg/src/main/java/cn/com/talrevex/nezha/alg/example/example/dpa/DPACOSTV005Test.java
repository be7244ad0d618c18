/*
 * Manual timing harness for a DPA cost model. It builds one feature set from inline JSON, made of
 * a dynamic and a static string map stored under key 1. It loads the coder from the "dpa" Redis
 * instance through StdCoderModelSaveBo, then scores that feature set against a TensorFlow Serving
 * endpoint 100 times. Each pass prints the prediction map and its elapsed milliseconds, and the
 * run ends with the mean time per pass. Any exception from loading or prediction ends the run
 * early and is printed.
 */
package cn.com.talrevex.nezha.alg.example.example.dpa;

import cn.com.talrevex.nezha.alg.common.model.activityrecommend.ActivityMatchInfo;
import cn.com.talrevex.nezha.alg.example.util.StdCoderModelSaveBo;
import cn.com.talrevex.nezha.alg.feature.vo.CandidateActivityDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DPACOSTV005Test {
    /**
     * Runs the single scenario below; there are no arguments or exit codes.
     */
    public static void main(String[] args) {
        testPruneV001();
    }

    public static void testPruneV001(){
        // Dynamic features as a flat JSON object of string values. They are read into a
        // Map<String, String>, so every value stays the quoted text exactly as written.
        String dynamicJson = "{\n" +
                "      \"f332011\": \"3499\",\n" +
                "      \"f332021\": \"4140\",\n" +
                "      \"f332031\": \"637\",\n" +
                "      \"f332041\": \"3488\",\n" +
                "      \"f353011\": \"7:\",\n" +
                "    }";

        // Static features, also string-valued. Values such as "010102" keep their leading zeros
        // because they are quoted and never parsed as numbers.
        String staticJson = "{\n" +
                "      \"f411001\": \"8\",\n" +
                "      \"f411002\": \"8\",\n" +
                "      \"f411004\": \"2\",\n" +
                "      \"f414003\": \"52\",\n" +
                "      \"f414007\": \"16\",\n" +
                "      \"f451001\": \"010102\",\n" +
                "      \"f451002\": \"010211\",\n" +
                "      \"f451003\": \"010501\",\n" +
                "      \"f415001\": \"010101\",\n" +
                "      \"f415002\": \"010212\",\n" +
                "      \"f415003\": \"010101\",\n" +
                "    }";

        // A candidate activity with six prize entries, each carrying an id, a match score and a
        // prize tag id. It is bound to CandidateActivityDo by field name.
        String candidateJson = "{\n" +
                "  \"actPackageType\": 1,\n" +
                "  \"activityId\": 21539,\n" +
                "  \"activityMatchScore\": 1.6095641360650956,\n" +
                "  \"mainTitleFeature\": {},\n" +
                "  \"prizeGroup\": [\n" +
                "    {\n" +
                "      \"ad\": false,\n" +
                "      \"adTagId\": \"\",\n" +
                "      \"id\": 3369,\n" +
                "      \"matchScore\": 0.7468535392287502,\n" +
                "      \"prizeFeature\": {},\n" +
                "      \"prizeTagId\": 1615\n" +
                "    },\n" +
                "    {\n" +
                "      \"ad\": false,\n" +
                "      \"adTagId\": \"\",\n" +
                "      \"id\": 222,\n" +
                "      \"matchScore\": 0.561096323924515,\n" +
                "      \"prizeFeature\": {},\n" +
                "      \"prizeTagId\": 1613\n" +
                "    },\n" +
                "    {\n" +
                "      \"ad\": false,\n" +
                "      \"adTagId\": \"\",\n" +
                "      \"id\": 914,\n" +
                "      \"matchScore\": 0.709767198571097,\n" +
                "      \"prizeFeature\": {},\n" +
                "      \"prizeTagId\": 2010\n" +
                "    },\n" +
                "    {\n" +
                "      \"ad\": false,\n" +
                "      \"adTagId\": \"\",\n" +
                "      \"id\": 4069,\n" +
                "      \"matchScore\": 0.7224311624862629,\n" +
                "      \"prizeFeature\": {},\n" +
                "      \"prizeTagId\": 1616\n" +
                "    },\n" +
                "    {\n" +
                "      \"ad\": false,\n" +
                "      \"adTagId\": \"\",\n" +
                "      \"id\": 4723,\n" +
                "      \"matchScore\": 1.497347305283229,\n" +
                "      \"prizeFeature\": {},\n" +
                "      \"prizeTagId\": 1611\n" +
                "    },\n" +
                "    {\n" +
                "      \"ad\": false,\n" +
                "      \"adTagId\": \"\",\n" +
                "      \"id\": 4721,\n" +
                "      \"matchScore\": 0.6807441413788193,\n" +
                "      \"prizeFeature\": {},\n" +
                "      \"prizeTagId\": 2012\n" +
                "    }\n" +
                "  ],\n" +
                "  \"routineActFeature\": {},\n" +
                "  \"skinFeature\": {},\n" +
                "  \"subTitleFeature\": {},\n" +
                "  \"subTitleId\": 458,\n" +
                "  \"subTitleMatchScore\": 2.046189703830131,\n" +
                "  \"titleId\": 252,\n" +
                "  \"titleMatchScore\": 1.1417803141051603,\n" +
                "  \"titleTagId\": \"1657,1655\"\n" +
                "}";

        // Historical match statistics for one activity and slot, bound to ActivityMatchInfo by
        // field name. Nested objects such as hisClick map onto that type's nested fields.
        String matchInfoJson = "{\n" +
                "  \"activityChangeVal\": {\n" +
                "    \"changeScoreForms\": 0.0,\n" +
                "    \"changeScoreMerge\": 0.0,\n" +
                "    \"changeScoreNotForms\": 0.0,\n" +
                "    \"sumClickForms\": 0.0,\n" +
                "    \"sumClickNotForms\": 12.0,\n" +
                "    \"sumEffectPVForms\": 0.0,\n" +
                "    \"sumEffectPVNotForms\": 0.0\n" +
                "  },\n" +
                "  \"activityId\": 18753,\n" +
                "  \"activityType\": 0,\n" +
                "  \"appId\": 52999,\n" +
                "  \"changeScore\": 0.0,\n" +
                "  \"cvr\": 0.0,\n" +
                "  \"cvrBias\": 0.000017114125505242337,\n" +
                "  \"excellent\": false,\n" +
                "  \"hisClick\": {\n" +
                "    \"algSlotVal\": 0.0,\n" +
                "    \"appVal\": 263.0,\n" +
                "    \"globalVal\": 6705.0,\n" +
                "    \"slotVal\": 12.0\n" +
                "  },\n" +
                "  \"hisCost\": {\n" +
                "    \"algSlotVal\": 0.0,\n" +
                "    \"appVal\": 250.0,\n" +
                "    \"globalVal\": 149675.0,\n" +
                "    \"slotVal\": 20.0\n" +
                "  },\n" +
                "  \"hisEffect\": {\n" +
                "    \"algSlotVal\": 0.0,\n" +
                "    \"appVal\": 0.0,\n" +
                "    \"globalVal\": 0.0,\n" +
                "    \"slotVal\": 0.0\n" +
                "  },\n" +
                "  \"hisRequest\": {\n" +
                "    \"algSlotVal\": 0.0,\n" +
                "    \"appVal\": 379.0,\n" +
                "    \"globalVal\": 29912.0,\n" +
                "    \"slotVal\": 10.0\n" +
                "  },\n" +
                "  \"nCvr\": 0.0,\n" +
                "  \"nCvrForm\": 0.0,\n" +
                "  \"nCvrNotForm\": 0.0,\n" +
                "  \"nPvClick\": 0.0,\n" +
                "  \"nPvCost\": 0.0,\n" +
                "  \"score\": 0.0,\n" +
                "  \"slotId\": 351164,\n" +
                "  \"subType\": 0,\n" +
                "  \"support\": false,\n" +
                "  \"ucRate\": 0.0,\n" +
                "  \"uvClick\": 0.0,\n" +
                "  \"uvCost\": 0.0\n" +
                "}";

        // Parsing with the raw Map.class gives an untyped map that is assigned to Map<String,
        // String>. This only holds because every value in these two JSON objects is quoted.
        Map<String, String> dynamicMap = JSON.parseObject(dynamicJson, Map.class);
        Map<String, String> staticMap = JSON.parseObject(staticJson, Map.class);
        CandidateActivityDo candidateActivityDo = JSON.parseObject(candidateJson, CandidateActivityDo.class);
        ActivityMatchInfo activityMatchInfo = JSON.parseObject(matchInfoJson, ActivityMatchInfo.class);

        List<CandidateActivityDo> candidateActivityDos = new ArrayList<>();
        candidateActivityDos.add(candidateActivityDo);

        List<ActivityMatchInfo> activityMatchInfos = new ArrayList<>();
        activityMatchInfos.add(activityMatchInfo);


        // The prediction input is keyed by an integer. Here one entry with key 1 carries both
        // feature maps, so a single score is requested per pass.
        Map<Integer, FeatureMapDo> featureMapDoMap = new HashMap<>();
        FeatureMapDo featureMapDo = new FeatureMapDo();
        featureMapDo.setDynamicFeatureMap(dynamicMap);
        featureMapDo.setStaticFeatureMap(staticMap);
        featureMapDoMap.put(1, featureMapDo);
        // Echoes the dynamic map so the parsed features can be checked against the JSON above
        // before any model call.
        System.out.println("featureMapDo:" + featureMapDo.getDynamicFeatureMap());

        try {
            // The "dpa" selector reads from dpaActJedisUtil under the key
            // "nz_last_model_new_deep_fm_e2e_dpa_cost_v009_". The loader returns null on an empty
            // key or on any caught failure. In that case the next line throws, and the catch below
            // prints it.
            CODER coderModel = StdCoderModelSaveBo.getModelCoderByKeyFromJedis("deep_fm_e2e_dpa_cost_v009", "dpa");
            System.out.println(coderModel.getUpdateTime());

            // nLen is both the loop count and the divisor for the average, so the two always
            // agree.
            int nLen = 100;
            // t0 is taken once, outside the loop, so the average covers every pass including its
            // printing.
            Long t0 = System.currentTimeMillis();
            for(int j=0; j<nLen; j++){
                Long t1 = System.currentTimeMillis();
                // A fresh client is built on every pass, so each diffT includes client
                // construction as well as the remote prediction.
                TFServingClient tfServingClient = new TFServingClient("10.50.203.161", 9000,
                        "deepfm-e2e-dpa-cost-v009", null);
                // Sends the keyed features to the serving endpoint and returns scores as Integer
                // to Double. The map is printed as returned.
                Map<Integer, Double> ret1 = coderModel.predictWithTFNew(featureMapDoMap, tfServingClient);
                Long t2 = System.currentTimeMillis();
                // The boxed Long values are unboxed for the subtraction, giving whole milliseconds
                // for this pass alone.
                Long diffT = t2 - t1;
                System.out.println("predict:" + ret1 + ",diffT:" + diffT);
            }
            // Integer division drops the fraction. For example, 2350 ms over 100 passes prints 23,
            // and any total under 100 ms prints 0.
            System.out.println("avg diffT:" + (System.currentTimeMillis() - t0) / nLen);
        } catch (Exception e) {
            // A failure in any pass skips the remaining passes and the average line.
            e.printStackTrace();
        }
    }

}
