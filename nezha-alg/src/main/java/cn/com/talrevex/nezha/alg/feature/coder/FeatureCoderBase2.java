/*
 * Turns the text of one feature column into a Feature2 whose indices are column-local ids and
 * whose values are all 1.0. Each public method except the embedding one goes through code, which
 * splits the value, maps each part to an id with the FeatureCoderBase rule chosen by kind, and
 * passes the id list to of. getEmbeddingSubIds instead parses the parts as ids itself. No state is
 * kept between calls.
 */
package cn.com.talrevex.nezha.alg.feature.coder;

import cn.com.talrevex.nezha.alg.feature.vo.Feature2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Column-local coding that keeps the order of the values (and, for embedding sequences, repeats).
 * Hashed values use one hash (no hashNums here).
 */
public class FeatureCoderBase2 {

    /**
     * Gives every id the weight 1.0, so indices and values always have the same length; an empty
     * id list gives an empty feature.
     */
    private static Feature2 of(String name, List<Integer> ids) {
        Feature2 ret = new Feature2();
        ret.setField(name);
        ret.setIndices(ids);
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            values.add(1.0);
        }
        ret.setValues(values);
        return ret;
    }

    /**
     * Null or empty text gives no parts, so every coder returns an empty feature for it; a
     * single-value column keeps the whole text, separators and all, as one part.
     */
    private static String[] split(String featureValue, String seq, boolean multi) {
        if (featureValue == null || featureValue.isEmpty()) {
            return new String[0];
        }
        return multi ? FeatureUtil.toFeatures(featureValue, seq) : new String[]{featureValue};
    }

    private static Feature2 code(int kind, String name, String featureValue, String seq, boolean multi, int subLen,
                                 Map<String, Integer> dictList) {
        List<Integer> ids = new ArrayList<>();
        for (String v : split(featureValue, seq, multi)) {
            Integer id = null;
            if (kind == FeatureCoderBase.SUB) {
                id = FeatureCoderBase.subId(v, subLen);
            } else if (kind == FeatureCoderBase.DICT) {
                id = FeatureCoderBase.dictId(v, subLen, dictList);
            } else if (kind == FeatureCoderBase.HASH && subLen > 0) {
                id = FeatureCoderBase.hashId(v, 0, subLen);
            }
            // Parts whose rule gives null add nothing. An id already taken is dropped, so each id
            // is kept once, where it first appeared: parts giving ids 7, 3, 7 yield [7, 3].
            if (id != null && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return of(name, ids);
    }

    public static Feature2 getSubIdWithSeq(String name, String featureValue, int subLen) {
        return code(FeatureCoderBase.SUB, name, featureValue, null, false, subLen, null);
    }

    public static Feature2 getSubIdsWithSeq(String name, String featureValue, String seq, int subLen) {
        return code(FeatureCoderBase.SUB, name, featureValue, seq, true, subLen, null);
    }

    public static Feature2 getHashSubIdWithSeq(String name, String featureValue, int subLen) {
        return code(FeatureCoderBase.HASH, name, featureValue, null, false, subLen, null);
    }

    public static Feature2 getHashSubIdsWithSeq(String name, String featureValue, String seq, int subLen) {
        return code(FeatureCoderBase.HASH, name, featureValue, seq, true, subLen, null);
    }

    public static Feature2 getDictSubIdWithSeq(String name, String featureValue, int subLen,
                                               Map<String, Integer> dictList) {
        return code(FeatureCoderBase.DICT, name, featureValue, null, false, subLen, dictList);
    }

    public static Feature2 getDictSubIdsWithSeq(String name, String featureValue, String seq, int subLen,
                                                Map<String, Integer> dictList) {
        return code(FeatureCoderBase.DICT, name, featureValue, seq, true, subLen, dictList);
    }

    /**
     * An id sequence (e.g. recent behaviour) kept in order with repeats, at most subLen ids;
     * parts that are no non-negative integer are skipped.
     */
    public static Feature2 getEmbeddingSubIds(String name, String featureValue, String seq, int subLen) {
        List<Integer> ids = new ArrayList<>();
        for (String v : split(featureValue, seq, true)) {
            // The cap counts kept ids, not parts: "5,x,-1,5,7" with seq "," and subLen 3 gives [5,
            // 5, 7], as x and -1 are skipped; a subLen of 0 or less gives an empty feature.
            if (ids.size() >= subLen) {
                break;
            }
            try {
                int id = Integer.parseInt(v.trim());
                if (id >= 0) {
                    ids.add(id);
                }
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return of(name, ids);
    }
}
