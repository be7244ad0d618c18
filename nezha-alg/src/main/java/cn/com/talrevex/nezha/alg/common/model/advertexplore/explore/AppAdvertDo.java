/*
 * Holds four maps for one advert, two of counts and two of previous predicted ctr and cvr; each
 * starts as an empty HashMap, and Lombok generates accessors.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore.explore;

import lombok.Data;
import lombok.ToString;

import java.util.HashMap;
import java.util.Map;

@Data
@ToString
public class AppAdvertDo {
    //该广告已经应用的求解数量
    private Map<Long,Long> expCnt = new HashMap<>();
    //该广告已经消费的扣费次数
    private Map<Long,Long> chargeCnt = new HashMap<>();
    //应用前一次推送时的预估ctr
    private Map<Long,Double> preCtr = new HashMap<>();
    //应用前一次推送时的预估cvr
    private Map<Long,Double> preCvr = new HashMap<>();

}
