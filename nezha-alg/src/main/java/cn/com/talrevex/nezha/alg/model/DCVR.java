/*
 * Produces DCVR scores per key from feature maps and returns them under PredictResultType.DCVR.
 * predictDCvrAndTF picks the backend: the remote serving client if set, else the local TF model,
 * else dCvrModel alone. Both TF paths score through coderModel, and when that yields nothing they
 * log and fall back to dCvrModel. Every path returns null instead of a map when no scores come
 * back.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DCVR implements Serializable {
    private static final Logger logger = LoggerFactory.getLogger(DCVR.class);
    private int PB_MAX_SIZE = 128; // 预估概率大小
    /**
     * Fallback model that scores directly from feature maps, and the only model predictDCvr uses.
     */
    private IModel dCvrModel;
    /**
     * Model that drives the TF-backed predictions. Only the three-argument constructors set it,
     * and both TF paths require it.
     */
    private IModel coderModel;
    private LocalTFModel dcvrLocalTFModel;
    public LocalTFModel getDcvrLocalTFModel() {
        return dcvrLocalTFModel;
    }
    public void setDcvrLocalTFModel(LocalTFModel dcvrLocalTFModel) {
        this.dcvrLocalTFModel = dcvrLocalTFModel;
    }

    private TFServingClient dcvrServingClient;

    public IModel getDCvrModel() {
        return dCvrModel;
    }

    public void setDCvrModel(IModel bCvrModel) {
        this.dCvrModel = bCvrModel;
    }

    public TFServingClient getDcvrServingClient() {
        return dcvrServingClient;
    }

    public void setDcvrServingClient(TFServingClient dcvrServingClient) {
        this.dcvrServingClient = dcvrServingClient;
    }

    /**
     * Leaves coderModel and both TF backends null, so predictDCvrAndTF goes straight to
     * predictDCvr.
     */
    public DCVR(IModel dcvrModel) {
        this.dCvrModel = dcvrModel;
    }

    public DCVR(IModel dCvrModel, IModel coderModel, TFServingClient dcvrServingClient) {
        this.dCvrModel = dCvrModel;
        this.coderModel = coderModel;

        this.dcvrServingClient = dcvrServingClient;
    }

    public DCVR(IModel dCvrModel, IModel coderModel, LocalTFModel dcvrLocalTFModel) {
        this.dCvrModel = dCvrModel;
        this.coderModel = coderModel;

        this.dcvrLocalTFModel = dcvrLocalTFModel;
    }

    /**
     * Scores with dCvrModel alone. A result that fails the AssertUtil check turns the whole return
     * value into null.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictDCvr(Map<T, FeatureMapDo> featureMap)
        throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        // 无激活预估
        Map<T, Double> dcvrMap = dCvrModel.predictsNew(featureMap); // predict
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.DCVR, dcvrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictDCvrWithTF(
        Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        // 有激活预估
        Map<T, Double> dcvrMap = coderModel.predictWithTFNew(featureMap, dcvrServingClient);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.DCVR, dcvrMap);
        } else {
            // The remote result failed the check, so the same features are rescored by dCvrModel,
            // which this path requires to be set.
            logger.warn(coderModel.getModelId() + ": dcvr fusing");
            // 无激活预估
            dcvrMap = dCvrModel.predictsNew(featureMap);  //predict
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictDCvrWithLocalTF(
        Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        // 有激活预估
        Map<T, Double> dcvrMap = coderModel.predictWithLocalTFNew(featureMap, dcvrLocalTFModel);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": dcvr fusing");
            // 无激活预估
            if (dCvrModel != null) {
                dcvrMap = dCvrModel.predictsNew(featureMap);  //predict
            }
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictDCvrAndTF(
            Map<T, FeatureMapDo> featureMap) throws Exception {
        // The remote serving client takes priority when both TF backends are set.
        if (dcvrServingClient != null){
            return predictDCvrWithTF(featureMap);
        } else if (dcvrLocalTFModel != null) {
            return predictDCvrWithLocalTF(featureMap);
        }else {
            return predictDCvr(featureMap);
        }
    }

}
