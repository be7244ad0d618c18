/*
 * Checks how FeatureBaseType turns one column's raw string into slot ids, and how FeatureCoder
 * lays several columns out as one sparse sample. Every column comes from the type helper, with a
 * comma split and the shared two-entry dictionary, so the dictionary types 30 and 31 can only
 * resolve the keys in DICT. The tests cover range filtering, hashing into per-hash sub-ranges,
 * offset layout with dense values, per-field indices and value order in codeWithSeq.
 */
package cn.com.talrevex.nezha.alg.feature;

import cn.com.talrevex.nezha.alg.feature.coder.FeatureCoder;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.alg.feature.vo.CodeResult;
import cn.com.talrevex.nezha.alg.feature.vo.Feature2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Coding of feature columns by FeatureBaseType (code types 10/11/20/21/30/31/99/41) and the
 * layout of a coded sample.
 */
public class FeatureCodingTest {

    /**
     * Value-to-slot dictionary shared by every column made through type(); a dictionary-type value
     * that is not one of its keys gets no slot.
     */
    private static final Map<String, Integer> DICT = new HashMap<>();

    static {
        DICT.put("oppo", 2);
        DICT.put("vivo", 5);
    }

    private static FeatureBaseType type(String name, int codeType, int subLen, int hashNums) {
        return new FeatureBaseType(name, codeType, subLen, hashNums, ",", DICT);
    }

    @Test
    public void codesEachTypeWithinItsColumn() throws Exception {
        // Type 10 takes one numeric value as its own slot; 14 lies outside width 10, so the result
        // is an empty set, not null.
        assertEquals(set(3), type("a", 10, 10, 1).code("3"));
        assertEquals(set(), type("a", 10, 10, 1).code("14"));
        // Type 11 splits on the comma and keeps each in-range value, so 0 and 3 stay and 14 is
        // dropped.
        assertEquals(set(0, 3), type("a", 11, 10, 1).code("0,3,14"));
        // Type 31 maps each value through DICT (vivo 5, oppo 2); apple has no entry and is left
        // out.
        assertEquals(set(2, 5), type("a", 31, 10, 1).code("vivo,oppo,apple"));
        assertEquals(set(2), type("a", 30, 10, 1).code("oppo"));
        // An unknown code type gives null, unlike an out-of-range value, which gives an empty set.
        assertNull(type("a", 42, 10, 1).code("1"));
        // With hashNums 3 and subLen 8 the value gets one id per hash, the k-th in [8k, 8k+8), so
        // the sorted ids fall in 0–7, 8–15 and 16–23, and a second coding must give the same set.
        Set<Integer> hashed = type("a", 20, 8, 3).code("some-value");
        assertEquals(3, hashed.size());
        int k = 0;
        for (Integer id : new java.util.TreeSet<>(hashed)) {
            assertTrue(id >= k * 8 && id < (k + 1) * 8);
            k++;
        }
        assertEquals(hashed, type("a", 20, 8, 3).code("some-value"));
    }

    @Test
    public void laysColumnsOutOneAfterTheOther() throws Exception {
        // Widths are 4 for a, 5 × 2 hashes = 10 for b, 3 for c and 10 for d, so the columns start
        // at 0, 4, 14 and 17 and the size is 27.
        List<FeatureBaseType> types = Arrays.asList(type("a", 10, 4, 1), type("b", 20, 5, 2),
                type("c", 99, 3, 1), type("d", 31, 10, 1));
        Map<String, String> sample = new HashMap<>();
        sample.put("a", "1");
        sample.put("c", "0.5,2");
        sample.put("d", "oppo");
        CodeResult r = FeatureCoder.code(types, sample);
        assertEquals(4 + 10 + 3 + 10, r.getFeature().getSize());
        // a=1 gives 1; b is absent and adds nothing; c's two dense values fill 14 and 15; oppo is
        // 2 in DICT, so 17 + 2 = 19.
        assertEquals(Arrays.asList(1, 14, 15, 19), r.getFeature().getIndices());
        assertArrayEquals(new double[]{1, 0.5, 2, 1}, r.getFeature().getValues(), 1e-12);
        assertEquals(Arrays.asList("a", "c", "c", "d"), r.getFeature().getFields());
        // Entry 1, for the absent column b, holds no set.
        assertNull(r.getFeatureSet().get(1));

        CodeResult each = FeatureCoder.codeOfEachField(types, sample);
        // codeOfEachField gives each column's own index without the running offset, hence 1, then
        // 0 and 1 for c, then 2.
        assertEquals(Arrays.asList(1, 0, 1, 2), each.getFeature().getIndices());
    }

    @Test
    public void codesWithSeqKeepValueOrder() throws Exception {
        // For type 11, codeWithSeq keeps first-seen order, drops the repeated 7 and the
        // out-of-range 12.
        Feature2 f = type("a", 11, 10, 1).codeWithSeq("7,3,7,12");
        assertEquals(Arrays.asList(7, 3), f.getIndices());
        FeatureBaseType emb = type("e", 41, 3, 1);
        // Type 41 keeps repeats and stops after subLen 3 values, so 5 is never taken.
        assertEquals(Arrays.asList(9, 9, 4), emb.codeWithSeq("9,9,4,5").getIndices());
        assertEquals(new HashSet<>(Arrays.asList("x", "y")), type("a", 21, 10, 1).parseFeatureValues("x,y,x"));
    }

    private static Set<Integer> set(Integer... ids) {
        return new HashSet<>(new ArrayList<>(Arrays.asList(ids)));
    }
}
