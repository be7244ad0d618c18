package cn.com.talrevex.nezha.compute.alg;

import cn.com.talrevex.nezha.compute.api.dto.AdvertModelEntity;
import cn.com.talrevex.nezha.compute.common.dict.CategoryFeatureDict;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One-hot coding shared by LR and FM: the features of the model's list take consecutive blocks of
 * the weight vector in list order, one slot per value of the feature's dictionary entry. A value the
 * dictionary does not hold is a new feature and gets no slot.
 */
abstract class CategoryCoder {

    private final List<String> featureIdxList;
    private final CategoryFeatureDict dict = new CategoryFeatureDict();
    protected final JSONObject model;

    CategoryCoder(AdvertModelEntity entity) {
        this.featureIdxList = JSON.parseArray(entity.getFeatureIdxListStr(), String.class);
        this.dict.setFeatureDict(JSON.parseObject(entity.getFeatureDictStr(), new TypeReference<Map<String, List<String>>>() {
        }));
        this.model = JSON.parseObject(entity.getModelStr());
    }

    /**
     * Codes the map: returns the slots of the known values; counts[0] gets the number of values
     * coded, counts[1] the number of new ones.
     */
    List<Integer> code(Map<String, String> featureMap, int[] counts) {
        List<Integer> indices = new ArrayList<>();
        int offset = 0;
        for (String featureIdx : featureIdxList) {
            List<String> values = dict.getFeature(featureIdx);
            String value = featureMap.get(featureIdx);
            if (value != null) {
                counts[0]++;
                int pos = values == null ? -1 : values.indexOf(value);
                if (pos >= 0) {
                    indices.add(offset + pos);
                } else {
                    counts[1]++;
                }
            }
            offset += values == null ? 0 : values.size();
        }
        return indices;
    }

    static double sigmoid(double x) {
        return 1.0 / (1.0 + Math.exp(-x));
    }
}
