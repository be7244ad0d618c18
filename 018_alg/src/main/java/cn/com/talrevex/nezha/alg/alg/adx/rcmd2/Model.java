/*
 * Holds a set of prediction models and their feature coders, and turns per-key feature maps into
 * per-key scores keyed by the caller's own type T. Most predict methods pass the whole input map
 * to one coder along with its paired local model and return that result unchanged. The methods
 * built on esmmTFModel instead copy each FeatureMapDo's string feature map into a new input map,
 * run the model, and read the "ctr" and "ctcvr" output arrays, rounding to five decimals. Every
 * predict method catches any Exception, including the NullPointerException from a model field left
 * unset, logs it, and returns an immutable empty map. All fields are set through the setters that
 * @Data generates, and equals, hashCode and toString cover all 27 model fields.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.api.model.AdxLocalTFModel;
import cn.com.talrevex.nezha.alg.api.model.E2ELocalTFModel;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.IModel;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class Model {

    /**
     * Shared by all instances. Each predict method logs its failure here at error level just
     * before returning an empty map, so this log is the only sign that a caller got an empty
     * result because of an error.
     */
    private static final Logger logger = LoggerFactory.getLogger(Model.class);

    /**
     * ctr模型
     */
    private IModel ctrModel;


    /**
     * 推送次数模型
     */
    private IModel launchPvCoder;

    /**
     * arpu 模型
     */
    private IModel ARPUCoder;

    /**
     * launchPv TensorFlow模型
     */
    private LocalTFModel launchPvTFModel;

    /**
     * arpu TensorFlow模型
     */
    private LocalTFModel arpuTFModel;

    /**
     * Read by predictCtr2, predictCvr and predictCtrCvr. Each of those runs it again on the same
     * input, so a caller that needs both ctr and cvr gets them from one run through predictCtrCvr,
     * not from two separate calls.
     */
    private AdxLocalTFModel esmmTFModel;

    /**
     * Paired with clickPvTFModel in predictClickPv. Unlike launchPvCoder and ARPUCoder, it goes
     * through predictWithLocalTFV2, which is why its model is a LocalTFModelV2.
     */
    private IModel clickPvCoder;

    /**
     * Paired with adCpcTFModel in predictAdCpc, through the same predictWithLocalTFV2 path as
     * clickPvCoder.
     */
    private IModel adCpcCoder;

    /**
     * Both are LocalTFModelV2 because predictClickPv and predictAdCpc pass them to
     * predictWithLocalTFV2. The older launchPvTFModel and arpuTFModel stay LocalTFModel, as
     * predictWithLocalTFNew requires.
     */
    private LocalTFModelV2 clickPvTFModel;
    private LocalTFModelV2 adCpcTFModel;


    /**
     * 推送次数模型
     */
    private IModel launchPvCoderV2;

    /**
     * 推送次数TFModelV2
     */
    private LocalTFModelV2 launchPvTFModelV2;

    /**
     * arpu 模型
     */
    private IModel ARPUCoderV2;

    /**
     * arpu 模型，TensorFlowModelV2
     */
    private LocalTFModelV2 arpuTFModelV2;

    /**
     * 机会价值预估模型
     */
    private E2ELocalTFModel userScoreModel;

    /**
     * 机会价值预估Coder
     */
    private IModel userScoreCoderV2;

    /**
     * 机会价值预估Model
     */
    private LocalTFModelV2 userScoreTFModelV2;

    /**
     * Paired with adCpcTFModelV2 in predictAdCpcV2. It is a separate field from adCpcCoder and
     * allBaiduCoderV2, so each adCpc path can be set or replaced without affecting the others.
     */
    private IModel adCpcCoderV2;

    /**
     * Read only by predictAdCpcV2; if it is left null, that method alone returns an empty map.
     */
    private LocalTFModelV2 adCpcTFModelV2;

    /**
     * Although the name starts with a capital letter, Lombok still generates getClickPvCoderV2 and
     * setClickPvCoderV2, and equals and hashCode call those. It is paired with ClickPvTFModelV2 in
     * predictClickPv_V2.
     */
    private IModel ClickPvCoderV2;

    /**
     * Read only by predictClickPv_V2, never by predictClickPv, which has its own clickPvTFModel.
     */
    private LocalTFModelV2 ClickPvTFModelV2;

    /**
     * ctr
     */
    private IModel CtrCoderV2;

    /**
     * ctr
     */
    private LocalTFModelV2 CtrTFModelV2;

    /**
     * One coder shared by predictCtrBaidu, predictClickPvBaidu and predictAdCpcBaidu, each pairing
     * it with a different one of the three models below. If this field is null, all three methods
     * return empty maps.
     */
    private IModel allBaiduCoderV2;

    /**
     * Each of these three is read by exactly one method: ctrBaiduTFModelV2 by predictCtrBaidu,
     * clickPvBaiduTFModelV2 by predictClickPvBaidu, adCpcBaiduTFModelV2 by predictAdCpcBaidu.
     */
    private LocalTFModelV2 ctrBaiduTFModelV2;
    private LocalTFModelV2 clickPvBaiduTFModelV2;
    private LocalTFModelV2 adCpcBaiduTFModelV2;

    /**
     * Hands the whole batch to ctrModel.predictsNew and returns its map as is; this is the only
     * predict path here that uses no separately held local model. Only Errors can escape the
     * declared throws clause, since any Exception, including a NullPointerException when ctrModel
     * is unset, becomes Collections.emptyMap(). That empty map is immutable, so callers must not
     * add to it.
     */
    public <T> Map<T, Double> predictCtr(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = ctrModel.predictsNew(featureMap);
        } catch (Exception e) {
            // With two placeholders and two arguments, e fills the first {} through its toString.
            // Only the exception's message text, not its stack trace, reaches the log; the same
            // holds for every log call here that lists e first.
            logger.error("Model.predictCtr error{} ctrModel{}", e, ctrModel);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Runs launchPvCoder over the batch with launchPvTFModel through predictWithLocalTFNew, the
     * older LocalTFModel path that only predictARPU also uses. The coder's map is passed back
     * unchanged, with no rounding or key filtering here.
     */
    public <T> Map<T, Double> predictLaunchPv(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = launchPvCoder.predictWithLocalTFNew(featureMap, launchPvTFModel);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictLaunchPv error{}, launchPvCoder{}, launchPvTFModel{}", e, launchPvCoder, launchPvTFModel);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Has the same input, output and error handling as predictLaunchPv, but launchPvCoderV2 and
     * launchPvTFModelV2 go through predictWithLocalTFV2. The two launchPv paths share no fields,
     * and a failure here does not fall back to the other.
     */
    public <T> Map<T, Double> predictLaunchPvV2(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = launchPvCoderV2.predictWithLocalTFV2(featureMap, launchPvTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictLaunchPv error{}, launchPvCoder{}, launchPvTFModel{}", e, launchPvCoderV2, launchPvTFModelV2);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Same shape as predictLaunchPv, using ARPUCoder with arpuTFModel through
     * predictWithLocalTFNew.
     */
    public <T> Map<T, Double> predictARPU(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = ARPUCoder.predictWithLocalTFNew(featureMap, arpuTFModel);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictARPU error{}, ARPUCoder{}, arpuTFModel{}", e, ARPUCoder, arpuTFModel);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Pairs ARPUCoderV2 with arpuTFModelV2 through predictWithLocalTFV2. A failure in either
     * yields an empty map rather than falling back to predictARPU.
     */
    public <T> Map<T, Double> predictARPUV2(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = ARPUCoderV2.predictWithLocalTFV2(featureMap, arpuTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictARPU error{}, ARPUCoder{}, arpuTFModel{}", e, ARPUCoderV2, arpuTFModelV2);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Runs clickPvCoder with clickPvTFModel through predictWithLocalTFV2; predictClickPv_V2
     * differs only in the field pair it reads.
     */
    public <T> Map<T, Double> predictClickPv(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = clickPvCoder.predictWithLocalTFV2(featureMap, clickPvTFModel);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictClickPv error{}, clickPvCoder{}, clickPvTFModel{}", e, clickPvCoder, clickPvTFModel);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Runs adCpcCoder with adCpcTFModel through predictWithLocalTFV2; the result is the coder's
     * map unchanged, or empty on any failure.
     */
    public <T> Map<T, Double> predictAdCpc(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = adCpcCoder.predictWithLocalTFV2(featureMap, adCpcTFModel);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictAdCpc error{}, adCpcCoder{}, adCpcTFModel{}", e, adCpcCoder, adCpcTFModel);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Returns only the "ctr" output of esmmTFModel for each key, rounded to five decimals. Keys
     * come from the model's output rather than from featureMap, so a key the model leaves out is
     * simply missing from the result, not mapped to a default.
     */
    public <T> Map<T, Double> predictCtr2(Map<T, FeatureMapDo> featureMap) {
        Map<T, Double> ret = null;
        try {
            // ret is filled in place. If any key throws partway through the loop, the catch
            // discards what was built and returns an empty map, so the caller gets all keys or
            // none.
            ret = new HashMap<>();
            Map<T, Map<String, String>> modelInput = new HashMap<>();
            //stage 1. input transform
            for (Map.Entry<T, FeatureMapDo> feats : featureMap.entrySet()) {
                // getFeatureMap supplies the Map<String, String> the model takes. A null
                // FeatureMapDo value throws here and fails the whole batch.
                modelInput.put(feats.getKey(), feats.getValue().getFeatureMap());
            }
            //stage2. predict
            Map<T, Map<String, Float[]>> modelOutput = esmmTFModel.predict(modelInput);
            //stage3. output transform
            for (T key : modelOutput.keySet()) {
                // Index 0 of the "ctr" array is read, so every key needs at least one value. A
                // missing "ctr" entry or an empty array throws and empties the whole result.
                Float ctr = modelOutput.get(key).get("ctr")[0];
                // Float.toString gives the shortest decimal text, so the BigDecimal starts from,
                // say, 0.123456 rather than the float's longer binary expansion. Rounding half up
                // to five places then gives 0.12346.
                Double roundCtr = new BigDecimal(ctr.toString()).setScale(5, 4).doubleValue();
                ret.put(key, roundCtr);
            }
        } catch (Exception e) {
            logger.error("AdxRecommend.predictCtr2 error{}, TFModel{}", e, esmmTFModel);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Returns cvr per key from its own esmmTFModel run. The ctr used as divisor is read raw from
     * the output and is neither returned nor rounded before dividing.
     */
    public <T> Map<T, Double> predictCvr(Map<T, FeatureMapDo> featureMap) {
        Map<T, Double> ret = null;
        try {
            ret = new HashMap<>();
            Map<T, Map<String, String>> modelInput = new HashMap<>();
            for (Map.Entry<T, FeatureMapDo> feats : featureMap.entrySet()) {
                modelInput.put(feats.getKey(), feats.getValue().getFeatureMap());
            }
            Map<T, Map<String, Float[]>> modelOutput = esmmTFModel.predict(modelInput);
            for (T key : modelOutput.keySet()) {
                // Both outputs come from the same per-key map. A missing "ctcvr" entry throws and
                // fails the batch, just as a missing "ctr" does in predictCtr2.
                BigDecimal ctcvr = new BigDecimal(modelOutput.get(key).get("ctcvr")[0].toString());
                BigDecimal ctr = new BigDecimal(modelOutput.get(key).get("ctr")[0].toString());
                // cvr is ctcvr divided by ctr, kept to 5 decimal places, where the 4 is
                // BigDecimal's legacy ROUND_HALF_UP constant. For example, ctcvr 0.02 and ctr 0.06
                // give 0.33333. If ctr is zero, cvr is 0.0 for that sample and no division is
                // done, as in predictCtrCvr.
                Double cvr = ctr.signum() == 0 ? 0.0D : ctcvr.divide(ctr, 5, 4).doubleValue();
                ret.put(key, cvr);
            }
        } catch (Exception e) {
            // Here e comes last, with no placeholder left for it, so SLF4J logs it as the
            // throwable with its stack trace, unlike the log calls that list e first.
            logger.error("AdxRecommend.predictCVR error TFModel{}", esmmTFModel, e);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Returns for each key a map with exactly the entries "ctr" and "cvr", both at five decimals
     * and both from a single esmmTFModel run. For example, ctr 0.05 and ctcvr 0.01 give ctr 0.05
     * and cvr 0.2. As in predictCtr2, any failure on one key empties the whole result.
     */
    public <T> Map<T, Map<String, Double>> predictCtrCvr(Map<T, FeatureMapDo> featureMap) {
        Map<T, Map<String, Double>> ret = null;
        try {
            ret = new HashMap<>();
            Map<T, Map<String, String>> modelInput = new HashMap<>();
            for (Map.Entry<T, FeatureMapDo> feats : featureMap.entrySet()) {
                modelInput.put(feats.getKey(), feats.getValue().getFeatureMap());
            }
            Map<T, Map<String, Float[]>> modelOutput = esmmTFModel.predict(modelInput);

            for (T key : modelOutput.keySet()) {
                BigDecimal ctcvrBD = new BigDecimal(modelOutput.get(key).get("ctcvr")[0].toString());
                BigDecimal ctrBD = new BigDecimal(modelOutput.get(key).get("ctr")[0].toString());

                // The zero test compares ctr's double value using Double.equals. A zero
                // BigDecimal's doubleValue is positive 0.0, so this behaves like the signum test
                // in predictCvr. The divisor is the unrounded ctr: ctcvr 0.000004 over ctr
                // 0.000012 gives cvr 0.33333, even though the stored ctr rounds to 0.00001.
                Double cvr = Objects.equals(Double.valueOf(ctrBD.doubleValue()), Double.valueOf(0.0D)) ? 0.0D : ctcvrBD.divide(ctrBD, 5, RoundingMode.HALF_UP).doubleValue();
                // An initial capacity of 5 holds the two entries without a resize.
                HashMap<String, Double> perSampleMap = new HashMap<>(5);
                // Only the returned ctr is rounded here; cvr was already rounded to five places by
                // divide.
                perSampleMap.put("ctr", ctrBD.setScale(5, RoundingMode.HALF_UP).doubleValue());
                perSampleMap.put("cvr", cvr);
                ret.put(key, perSampleMap);
            }
        } catch (Exception e) {
            logger.error("AdxRecommend.predictESMM error TFModel {}", esmmTFModel, e);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Copies each feature map into the model's input shape, as predictCtr2 does, then returns
     * userScoreModel's per-key map unchanged. No output selection or rounding is done here.
     */
    public <T> Map<T, Double> predictUserScore(Map<T, FeatureMapDo> featureMap) {
        Map<T, Double> ret = null;
        try {
            Map<T, Map<String, String>> modelInput = new HashMap<>();
            //stage 1. input transform
            for (Map.Entry<T, FeatureMapDo> feats : featureMap.entrySet()) {
                modelInput.put(feats.getKey(), feats.getValue().getFeatureMap());
            }
            // ret is assigned only when this call returns, so a throw from userScoreModel leaves
            // no partial result, and the catch returns an empty map.
            ret = userScoreModel.predict(modelInput);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictUserScore error{}, userScoreModel{}", e, userScoreModel);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Goes through userScoreCoderV2 and userScoreTFModelV2 instead of userScoreModel. The
     * FeatureMapDo values are passed on untouched rather than reduced to string maps here, and
     * this path shares no fields with predictUserScore.
     */
    public <T> Map<T, Double> predictUserScoreV2(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = userScoreCoderV2.predictWithLocalTFV2(featureMap, userScoreTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictUserScoreV2 error{}, userScoreCoderV2{}, userScoreTFModelV2{}", e, userScoreCoderV2, userScoreTFModelV2);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Pairs adCpcCoderV2 with adCpcTFModelV2. It shares no field with predictAdCpc or
     * predictAdCpcBaidu, so each of the three can be set, or left null, on its own.
     */
    public <T> Map<T, Double> predictAdCpcV2(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = adCpcCoderV2.predictWithLocalTFV2(featureMap, adCpcTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictAdCpcV2 error{}, adCpcCoderV2{}, adCpcTFModelV2{}", e, adCpcCoderV2, adCpcTFModelV2);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Runs CtrCoderV2 with CtrTFModelV2. It is independent of predictCtr, which uses ctrModel
     * alone, and of predictCtr2, which reads esmmTFModel.
     */
    public <T> Map<T, Double> predictCtr_V2(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = CtrCoderV2.predictWithLocalTFV2(featureMap, CtrTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictCtr_V2 error{}, CtrCoderV2{}, CtrTFModelV2{}", e, CtrCoderV2, CtrTFModelV2);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Runs ClickPvCoderV2 with ClickPvTFModelV2, apart from the clickPvCoder and clickPvTFModel
     * that predictClickPv uses.
     */
    public <T> Map<T, Double> predictClickPv_V2(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = ClickPvCoderV2.predictWithLocalTFV2(featureMap, ClickPvTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictClickPv_V2 error{}, ClickPvCoderV2{}, ClickPvTFModelV2{}", e, ClickPvCoderV2, ClickPvTFModelV2);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Uses the shared allBaiduCoderV2 with ctrBaiduTFModelV2. Its two sibling methods differ only
     * in which model they pass, so a null coder empties all three, while a null model empties only
     * its own method's result.
     */
    public <T> Map<T, Double> predictCtrBaidu(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = allBaiduCoderV2.predictWithLocalTFV2(featureMap, ctrBaiduTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictCtrBaidu error{}, CtrCoderV2{}, CtrTFModelV2{}", e, allBaiduCoderV2, ctrBaiduTFModelV2);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Same shared coder as predictCtrBaidu, paired here with clickPvBaiduTFModelV2.
     */
    public <T> Map<T, Double> predictClickPvBaidu(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = allBaiduCoderV2.predictWithLocalTFV2(featureMap, clickPvBaiduTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictClickPv_V2 error{}, ClickPvCoderV2{}, ClickPvTFModelV2{}", e, allBaiduCoderV2, clickPvBaiduTFModelV2);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Same shared coder as predictCtrBaidu, paired here with adCpcBaiduTFModelV2.
     */
    public <T> Map<T, Double> predictAdCpcBaidu(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = null;
        try {
            ret = allBaiduCoderV2.predictWithLocalTFV2(featureMap, adCpcBaiduTFModelV2);
        } catch (Exception e) {
            logger.error("AdxRecommend.predictAdCpcV2 error{}, adCpcCoderV2{}, adCpcTFModelV2{}", e, allBaiduCoderV2, adCpcBaiduTFModelV2);
            return Collections.emptyMap();
        }
        return ret;
    }

    /**
     * Compares all 27 model fields in declaration order through their getters and returns false at
     * the first mismatch. Two nulls count as equal; otherwise each field's own equals decides. The
     * result therefore depends on how IModel and the model classes define equals, which is
     * identity unless they override it.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Model)) {
            return false;
        }
        Model other = (Model) o;
        // The check runs in this direction so that a subclass overriding canEqual can refuse to
        // equal a plain Model, which keeps a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) {
            return false;
        }
        // Each block below follows the same pattern: fetch both values, let null match only null,
        // and otherwise defer to the value's equals.
        Object this$ctrModel = getCtrModel();
        Object other$ctrModel = other.getCtrModel();
        if (this$ctrModel == null) {
            if (other$ctrModel != null) {
                return false;
            }
        } else if (!this$ctrModel.equals(other$ctrModel)) {
            return false;
        }
        Object this$launchPvCoder = getLaunchPvCoder();
        Object other$launchPvCoder = other.getLaunchPvCoder();
        if (this$launchPvCoder == null) {
            if (other$launchPvCoder != null) {
                return false;
            }
        } else if (!this$launchPvCoder.equals(other$launchPvCoder)) {
            return false;
        }
        Object this$ARPUCoder = getARPUCoder();
        Object other$ARPUCoder = other.getARPUCoder();
        if (this$ARPUCoder == null) {
            if (other$ARPUCoder != null) {
                return false;
            }
        } else if (!this$ARPUCoder.equals(other$ARPUCoder)) {
            return false;
        }
        Object this$launchPvTFModel = getLaunchPvTFModel();
        Object other$launchPvTFModel = other.getLaunchPvTFModel();
        if (this$launchPvTFModel == null) {
            if (other$launchPvTFModel != null) {
                return false;
            }
        } else if (!this$launchPvTFModel.equals(other$launchPvTFModel)) {
            return false;
        }
        Object this$arpuTFModel = getArpuTFModel();
        Object other$arpuTFModel = other.getArpuTFModel();
        if (this$arpuTFModel == null) {
            if (other$arpuTFModel != null) {
                return false;
            }
        } else if (!this$arpuTFModel.equals(other$arpuTFModel)) {
            return false;
        }
        Object this$esmmTFModel = getEsmmTFModel();
        Object other$esmmTFModel = other.getEsmmTFModel();
        if (this$esmmTFModel == null) {
            if (other$esmmTFModel != null) {
                return false;
            }
        } else if (!this$esmmTFModel.equals(other$esmmTFModel)) {
            return false;
        }
        Object this$clickPvCoder = getClickPvCoder();
        Object other$clickPvCoder = other.getClickPvCoder();
        if (this$clickPvCoder == null) {
            if (other$clickPvCoder != null) {
                return false;
            }
        } else if (!this$clickPvCoder.equals(other$clickPvCoder)) {
            return false;
        }
        Object this$adCpcCoder = getAdCpcCoder();
        Object other$adCpcCoder = other.getAdCpcCoder();
        if (this$adCpcCoder == null) {
            if (other$adCpcCoder != null) {
                return false;
            }
        } else if (!this$adCpcCoder.equals(other$adCpcCoder)) {
            return false;
        }
        Object this$clickPvTFModel = getClickPvTFModel();
        Object other$clickPvTFModel = other.getClickPvTFModel();
        if (this$clickPvTFModel == null) {
            if (other$clickPvTFModel != null) {
                return false;
            }
        } else if (!this$clickPvTFModel.equals(other$clickPvTFModel)) {
            return false;
        }
        Object this$adCpcTFModel = getAdCpcTFModel();
        Object other$adCpcTFModel = other.getAdCpcTFModel();
        if (this$adCpcTFModel == null) {
            if (other$adCpcTFModel != null) {
                return false;
            }
        } else if (!this$adCpcTFModel.equals(other$adCpcTFModel)) {
            return false;
        }
        Object this$launchPvCoderV2 = getLaunchPvCoderV2();
        Object other$launchPvCoderV2 = other.getLaunchPvCoderV2();
        if (this$launchPvCoderV2 == null) {
            if (other$launchPvCoderV2 != null) {
                return false;
            }
        } else if (!this$launchPvCoderV2.equals(other$launchPvCoderV2)) {
            return false;
        }
        Object this$launchPvTFModelV2 = getLaunchPvTFModelV2();
        Object other$launchPvTFModelV2 = other.getLaunchPvTFModelV2();
        if (this$launchPvTFModelV2 == null) {
            if (other$launchPvTFModelV2 != null) {
                return false;
            }
        } else if (!this$launchPvTFModelV2.equals(other$launchPvTFModelV2)) {
            return false;
        }
        Object this$ARPUCoderV2 = getARPUCoderV2();
        Object other$ARPUCoderV2 = other.getARPUCoderV2();
        if (this$ARPUCoderV2 == null) {
            if (other$ARPUCoderV2 != null) {
                return false;
            }
        } else if (!this$ARPUCoderV2.equals(other$ARPUCoderV2)) {
            return false;
        }
        Object this$arpuTFModelV2 = getArpuTFModelV2();
        Object other$arpuTFModelV2 = other.getArpuTFModelV2();
        if (this$arpuTFModelV2 == null) {
            if (other$arpuTFModelV2 != null) {
                return false;
            }
        } else if (!this$arpuTFModelV2.equals(other$arpuTFModelV2)) {
            return false;
        }
        Object this$userScoreModel = getUserScoreModel();
        Object other$userScoreModel = other.getUserScoreModel();
        if (this$userScoreModel == null) {
            if (other$userScoreModel != null) {
                return false;
            }
        } else if (!this$userScoreModel.equals(other$userScoreModel)) {
            return false;
        }
        Object this$userScoreCoderV2 = getUserScoreCoderV2();
        Object other$userScoreCoderV2 = other.getUserScoreCoderV2();
        if (this$userScoreCoderV2 == null) {
            if (other$userScoreCoderV2 != null) {
                return false;
            }
        } else if (!this$userScoreCoderV2.equals(other$userScoreCoderV2)) {
            return false;
        }
        Object this$userScoreTFModelV2 = getUserScoreTFModelV2();
        Object other$userScoreTFModelV2 = other.getUserScoreTFModelV2();
        if (this$userScoreTFModelV2 == null) {
            if (other$userScoreTFModelV2 != null) {
                return false;
            }
        } else if (!this$userScoreTFModelV2.equals(other$userScoreTFModelV2)) {
            return false;
        }
        Object this$adCpcCoderV2 = getAdCpcCoderV2();
        Object other$adCpcCoderV2 = other.getAdCpcCoderV2();
        if (this$adCpcCoderV2 == null) {
            if (other$adCpcCoderV2 != null) {
                return false;
            }
        } else if (!this$adCpcCoderV2.equals(other$adCpcCoderV2)) {
            return false;
        }
        Object this$adCpcTFModelV2 = getAdCpcTFModelV2();
        Object other$adCpcTFModelV2 = other.getAdCpcTFModelV2();
        if (this$adCpcTFModelV2 == null) {
            if (other$adCpcTFModelV2 != null) {
                return false;
            }
        } else if (!this$adCpcTFModelV2.equals(other$adCpcTFModelV2)) {
            return false;
        }
        Object this$clickPvCoderV2 = getClickPvCoderV2();
        Object other$clickPvCoderV2 = other.getClickPvCoderV2();
        if (this$clickPvCoderV2 == null) {
            if (other$clickPvCoderV2 != null) {
                return false;
            }
        } else if (!this$clickPvCoderV2.equals(other$clickPvCoderV2)) {
            return false;
        }
        Object this$clickPvTFModelV2 = getClickPvTFModelV2();
        Object other$clickPvTFModelV2 = other.getClickPvTFModelV2();
        if (this$clickPvTFModelV2 == null) {
            if (other$clickPvTFModelV2 != null) {
                return false;
            }
        } else if (!this$clickPvTFModelV2.equals(other$clickPvTFModelV2)) {
            return false;
        }
        // CtrCoderV2 and CtrTFModelV2 are read through getCtrCoderV2 and getCtrTFModelV2, the
        // names Lombok gives these capitalised fields.
        Object this$CtrCoderV2 = getCtrCoderV2();
        Object other$CtrCoderV2 = other.getCtrCoderV2();
        if (this$CtrCoderV2 == null) {
            if (other$CtrCoderV2 != null) {
                return false;
            }
        } else if (!this$CtrCoderV2.equals(other$CtrCoderV2)) {
            return false;
        }
        Object this$CtrTFModelV2 = getCtrTFModelV2();
        Object other$CtrTFModelV2 = other.getCtrTFModelV2();
        if (this$CtrTFModelV2 == null) {
            if (other$CtrTFModelV2 != null) {
                return false;
            }
        } else if (!this$CtrTFModelV2.equals(other$CtrTFModelV2)) {
            return false;
        }
        // The three Baidu models are compared separately from the shared coder, so two Models with
        // the same allBaiduCoderV2 but different models are unequal.
        Object this$allBaiduCoderV2 = getAllBaiduCoderV2();
        Object other$allBaiduCoderV2 = other.getAllBaiduCoderV2();
        if (this$allBaiduCoderV2 == null) {
            if (other$allBaiduCoderV2 != null) {
                return false;
            }
        } else if (!this$allBaiduCoderV2.equals(other$allBaiduCoderV2)) {
            return false;
        }
        Object this$ctrBaiduTFModelV2 = getCtrBaiduTFModelV2();
        Object other$ctrBaiduTFModelV2 = other.getCtrBaiduTFModelV2();
        if (this$ctrBaiduTFModelV2 == null) {
            if (other$ctrBaiduTFModelV2 != null) {
                return false;
            }
        } else if (!this$ctrBaiduTFModelV2.equals(other$ctrBaiduTFModelV2)) {
            return false;
        }
        Object this$clickPvBaiduTFModelV2 = getClickPvBaiduTFModelV2();
        Object other$clickPvBaiduTFModelV2 = other.getClickPvBaiduTFModelV2();
        if (this$clickPvBaiduTFModelV2 == null) {
            if (other$clickPvBaiduTFModelV2 != null) {
                return false;
            }
        } else if (!this$clickPvBaiduTFModelV2.equals(other$clickPvBaiduTFModelV2)) {
            return false;
        }
        Object this$adCpcBaiduTFModelV2 = getAdCpcBaiduTFModelV2();
        Object other$adCpcBaiduTFModelV2 = other.getAdCpcBaiduTFModelV2();
        if (this$adCpcBaiduTFModelV2 == null) {
            if (other$adCpcBaiduTFModelV2 != null) {
                return false;
            }
        } else if (!this$adCpcBaiduTFModelV2.equals(other$adCpcBaiduTFModelV2)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true for any Model or subclass. A subclass that adds state would override this to
     * accept only its own type, and equals honours that choice.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Model;
    }

    /**
     * Folds the same 27 fields as equals, so equal Models give equal hashes. The result starts at
     * 1; for each field it is multiplied by 59 and the field's hash is added, or 43 if the field
     * is null. With two null fields, this gives 1*59+43 = 102, then 102*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $ctrModel = getCtrModel();
        // A null field adds 43 rather than 0, so which fields are null still changes the result.
        // Int overflow wraps around, which still gives a usable hash.
        result = result * PRIME + ($ctrModel == null ? 43 : $ctrModel.hashCode());
        Object $launchPvCoder = getLaunchPvCoder();
        result = result * PRIME + ($launchPvCoder == null ? 43 : $launchPvCoder.hashCode());
        Object $ARPUCoder = getARPUCoder();
        result = result * PRIME + ($ARPUCoder == null ? 43 : $ARPUCoder.hashCode());
        Object $launchPvTFModel = getLaunchPvTFModel();
        result = result * PRIME + ($launchPvTFModel == null ? 43 : $launchPvTFModel.hashCode());
        Object $arpuTFModel = getArpuTFModel();
        result = result * PRIME + ($arpuTFModel == null ? 43 : $arpuTFModel.hashCode());
        Object $esmmTFModel = getEsmmTFModel();
        result = result * PRIME + ($esmmTFModel == null ? 43 : $esmmTFModel.hashCode());
        Object $clickPvCoder = getClickPvCoder();
        result = result * PRIME + ($clickPvCoder == null ? 43 : $clickPvCoder.hashCode());
        Object $adCpcCoder = getAdCpcCoder();
        result = result * PRIME + ($adCpcCoder == null ? 43 : $adCpcCoder.hashCode());
        Object $clickPvTFModel = getClickPvTFModel();
        result = result * PRIME + ($clickPvTFModel == null ? 43 : $clickPvTFModel.hashCode());
        Object $adCpcTFModel = getAdCpcTFModel();
        result = result * PRIME + ($adCpcTFModel == null ? 43 : $adCpcTFModel.hashCode());
        Object $launchPvCoderV2 = getLaunchPvCoderV2();
        result = result * PRIME + ($launchPvCoderV2 == null ? 43 : $launchPvCoderV2.hashCode());
        Object $launchPvTFModelV2 = getLaunchPvTFModelV2();
        result = result * PRIME + ($launchPvTFModelV2 == null ? 43 : $launchPvTFModelV2.hashCode());
        Object $ARPUCoderV2 = getARPUCoderV2();
        result = result * PRIME + ($ARPUCoderV2 == null ? 43 : $ARPUCoderV2.hashCode());
        Object $arpuTFModelV2 = getArpuTFModelV2();
        result = result * PRIME + ($arpuTFModelV2 == null ? 43 : $arpuTFModelV2.hashCode());
        Object $userScoreModel = getUserScoreModel();
        result = result * PRIME + ($userScoreModel == null ? 43 : $userScoreModel.hashCode());
        Object $userScoreCoderV2 = getUserScoreCoderV2();
        result = result * PRIME + ($userScoreCoderV2 == null ? 43 : $userScoreCoderV2.hashCode());
        Object $userScoreTFModelV2 = getUserScoreTFModelV2();
        result = result * PRIME + ($userScoreTFModelV2 == null ? 43 : $userScoreTFModelV2.hashCode());
        Object $adCpcCoderV2 = getAdCpcCoderV2();
        result = result * PRIME + ($adCpcCoderV2 == null ? 43 : $adCpcCoderV2.hashCode());
        Object $adCpcTFModelV2 = getAdCpcTFModelV2();
        result = result * PRIME + ($adCpcTFModelV2 == null ? 43 : $adCpcTFModelV2.hashCode());
        Object $ClickPvCoderV2 = getClickPvCoderV2();
        result = result * PRIME + ($ClickPvCoderV2 == null ? 43 : $ClickPvCoderV2.hashCode());
        Object $ClickPvTFModelV2 = getClickPvTFModelV2();
        result = result * PRIME + ($ClickPvTFModelV2 == null ? 43 : $ClickPvTFModelV2.hashCode());
        Object $CtrCoderV2 = getCtrCoderV2();
        result = result * PRIME + ($CtrCoderV2 == null ? 43 : $CtrCoderV2.hashCode());
        Object $CtrTFModelV2 = getCtrTFModelV2();
        result = result * PRIME + ($CtrTFModelV2 == null ? 43 : $CtrTFModelV2.hashCode());
        Object $allBaiduCoderV2 = getAllBaiduCoderV2();
        result = result * PRIME + ($allBaiduCoderV2 == null ? 43 : $allBaiduCoderV2.hashCode());
        Object $ctrBaiduTFModelV2 = getCtrBaiduTFModelV2();
        result = result * PRIME + ($ctrBaiduTFModelV2 == null ? 43 : $ctrBaiduTFModelV2.hashCode());
        Object $clickPvBaiduTFModelV2 = getClickPvBaiduTFModelV2();
        result = result * PRIME + ($clickPvBaiduTFModelV2 == null ? 43 : $clickPvBaiduTFModelV2.hashCode());
        Object $adCpcBaiduTFModelV2 = getAdCpcBaiduTFModelV2();
        result = result * PRIME + ($adCpcBaiduTFModelV2 == null ? 43 : $adCpcBaiduTFModelV2.hashCode());
        return result;
    }

    /**
     * Prints every field through its getter, in the same order that equals and hashCode use. Each
     * model's own toString is embedded, so the length depends on what those print.
     */
    @Override
    public String toString() {
        return "Model(ctrModel=" + getCtrModel() + ", launchPvCoder=" + getLaunchPvCoder() + ", ARPUCoder=" + getARPUCoder() + ", launchPvTFModel=" + getLaunchPvTFModel() + ", arpuTFModel=" + getArpuTFModel() + ", esmmTFModel=" + getEsmmTFModel() + ", clickPvCoder=" + getClickPvCoder() + ", adCpcCoder=" + getAdCpcCoder() + ", clickPvTFModel=" + getClickPvTFModel() + ", adCpcTFModel=" + getAdCpcTFModel() + ", launchPvCoderV2=" + getLaunchPvCoderV2() + ", launchPvTFModelV2=" + getLaunchPvTFModelV2() + ", ARPUCoderV2=" + getARPUCoderV2() + ", arpuTFModelV2=" + getArpuTFModelV2() + ", userScoreModel=" + getUserScoreModel() + ", userScoreCoderV2=" + getUserScoreCoderV2() + ", userScoreTFModelV2=" + getUserScoreTFModelV2() + ", adCpcCoderV2=" + getAdCpcCoderV2() + ", adCpcTFModelV2=" + getAdCpcTFModelV2() + ", ClickPvCoderV2=" + getClickPvCoderV2() + ", ClickPvTFModelV2=" + getClickPvTFModelV2() + ", CtrCoderV2=" + getCtrCoderV2() + ", CtrTFModelV2=" + getCtrTFModelV2() + ", allBaiduCoderV2=" + getAllBaiduCoderV2() + ", ctrBaiduTFModelV2=" + getCtrBaiduTFModelV2() + ", clickPvBaiduTFModelV2=" + getClickPvBaiduTFModelV2() + ", adCpcBaiduTFModelV2=" + getAdCpcBaiduTFModelV2() + ")";
    }
}
