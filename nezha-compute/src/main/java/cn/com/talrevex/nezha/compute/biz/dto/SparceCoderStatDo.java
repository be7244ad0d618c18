/*
 * Converts per-feature maps of long index to long value into a LocalModel of sparse vectors and
 * back. The same steps serve two parallel stores, last-time and count, which differ only by their
 * key prefix. toLocalModel stores each feature under prefix plus name, as a SparseVector of length
 * VSIZE whose values are divided by MULTIPLES. toMap walks featureList, looks up each prefixed
 * name in the model set through the setters and hands indices, values and MULTIPLES to
 * CollectionUtil.toMap. The search models hold one empty vector per listed feature.
 */
package cn.com.talrevex.nezha.compute.biz.dto;

import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.compute.core.CollectionUtil;
import cn.com.talrevex.nezha.compute.core.model.local.LocalModel;
import cn.com.talrevex.nezha.compute.core.model.local.LocalVector;
import cn.com.talrevex.nezha.compute.core.model.ops.CollectionOps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.spark.mllib.linalg.SparseVector;

public class SparceCoderStatDo {
    public static int VSIZE = 100000000;
    /**
     * Fixed-point scale between the long values in the maps and the doubles in the vectors.
     */
    public static int MULTIPLES = 1000000;
    /**
     * The prefixes keep both stores apart in one key space, so feature "age" becomes "slt_age" or
     * "sc_age".
     */
    public static String SLT_KRY_PREFIX = "slt_";
    public static String SC_KRY_PREFIX = "sc_";

    /**
     * Only toMap and the search models read this list; toLocalModel on the maps ignores it.
     */
    public List<FeatureBaseType> featureList = new ArrayList<>();
    /**
     * Feature name to a map of vector index to raw long value.
     */
    public Map<String,Map<Long,Long>> sparceLastTime = new HashMap<>();
    public Map<String,Map<Long,Long>> sparceCount = new HashMap<>();

    /**
     * Stays null until set, and toMap then returns an empty map.
     */
    public LocalModel sparceLastTimeLocalModel = null;
    public LocalModel sparceCountLocalModel = null;

    public List<FeatureBaseType> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<FeatureBaseType> featureList) {
        this.featureList = featureList;
    }

    public Map<String, Map<Long, Long>> getSparceLastTime() {
        return sparceLastTime;
    }

    public void setSparceLastTime(Map<String, Map<Long, Long>> sparceLastTime) {
        this.sparceLastTime = sparceLastTime;
    }

    public Map<String, Map<Long, Long>> getSparceCount() {
        return sparceCount;
    }

    public void setSparceCount(Map<String, Map<Long, Long>> sparceCount) {
        this.sparceCount = sparceCount;
    }

    public void setSparceLastTimeLocalModel(LocalModel sparceLastTimeLocalModel) {
        this.sparceLastTimeLocalModel = sparceLastTimeLocalModel;
    }

    public void setSparceCountLocalModel(LocalModel sparceCountLocalModel) {
        this.sparceCountLocalModel = sparceCountLocalModel;
    }

    public LocalModel sparceLastTimeToLocalModel() {
        return toLocalModel(this.sparceLastTime, SLT_KRY_PREFIX);
    }

    public LocalModel sparceCountToLocalModel() {
        return toLocalModel(this.sparceCount, SC_KRY_PREFIX);
    }

    public Map<String,Map<Long,Long>> sparceLastTimeToMap() {
        return toMap(this.sparceLastTimeLocalModel, this.featureList, SLT_KRY_PREFIX);
    }

    public Map<String,Map<Long,Long>> sparceCountToMap() {
        return toMap(this.sparceCountLocalModel, this.featureList, SC_KRY_PREFIX);
    }

    public LocalModel getSearchSparceLastTimeLocalModel() {
        return getSearchLocalModel(this.featureList, SLT_KRY_PREFIX);
    }

    public LocalModel getSearchSparceCountLocalModel() {
        return getSearchLocalModel(this.featureList, SC_KRY_PREFIX);
    }

    /**
     * Features with the same name collapse into one HashMap key, so the model gets one vector for
     * them.
     */
    public LocalModel getSearchLocalModel(List<FeatureBaseType> featureList, String keyPrefix) {
        Map<String,Map<Long,Long>> map = new HashMap<>();
        for (int i = 0; i < featureList.size(); ++i) {
            map.put(featureList.get(i).getName(), new HashMap<>());
        }
        return toLocalModel(map, keyPrefix);
    }

    /**
     * Fields follow HashMap iteration order, which does not matter because the result is keyed by
     * name; an empty map yields a model with no vectors.
     */
    public LocalModel toLocalModel(Map<String,Map<Long, Long>> map, String keyPrefix) {
        int fieldSize = map.size();
        Set<String> keySet = map.keySet();
        List<String> keyList = new ArrayList<>(keySet);
        String[] fieldArray = new String[fieldSize];
        LocalVector[] valueArray = new LocalVector[fieldSize];

        for(int i = 0; i < fieldSize; ++i ) {
            String field = keyList.get(i);
            Map<Long,Long> values = map.get(field);
            SparseVector sparseVector = toSparseVector(values, VSIZE);
            // toMap must be called with the same prefix, or its lookups find nothing.
            fieldArray[i] = keyPrefix + field;
            valueArray[i] = new LocalVector(sparseVector);
        }
        return new LocalModel(null, CollectionOps.toMap(fieldArray, valueArray), null);
    }

    /**
     * Features absent from the model are left out of the result, not mapped to an empty map.
     */
    public Map<String,Map<Long,Long>> toMap(LocalModel localModel, List<FeatureBaseType> featureList ,String keyPrefix) {
        Map<String,Map<Long,Long>> retMap = new HashMap<>();
        if (localModel == null) {
            // An empty map is returned here, never null, so callers can iterate the result
            // directly.
            System.out.println("input invalid ");
            return retMap;
        }
        for(int i = 0; i < featureList.size(); ++i) {
            String field = featureList.get(i).getName();
            LocalVector localVector = localModel.getVector(keyPrefix + field);
            if (localVector !=  null) {
                int[] indices = localVector.vector().indices();
                double[] values = localVector.vector().values();
                Map<Long,Long> subMap = CollectionUtil.toMap(indices, values, MULTIPLES);
                retMap.put(field, subMap);
            }
        }
        return retMap;
    }

    public static SparseVector toSparseVector(Map<Long,Long> map, int size) {
        int rsize = map.size();
        int[] indices = new int[rsize];
        double[] values = new double[rsize];
        Set<Long> keySet = map.keySet();
        List<Long> keyList = new ArrayList<>(keySet);
        // The indices are sorted ascending to give the ordered index array that SparseVector is
        // built from.
        Collections.sort(keyList);

        for(int i = 0; i < rsize; ++i) {
            // With the map {7: 3000000, 2: 500000}, the result has indices [2, 7] and values [3.0
            // placed at 7, 0.5 placed at 2].
            indices[i] = keyList.get(i).intValue();
            // The value is scaled as a long, so values beyond int range keep their magnitude;
            // 3000000 gives 3.0.
            values[i] = map.getOrDefault(keyList.get(i), 0L).longValue() * 1.0 / MULTIPLES;
        }
        // The size comes from the caller; toLocalModel always passes VSIZE.
        return new SparseVector(
            size,
            indices,
            values
        );
    }

}
