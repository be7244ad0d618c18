package cn.com.talrevex.nezha.alg.feature.coder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FeatureUtil {

    /**
     * Splits a multi-value feature on seq; empty parts are dropped. Null or empty input gives null,
     * a null or empty seq gives the whole value.
     */
    public static String[] toFeatures(String featureValue, String seq) {
        if (featureValue == null || featureValue.isEmpty()) {
            return null;
        }
        if (seq == null || seq.isEmpty()) {
            return new String[]{featureValue};
        }
        List<String> ret = new ArrayList<>();
        for (String s : featureValue.split(Pattern.quote(seq))) {
            if (!s.isEmpty()) {
                ret.add(s);
            }
        }
        return ret.toArray(new String[0]);
    }
}
