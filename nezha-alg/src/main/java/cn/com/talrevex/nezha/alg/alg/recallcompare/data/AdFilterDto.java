/*
 * Carries one ad's filter attributes; equality and hashing use only advertId and id, which getKey
 * joins as "advertId_id" and setAdPkOnce splits back.
 */
package cn.com.talrevex.nezha.alg.alg.recallcompare.data;

import com.google.common.primitives.Longs;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(of = {"advertId", "id"})
@Data
public class AdFilterDto {

    private Long advertId;
    private Long id;
    private Integer releaseTarget;
    private String newTradeTagId;
    private Integer cvrType;
    private Boolean isPersist;

    public String getKey() {
        return advertId + "_" + id;
    }

    // For example, "12_34" sets advertId 12 and id 34; a non-numeric part becomes null, and a
    // string without "_" throws ArrayIndexOutOfBoundsException.
    public void setAdPkOnce(String adPk){
        String adpkList[] = adPk.split("_");
        advertId = Longs.tryParse(adpkList[0]);
        id = Longs.tryParse(adpkList[1]);

    }
}
