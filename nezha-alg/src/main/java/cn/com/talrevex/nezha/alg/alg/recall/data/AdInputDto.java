/*
 * Holds one ad's recall input. Its identity is an advertId_orientationId key that setAdPkOnce
 * parses and getKey rebuilds; Lombok generates the accessors and constructors.
 */
package cn.com.talrevex.nezha.alg.alg.recall.data;

import com.google.common.primitives.Longs;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class AdInputDto {
    private Long advertId;
    private Long orientationId;
    //1流量广告，3dsp广告
    private Integer releaseTarget;
    private String newTradeTagId;
    //1cpc 2cpm 3 cps
    private Integer cvrType;
    //是否备选集打底池
    private Boolean isPersist;

    //这个地方是为了用在map 的 string key 的情况
    public String getKey(){
        // A null id prints as "null", so null ids give keys like "null_5".
        return advertId + "_" + orientationId;
    }

    public void setAdPkOnce(String adPk){
        // Input with no "_" throws ArrayIndexOutOfBoundsException. A non-numeric part becomes null
        // through tryParse.
        String[] adpkList = adPk.split("_");
        advertId = Longs.tryParse(adpkList[0]);
        orientationId = Longs.tryParse(adpkList[1]);
    }
}
