package cn.com.talrevex.nezha.alg.alg.cpcautobidding;

import lombok.Data;

/**
 * Costs of one orientation package (day, previous day, hour, previous hour; package and package-in-app level) that the negative-tag filter compares.
 */
@Data
public class CpcFilterInfo {
    Long orientId;
    Long costDay;
    Long costLastDay;
    Long costHour;
    Long costLastHour;
    Long appCostDay;
    Long appCostLastDay;
    Long appCostHour;
    Long appCostLastHour;
}
