/*
 * Scores a list of ad keys with a loaded DSSM model. The prediction yields one list of keys and
 * one parallel list of scores, which are joined into a map. Each input ad is then looked up in
 * that map, filtered by a minimum score, and cut to the highest-scoring few. The main method loads
 * a model, builds sample features and ads, and times repeated recalls.
 */
package cn.com.talrevex.nezha.alg.alg.recall.recaller;

import cn.com.talrevex.nezha.alg.alg.recall.data.AdInputDto;
import cn.com.talrevex.nezha.alg.alg.recall.data.CandidateDto;
import cn.com.talrevex.nezha.alg.alg.recall.model.DSSMLocalTFModel;
import cn.com.talrevex.nezha.alg.alg.recall.params.RecallerParam;

import java.io.UnsupportedEncodingException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VectorRecaller {

    public static List<CandidateDto> recall(List<AdInputDto> adInputDtos, RecallerParam recallerParam, DSSMLocalTFModel model, Map<String, String> featureMap) throws UnsupportedEncodingException {
        Map<String, List> predResult = model.predict(featureMap);
        List<String> adpkUnionList = new ArrayList<>();
        List<Float> scoreList = new ArrayList<>();
        // the string-valued output holds the ad keys, the other one their scores
        for(String resultKey : predResult.keySet()){
            // get(0) requires every output list to be non-empty, or this throws.
            if(predResult.get(resultKey).get(0).getClass()==String.class){
                adpkUnionList = predResult.get(resultKey);
            }else {
                scoreList = predResult.get(resultKey);
            }
        }
        Map<String, Float> scoreMap = new HashMap<>();
        // Keys and scores are paired by index, so scoreList must be at least as long as
        // adpkUnionList; a repeated key keeps its last score.
        for(int i=0;i<adpkUnionList.size();i++){
            scoreMap.put(adpkUnionList.get(i),scoreList.get(i));
        }
        List<CandidateDto> candidateDtos = new ArrayList<>();
        for(AdInputDto adpk:adInputDtos){
            CandidateDto candidateDto = new CandidateDto();
            candidateDto.setAdPkOnce(adpk.getKey());
            // An ad the model did not score gets 0.0, which is below the default minimum of
            // 0.0001, so it is dropped.
            candidateDto.setScore((double) scoreMap.getOrDefault(adpk.getKey(),0.0f));
            if(candidateDto.getScore()>=recallerParam.getMinDssmScore()){
                candidateDtos.add(candidateDto);
            }
        }
        // Sorting by descending score lets the cut below keep the best; ties keep input order
        // because List.sort is stable.
        candidateDtos.sort(Comparator.comparing(CandidateDto::getScore).reversed());
        // subList returns a view of the sorted list. With the default limit of 29 and 25 surviving
        // candidates, all 25 are returned.
        return candidateDtos.subList(0,Math.min(recallerParam.getMaxDssmMatchNum(),candidateDtos.size()));
    }

    public static void main(String[] args) throws Exception {
        // The model directory comes from the dssm.model.dir system property, or falls back to a
        // local path.
        String path = System.getProperty("dssm.model.dir", "C:\\Users\\someuser\\Desktop\\nezha\\model\\dssm01");
        DSSMLocalTFModel model = new DSSMLocalTFModel();
        RecallerParam recallerParam = new RecallerParam();
        model.loadModel(path);
        Map<String, String> featureMap = new HashMap<>();
        String colStr = "f501001,f504001,f508005,f108001,f201001,f507001,f503001,f406001,f502001,f502002,afee,ad_pk";
        String valStr = "Android,HLK-AL00,荣耀,325913,70125,3,3609,1,16,2,7.2,72093_177812";
        String[] colList = colStr.split(",");
        String[] valList = valStr.split(",");
        // The last two columns, afee and ad_pk, are left out of the features; the ad keys come
        // from pkStr instead.
        for(int i=0;i<colList.length-2;i++){
            featureMap.put(colList[i],valList[i]);
        }
        String pkStr = "73672_199,71121_173168,65521_176061,68810_178437,49829_178811,73041_177565,67320_177930,67320_178039,68837_178357,62556_177938,67320_179069,72917_177183,73524_0,72764_177427,68810_177405,68810_178808,67320_178976,72260_178946,73639_0,73526_0,73363_0,72917_177492,68810_173191,68810_175292,72093_177812";
        List<String> strList = Arrays.asList(pkStr.split(","));
        List<AdInputDto> adInputDtos = new ArrayList<>();
        for(String s:strList){
            AdInputDto ad = new AdInputDto();
            ad.setAdPkOnce(s);
            adInputDtos.add(ad);
        }
        // Runs 100000 recalls on the same input and prints each call's elapsed milliseconds.
        for(int i=0;i<100000;i++){
            Instant start = Instant.now();
            VectorRecaller.recall(adInputDtos,recallerParam,model,featureMap);
            Instant finish = Instant.now();
            long timeElapsed = Duration.between(start, finish).toMillis();
            System.out.println(timeElapsed);
        }
    }
}
