/*
 * Scores feature maps with a PMML model through the JPMML evaluator and turns each model's target
 * value into a ProbabilityDistribution. predictLr parses the model from a stream, fills every
 * input field by name from a map, evaluates, then round-trips the target value through fastjson.
 * predictLrs reads the model bytes once and calls predictLr for each entry, giving each call a
 * fresh stream over those bytes. The class keeps no state between calls.
 */
package cn.com.talrevex.nezha.alg.common.model.match;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dmg.pmml.FieldName;
import org.dmg.pmml.PMML;
import org.jpmml.evaluator.Evaluator;
import org.jpmml.evaluator.FieldValue;
import org.jpmml.evaluator.InputField;
import org.jpmml.evaluator.ModelEvaluator;
import org.jpmml.evaluator.ModelEvaluatorFactory;
import org.jpmml.evaluator.TargetField;
import org.jpmml.model.PMMLUtil;

/**
 * PMML客户端
 */
public class PMMLPrediction {



    /**
     * The whole model is unmarshalled and an evaluator built on every call, so the stream is read
     * to its end. Any exception is printed and ret is returned as it stood, null if nothing was
     * set.
     */
    public static ProbabilityDistribution predictLr(Map<String, Double> irismap, InputStream is) {
        Object targetFieldValue = null;
        ProbabilityDistribution ret = null;

        try {
            PMML pmml = PMMLUtil.unmarshal(is);
            ModelEvaluatorFactory modelEvaluatorFactory = ModelEvaluatorFactory.newInstance();
            ModelEvaluator<?> modelEvaluator = modelEvaluatorFactory.newModelEvaluator(pmml);
            Evaluator evaluator = modelEvaluator;
            // Field value preparation
            List<InputField> inputFields = evaluator.getInputFields();
            // LinkedHashMap keeps the arguments in the evaluator's input-field order.
            Map<FieldName, FieldValue> arguments = new LinkedHashMap();
            for (InputField inputField : inputFields) {

                FieldName inputFieldName = inputField.getName();
                // A feature missing from the map yields a null raw value, and prepare decides how
                // it is handled.
                Object rawValue = irismap.get(inputFieldName.getValue());

                FieldValue inputFieldValue = inputField.prepare(rawValue);
                arguments.put(inputFieldName, inputFieldValue);

            }
            Map<FieldName, ?> results = evaluator.evaluate(arguments);
            // Decoupling results from the JPMML-Evaluator runtime environment
            List<TargetField> targetFields = evaluator.getTargetFields();
            // With several target fields ret ends up as the last one's conversion. With none it
            // stays null.
            for (TargetField targetField : targetFields) {
                FieldName targetFieldName = targetField.getName();
                targetFieldValue = results.get(targetFieldName);
                // Serialising to JSON and parsing back copies the value into a plain
                // ProbabilityDistribution by property name, detached from JPMML runtime types.
                String json = JSONObject.toJSONString(targetFieldValue);

                ret = JSONObject.parseObject(json,ProbabilityDistribution.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The stream is read once into memory and every entry is scored against its own copy of the
     * model bytes. Empty map or stream yields an empty map.
     */
    public static <T> Map<T, ProbabilityDistribution> predictLrs(Map<T, Map<String, Double>> advertMap, InputStream is) {
        Map<T, ProbabilityDistribution> ret = new HashMap<T, ProbabilityDistribution>();
        if (AssertUtil.isAnyEmpty(advertMap, is)) {
            return ret;
        }
        // The stream can be consumed only once, but predictLr needs a full stream per entry.
        byte[] model = readAll(is);
        for (Map.Entry<T, Map<String, Double>> entry : advertMap.entrySet()) {
            T key = entry.getKey();
            Map<String, Double> advertFeature = advertMap.get(key);
            // Each entry re-parses the model from its own ByteArrayInputStream. A failed
            // prediction is stored as a null value, which HashMap accepts.
            ProbabilityDistribution pred = predictLr(advertFeature, new ByteArrayInputStream(model));
            ret.put(entry.getKey(), pred);
        }
        return ret;
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, so a 10000-byte stream is read as 4096,
     * 4096 and 1808. On IOException the bytes read so far are returned, possibly none.
     */
    private static byte[] readAll(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * Builds one 40-entry feature map (w1 to w36, s1 to s3, p1) and scores it against a model
     * file.
     */
    public static void main(String[] args) throws Exception {
        String pathxml = "/Users/sampleuser/Desktop/lr.pmml.1";
        Map<String, Double> map = new HashMap<String, Double>();
        map.put("w1",0.1);
        map.put("w2",0.0);
        map.put("w3",0.0);
        map.put("w4",0.0);
        map.put("w5",0.0);
        map.put("w6",0.0);
        map.put("w7",0.2);
        map.put("w8",0.1);
        map.put("w9",0.0);
        map.put("w10",0.0);
        map.put("w11",0.0);
        map.put("w12",0.0);
        map.put("w13",0.0);
        map.put("w14",0.0);
        map.put("w15",0.0);
        map.put("w16",0.0);
        map.put("w17",0.0);
        map.put("w18",0.8);
        map.put("w19",0.0);
        map.put("w20",0.0);
        map.put("w21",0.0);
        map.put("w22",0.0);
        map.put("w23",0.0);
        map.put("w24",0.1);
        map.put("w25",0.0);
        map.put("w26",0.4);
        map.put("w27",0.0);
        map.put("w28",0.5);
        map.put("w29",0.0);
        map.put("w30",0.2);
        map.put("w31",0.0);
        map.put("w32",0.3);
        map.put("w33",0.0);
        map.put("w34",0.0);
        map.put("w35",0.0);
        map.put("w36",0.0);
        map.put("s1",0.1);
        map.put("s2",0.2);
        map.put("s3",0.0);
        map.put("p1",0.2);
        File file = new File(pathxml);
        InputStream is = new FileInputStream(file);
        // The prediction is discarded, so only failures show, as printed stack traces.
        predictLr(map,is);
    }
}
