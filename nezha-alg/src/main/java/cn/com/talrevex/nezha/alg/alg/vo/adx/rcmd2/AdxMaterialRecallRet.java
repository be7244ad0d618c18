/*
 * Recall result holder; the Set fields collapse duplicate ids, unlike the request's List.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

import java.util.Set;

@Data
public class AdxMaterialRecallRet {

    private Set<Long> recallList;
    private Set<Long> rawList;
    private Integer materialSize;
}
