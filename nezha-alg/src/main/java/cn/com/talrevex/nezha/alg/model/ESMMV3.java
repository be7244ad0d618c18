/*
 * Combines a click-rate model and a conversion-rate model, each run through its own local TF
 * model, into one result keyed by PredictResultType. predictCTRsAndCVRs is the entry point. It
 * picks a path by mutModelType and calls predictCTRsAndCVRsLocalTFNew for both the DEBIAS and
 * DEEP_E2E_LOCAL types. For DEBIAS it also rescales every conversion value by a sample rate. Along
 * the way each input FeatureMapDo gets a trace prefix written into its code string, and the
 * remaining members are accessors and field-by-field equality, hash and text forms.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.enums.HyperParams;
import cn.com.talrevex.nezha.alg.model.enums.MutModelType;
import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 计量价模型v3，采用local 形式。
 **/
public class ESMMV3 implements Serializable {

    private static final long serialVersionUID = -316102112618444131L;

    private static final Logger logger = LoggerFactory.getLogger(ESMMV3.class);


    /**
     * Initial capacity for the result and parameter maps; it starts at 128 and can be changed
     * through its setter.
     */
    private int PB_MAX_SIZE = 128;

    /**
     * Only read by the warm-up log line and by equals, hashCode and toString; the constructor
     * leaves it null.
     */
    private Integer algType;

    private IModel ctrModel;

    private IModel cvrModel;

    /**
     * The CTR prediction runs only when this is non-null, and it is handed to ctrModel, so the two
     * fields are used as a pair; the same holds for the CVR pair below.
     */
    private LocalTFModelV2 ctrLocalTFModel;

    private LocalTFModelV2 cvrLocalTFModel;

    private MutModelType mutModelType;

    /**
     * When Boolean.TRUE, prediction logs a warm-up message; it does not change any computed value.
     */
    private Boolean isTmp;

    /**
     * algType and isTmp are not set here and stay null until their setters are called.
     */
    public ESMMV3(IModel ctrModel, IModel cvrModel, LocalTFModelV2 ctrLocalTFModel, LocalTFModelV2 cvrLocalTFModel, MutModelType mutModelType) {
        this.ctrModel = ctrModel;
        this.cvrModel = cvrModel;
        this.ctrLocalTFModel = ctrLocalTFModel;
        this.cvrLocalTFModel = cvrLocalTFModel;
        this.mutModelType = mutModelType;
    }

    /**
     * Returns null when mutModelType is neither DEBIAS nor DEEP_E2E_LOCAL (null included), or when
     * the local prediction returns null; result maps are keyed by the keys of featureMap.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRs(
            Map<T, FeatureMapDo> featureMap, Map<HyperParams, Double> params) throws Exception {

        Map<PredictResultType, Map<T, Double>> ret = null;

        if (MutModelType.DEBIAS == this.mutModelType) {

            ret = predictCTRsAndCVRsLocalTFNew(featureMap);
            if (ret == null) {
                return null;
            }
            Map<T, Double> cvrPrd = ret.get(PredictResultType.CVR);

            // Both variables refer to the same CVR map, so the loop below overwrites its values in
            // place and the later put stores that same map again.
            Map<T, Double> newCvrPrd = ret.get(PredictResultType.CVR);
            //降采率
            Double sampleRate = params.getOrDefault(HyperParams.NCW, 1d);
            for (Map.Entry<T, Double> entry : cvrPrd.entrySet()) {
                Double prob = entry.getValue();
                // Rescales each probability as p / (p + (1 - p) / r); for example p = 0.5 with r =
                // 0.1 gives 0.5 / (0.5 + 5) ≈ 0.091.
                newCvrPrd.put(entry.getKey(), prob / (prob + (1.0D - prob) / (sampleRate)));
            }
            ret.put(PredictResultType.CVR, newCvrPrd);
        } else if (MutModelType.DEEP_E2E_LOCAL == this.mutModelType) {
            ret = predictCTRsAndCVRsLocalTFNew(featureMap);
        }
        return ret;
    }

    /**
     * Runs both models on the same featureMap and then annotates every FeatureMapDo before
     * checking the results. CTR and CVR entries are returned only when AssertUtil.isAllNotEmpty
     * accepts both maps; otherwise the method returns null.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsLocalTFNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        if (Objects.equals(this.isTmp, Boolean.TRUE)) {
            logger.info("模型预热, algType: {}", algType);
        }

        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);

        // Starts as an empty map, so a missing local TF model gives an empty map here rather than
        // null.
        Map<T, Double> ctrMap = new HashMap<>();
        if (null != ctrLocalTFModel) {
            ctrMap = ctrModel.predictWithLocalTFV2(featureMap, ctrLocalTFModel);
        }

        Map<T, Double> cvrMap = new HashMap<>();
        if (null != cvrLocalTFModel) {
            cvrMap = cvrModel.predictWithLocalTFV2(featureMap, cvrLocalTFModel);
        }

        String cvrMapStr = null;
        // The whole CVR map is serialised to JSON only for fewer than 40 entries; at 40 or more,
        // cvrMapStr stays null and appears as the text null in the prefix.
        if (featureMap.size() < 40) {
            cvrMapStr = JSON.toJSONString(cvrMap);
        }
        for (Map.Entry<T, FeatureMapDo> entry : featureMap.entrySet()) {
            FeatureMapDo featureMapDo = entry.getValue();
            T key = entry.getKey();
            Double preValue = cvrMap.get(key);

            // Prepends "cvrJson;version;prediction;" to the existing code string, so repeated
            // calls stack prefixes. A key with no CVR prediction writes null in that segment, and
            // the caller's FeatureMapDo objects are changed.
            featureMapDo.setCodeDoStr(cvrMapStr + ";" + (cvrLocalTFModel == null ? null : cvrLocalTFModel.getVersion()) + ";" + preValue + ";" + featureMapDo.getCodeDoStr());

        }

        if (AssertUtil.isAllNotEmpty(ctrMap, cvrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
            ret.put(PredictResultType.CVR, cvrMap);
        } else {
            // When the check fails, the whole result is dropped, so a returned map never holds
            // just one of the two predictions.
            ret = null;
        }

        return ret;
    }


    /**
     * Prints what AssertUtil.isAllNotEmpty returns for two one-entry maps with different keys; no
     * ESMMV3 instance is involved.
     */
    public static void main(String[] args) {
        HashMap<String, Double> ctrMap = new HashMap<>(10);
        ctrMap.put("1", 0.01d);
        HashMap<String, Double> cvrMap = new HashMap<>(10);
        cvrMap.put("2", 0.22d);
        System.out.println(AssertUtil.isAllNotEmpty(ctrMap, cvrMap));
    }

    /**
     * Builds one parameter list per key by joining ctrModel's parameters with cvrModel's for the
     * same feature map; when AssertUtil.isNotEmpty rejects featureMap, the new empty map is
     * returned.
     */
    private <T> Map<T, List<Float>> getParams(Map<T, Map<String, String>> featureMap) throws Exception {
        Map<T, List<Float>> ret = new HashMap<>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                List<Float> ctrP = ctrModel.getParam(entry.getValue());
                List<Float> cvrP = cvrModel.getParam(entry.getValue());
                ret.put(entry.getKey(), paramsSplicing(ctrP, cvrP));
            }
        }
        return ret;
    }

    /**
     * Same joining as getParams, but each entry is a FeatureMapDo, so the FeatureMapDo overload of
     * getParam is called.
     */
    private <T> Map<T, List<Float>> getParamsNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, List<Float>> ret = new HashMap<>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, FeatureMapDo> entry : featureMap.entrySet()) {
                List<Float> ctrP = ctrModel.getParam(entry.getValue());
                List<Float> cvrP = cvrModel.getParam(entry.getValue());
                ret.put(entry.getKey(), paramsSplicing(ctrP, cvrP));
            }
        }
        return ret;

    }

    /**
     * Appends cvrP to ctrP in place and returns ctrP itself, so CTR values come first and the list
     * from ctrModel.getParam is modified and must accept additions.
     */
    private List<Float> paramsSplicing(List<Float> ctrP, List<Float> cvrP) {
        ctrP.addAll(cvrP);
        return ctrP;

    }

    public int getPB_MAX_SIZE() {
        return this.PB_MAX_SIZE;
    }

    public Integer getAlgType() {
        return this.algType;
    }

    public IModel getCtrModel() {
        return this.ctrModel;
    }

    public IModel getCvrModel() {
        return this.cvrModel;
    }

    public LocalTFModelV2 getCtrLocalTFModel() {
        return this.ctrLocalTFModel;
    }

    public LocalTFModelV2 getCvrLocalTFModel() {
        return this.cvrLocalTFModel;
    }

    public MutModelType getMutModelType() {
        return this.mutModelType;
    }

    public Boolean getIsTmp() {
        return this.isTmp;
    }

    public void setPB_MAX_SIZE(int PB_MAX_SIZE) {
        this.PB_MAX_SIZE = PB_MAX_SIZE;
    }

    public void setAlgType(Integer algType) {
        this.algType = algType;
    }

    public void setCtrModel(IModel ctrModel) {
        this.ctrModel = ctrModel;
    }

    public void setCvrModel(IModel cvrModel) {
        this.cvrModel = cvrModel;
    }

    public void setCtrLocalTFModel(LocalTFModelV2 ctrLocalTFModel) {
        this.ctrLocalTFModel = ctrLocalTFModel;
    }

    public void setCvrLocalTFModel(LocalTFModelV2 cvrLocalTFModel) {
        this.cvrLocalTFModel = cvrLocalTFModel;
    }

    public void setMutModelType(MutModelType mutModelType) {
        this.mutModelType = mutModelType;
    }

    public void setIsTmp(Boolean isTmp) {
        this.isTmp = isTmp;
    }

    /**
     * Compares all eight fields, the models through their own equals; canEqual keeps the check
     * symmetric when subclasses are involved.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESMMV3)) return false;
        final ESMMV3 other = (ESMMV3) o;
        if (!other.canEqual(this)) return false;
        if (this.getPB_MAX_SIZE() != other.getPB_MAX_SIZE()) return false;
        final Object this$algType = this.getAlgType();
        final Object other$algType = other.getAlgType();
        if (this$algType == null ? other$algType != null : !this$algType.equals(other$algType)) return false;
        final Object this$ctrModel = this.getCtrModel();
        final Object other$ctrModel = other.getCtrModel();
        if (this$ctrModel == null ? other$ctrModel != null : !this$ctrModel.equals(other$ctrModel)) return false;
        final Object this$cvrModel = this.getCvrModel();
        final Object other$cvrModel = other.getCvrModel();
        if (this$cvrModel == null ? other$cvrModel != null : !this$cvrModel.equals(other$cvrModel)) return false;
        final Object this$ctrLocalTFModel = this.getCtrLocalTFModel();
        final Object other$ctrLocalTFModel = other.getCtrLocalTFModel();
        if (this$ctrLocalTFModel == null ? other$ctrLocalTFModel != null : !this$ctrLocalTFModel.equals(other$ctrLocalTFModel))
            return false;
        final Object this$cvrLocalTFModel = this.getCvrLocalTFModel();
        final Object other$cvrLocalTFModel = other.getCvrLocalTFModel();
        if (this$cvrLocalTFModel == null ? other$cvrLocalTFModel != null : !this$cvrLocalTFModel.equals(other$cvrLocalTFModel))
            return false;
        final Object this$mutModelType = this.getMutModelType();
        final Object other$mutModelType = other.getMutModelType();
        if (this$mutModelType == null ? other$mutModelType != null : !this$mutModelType.equals(other$mutModelType))
            return false;
        final Object this$isTmp = this.getIsTmp();
        final Object other$isTmp = other.getIsTmp();
        if (this$isTmp == null ? other$isTmp != null : !this$isTmp.equals(other$isTmp)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ESMMV3;
    }

    /**
     * Folds the same eight fields as equals with multiplier 59, using 43 for a null field, so
     * equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getPB_MAX_SIZE();
        final Object $algType = this.getAlgType();
        result = result * PRIME + ($algType == null ? 43 : $algType.hashCode());
        final Object $ctrModel = this.getCtrModel();
        result = result * PRIME + ($ctrModel == null ? 43 : $ctrModel.hashCode());
        final Object $cvrModel = this.getCvrModel();
        result = result * PRIME + ($cvrModel == null ? 43 : $cvrModel.hashCode());
        final Object $ctrLocalTFModel = this.getCtrLocalTFModel();
        result = result * PRIME + ($ctrLocalTFModel == null ? 43 : $ctrLocalTFModel.hashCode());
        final Object $cvrLocalTFModel = this.getCvrLocalTFModel();
        result = result * PRIME + ($cvrLocalTFModel == null ? 43 : $cvrLocalTFModel.hashCode());
        final Object $mutModelType = this.getMutModelType();
        result = result * PRIME + ($mutModelType == null ? 43 : $mutModelType.hashCode());
        final Object $isTmp = this.getIsTmp();
        result = result * PRIME + ($isTmp == null ? 43 : $isTmp.hashCode());
        return result;
    }

    /**
     * Lists every field, embedding each model's own toString output.
     */
    @Override
    public String toString() {
        return "ESMMV3(PB_MAX_SIZE=" + this.getPB_MAX_SIZE() + ", algType=" + this.getAlgType() + ", ctrModel=" + this.getCtrModel() + ", cvrModel=" + this.getCvrModel() + ", ctrLocalTFModel=" + this.getCtrLocalTFModel() + ", cvrLocalTFModel=" + this.getCvrLocalTFModel() + ", mutModelType=" + this.getMutModelType() + ", isTmp=" + this.getIsTmp() + ")";
    }
}
