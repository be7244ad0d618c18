package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CODER with one input per column: the model input of a sample is a row of ints, the first placed
 * dense id of each column (the column's unknown id when it has no value).
 */
public class CODER2 extends CODER {

    private static final long serialVersionUID = 1L;

    public List<Integer> getCodeRow(Map<String, String> featureMap) throws Exception {
        List<Integer> ret = new ArrayList<>();
        for (List<Integer> ids : placedIds(featureMap)) {
            ret.add(ids.get(0));
        }
        return ret;
    }

    @Override
    public <T> Map<T, Double> predictWithLocalTFNew(Map<T, FeatureMapDo> featureMap, LocalTFModel localTFModel)
            throws Exception {
        Map<T, List<Integer>> data = new HashMap<>();
        if (featureMap != null) {
            for (Map.Entry<T, FeatureMapDo> e : featureMap.entrySet()) {
                data.put(e.getKey(), getCodeRow(merge(e.getValue())));
            }
        }
        return localTFModel.predictInt(data);
    }
}
