/*
 * Scores a map of feature records with a dcvr model and wraps the resulting score map in a result
 * map under one PredictResultType. There are seven near-identical groups of four methods, one
 * group per result type. In each group an AndTF dispatcher picks a path from which fields are set:
 * the TF Serving client first, then the local TF model, and otherwise the plain dCvrModel. The TF
 * paths run coderModel against the chosen backend. When AssertUtil.isAllNotEmpty rejects those
 * scores, they log a warning and retry once with dCvrModel. Every path returns null instead of an
 * empty result when no scores pass the check, and exceptions thrown by the models are not caught,
 * so they skip the fallback and reach the caller.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * dcvr 预测：优先 TF Serving，其次本地 TF 模型，失败时回退到 dCvrModel
 */
public class DCVRv3 implements Serializable {
    /**
     * Static, so it is not part of the serialized state of this Serializable class.
     */
    private static final Logger logger = LoggerFactory.getLogger(DCVRv3.class);

    /**
     * Fallback model, scored through predictsNew, and the only model used by the plain predict
     * methods. Only setDCvrModel assigns it, so it is null after either constructor until that
     * setter runs.
     */
    private IModel dCvrModel;
    /**
     * Model that runs against the TF backends through predictWithTFNew, predictWithLocalTFV3 or
     * predictWithLocalTFV2, and whose getModelId labels the fallback warnings. Only the
     * two-argument constructor assigns it, and there is no setter for it.
     */
    private IModel coderModel;

    /**
     * Local TF backend; a non-null value selects the local path in every dispatcher, unless the
     * serving client is also set.
     */
    private LocalTFModelV2 dcvrLocalTFModel;
    /**
     * TF Serving backend; when non-null it takes priority over the local model in every
     * dispatcher.
     */
    private TFServingClient dcvrServingClient;

    public LocalTFModelV2 getDcvrLocalTFModel() {
        return dcvrLocalTFModel;
    }

    public void setDcvrLocalTFModel(LocalTFModelV2 dcvrLocalTFModel) {
        this.dcvrLocalTFModel = dcvrLocalTFModel;
    }

    public IModel getDCvrModel() {
        return dCvrModel;
    }

    public void setDCvrModel(IModel dCvrModel) {
        this.dCvrModel = dCvrModel;
    }

    public TFServingClient getDcvrServingClient() {
        return dcvrServingClient;
    }

    /**
     * All seven groups read these same fields on each call, so replacing a backend through a
     * setter changes the path taken by every group at once.
     */
    public void setDcvrServingClient(TFServingClient dcvrServingClient) {
        this.dcvrServingClient = dcvrServingClient;
    }

    /**
     * Leaves every field null. The setters can add dCvrModel and the backends, but coderModel
     * stays null, so from this state only the plain path works; that is any dispatcher with no
     * backend set, once dCvrModel is set.
     */
    public DCVRv3() {}

    /**
     * Sets what the local-TF paths need but leaves dCvrModel null, so a rejected local result
     * gives null until setDCvrModel is called. The serving client must also be set separately
     * before the TF Serving path is used.
     */
    public DCVRv3(IModel coderModel, LocalTFModelV2 dcvrLocalTFModel) {
        this.coderModel = coderModel;
        this.dcvrLocalTFModel = dcvrLocalTFModel;
    }

    /**
     * Plain path: scores with dCvrModel alone, which must be non-null because it is called without
     * a check. On success the returned map holds the single key TRADE_DCVR; when
     * AssertUtil.isAllNotEmpty rejects the scores the method returns null, not an empty map, so
     * callers must test for null.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictDCvr(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        Map<T, Double> dcvrMap = dCvrModel.predictsNew(featureMap);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.TRADE_DCVR, dcvrMap);
        } else {
            // Replaces the empty HashMap with null, so that a null check alone tells callers that
            // no scores passed.
            ret = null;
        }
        return ret;
    }

    /**
     * TF Serving path for TRADE_DCVR: coderModel scores through dcvrServingClient, and a rejected
     * result leads to one retry with dCvrModel.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictDCvrWithTF(Map<T, FeatureMapDo> featureMap) throws
            Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        Map<T, Double> dcvrMap = coderModel.predictWithTFNew(featureMap, dcvrServingClient);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.TRADE_DCVR, dcvrMap);
        } else {
            // Logged before the fallback so that each switch to dCvrModel leaves a trace keyed by
            // the coder model's id. The call below has no null check, so dCvrModel must be set
            // whenever the serving client is.
            logger.warn(coderModel.getModelId() + ": trade_dcvr fusing");
            dcvrMap = dCvrModel.predictsNew(featureMap);
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.TRADE_DCVR, dcvrMap);
            } else {
                // Reached only when the serving result and the dCvrModel result both fail the
                // check.
                ret = null;
            }
        }
        return ret;
    }


    /**
     * Same shape as the serving path, but coderModel runs predictWithLocalTFV3 against
     * dcvrLocalTFModel, and the fallback is skipped when dCvrModel is null.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictDCvrWithLocalTF(Map<T, FeatureMapDo> featureMap) throws
            Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        Map<T, Double> dcvrMap = coderModel.predictWithLocalTFV3(featureMap, dcvrLocalTFModel);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.TRADE_DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": trade_dcvr fusing");
            // When dCvrModel is null, dcvrMap keeps the local result that just failed the check,
            // so the test below fails again and the method returns null. For example, after the
            // two-argument constructor without setDCvrModel, every rejected local result ends in
            // null.
            if(dCvrModel != null) {
                dcvrMap = dCvrModel.predictsNew(featureMap);
            }
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.TRADE_DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * The order of the tests sets the priority: with both backends set, only the serving client is
     * used and the local model is ignored. With neither set, the plain path runs and needs
     * dCvrModel.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictDCvrAndTF(Map<T, FeatureMapDo> featureMap) throws
            Exception {
        if(dcvrServingClient != null)  {
            logger.info("dcvrServingClient");
            return predictDCvrWithTF(featureMap);
        }
        else if(dcvrLocalTFModel != null)  {
            logger.info("dcvrLocalTFModel");
            return predictDCvrWithLocalTF(featureMap);
        }
        else {
            return predictDCvr(featureMap);
        }
    }

    /**
     * ======================================================================================
     * 推广商业化接单dcvr预测 begin
     * ======================================================================================
     **/

    public <T> Map<PredictResultType, Map<T, Double>> predictOptDCvr(Map<T, FeatureMapDo> featureMap) throws Exception {
        // Commercial order-taking group, keyed by OPT_DCVR; same plain-path rules as predictDCvr,
        // including the null return when the scores are rejected.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        Map<T, Double> dcvrMap = dCvrModel.predictsNew(featureMap);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.OPT_DCVR, dcvrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictOptDCvrWithTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        // Same serving-then-fallback flow as the trade group; only the result key and the warning
        // text differ, and dCvrModel is again called without a null check.
        Map<T, Double> dcvrMap = coderModel.predictWithTFNew(featureMap, dcvrServingClient);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.OPT_DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": opt_dcvr fusing");
            dcvrMap = dCvrModel.predictsNew(featureMap);
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.OPT_DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }


    public <T> Map<PredictResultType, Map<T, Double>> predictOptDCvrWithLocalTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        // Unlike every other local-TF path in this class, this one calls predictWithLocalTFV2
        // rather than predictWithLocalTFV3, so a change made to one of those two scoring calls
        // does not reach both this group and the others.
        Map<T, Double> dcvrMap = coderModel.predictWithLocalTFV2(featureMap, dcvrLocalTFModel);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.OPT_DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": opt_dcvr fusing");
            // Same guard as the trade group: without dCvrModel, the rejected local result stays in
            // dcvrMap and the method returns null.
            if(dCvrModel != null) {
                dcvrMap = dCvrModel.predictsNew(featureMap);
            }
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.OPT_DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictOptDCvrAndTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        // Same priority as predictDCvrAndTF, serving client, then local model, then plain path,
        // but this dispatcher writes no info log for the chosen backend.
        if(dcvrServingClient != null)  {
            return predictOptDCvrWithTF(featureMap);
        }
        else if(dcvrLocalTFModel != null)  {
            return predictOptDCvrWithLocalTF(featureMap);
        }
        else {
            return predictOptDCvr(featureMap);
        }
    }
    /**
     * ======================================================================================
     * 推广商业化接单dcvr预测 end
     * ======================================================================================
     **/


    /**
     * ======================================================================================
     * 网盟代扣hw dcvr预测 begin
     * ======================================================================================
     **/

    public <T> Map<PredictResultType, Map<T, Double>> predictWhDCvr(Map<T, FeatureMapDo> featureMap) throws Exception {
        // Withholding group, keyed by WH_DCVR; the plain path returns null when dCvrModel's scores
        // are rejected.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        Map<T, Double> dcvrMap = dCvrModel.predictsNew(featureMap);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.WH_DCVR, dcvrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictWhDCvrWithTF(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        // Serving path for WH_DCVR; on a rejected result the fallback calls dCvrModel unguarded,
        // so that field must be non-null here.
        Map<T, Double> dcvrMap = coderModel.predictWithTFNew(featureMap, dcvrServingClient);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.WH_DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": 代扣trade_dcvr fusing");
            dcvrMap = dCvrModel.predictsNew(featureMap);
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.WH_DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictWhDCvrWithLocalTF(Map<T, FeatureMapDo> featureMap) throws
            Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        // Local path for WH_DCVR through predictWithLocalTFV3; the fallback runs only when
        // dCvrModel is set.
        Map<T, Double> dcvrMap = coderModel.predictWithLocalTFV3(featureMap, dcvrLocalTFModel);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.WH_DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": 代扣trade_dcvr fusing");
            if(dCvrModel != null) {
                dcvrMap = dCvrModel.predictsNew(featureMap);
            }
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.WH_DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictWhDCvrAndTF(Map<T, FeatureMapDo> featureMap) throws Exception {
        // Serving client over local model over plain path; the info line records which backend was
        // picked for this group.
        if(dcvrServingClient != null)  {
            logger.info("代扣dcvrServingClient");
            return predictWhDCvrWithTF(featureMap);
        }
        else if(dcvrLocalTFModel != null)  {
            logger.info("代扣dcvrLocalTFModel");
            return predictWhDCvrWithLocalTF(featureMap);
        }
        else {
            return predictWhDCvr(featureMap);
        }
    }
    /**
     * ======================================================================================
     * 网盟代扣hw dcvr预测 end
     * ======================================================================================
     **/

    /*
     * ======================================================================================
     * 客诉hw dcvr预测 begin
     * ======================================================================================
     * */
    public <T> Map<PredictResultType, Map<T, Double>> predictKesuTradeDCvr(Map<T, FeatureMapDo> featureMap) throws Exception {
        // Complaint trade group, keyed by KESU_TRADE_DCVR; plain path with the same
        // null-on-rejection return.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        Map<T, Double> dcvrMap = dCvrModel.predictsNew(featureMap);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.KESU_TRADE_DCVR, dcvrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictKesuTradeDCvrWithTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        // Only a rejected result triggers the dCvrModel retry below; if predictWithTFNew throws,
        // the exception leaves the method before any fallback.
        Map<T, Double> dcvrMap = coderModel.predictWithTFNew(featureMap, dcvrServingClient);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.KESU_TRADE_DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": 客诉Trade_dcvr fusing");
            dcvrMap = dCvrModel.predictsNew(featureMap);
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.KESU_TRADE_DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictKesuTradeDCvrWithLocalTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        // Local path for KESU_TRADE_DCVR; with dCvrModel null a rejected local result gives null,
        // as in the other groups.
        Map<T, Double> dcvrMap = coderModel.predictWithLocalTFV3(featureMap, dcvrLocalTFModel);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.KESU_TRADE_DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": 客诉Trade_dcvr fusing");
            if(dCvrModel != null) {
                dcvrMap = dCvrModel.predictsNew(featureMap);
            }
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.KESU_TRADE_DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictKesuTradeDCvrAndTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        // Same backend priority and logging pattern as the withholding dispatcher, for the
        // complaint trade group.
        if(dcvrServingClient != null)  {
            logger.info("客诉tradeDcvrServingClient");
            return predictKesuTradeDCvrWithTF(featureMap);
        }
        else if(dcvrLocalTFModel != null)  {
            logger.info("客诉tradeDcvrLocalTFModel");
            return predictKesuTradeDCvrWithLocalTF(featureMap);
        }
        else {
            return predictKesuTradeDCvr(featureMap);
        }
    }

    /*
     * ======================================================================================
     * 客诉hw dcvr预测 end
     * ======================================================================================
     * */

    /*
     * ======================================================================================
     * 客诉private dcvr预测 begin
     * ======================================================================================
     * */

    public <T> Map<PredictResultType, Map<T, Double>> predictKesuPrivateDCvr(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        // Complaint private group, keyed by KESU_PRIVATE_DCVR; the plain path needs dCvrModel to
        // be non-null.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        Map<T, Double> dcvrMap = dCvrModel.predictsNew(featureMap);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.KESU_PRIVATE_DCVR, dcvrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictKesuPrivateDCvrWithTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        // Serving path for KESU_PRIVATE_DCVR; the warning is keyed by coderModel's id, and the
        // unguarded fallback needs dCvrModel.
        Map<T, Double> dcvrMap = coderModel.predictWithTFNew(featureMap, dcvrServingClient);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.KESU_PRIVATE_DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": 客诉private_dcvr fusing");
            dcvrMap = dCvrModel.predictsNew(featureMap);
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.KESU_PRIVATE_DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictKesuPrivateDCvrWithLocalTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        // Local path for KESU_PRIVATE_DCVR via predictWithLocalTFV3 with the null-guarded
        // fallback.
        Map<T, Double> dcvrMap = coderModel.predictWithLocalTFV3(featureMap, dcvrLocalTFModel);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.KESU_PRIVATE_DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": 客诉private_dcvr fusing");
            if(dCvrModel != null) {
                dcvrMap = dCvrModel.predictsNew(featureMap);
            }
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.KESU_PRIVATE_DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictKesuPrivateDCvrAndTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        // Serving client first, local model second, plain path last; the chosen branch is logged
        // at info level.
        if(dcvrServingClient != null)  {
            logger.info("客诉privateDcvrServingClient");
            return predictKesuPrivateDCvrWithTF(featureMap);
        }
        else if(dcvrLocalTFModel != null)  {
            logger.info("客诉privateDcvrLocalTFModel");
            return predictKesuPrivateDCvrWithLocalTF(featureMap);
        }
        else {
            return predictKesuPrivateDCvr(featureMap);
        }
    }
    /*
     * ======================================================================================
     * 客诉private dcvr预测 end
     * ======================================================================================
     * */


    /*
     * ======================================================================================
     * 签收dcvr预测 begin
     * ======================================================================================
     * */
    public <T> Map<PredictResultType, Map<T, Double>> predictSignDCvr(Map<T, FeatureMapDo> featureMap) throws Exception {
        // Sign-for group, keyed by SIGN_DCVR; plain path returning null when the scores are
        // rejected.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        Map<T, Double> dcvrMap = dCvrModel.predictsNew(featureMap);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.SIGN_DCVR, dcvrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictSignDCvrWithTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        // Serving path for SIGN_DCVR; the fallback to dCvrModel runs without a null check.
        Map<T, Double> dcvrMap = coderModel.predictWithTFNew(featureMap, dcvrServingClient);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.SIGN_DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": 签收sign_dcvr fusing");
            dcvrMap = dCvrModel.predictsNew(featureMap);
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.SIGN_DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictSignDCvrWithLocalTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        // Local path for SIGN_DCVR; when dCvrModel is null, a rejected result ends in null.
        Map<T, Double> dcvrMap = coderModel.predictWithLocalTFV3(featureMap, dcvrLocalTFModel);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.SIGN_DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": 签收sign_dcvr fusing");
            if(dCvrModel != null) {
                dcvrMap = dCvrModel.predictsNew(featureMap);
            }
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.SIGN_DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictSignDCvrAndTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        // Same three-way priority as the other dispatchers, with an info log naming the backend
        // used.
        if(dcvrServingClient != null)  {
            logger.info("签收SignDcvrServingClient");
            return predictSignDCvrWithTF(featureMap);
        }
        else if(dcvrLocalTFModel != null)  {
            logger.info("签收SignDcvrLocalTFModel");
            return predictSignDCvrWithLocalTF(featureMap);
        }
        else {
            return predictSignDCvr(featureMap);
        }
    }
    /*
     * ======================================================================================
     * 签收dcvr预测 end
     * ======================================================================================
     * */

    /*
     * ======================================================================================
     * 网盟-沟通订单dcvr预测 begin
     * ======================================================================================
     * */
    public <T> Map<PredictResultType, Map<T, Double>> predictTalkDCvr(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        // Communication-order group, keyed by TALK_DCVR; plain path with the same null return.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        Map<T, Double> dcvrMap = dCvrModel.predictsNew(featureMap);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.TALK_DCVR, dcvrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictTalkDCvrWithTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        // Serving path for TALK_DCVR; a rejected result is retried once with dCvrModel, which must
        // be set.
        Map<T, Double> dcvrMap = coderModel.predictWithTFNew(featureMap, dcvrServingClient);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.TALK_DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": talk_dcvr fusing");
            dcvrMap = dCvrModel.predictsNew(featureMap);
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.TALK_DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictTalkDCvrWithLocalTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        // Local path for TALK_DCVR through predictWithLocalTFV3.
        Map<T, Double> dcvrMap = coderModel.predictWithLocalTFV3(featureMap, dcvrLocalTFModel);
        if (AssertUtil.isAllNotEmpty(dcvrMap)) {
            ret.put(PredictResultType.TALK_DCVR, dcvrMap);
        } else {
            logger.warn(coderModel.getModelId() + ": talk_dcvr fusing");
            // The if has no braces, so it guards only the next statement, the dCvrModel call; the
            // check below runs in every case, which matches the braced form in the other groups.
            if(dCvrModel != null)
                dcvrMap = dCvrModel.predictsNew(featureMap);
            if (AssertUtil.isAllNotEmpty(dcvrMap)) {
                ret.put(PredictResultType.TALK_DCVR, dcvrMap);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictTalkDCvrAndTF(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        // Last dispatcher, with the same priority: serving client, then local model, then the
        // plain path that requires dCvrModel.
        if(dcvrServingClient != null)  {
            logger.info("TalkDcvrServingClient");
            return predictTalkDCvrWithTF(featureMap);
        }
        else if(dcvrLocalTFModel != null)  {
            logger.info("TalkDcvrLocalTFModel");
            return predictTalkDCvrWithLocalTF(featureMap);
        }
        else {
            return predictTalkDCvr(featureMap);
        }
    }
    /*
     * ======================================================================================
     * 网盟-沟通订单dcvr预测 end
     * ======================================================================================
     * */

}
