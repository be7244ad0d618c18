package cn.com.talrevex.nezha.alg.feature.parse;

import cn.com.talrevex.nezha.alg.feature.vo.CandidateInterceptDo;
import cn.com.talrevex.nezha.alg.feature.vo.DPAActFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.SlotActFeature;
import cn.com.talrevex.nezha.alg.feature.vo.UserActFeature;
import cn.com.talrevex.nezha.alg.feature.vo.UserProfileFeature;

import java.util.HashMap;
import java.util.Map;

/**
 * Feature maps for DPA activity ranking (keys: see BaseParse.fieldsToMap). The static map holds
 * the request fields, the dynamic map the fields of the candidate activity.
 */
public class DPAActFeatureParse extends BaseParse {

    public static Map<String, String> generateFeatureMapStatic(DPAActFeatureDo dpa) {
        return fieldsToMap(dpa);
    }

    public static Map<String, String> generateFeatureMapDynamic(DPAActFeatureDo dpa) {
        return fieldsToMap(dpa == null ? null : dpa.getCandidateActivityDo());
    }

    /**
     * Also the slot's per-activity values: each map of the slot features that has an entry for the
     * candidate activity id gives that entry under the map's name.
     */
    public static Map<String, String> generateFeatureMapDynamic(DPAActFeatureDo dpa, SlotActFeature slotActFeature) {
        Map<String, String> ret = generateFeatureMapDynamic(dpa);
        Long activityId = dpa == null || dpa.getCandidateActivityDo() == null ? null
                : dpa.getCandidateActivityDo().getActivityId();
        if (activityId == null || slotActFeature == null) {
            return ret;
        }
        for (Class<?> c = SlotActFeature.class; c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (!Map.class.isAssignableFrom(f.getType())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Map<?, ?> m = (Map<?, ?>) f.get(slotActFeature);
                    if (m != null) {
                        putMap(ret, f.getName(), m.get(String.valueOf(activityId)));
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // a field that can't be read gives no feature
                }
            }
        }
        return ret;
    }

    public static Map<String, String> generateFeatureMapSlotAct(SlotActFeature slotActFeature) {
        return fieldsToMap(slotActFeature);
    }

    public static Map<String, String> generateFeatureMapUserProfile(UserProfileFeature userProfileFeature) {
        return fieldsToMap(userProfileFeature);
    }

    public static Map<String, String> generateFeatureMapUserAct(UserActFeature userActFeature) {
        return fieldsToMap(userActFeature);
    }

    /**
     * The base features as they are given.
     */
    public static Map<String, String> generateFeatureMapBase(FeatureDo featureDo) {
        Map<String, String> ret = new HashMap<>();
        if (featureDo != null && featureDo.getFeatureMap() != null) {
            ret.putAll(featureDo.getFeatureMap());
        }
        return ret;
    }

    public static Map<String, String> generateInterceptFeaturemapDynamic(CandidateInterceptDo candidateInterceptDo) {
        return fieldsToMap(candidateInterceptDo);
    }
}
