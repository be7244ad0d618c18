/*
 * Every public form runs the raw value through local, which builds a sorted map of column-local
 * places to values. It then hands that map to ids, append or at to get the chosen result form. No
 * state is kept between calls. In the pLenList forms the offset is the sum of the widths already
 * in pLenList, so the caller must add the current column's width after the call, not before;
 * otherwise its own places would be shifted past itself.
 */
package cn.com.talrevex.nezha.alg.feature.coder;

import cn.com.talrevex.nezha.alg.feature.vo.CoderFeature;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Sparse coding of one feature column. A column takes subLen * max(hashNums, 1) places of the
 * coded vector:
 * plain ids (10/11) are the value itself when it lies in [0, subLen); hashed values (20/21) take
 * one place in each of hashNums blocks of subLen; dictionary values (30/31) are looked up in the
 * dictionary; dense values (99) are up to subLen numbers put at places 0, 1, ... with their own
 * value. Every coded place carries the value 1.0 except dense ones. Values that give no place are
 * left out.
 * Each method has three forms: the ids of the column alone; the ids shifted by the places already
 * taken (the sum of pLenList), also appended to indices/values; and the ids shifted by startIndex
 * as a CoderFeature.
 */
public class FeatureCoderBase {

    /**
     * These kinds choose the branch taken in local. A kind other than these four reaches no branch
     * and gives an empty map.
     */
    static final int SUB = 1;
    static final int HASH = 2;
    static final int DICT = 3;
    static final int DENSE = 4;

    /**
     * Places a column takes in the coded vector.
     */
    public static int width(int subLen, int hashNums) {
        // For example, subLen 100 with hashNums 3 gives 300 places. A hashNums of 0 or below
        // counts as one block, giving 100, and a subLen of 0 gives a width of 0.
        return subLen * Math.max(hashNums, 1);
    }

    /**
     * Place of a value in the k-th hash block of a column.
     */
    public static int hashId(String value, int k, int subLen) {
        // Block 0 hashes the raw value, while later blocks hash it with the prefix k + "_", so one
        // value lands at unrelated spots in each block. floorMod keeps a negative hashCode inside
        // [0, subLen). With subLen 10 and k 2, the place falls in [20, 30). A subLen of 0 makes
        // floorMod throw ArithmeticException.
        String key = k == 0 ? value : k + "_" + value;
        return k * subLen + Math.floorMod(key.hashCode(), subLen);
    }

    static Integer subId(String value, int subLen) {
        try {
            // Surrounding whitespace is trimmed, so " 7" gives 7. A negative id, an id at or above
            // subLen, or text that is not a number gives null and no place.
            int id = Integer.parseInt(value.trim());
            return id >= 0 && id < subLen ? id : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Integer dictId(String value, int subLen, Map<String, Integer> dictList) {
        // A null dictionary, an unknown value, or a stored id outside [0, subLen) all give null.
        Integer id = dictList == null ? null : dictList.get(value);
        return id != null && id >= 0 && id < subLen ? id : null;
    }

    /**
     * Column-local places and values, in increasing place order.
     */
    static TreeMap<Integer, Double> local(int kind, String featureValue, String seq, boolean multi, int subLen,
                                          int hashNums, Map<String, Integer> dictList) {
        TreeMap<Integer, Double> ret = new TreeMap<>();
        // This guard runs before any hashing, so a non-positive subLen never reaches the division
        // in hashId.
        if (featureValue == null || featureValue.isEmpty() || subLen <= 0) {
            return ret;
        }
        if (kind == DENSE) {
            // Dense values are always split on commas, whatever seq and multi say.
            String[] parts = FeatureUtil.toFeatures(featureValue, ",");
            for (int i = 0; i < parts.length && i < subLen; i++) {
                try {
                    // A bad part leaves a gap rather than shifting later parts, so "1.5,x,2" gives
                    // {0: 1.5, 2: 2.0}. Parts past subLen are dropped.
                    ret.put(i, Double.parseDouble(parts[i].trim()));
                } catch (NumberFormatException e) {
                    // a value that is no number gives no place
                }
            }
            return ret;
        }
        // In the single-value forms the whole string is one value, even when it contains a
        // separator.
        String[] values = multi ? FeatureUtil.toFeatures(featureValue, seq) : new String[]{featureValue};
        // A null split result is treated like an empty value.
        if (values == null) {
            return ret;
        }
        // Places are map keys, so repeated values and hash collisions merge into one place with
        // the value 1.0; nothing is summed.
        for (String v : values) {
            if (kind == SUB) {
                Integer id = subId(v, subLen);
                if (id != null) {
                    ret.put(id, 1.0);
                }
            } else if (kind == DICT) {
                Integer id = dictId(v, subLen, dictList);
                if (id != null) {
                    ret.put(id, 1.0);
                }
            } else if (kind == HASH) {
                for (int k = 0; k < Math.max(hashNums, 1); k++) {
                    // With subLen 10 and hashNums 3, one value gives three places, one in each of
                    // [0,10), [10,20) and [20,30).
                    ret.put(hashId(v, k, subLen), 1.0);
                }
            }
        }
        return ret;
    }

    static Set<Integer> ids(TreeMap<Integer, Double> local) {
        // The copy keeps the map's ascending key order, so the returned set iterates from the
        // smallest place up.
        return new LinkedHashSet<>(local.keySet());
    }

    static Set<Integer> append(TreeMap<Integer, Double> local, List<Integer> pLenList, List<Integer> indices,
                               List<Double> values) {
        // The offset is the total width of the columns coded before this one, with null entries
        // counting 0. A null pLenList gives offset 0, that is column-local places. For example,
        // pLenList [100, 300] and local place 5 give the id 405.
        int offset = 0;
        if (pLenList != null) {
            for (Integer len : pLenList) {
                offset += len == null ? 0 : len;
            }
        }
        Set<Integer> ret = new LinkedHashSet<>();
        for (Map.Entry<Integer, Double> e : local.entrySet()) {
            int id = offset + e.getKey();
            ret.add(id);
            // indices and values grow in step, so the i-th index pairs with the i-th value. Either
            // list may be null to skip it, and the returned set holds the same shifted ids.
            if (indices != null) {
                indices.add(id);
            }
            if (values != null) {
                values.add(e.getValue());
            }
        }
        return ret;
    }

    static CoderFeature at(String name, TreeMap<Integer, Double> local, int startIndex) {
        CoderFeature ret = new CoderFeature();
        ret.setField(name);
        ret.setIndices(new ArrayList<>());
        ret.setValues(new ArrayList<>());
        for (Map.Entry<Integer, Double> e : local.entrySet()) {
            // Unlike append, the shift is the given startIndex itself and is not summed from
            // earlier widths.
            ret.getIndices().add(startIndex + e.getKey());
            ret.getValues().add(e.getValue());
        }
        return ret;
    }

    // plain id, single value (10)
    public static Set<Integer> getSubId(String name, String featureValue, int subLen) {
        // Plain ids use a single block, so hashNums is fixed at 1 and no dictionary is passed.
        return ids(local(SUB, featureValue, null, false, subLen, 1, null));
    }

    public static Set<Integer> getSubId(String name, String featureValue, int subLen, List<Integer> pLenList,
                                        List<Integer> indices, List<Double> values) {
        return append(local(SUB, featureValue, null, false, subLen, 1, null), pLenList, indices, values);
    }

    public static CoderFeature getSubId(String name, String featureValue, int subLen, int startIndex) {
        return at(name, local(SUB, featureValue, null, false, subLen, 1, null), startIndex);
    }

    // plain ids, multi value (11)
    public static Set<Integer> getSubIds(String name, String featureValue, String seq, int subLen) {
        // seq splits the value into several ids, and an id that appears twice is kept only once.
        return ids(local(SUB, featureValue, seq, true, subLen, 1, null));
    }

    public static Set<Integer> getSubIds(String name, String featureValue, String seq, int subLen,
                                         List<Integer> pLenList, List<Integer> indices, List<Double> values) {
        return append(local(SUB, featureValue, seq, true, subLen, 1, null), pLenList, indices, values);
    }

    public static CoderFeature getSubIds(String name, String featureValue, String seq, int subLen, int startIndex) {
        return at(name, local(SUB, featureValue, seq, true, subLen, 1, null), startIndex);
    }

    // hashed, single value (20)
    public static Set<Integer> getHashSubId(String name, String featureValue, int subLen, int hashNums) {
        // hashNums is passed through, so one value gives up to hashNums places.
        return ids(local(HASH, featureValue, null, false, subLen, hashNums, null));
    }

    public static Set<Integer> getHashSubId(String name, String featureValue, int subLen, int hashNums,
                                            List<Integer> pLenList, List<Integer> indices, List<Double> values) {
        return append(local(HASH, featureValue, null, false, subLen, hashNums, null), pLenList, indices, values);
    }

    public static CoderFeature getHashSubId(String name, String featureValue, int subLen, int hashNums,
                                            int startIndex) {
        return at(name, local(HASH, featureValue, null, false, subLen, hashNums, null), startIndex);
    }

    // hashed, multi value (21)
    public static Set<Integer> getHashSubIds(String name, String featureValue, String seq, int subLen, int hashNums) {
        // Each split value is hashed into every block, so two values with hashNums 2 give up to
        // four places.
        return ids(local(HASH, featureValue, seq, true, subLen, hashNums, null));
    }

    public static Set<Integer> getHashSubIds(String name, String featureValue, String seq, int subLen, int hashNums,
                                             List<Integer> pLenList, List<Integer> indices, List<Double> values) {
        return append(local(HASH, featureValue, seq, true, subLen, hashNums, null), pLenList, indices, values);
    }

    public static CoderFeature getHashSubIds(String name, String featureValue, String seq, int subLen, int hashNums,
                                             int startIndex) {
        return at(name, local(HASH, featureValue, seq, true, subLen, hashNums, null), startIndex);
    }

    // dictionary, single value (30)
    public static Set<Integer> getDictSubId(String name, String featureValue, int subLen,
                                            Map<String, Integer> dictList) {
        // Only values found in dictList with an id inside [0, subLen) are coded.
        return ids(local(DICT, featureValue, null, false, subLen, 1, dictList));
    }

    public static Set<Integer> getDictSubId(String name, String featureValue, int subLen, List<Integer> pLenList,
                                            List<Integer> indices, List<Double> values,
                                            Map<String, Integer> dictList) {
        // In this form dictList comes after the output lists, unlike the plain and hashed forms,
        // which take no dictionary.
        return append(local(DICT, featureValue, null, false, subLen, 1, dictList), pLenList, indices, values);
    }

    public static CoderFeature getDictSubId(String name, String featureValue, int subLen, int startIndex,
                                            Map<String, Integer> dictList) {
        return at(name, local(DICT, featureValue, null, false, subLen, 1, dictList), startIndex);
    }

    // dictionary, multi value (31)
    public static Set<Integer> getDictSubIds(String name, String featureValue, String seq, int subLen,
                                             Map<String, Integer> dictList) {
        return ids(local(DICT, featureValue, seq, true, subLen, 1, dictList));
    }

    public static Set<Integer> getDictSubIds(String name, String featureValue, String seq, int subLen,
                                             List<Integer> pLenList, List<Integer> indices, List<Double> values,
                                             Map<String, Integer> dictList) {
        return append(local(DICT, featureValue, seq, true, subLen, 1, dictList), pLenList, indices, values);
    }

    public static CoderFeature getDictSubIds(String name, String featureValue, String seq, int subLen,
                                             int startIndex, Map<String, Integer> dictList) {
        return at(name, local(DICT, featureValue, seq, true, subLen, 1, dictList), startIndex);
    }

    // dense (99)
    public static Set<Integer> getDenseId(String name, String featureValue, int subLen) {
        // The returned set holds only the places of the parts that parsed; their numbers are
        // dropped in this form.
        return ids(local(DENSE, featureValue, null, false, subLen, 1, null));
    }

    public static Set<Integer> getDenseId(String name, String featureValue, int subLen, List<Integer> pLenList,
                                          List<Integer> indices, List<Double> values) {
        // Only this kind appends values other than 1.0, namely the parsed numbers.
        return append(local(DENSE, featureValue, null, false, subLen, 1, null), pLenList, indices, values);
    }

    public static CoderFeature getDenseId(String name, String featureValue, int subLen, int startIndex) {
        return at(name, local(DENSE, featureValue, null, false, subLen, 1, null), startIndex);
    }
}
