/*
 * One merged recall result per ad key, carrying the score each recall path gave that ad.
 */
package cn.com.talrevex.nezha.alg.alg.recall.data;

import com.google.common.primitives.Longs;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class RecallResultDto {
    private Long advertId;
    private Long orientationId;
    //召回路id, 召回得分 这样方便排序
    private Map<Integer, Double> scoreMap;

    //这个地方是为了用在map 的 string key 的情况
    public String getKey(){
        return advertId + "_" + orientationId;
    }

    /**
     * Parsing matches CandidateDto, so a key round-trips through setAdPkOnce and getKey when both
     * parts are numeric.
     */
    public void setAdPkOnce(String adPk){
        String[] adpkList = adPk.split("_");
        advertId = Longs.tryParse(adpkList[0]);
        orientationId = Longs.tryParse(adpkList[1]);
    }
}
