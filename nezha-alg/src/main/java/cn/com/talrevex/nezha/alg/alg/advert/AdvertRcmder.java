/*
 * Scores adverts with a model over their feature maps and returns them ranked from the highest
 * score down. When a per-advert threshold map is given, each advert scoring below its threshold is
 * flagged for removal but is still returned. Adverts missing from that map get threshold 1, so any
 * score below 1 flags them. Without thresholds nothing is flagged, and the given channel is
 * stamped on every result.
 */
package cn.com.talrevex.nezha.alg.alg.advert;

import cn.com.talrevex.nezha.alg.alg.enums.PeoplePreferChannel;
import cn.com.talrevex.nezha.alg.alg.vo.AdvertRcmdDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.IModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 广告推荐
 *
 */
public class AdvertRcmder {

    /**
     * A threshold map that AssertUtil reports as empty selects the path that never flags.
     */
    public static List<AdvertRcmdDo> rcmds(IModel model, Map<Long, FeatureMapDo> featureMap, Map<Long, Double> modelThresholdMap, PeoplePreferChannel channel) throws Exception {
        if(AssertUtil.isEmpty(modelThresholdMap)) {
            return modelRcmdsWithoutThreshold(model, featureMap, channel);
        } else {
            return modelRcmds(model, featureMap, modelThresholdMap, channel);
        }
    }

    public static List<AdvertRcmdDo> modelRcmds(IModel model, Map<Long, FeatureMapDo> featureMap, Map<Long, Double> thresholdMap, PeoplePreferChannel channel) throws Exception {
        Map<Long, Double> predicts = model.predictsNew(featureMap);
        List<AdvertRcmdDo> advertRcmdDos = predicts.entrySet().stream().map(entry -> {
            // Example: a score of 0.118 against threshold 0.09 is kept, while 0.169 against 0.17
            // is flagged.
            boolean needRemove = entry.getValue() < thresholdMap.getOrDefault(entry.getKey(), 1D);
            return new AdvertRcmdDo(entry.getKey(), entry.getValue(), channel, needRemove);
        }).collect(Collectors.toList());

        // The reversed comparison puts the highest score first.
        return advertRcmdDos.stream().sorted((e1, e2) -> e2.getScore().compareTo(e1.getScore())).collect(Collectors.toList());
    }

    public static List<AdvertRcmdDo> modelRcmdsWithoutThreshold(IModel model, Map<Long, FeatureMapDo> featureMap, PeoplePreferChannel channel) throws Exception {
        Map<Long, Double> predicts = model.predictsNew(featureMap);
        List<AdvertRcmdDo> advertRcmdDos = predicts.entrySet().stream().map(entry -> new AdvertRcmdDo(entry.getKey(), entry.getValue(), channel, false)).collect(Collectors.toList());

        return advertRcmdDos.stream().sorted((e1, e2) -> e2.getScore().compareTo(e1.getScore())).collect(Collectors.toList());
    }

    /**
     * Prints a fixed set of scores ranked the same way as modelRcmdsWithoutThreshold, with every
     * entry unflagged.
     */
    public static void main(String[] args) throws Exception {
        Map<Long, Double> predicts = new HashMap<>();
        predicts.put(54228L, 0.1690821256038647);
        predicts.put(49968L, 0.1180555555555555);
        predicts.put(52921L, 0.06754270696452035);
        predicts.put(56238L, 0.008333333333333337);
        predicts.put(59044L, 0.04038004750593824);

        Map<Long, Double> thresholdMap = new HashMap<>();
        thresholdMap.put(54228L, 0.17);
        thresholdMap.put(49968L, 0.09);
        thresholdMap.put(52921L, 0.02);
        thresholdMap.put(56238L, 0.01);

        List<AdvertRcmdDo> advertRcmdDos = predicts.entrySet().stream().map(entry -> new AdvertRcmdDo(entry.getKey(), entry.getValue(), PeoplePreferChannel.FM_PREDICT, false)).collect(Collectors.toList());
        List<AdvertRcmdDo> res = advertRcmdDos.stream().sorted((e1, e2) -> e2.getScore().compareTo(e1.getScore())).collect(Collectors.toList());

        for (AdvertRcmdDo re : res) {
            System.out.println(re);
        }
    }

}
