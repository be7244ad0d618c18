/*
 * Codes a batch of samples into CodeResults over one shared index space, with each column taking a
 * fixed slice. Offsets are computed once from the column types. Each sample's merged feature map
 * is then walked column by column, using a per-column cache from value to CoderFeature, so a value
 * met in several samples is coded only once.
 */
package cn.com.talrevex.nezha.alg.feature.coder;

import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.alg.feature.vo.CodeResult;
import cn.com.talrevex.nezha.alg.feature.vo.CoderFeature;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Batch form of FeatureCoder for candidates that share most of their features: a column value is
 * coded once per batch and reused for every sample that has it. Gives the same CodeResult as
 * FeatureCoder.code for each sample.
 */
public class FeatureNewCoder {

    public static <T> Map<T, CodeResult> code(List<FeatureBaseType> featureBaseTypes, Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<T, CodeResult> ret = new HashMap<>();
        if (featureBaseTypes == null || featureMap == null) {
            return ret;
        }
        // starts[i] is the sum of the widths of the columns before i, and size is the width of all
        // columns; widths 10, 4 and 6 give starts 0, 10, 14 and size 20.
        int[] starts = new int[featureBaseTypes.size()];
        int size = 0;
        for (int i = 0; i < featureBaseTypes.size(); i++) {
            starts[i] = size;
            size += FeatureCoderBase.width(featureBaseTypes.get(i).getSubLen(), featureBaseTypes.get(i).getHashNums());
        }
        Map<String, Map<String, CoderFeature>> cache = new HashMap<>();
        for (Map.Entry<T, FeatureMapDo> entry : featureMap.entrySet()) {
            Map<String, String> sample = FeatureCoder.merge(entry.getValue());
            List<Integer> indices = new ArrayList<>();
            List<Double> values = new ArrayList<>();
            List<String> fields = new ArrayList<>();
            List<Set<Integer>> featureSet = new ArrayList<>();
            List<List<Integer>> featureList = new ArrayList<>();
            for (int i = 0; i < featureBaseTypes.size(); i++) {
                FeatureBaseType fbt = featureBaseTypes.get(i);
                String value = sample.get(fbt.getName());
                // A missing column still adds null to featureSet and featureList, so their
                // positions stay aligned with featureBaseTypes.
                if (value == null) {
                    featureSet.add(null);
                    featureList.add(null);
                    continue;
                }
                Map<String, CoderFeature> fieldCache = cache.computeIfAbsent(fbt.getName(), k -> new HashMap<>());
                CoderFeature cf = fieldCache.get(value);
                if (cf == null) {
                    cf = fbt.codeNew(value, starts[i]);
                    // A value that codes to nothing is cached as an empty feature, so it is not
                    // coded again for later samples.
                    if (cf == null) {
                        cf = new CoderFeature();
                        cf.setField(fbt.getName());
                        cf.setIndices(new ArrayList<>());
                        cf.setValues(new ArrayList<>());
                    }
                    fieldCache.put(value, cf);
                }
                indices.addAll(cf.getIndices());
                values.addAll(cf.getValues());
                // fields gets the column name once per index, keeping it parallel to indices and
                // values.
                for (int j = 0; j < cf.getIndices().size(); j++) {
                    fields.add(fbt.getName());
                }
                // Cached features are shared across samples, so each sample gets its own copies of
                // the index lists.
                featureSet.add(new LinkedHashSet<>(cf.getIndices()));
                featureList.add(new ArrayList<>(cf.getIndices()));
            }
            ret.put(entry.getKey(), FeatureCoder.codeResult(size, indices, values, fields, featureSet, featureList));
        }
        return ret;
    }
}
