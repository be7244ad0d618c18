package cn.com.talrevex.nezha.alg.common.model.pacing;

import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * One managed orientation package of a slot as the slot recommender sees it: settings (charge
 * type, target cost, release target), day statistics of the package, slot and app, the per
 * conversion-type stat CVR and bias lists, tag performance and the rescue measure.
 */
@Data
public class OrientInfo {
    Long advertId;
    Long orientId;
    Boolean managered;
    /** 2: not opened on the slot, 3: opened */
    Integer manageType;
    /** 1: target cost, 2: max conversion; null counts as 3 */
    Integer releaseTarget;
    /** 1: cpc, 2: cpa */
    Integer chargeType;
    Integer cvrType;
    Long target;
    Long importantAppAfee;
    Long fee;
    /** stat CVR per conversion type 0..4 */
    List<Double> cvrSet;
    /** delivery bias per conversion type 0..4 */
    List<Double> biasSet;
    Double orientCostG1d;
    Double orientCostG7d;
    Double orientConvertG1d;
    Double slotOrientationCost;
    Double slotOrientationConvert;
    Double slotAdvertCost;
    Double slotAdvertConvert;
    Double appOrientationCost;
    Double appOrientationConvert;
    Double appOrientCvrDay;
    Double cost20d;
    Double cost7d;
    Double correlationCoefficient;
    /** tag statistics keyed "advert", "orientation", "appAdvert", "appOrientation" */
    Map<String, List<TagInfo>> tagRtPerformance;
    Double statAdCtr;
    Double statAdCvr;
    Double statAdAppCvr;
    Double preCvr;
    String newTrade;
    boolean fuseWhite;
    HelpMeasureResult helpMeasureResult;
}
