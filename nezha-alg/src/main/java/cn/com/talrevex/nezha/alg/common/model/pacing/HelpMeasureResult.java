package cn.com.talrevex.nezha.alg.common.model.pacing;

import lombok.Data;

/**
 * Rescue measure of an orientation package: while it expands, the black-list, re-orient and
 * opening-rate weights loosen the recommender's thresholds.
 */
@Data
public class HelpMeasureResult {
    Boolean isExpand;
    Double isBlackRealse;
    Double isReorient;
    Double orientRatioWeight;

    public void setExpand(Boolean expand) {
        this.isExpand = expand;
    }
}
