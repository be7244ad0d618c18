/*
 * Runs recall over the ad inputs. RecallerPool.allocation splits the inputs per path under
 * filterParam, only the DSSM vector path is run, and its candidates are merged by
 * RecallCombination under combineParam. A vector recall failure is logged and replaced by an empty
 * list, so the merge still runs and returns an empty result. main loads a DSSM model, builds one
 * feature map from paired column and value strings, makes 25 ads with random attributes and prints
 * the merged recall.
 */
package cn.com.talrevex.nezha.alg.alg.recall;

import cn.com.talrevex.nezha.alg.alg.recall.data.AdInputDto;
import cn.com.talrevex.nezha.alg.alg.recall.data.CandidateDto;
import cn.com.talrevex.nezha.alg.alg.recall.data.RecallResultDto;
import cn.com.talrevex.nezha.alg.alg.recall.enums.RecallerEnum;
import cn.com.talrevex.nezha.alg.alg.recall.model.DSSMLocalTFModel;
import cn.com.talrevex.nezha.alg.alg.recall.params.CombineParam;
import cn.com.talrevex.nezha.alg.alg.recall.params.FilterParam;
import cn.com.talrevex.nezha.alg.alg.recall.params.RecallerParam;
import cn.com.talrevex.nezha.alg.alg.recall.recaller.VectorRecaller;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * description:  召回及召回后的合并
 */
public class RecallMain {
    static  private final Logger log = LoggerFactory.getLogger(RecallMain.class);

    public static List<RecallResultDto> recall(List<AdInputDto> allAdInput, FilterParam filterParam,
                                               RecallerParam recallerParam, CombineParam combineParam,
                                               DSSMLocalTFModel dssmLocalTFModel, Map<String, String> featureMap) throws UnsupportedEncodingException {
        // The DSSM entry of this map is the only one used below. Any exception VectorRecaller
        // throws on it is caught.
        Map<RecallerEnum, List<AdInputDto>> inputListMap = RecallerPool.allocation(allAdInput, filterParam);
        Map<RecallerEnum, List<CandidateDto>> recallMap = new HashMap<>();
        //向量召回path
        List<CandidateDto> vectorCandidateDtos = new ArrayList<>();
        try {
            vectorCandidateDtos = VectorRecaller.recall(inputListMap.get(RecallerEnum.DSSM), recallerParam, dssmLocalTFModel, featureMap);
        } catch (Exception e){
            log.error("vector recall", e);
        }

        // Only DSSM is registered, so each result's scoreMap holds at most one entry, keyed by
        // DSSM's id.
        recallMap.put(RecallerEnum.DSSM, vectorCandidateDtos);


        //召回结果集合并打分
        List<RecallResultDto> recallResultDtos = RecallCombination.combineRecallResult(recallMap, combineParam);

        // The merge has already trimmed DSSM's candidates to its quota in combineParam, which is 0
        // when the map has no entry for its id.
        return recallResultDtos;
    }

    public static void main(String[] args) throws Exception {
        //************** 模型加载 测试参数等准备开始 ********************
        String path = System.getProperty("dssm.model.dir", "C:\\Users\\demo\\Desktop\\nezha\\model\\dssm01");
        DSSMLocalTFModel model = new DSSMLocalTFModel();
        // The model must be loaded before recall, because recall passes it straight to
        // VectorRecaller.
        model.loadModel(path);

        Map<String, String> featureMap = new HashMap<>();
        String colStr = "f501001,f504001,f508005,f108001,f201001,f507001,f503001,f406001,f502001,f502002,afee,ad_pk";
        String valStr = "Android,HLK-AL00,荣耀,325913,70125,3,3609,1,16,2,7.2,72093_177812";

        String[] colList = colStr.split(",");
        String[] valList = valStr.split(",");
        // Columns and values are paired by index. Both strings hold 12 items; a shorter value
        // string would throw ArrayIndexOutOfBoundsException.
        for (int i=0;i<colList.length;i++){
            featureMap.put(colList[i], valList[i]);
        }
        //************** 模型加载 测试参数等准备结束 ********************

        String pkStr = "73672_178993,71121_173168,65521_176061,68810_178437,49829_178811,73041_177565,67320_177930,67320_178039,68837_178357," +
                "62556_177938,67320_179069,72917_177183,73524_0,72764_177427,68810_177405,68810_178808,67320_178976,72260_178946,73639_0,73526_0,73363_0," +
                "72917_177492,68810_173191,68810_175292,72093_177812";
        List<String> strList = Arrays.asList(pkStr.split(","));
        List<AdInputDto> adInputDtos = new ArrayList<>();
        for (String s:strList){
            AdInputDto ad = new AdInputDto();
            ad.setAdPkOnce(s);
            // Random values give the allocation step a mix of releaseTarget and newTradeTagId
            // inputs.
            ad.setReleaseTarget(Math.random()>0.5? 1:3);
            ad.setNewTradeTagId(Math.random()>0.5?"15":"22");
            adInputDtos.add(ad);
        }

        //挑选参数
        FilterParam filterParam = new FilterParam();
        //合并参数
        CombineParam combineParam = new CombineParam();
        //召回参数
        RecallerParam recallerParam = new RecallerParam();
        // All three params come from their no-arg constructors.
        List<RecallResultDto> recallResultDtos = recall(adInputDtos, filterParam, recallerParam, combineParam, model, featureMap);
        System.out.println(recallResultDtos);
    }
}
