/*
 * Carries one advert's inputs for the support calculation: its id, trade, limits, predicted CVR,
 * conversion types, rank scores, and statistics for 3 days and 1 day.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advertsupport;

import lombok.Data;

import java.util.Set;

@Data
public class AdvertSupportInfoV1 {

    Long advertId;

    String trade;

    Double upperLimit;

    Double lowerLimit;

    Double preCvr;

    /**
     * This is the only field with a default; all others stay null until set.
     */
    Double cvrLimit = 0.01d;

    Set<Integer> convTypes;

    SupportData advert3Day;

    SupportData advert1Day;

    Double rankScore1;

    Double rankScore;

}
