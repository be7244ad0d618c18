/*
 * Wraps a pair of CTR and CVR models for ESMM-style scoring and returns a map from
 * PredictResultType to per-item scores keyed by the caller's item key T. The public predict
 * methods pick a path from mutModelType. CTR mode scores only the CTR model. DEEP_ESMM sends one
 * joined feature vector per item to the CTR serving client, and DEEP_E2E_LOCAL runs the two local
 * TF models; other modes query the CTR and CVR models separately through their serving clients.
 * When a deep path yields null, the fusing models are queried with no client as a fallback and
 * zero CTRs are logged. One method family takes raw string feature maps, and the parallel "New"
 * family takes FeatureMapDo values.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.enums.HyperParams;
import cn.com.talrevex.nezha.alg.model.enums.MutModelType;
import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ESMM模型
 *  1、ESMM模型预测包括 预测ctr、预测cvr两部分
 *  2、支持从本地或者tf集群预测两种方式
 *  3、支持预测Ctr、Cvr两类
 */
public class ESMM implements Serializable {

    private static final long serialVersionUID = -316102112618444131L;

    private static final Logger logger = LoggerFactory.getLogger(ESMM.class);

    /**
     * Initial capacity for every HashMap built in this class; it puts no limit on how many items
     * can be scored.
     */
    private int PB_MAX_SIZE = 128;

    private IModel ctrModel;
    private IModel cvrModel;
    /**
     * Fallback models, used only after the primary deep path returns null; they are always called
     * with a null serving client.
     */
    private IModel ctrFusingModel;
    private IModel cvrFusingModel;

    /**
     * Local TF models, read only in DEEP_E2E_LOCAL mode through predictCTRsAndCVRsLocalTFNew.
     */
    private LocalTFModel ctrLocalTFModel;
    private LocalTFModel cvrLocalTFModel;
    /**
     * In DEEP_ESMM mode the CTR client alone serves both targets through predictMut, and its
     * modelName also labels the fallback warnings.
     */
    private TFServingClient ctrTFServingClient;
    private TFServingClient cvrTFServingClient;
    /**
     * Selects the prediction path in each entry point; a value that no branch matches falls
     * through to the separate CTR/CVR model path.
     */
    private MutModelType mutModelType;


    public LocalTFModel getCtrLocalTFModel() {
        return ctrLocalTFModel;
    }

    public void setCtrLocalTFModel(LocalTFModel ctrLocalTFModel) {
        this.ctrLocalTFModel = ctrLocalTFModel;
    }

    public LocalTFModel getCvrLocalTFModel() {
        return cvrLocalTFModel;
    }

    public void setCvrLocalTFModel(LocalTFModel cvrLocalTFModel) {
        this.cvrLocalTFModel = cvrLocalTFModel;
    }

    public IModel getCtrModel() {
        return ctrModel;
    }

    public void setCtrModel(IModel ctrModel) {
        this.ctrModel = ctrModel;
    }

    public IModel getCvrModel() {
        return cvrModel;
    }

    public void setCvrModel(IModel cvrModel) {
        this.cvrModel = cvrModel;
    }


    public TFServingClient getCtrTFServingClient() {
        return ctrTFServingClient;
    }

    public void setCtrTFServingClient(TFServingClient ctrTFServingClient) {
        this.ctrTFServingClient = ctrTFServingClient;
    }

    public TFServingClient getCvrTFServingClient() {
        return cvrTFServingClient;
    }

    public void setCvrTFServingClient(TFServingClient cvrTFServingClient) {
        this.cvrTFServingClient = cvrTFServingClient;
    }

    public MutModelType getMutModelType() {
        return mutModelType;
    }

    public void setMutModelType(MutModelType mutModelType) {
        this.mutModelType = mutModelType;
    }

    public IModel getCtrFusingModel() {
        return ctrFusingModel;
    }

    public void setCtrFusingModel(IModel ctrFusingModel) {
        this.ctrFusingModel = ctrFusingModel;
    }

    public IModel getCvrFusingModel() {
        return cvrFusingModel;
    }

    public void setCvrFusingModel(IModel cvrFusingModel) {
        this.cvrFusingModel = cvrFusingModel;
    }

    public ESMM(IModel ctrModel, IModel cvrModel, IModel ctrFusingModel, IModel cvrFusingModel,
                TFServingClient ctrTFServingClient, TFServingClient cvrTFServingClient,
                LocalTFModel ctrLocalTFModel, LocalTFModel cvrLocalTFModel,
                MutModelType mutModelType) {
        this.ctrModel = ctrModel;
        this.cvrModel = cvrModel;
        this.ctrFusingModel = ctrFusingModel;
        this.cvrFusingModel = cvrFusingModel;
        this.ctrTFServingClient = ctrTFServingClient;
        this.cvrTFServingClient = cvrTFServingClient;
        this.ctrLocalTFModel = ctrLocalTFModel;
        this.cvrLocalTFModel = cvrLocalTFModel;
        this.mutModelType = mutModelType;
    }

    /**
     * Leaves the fusing and local TF fields null, so they must be set through the setters before a
     * failed deep prediction or DEEP_E2E_LOCAL mode reaches them.
     */
    public ESMM(IModel ctrModel, IModel cvrModel, TFServingClient ctrTFServingClient,
                TFServingClient cvrTFServingClient, MutModelType mutModelType) {

        this.ctrModel = ctrModel;
        this.cvrModel = cvrModel;
        this.ctrTFServingClient = ctrTFServingClient;
        this.cvrTFServingClient = cvrTFServingClient;
        this.mutModelType = mutModelType;
    }


    /**
     * Entry point for raw string features: CTR mode returns only a CTR entry or null, and every
     * other mode takes the deep path with its fusing fallback.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTF(Map<T, Map<String, String>> featureMap) throws Exception{
        Map<PredictResultType, Map<T, Double>> ret  = null;

        if (MutModelType.CTR == mutModelType){

            ret = predictCTRs(featureMap);
        }else{
            ret = predictCTRsAndCVRsWithTFDEEP(featureMap);
        }

        return ret;
    }

    /**
     * Same dispatch as predictCTRsAndCVRsWithTF but for FeatureMapDo input, whose deep path also
     * supports DEEP_E2E_LOCAL.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFNew(Map<T, FeatureMapDo> featureMap) throws Exception{
        Map<PredictResultType, Map<T, Double>> ret  = null;

        if (MutModelType.CTR == mutModelType){

            ret = predictCTRsNew(featureMap);
        }else{
            ret = predictCTRsAndCVRsWithTFDEEPNew(featureMap);
        }

        return ret;
    }

    /**
     * Like predictCTRsAndCVRsWithTFNew, but in DEBIAS mode the CVR scores are rescaled afterwards
     * to undo negative sampling; when params has no NCW entry the rate is 1.0 and the scores stay
     * the same.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFDeBias(Map<T, FeatureMapDo> featureMap, Map<HyperParams, Double> params) throws Exception{
        Map<PredictResultType, Map<T, Double>> ret  = null;

        if (MutModelType.CTR == mutModelType){

            ret = predictCTRsNew(featureMap);
        }else if(MutModelType.DEBIAS == mutModelType){
            ret = predictCTRsAndCVRsWithTFDEEPNew(featureMap);
            Map<T, Double> cvrPrd = ret.get(PredictResultType.CVR);
            // Both names refer to the same map, so the loop overwrites each CVR score in place;
            // putting a key that already exists does not change the HashMap's structure, so
            // writing while iterating does not disturb the loop.
            Map<T, Double> newCvrPrd = ret.get(PredictResultType.CVR);
            Double sampleRate = params.getOrDefault(HyperParams.NCW, 1.0);
            // 负样本采样率校正
            for (Map.Entry<T, Double> entry : cvrPrd.entrySet()) {
                Double prob = entry.getValue();
                // Corrects for negatives kept at rate r: p' = p / (p + (1 - p) / r). With p = 0.2
                // and r = 0.1, p' = 0.2 / (0.2 + 8) ≈ 0.024; with r = 1.0, p' = p.
                newCvrPrd.put(entry.getKey(), prob / (prob  + (1 - prob) / sampleRate  ));
            }
            ret.put(PredictResultType.CVR, newCvrPrd);
        }else{
            ret = predictCTRsAndCVRsWithTFDEEPNew(featureMap);
        }

        return ret;
    }


    /**
     * Scores the CTR model alone through the CTR client and returns null instead of an empty map
     * when AssertUtil.isAllNotEmpty rejects the result, so callers must check for null.
     */
    public <T> Map<PredictResultType, Map<T, Double>>  predictCTRs( Map<T, Map<String, String>> featureMap ) throws Exception {

        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);

        Map<T, Double> ctrMap = ctrModel.predictWithTF(featureMap, ctrTFServingClient);


        if (AssertUtil.isAllNotEmpty(ctrMap)){
            ret.put(PredictResultType.CTR, ctrMap);
        }else{
            ret = null;
        }


        return ret;

    }

    /**
     * Same as predictCTRs for FeatureMapDo input, using predictWithTFNew.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsNew(Map<T, FeatureMapDo> featureMap ) throws Exception {

        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);

        Map<T, Double> ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);


        if (AssertUtil.isAllNotEmpty(ctrMap)){
            ret.put(PredictResultType.CTR, ctrMap);
        }else{
            ret = null;
        }


        return ret;

    }


    /**
     * Scores only the CVR model through the CVR client and stores the result under the CVR key;
     * the local ctrMap holds CVR scores here.
     */
    public <T> Map<PredictResultType, Map<T, Double>>  predictCVRs( Map<T, Map<String, String>> featureMap ) throws Exception {

        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);

        Map<T, Double> ctrMap = cvrModel.predictWithTF(featureMap, cvrTFServingClient);


        if (AssertUtil.isAllNotEmpty(ctrMap)){
            ret.put(PredictResultType.CVR, ctrMap);
        }else{
            ret = null;
        }


        return ret;

    }




    /**
     * Returns the primary result when it is non-null; otherwise it returns the fusing result and
     * logs one warning for each item whose CTR is zero.
     */
    public <T> Map<PredictResultType, Map<T, Double>>  predictCTRsAndCVRsWithTFDEEP( Map<T, Map<String, String>> featureMap ) throws Exception {

        Map<PredictResultType, Map<T, Double>> ret = null;

        if (MutModelType.DEEP_ESMM == mutModelType){
            // One serving call covers both targets, because getParams joins each item's CTR and
            // CVR feature lists into one vector.
            ret = ctrTFServingClient.predictMut(getParams(featureMap));
        }else{
            ret = predictCTRsAndCVRs(featureMap);
        }

        // The separate-model path returns null when either map fails the emptiness check, so a
        // failure of just one model also triggers the fallback.
        if (ret == null) {
            // 预测失败时降级到熔断模型
            ret = predictFusingCTRsAndCVRs(featureMap);

            if(ret != null){
                for (Map.Entry<PredictResultType, Map<T, Double>> entry : ret.entrySet()) {

                    PredictResultType key = entry.getKey();

                    if (key == PredictResultType.CTR) {

                        for (Map.Entry<T, Double> subEntry : entry.getValue().entrySet()) {
                            Double predictCtr = subEntry.getValue();

                            // Unboxes the Double. A zero CTR from the fallback is only logged and
                            // is still returned to the caller.
                            if( predictCtr == 0 ){
                                String logInfo = ctrTFServingClient.modelName + " predictFusing warn preCtr=0";
                                logger.warn(logInfo);
                            }
                        }
                    }
                }
            }else{
                String logInfo = ctrTFServingClient.modelName + " predictFusing res=null" ;
                logger.warn(logInfo);
            }
        }

        return ret;

    }


    public <T> Map<PredictResultType, Map<T, Double>>  predictCTRsAndCVRsWithTFDEEPNew( Map<T, FeatureMapDo> featureMap ) throws Exception {

        Map<PredictResultType, Map<T, Double>> ret = null;

        if (MutModelType.DEEP_ESMM == mutModelType){
            //只在预测端利用线上集群tf-serving信息
            ret = ctrTFServingClient.predictMut(getParamsNew(featureMap));
        }else if (MutModelType.DEEP_E2E_LOCAL == mutModelType){
            // Scores on in-process TF models instead of serving clients, with the same
            // null-on-failure rule as the serving path.
            ret = predictCTRsAndCVRsLocalTFNew(featureMap);
        }else{
            //具体ESMM分解模型，只在预测端利用线上集群tf-serving信息
            ret = predictCTRsAndCVRsNew(featureMap);
        }

        // Whichever primary branch ran, a null result sends the request on to the fusing models
        // below.
        if (ret == null) {
            // 预测失败时降级到熔断模型
            ret = predictFusingCTRsAndCVRsNew(featureMap);
            if(ret != null){
                for (Map.Entry<PredictResultType, Map<T, Double>> entry : ret.entrySet()) {

                    PredictResultType key = entry.getKey();

                    if (key == PredictResultType.CTR) {

                        for (Map.Entry<T, Double> subEntry : entry.getValue().entrySet()) {
                            Double predictCtr = subEntry.getValue();

                            if( predictCtr == 0 ){
                                String logInfo = ctrTFServingClient.modelName + " predictFusing warn preCtr=0";
                                logger.warn(logInfo);
                            }
                        }
                    }
                }
            }else{
                String logInfo = ctrTFServingClient.modelName + " predictFusing res=null" ;
                logger.warn(logInfo);
            }
        }

        return ret;

    }


    /**
     * Calls both models before checking, so both requests are made even when the first result is
     * empty; both maps must pass isAllNotEmpty or the whole result is null.
     */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRs(Map<T, Map<String, String>> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);

        Map<T, Double> ctrMap = ctrModel.predictWithTF(featureMap, ctrTFServingClient);
        Map<T, Double> cvrMap = cvrModel.predictWithTF(featureMap, cvrTFServingClient);

        if (AssertUtil.isAllNotEmpty(ctrMap, cvrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
            ret.put(PredictResultType.CVR, cvrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsNew(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        Map<T, Double> cvrMap = cvrModel.predictWithTFNew(featureMap, cvrTFServingClient);

        if (AssertUtil.isAllNotEmpty(ctrMap, cvrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
            ret.put(PredictResultType.CVR, cvrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Local counterpart of predictCTRsAndCVRsNew that passes the local TF models instead of
     * serving clients.
     */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsLocalTFNew(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithLocalTFNew(featureMap, ctrLocalTFModel);
        Map<T, Double> cvrMap = cvrModel.predictWithLocalTFNew(featureMap, cvrLocalTFModel);

        if (AssertUtil.isAllNotEmpty(ctrMap, cvrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
            ret.put(PredictResultType.CVR, cvrMap);
        } else {
            ret = null;
        }
        return ret;
    }


    /**
     * Standalone check that prints AssertUtil.isAllNotEmpty for two one-entry maps whose keys
     * differ; no prediction code runs.
     */
    public static void main(String[] args){
        HashMap<String, Double> ctrMap = new HashMap<>(10);
        ctrMap.put("1", 0.01);

        HashMap<String, Double> cvrMap = new HashMap<>(10);
        cvrMap.put("2", 0.22);

        System.out.println( AssertUtil.isAllNotEmpty( ctrMap, cvrMap));

    }


    /**
     * Builds a map holding both the CTR and CVR keys from the fusing models, each called with a
     * null client; whatever a model returns is stored as it is, and only an exception stops the
     * method from returning this map.
     */
    private <T> Map<PredictResultType, Map<T, Double>> predictFusingCTRsAndCVRs(Map<T, Map<String, String>> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);


        ret.put(PredictResultType.CTR, ctrFusingModel.predictWithTF(featureMap, null));
        ret.put(PredictResultType.CVR, cvrFusingModel.predictWithTF(featureMap, null));

        return ret;
    }

    /**
     * Same as predictFusingCTRsAndCVRs for FeatureMapDo input, using predictWithTFNew.
     */
    private <T> Map<PredictResultType, Map<T, Double>> predictFusingCTRsAndCVRsNew(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);


        ret.put(PredictResultType.CTR, ctrFusingModel.predictWithTFNew(featureMap, null));
        ret.put(PredictResultType.CVR, cvrFusingModel.predictWithTFNew( featureMap, null));

        return ret;
    }




    /**
     * Builds one float vector per item for predictMut, with CTR features first and CVR features
     * after; when AssertUtil.isNotEmpty rejects featureMap, an empty map is returned.
     */
    private <T> Map<T, List<Float>>  getParams( Map<T, Map<String, String>> featureMap) throws  Exception{
        Map<T, List<Float>>  ret = new HashMap<>(PB_MAX_SIZE);

        if (AssertUtil.isNotEmpty(featureMap)){
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                List<Float> ctrP = ctrModel.getParam(entry.getValue());
                List<Float> cvrP = cvrModel.getParam(entry.getValue());

                ret.put(entry.getKey(), paramsSplicing(ctrP, cvrP));
            }
        }

        return ret;
    }

    /**
     * Same as getParams for FeatureMapDo input; each item's FeatureMapDo goes to getParam on both
     * models.
     */
    private <T> Map<T, List<Float>>  getParamsNew( Map<T, FeatureMapDo> featureMap) throws  Exception{
        Map<T, List<Float>>  ret = new HashMap<>(PB_MAX_SIZE);

        if (AssertUtil.isNotEmpty(featureMap)){
            for (Map.Entry<T, FeatureMapDo> entry : featureMap.entrySet()) {
                List<Float> ctrP = ctrModel.getParam(entry.getValue());
                List<Float> cvrP = cvrModel.getParam(entry.getValue());

                ret.put(entry.getKey(), paramsSplicing(ctrP, cvrP));
            }
        }

        return ret;
    }



    /**
     * Appends cvrP onto ctrP and returns ctrP itself, so the list from ctrModel.getParam is
     * changed in place; the order is CTR values, then CVR values, so [a, b] and [c] give [a, b,
     * c].
     */
    private List<Float> paramsSplicing(List<Float> ctrP, List<Float> cvrP){
        ctrP.addAll(cvrP);
        return ctrP;
    }


}
