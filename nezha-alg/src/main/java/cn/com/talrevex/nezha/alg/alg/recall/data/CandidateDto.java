/*
 * One candidate ad produced by a recall path, with its score and the same advertId_orientationId
 * key parsing as the other recall DTOs.
 */
package cn.com.talrevex.nezha.alg.alg.recall.data;

import com.google.common.primitives.Longs;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class CandidateDto {
    private Long advertId;
    private Long orientationId;
    /**
     * topK sorts by this score in descending order and overwrites it with a random value for
     * unscored paths.
     */
    private Double score;

    //这个地方是为了用在map 的 string key 的情况
    public String getKey(){
        return advertId + "_" + orientationId;
    }

    /**
     * "73524_0" gives advertId 73524 and orientationId 0.
     */
    public void setAdPkOnce(String adPk){
        String[] adpkList = adPk.split("_");
        advertId = Longs.tryParse(adpkList[0]);
        orientationId = Longs.tryParse(adpkList[1]);
    }
}
