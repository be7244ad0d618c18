/*
 * Holds ten string-keyed Double maps, paired as Ctr and Cvr rates by slot-trade, slot-advert,
 * app-trade, app-advert and advert.
 */
package cn.com.talrevex.nezha.alg.feature.vo.featurev2;

import lombok.Data;

import java.util.Map;

@Data
public class Statistics {
    private Map<String, Double> slotTradeCtr;

    private Map<String, Double> slotTradeCvr;

    private Map<String, Double> slotAdvertCtr;

    private Map<String, Double> slotAdvertCvr;

    /**
     * Lombok still names this capitalized field's accessors getAppTradeCtr and setAppTradeCtr.
     */
    private Map<String, Double> AppTradeCtr;

    private Map<String, Double> AppTradeCvr;

    private Map<String, Double> appAdvertCtr;

    private Map<String, Double> appAdvertCvr;

    private Map<String, Double> advertCtr;

    private Map<String, Double> advertCvr;

}
