package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.alg.feature.vo.Feature2;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;

import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dense coder of a deep model. Each column of featureBaseType is coded to its column-local sparse
 * ids (FeatureBaseType.codeWithSeq), each sparse id is mapped to its dense id through coderMap
 * (column -> sparse id -> dense id; 0, the unknown id, for an id not in the map or not below
 * denseLen), and the columns are laid out one after the other, each taking denseLen + 1 places.
 * The model input of a sample is the text of its placed dense ids, comma-joined in column order;
 * a column without value gives its unknown id. Example: columns a (denseLen 9) and b, with a=5
 * and b's values coded to 2 and 4: "5,12,14".
 */
@Data
public class CODER implements Serializable {

    private static final long serialVersionUID = 1L;

    private String modelId;
    private String updateTime;
    private List<FeatureBaseType> featureBaseType = new ArrayList<>();
    private Map<String, Map<Integer, Integer>> coderMap = new HashMap<>();

    /**
     * Placed dense ids of each column of one sample; an empty column gives its unknown id.
     */
    protected List<List<Integer>> placedIds(Map<String, String> featureMap) throws Exception {
        List<List<Integer>> ret = new ArrayList<>();
        int start = 0;
        for (FeatureBaseType fbt : featureBaseType) {
            String value = featureMap == null ? null : featureMap.get(fbt.getName());
            Feature2 sparse = value == null ? null : fbt.codeWithSeq(value);
            Map<Integer, Integer> fieldCoder = coderMap == null ? null : coderMap.get(fbt.getName());
            List<Integer> ids = new ArrayList<>();
            if (sparse != null && sparse.getIndices() != null) {
                for (Integer sparseId : sparse.getIndices()) {
                    Integer dense = fieldCoder == null ? null : fieldCoder.get(sparseId);
                    boolean known = dense != null && dense >= 0 && (fbt.getDenseLen() <= 0 || dense < fbt.getDenseLen());
                    ids.add(start + (known ? dense : 0));
                }
            }
            if (ids.isEmpty()) {
                ids.add(start);
            }
            ret.add(ids);
            start += fbt.getDenseLen() + 1;
        }
        return ret;
    }

    public String getCode(Map<String, String> featureMap) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (List<Integer> ids : placedIds(featureMap)) {
            for (Integer id : ids) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }

    public <T> Map<T, String> getCodes(Map<T, Map<String, String>> featureMaps) throws Exception {
        Map<T, String> ret = new HashMap<>();
        if (featureMaps != null) {
            for (Map.Entry<T, Map<String, String>> e : featureMaps.entrySet()) {
                ret.put(e.getKey(), getCode(e.getValue()));
            }
        }
        return ret;
    }

    public <T> Map<T, String> getCodesNew(Map<T, FeatureMapDo> featureMaps) throws Exception {
        Map<T, String> ret = new HashMap<>();
        if (featureMaps != null) {
            for (Map.Entry<T, FeatureMapDo> e : featureMaps.entrySet()) {
                ret.put(e.getKey(), getCode(merge(e.getValue())));
            }
        }
        return ret;
    }

    /**
     * Static features overlaid by the dynamic ones.
     */
    static Map<String, String> merge(FeatureMapDo featureMapDo) {
        Map<String, String> ret = new HashMap<>();
        if (featureMapDo != null) {
            if (featureMapDo.getStaticFeatureMap() != null) {
                ret.putAll(featureMapDo.getStaticFeatureMap());
            }
            if (featureMapDo.getDynamicFeatureMap() != null) {
                ret.putAll(featureMapDo.getDynamicFeatureMap());
            }
        }
        return ret;
    }

    public <T> Map<T, Double> predictWithLocalTF(Map<T, Map<String, String>> featureMap, LocalTFModel localTFModel)
            throws Exception {
        return localTFModel.predictStr(getCodes(featureMap));
    }

    public <T> Map<T, Double> predictWithLocalTFNew(Map<T, FeatureMapDo> featureMap, LocalTFModel localTFModel)
            throws Exception {
        return localTFModel.predictStr(getCodesNew(featureMap));
    }

    public <T> Map<T, Double> predictWithTFNew(Map<T, FeatureMapDo> featureMap, TFServingClient tfServingClient)
            throws Exception {
        return tfServingClient.predictString(getCodesNew(featureMap));
    }
}
