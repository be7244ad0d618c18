/*
 * Keeps control state in five HashMaps keyed by Long ids: sub-models keyed by ad then pk id,
 * calibrate sub-models and control params keyed by ad id, control params keyed by ad then slot id,
 * and slot params keyed by slot id. An update time string sits alongside them. Each getter creates
 * and stores a default object when its key is absent or mapped to null, so callers get an instance
 * they can change in place, and reads also grow the maps. The put methods replace entries,
 * creating the inner map first for the nested ones.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class OcpxControlModel {

    Map<Long, Map<Long, OcpxControlSubModel>> ocpxControlSubModelMap;

    Map<Long, CalibrateSubModel> adCalParamsMap;

    Map<Long, AdControlParams> adControlParamsMap;

    Map<Long, Map<Long, AdControlParams>> adSlotControlParamsHashMap;

    Map<Long, SlotControlParams> slotControlParamsMap;

    String updateTime;

    public OcpxControlModel() {
        this.ocpxControlSubModelMap = new HashMap<>();
        this.adCalParamsMap = new HashMap<>();
        this.adControlParamsMap = new HashMap<>();
        this.adSlotControlParamsHashMap = new HashMap<>();
        this.slotControlParamsMap = new HashMap<>();
    }

    /**
     * Two-level lookup that adds an empty inner map for a new adId, then a fresh sub-model for a
     * missing or null pkId, and returns the stored instance, so changes to it are seen by the next
     * call with the same ids.
     */
    public OcpxControlSubModel getOcpxControlSubModel(Long adId, Long pkId) {
        if(!ocpxControlSubModelMap.containsKey(adId)) {
            ocpxControlSubModelMap.put(adId, new HashMap<>());
        }
        if(ocpxControlSubModelMap.get(adId).get(pkId) == null) {
            ocpxControlSubModelMap.get(adId).put(pkId, new OcpxControlSubModel());
        }
        return ocpxControlSubModelMap.get(adId).get(pkId);
    }

    public void putOcpxControlSubModel(Long adId, Long pkId, OcpxControlSubModel ocpxControlSubModel) {
        if(!ocpxControlSubModelMap.containsKey(adId)) {
            ocpxControlSubModelMap.put(adId, new HashMap<>());
        }
        ocpxControlSubModelMap.get(adId).put(pkId, ocpxControlSubModel);
    }


    /**
     * The absent-or-null test behaves like the get()==null check used by getAdControlParams.
     */
    public CalibrateSubModel getCalibrateSubModel(Long adId) {
        if(!adCalParamsMap.containsKey(adId) || adCalParamsMap.get(adId) == null) {
            adCalParamsMap.put(adId, new CalibrateSubModel());
        }
        return adCalParamsMap.get(adId);
    }

    /**
     * Both branches end with the given calibrateSubModel mapped to adId, null included.
     */
    public void putCalibrateSubModel(Long adId, CalibrateSubModel calibrateSubModel) {
        if(!adCalParamsMap.containsKey(adId)) {
            adCalParamsMap.put(adId, new CalibrateSubModel());
        }
        adCalParamsMap.put(adId, calibrateSubModel);
    }

    /**
     * Same two-level pattern keyed by ad then slot id; these per-slot entries are kept apart from
     * the ad-level ones in adControlParamsMap.
     */
    public AdControlParams getAdSlotControlParams(Long adId, Long slotId) {
        if(!adSlotControlParamsHashMap.containsKey(adId)) {
            adSlotControlParamsHashMap.put(adId, new HashMap<>());
        }
        if(adSlotControlParamsHashMap.get(adId).get(slotId) == null) {
            adSlotControlParamsHashMap.get(adId).put(slotId, new AdControlParams());
        }
        return adSlotControlParamsHashMap.get(adId).get(slotId);
    }

    public void putAdSlotControlParams(Long adId, Long slotId, AdControlParams adControlParams) {
        if(!adSlotControlParamsHashMap.containsKey(adId)) {
            adSlotControlParamsHashMap.put(adId, new HashMap<>());
        }
        adSlotControlParamsHashMap.get(adId).put(slotId, adControlParams);
    }


    public AdControlParams getAdControlParams(Long adId) {
        if(adControlParamsMap.get(adId) == null) {
            adControlParamsMap.put(adId, new AdControlParams());
        }
        return adControlParamsMap.get(adId);
    }

    /**
     * Stores the value as given; if it is null, the next getAdControlParams for that adId replaces
     * it with a fresh default.
     */
    public void putAdControlParams(Long adId, AdControlParams adControlParams) {
        adControlParamsMap.put(adId, adControlParams);
    }

    public SlotControlParams getSlotControlParams(Long slotId) {
        if(slotControlParamsMap.get(slotId) == null) {
            slotControlParamsMap.put(slotId, new SlotControlParams());
        }
        return slotControlParamsMap.get(slotId);
    }

    /**
     * Stores the value as given; a null is replaced by a fresh default on the next
     * getSlotControlParams for that slotId.
     */
    public void putSlotControlParams(Long slotId, SlotControlParams slotControlParams) {
        slotControlParamsMap.put(slotId, slotControlParams);
    }

}
