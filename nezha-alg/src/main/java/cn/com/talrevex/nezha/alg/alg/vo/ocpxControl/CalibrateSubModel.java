/*
 * Groups calibration parameters for one ad at three levels: one ad-wide instance plus two maps
 * keyed by slot id. getCalibrateParams reads one of the maps and inserts a default entry when it
 * is absent, so callers get a non-null object they can update in place.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

/**
 * @ClassName CalibrateSubModel
 */
@Data
public class CalibrateSubModel {
    CalibrateParams AdCalParams = new CalibrateParams();
    Map<Long,CalibrateParams> AdSlotCalParams = new ConcurrentHashMap<>();
    Map<Long,CalibrateParams> AdSlotSenCalParams = new ConcurrentHashMap<>();

    /**
     * Returns the per-slot params (type 1 from AdSlotCalParams, otherwise AdSlotSenCalParams),
     * creating and storing a default entry when none exists. A null slotId maps to -1.
     */
    public CalibrateParams getCalibrateParams(Long slotId,Integer paramsType){
        if(slotId==null){
            slotId=-1L;
        }
        CalibrateParams param;
        // Comparing the Integer with 1 unboxes it, so a null paramsType throws
        // NullPointerException; any value other than 1, such as 2, selects AdSlotSenCalParams.
        if (paramsType==1){
            param = AdSlotCalParams.get(slotId);
            if (param==null){
                CalibrateParams backUpParam = new CalibrateParams();
                // Storing the new instance makes later calls for this slot return the same object
                // and see changes made to it.
                AdSlotCalParams.put(slotId,backUpParam);
                return backUpParam;
            }
        }
        else{
            param = AdSlotSenCalParams.get(slotId);
            if (param==null){
                CalibrateParams backUpParam = new CalibrateParams();
                AdSlotSenCalParams.put(slotId,backUpParam);
                return backUpParam;
            }
        }
        return param;
    }
}
