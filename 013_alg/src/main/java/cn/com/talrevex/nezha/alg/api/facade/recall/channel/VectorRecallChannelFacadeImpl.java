/*
 * Scores a set of candidate advert/package pairs with a vector model and keeps the best ones as
 * recall results for the vector channel. `execute` runs the request's model once on the feature
 * map and reads two parallel lists from its output: string keys and float scores. It then gives
 * each candidate its matching score, filters by a threshold, sorts and truncates under the
 * "vecSim" settings, and returns the survivors keyed by their built key. `main` assembles a sample
 * request and candidate map by hand and prints the result.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.dto.recall.VectorAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.VectorRequest;
import cn.com.talrevex.nezha.alg.api.enums.RecallEnums;
import cn.com.talrevex.nezha.alg.api.facade.recall.AbstractRecallChanelFacade;
import cn.com.talrevex.nezha.alg.api.model.LocalTFModel;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VectorRecallChannelFacadeImpl extends AbstractRecallChanelFacade<VectorAdvertDTO, VectorRequest>
        implements VectorRecallChannelFacade {
    static Logger logger = LoggerFactory.getLogger(VectorRecallChannelFacadeImpl.class);

    @Override
    public RecallEnums.RecallChannelType getType() {
        return RecallEnums.RecallChannelType.Vector;
    }

    @Override
    public Map<String, RecallChannelResult> execute(Map<String, VectorAdvertDTO> vectorAdvertDTOMap, VectorRequest vectorRequest) {
        Map<String, RecallChannelResult> res = new HashMap<>();
        List<RecallChannelResult> resAll = new ArrayList<>();

        if(AssertUtil.isAnyEmpty(vectorAdvertDTOMap, vectorRequest)){
            return res;
        }
        if (AssertUtil.isAnyEmpty(vectorRequest.getModel())) {
            return res;
        }
        if(AssertUtil.isAnyEmpty(vectorRequest.getModel().getBundle())){
            return res;
        }

        // The model is called once for all candidates, not once per candidate.
        Map<String, List<?>> predictRes = vectorRequest.getModel().predict(vectorRequest.getFeatureMap());

        Map<String, Float> scoreMap = new HashMap<>();

        List<String>adPkUnionList = new ArrayList<>();
        List<Float>scoreList = new ArrayList<>();

        // The output lists are told apart by the runtime type of their first element: a String
        // list holds the keys and any other list holds the scores. If several lists of one kind
        // are present, the one visited last in the map's iteration order is used.
        for(Map.Entry<String, List<?>> entry : predictRes.entrySet()){
            if(predictRes.get(entry.getKey()).get(0).getClass().equals(String.class)){
                adPkUnionList = (List<String>)predictRes.get(entry.getKey());
            }else{
                scoreList = (List<Float>)predictRes.get(entry.getKey());
            }
        }

        // Keys and scores are paired by position, so score i belongs to key i; the score list must
        // be at least as long as the key list.
        for(int i =0;i<adPkUnionList.size();i+=1){
            scoreMap.put(adPkUnionList.get(i),scoreList.get(i));
        }


        for(Map.Entry<String,VectorAdvertDTO> entry : vectorAdvertDTOMap.entrySet()){
            RecallChannelResult recallChannelResult = new RecallChannelResult();
            // Each candidate key has the form advert_package, so "73672_199" gives advert id 73672
            // and package id 199.
            Long ad = Long.valueOf(entry.getKey().split("_")[0]);
            Long pk = Long.valueOf(entry.getKey().split("_")[1]);
            recallChannelResult.setAdvertId(ad);
            recallChannelResult.setPackageId(pk);
            recallChannelResult.setIndex("vecSim");
            // A candidate absent from the model output scores 0.0. With the default threshold of
            // 0.001, such a candidate is then filtered out.
            recallChannelResult.setScore(scoreMap.getOrDefault(entry.getKey(),0.0f).doubleValue());

            resAll.add(recallChannelResult);
        }

        // Threshold and count come from the request's maps under "vecSim", defaulting to 0.001 and
        // 10. Results are sorted by descending score before the limit applies, so the top N
        // survive; for example, 25 passing candidates are cut to the 10 highest.
        List<RecallChannelResult> innerTmpRes = resAll.stream()
                .filter(curIndexRecallRes -> curIndexRecallRes.getScore() >= vectorRequest.getThreshold().getOrDefault("vecSim", 0.001))
                .sorted(Comparator.comparing(RecallChannelResult::getScore).reversed())
                .limit(vectorRequest.getNum().getOrDefault("vecSim",10))
                .collect(Collectors.toList());

        // 将召回结果合并
        innerTmpRes.forEach(result -> {
            // Results with equal built keys overwrite each other, so the last one put wins.
            RecallChannelResult result1 = res.put(result.buildKey(), result);
        });

        return res;
    }

    /**
     * Builds a request against a locally loaded model and runs `execute` once, printing the
     * resulting map.
     */
    public static void main(String[] args) throws Exception {
        String path = "/Users/demo/Desktop/dssmV01";
        LocalTFModel model = new LocalTFModel();
        model.loadModel(path);

        Map<String, VectorAdvertDTO> vectorAdvertDTOMap = new HashMap<>();
        VectorRequest vectorRequest = new VectorRequest();
        Map<String, Double> threshold = new HashMap<>();
        Map<String, Integer> num = new HashMap<>();
        threshold.put("vecSim",0.001);
        num.put("vecSim",10);

        Map<String, String> featureMap = new HashMap<>();
        String colStr = "f451001\tf451002\tf506001\tf507001\tf507003\tf509001\tf509002\tf505001\tf509004\tf501001\tf8330021\tf8300011\tf8300021\tf8300041\tf8310011\tf8310021\tf8310041\tf205002\tf201001\tf108001\tf503001\tf502001\tf502003\tf502002\tafee\tad_pk";
        String valStr = "0119010101\t01020301\t3\t1\tAndroid6.0.1\tvivoy55a\tvivo\t1100-1699\t2016\tAndroid\t78465,78752,73920,77698,77250,78407,77419,78446,73714,77975,77463,78326,78393,78553,78072,77498,78173,78364,76831,78174\t78465,78752,77698,77250,78407,78446,73714,77975,77463,78326,78393,78553,78072,77498,78173,76831,78174\t41283,41540,40232,40363,39724,37839,37297,41236,40855,40951,39767,41400,41465,41435\t16,21,15\t78393\t37297\t16\t268\t82239\t401503\t4403\t0\t16\t2\t7.13\t78553_191877\t";

        // Columns and values are tab-aligned by position.
        String[] colList = colStr.split("\t");
        String[] valList = valStr.split("\t");
        // The loop stops one short of the last column, so "ad_pk" is never added to the feature
        // map.
        for (int i=0;i<colList.length-1;i++){
            featureMap.put(colList[i], valList[i]);
        }

        vectorRequest.setFeatureMap(featureMap);
        vectorRequest.setModel(model);
        vectorRequest.setNum(num);
        vectorRequest.setThreshold(threshold);
        vectorRequest.setAppId(6666L);
        vectorRequest.setSlotId(9999L);

        String pkStr = "73672_199,71121_173168,65521_176061,68810_178437,49829_178811,73041_177565,67320_177930,67320_178039,68837_178357,62556_177938,67320_179069,72917_177183,73524_0,72764_177427,68810_177405,68810_178808,67320_178976,72260_178946,73639_0,73526_0,73363_0,72917_177492,68810_173191,68810_175292,72093_177812";
        List<String> strList = Arrays.asList(pkStr.split(","));
        // Each candidate is built from an advert_package pair and stored under its built key, the
        // same form `execute` splits apart again.
        for (String s:strList){
            VectorAdvertDTO vectorAdvertDTO = new VectorAdvertDTO();
            vectorAdvertDTO.setAdvertId(Long.valueOf(s.split("_")[0]));
            vectorAdvertDTO.setPackageId(Long.valueOf(s.split("_")[1]));
            vectorAdvertDTO.setAccountId(111L);
            vectorAdvertDTO.setChargeType(2);
            vectorAdvertDTO.setStrongTarget(false);
            vectorAdvertDTOMap.put(vectorAdvertDTO.buildKey(),vectorAdvertDTO);
        }

        // The facade is created directly with `new`, so it runs outside any container that would
        // normally supply it.
        VectorRecallChannelFacadeImpl vectorRecallChannelFacade = new VectorRecallChannelFacadeImpl();
        Map<String, RecallChannelResult> recallChannelResultMap = vectorRecallChannelFacade.execute(vectorAdvertDTOMap, vectorRequest);
        System.out.println("recallChannelResultMap: "+recallChannelResultMap.toString());
    }

}
