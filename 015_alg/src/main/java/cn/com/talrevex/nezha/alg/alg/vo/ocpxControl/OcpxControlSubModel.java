/*
 * Holds bid-control parameters for three delivery types, plus a map of deep-conversion parameters.
 * Each type has one ad-level object, one "at" object and a map of per-slot objects. Type 2 and
 * type 3 select their own fields, and every other type value falls back to the default set. As a
 * result, the type-taking methods and the slot-only methods for the default set share the same
 * map. The slot getters create and store an empty params object on first access, so callers always
 * receive a non-null object whose edits persist in the model.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * Lombok generates plain getters and setters for all fields, which sit beside the type-taking
 * overloads below.
 */
@Data
public class OcpxControlSubModel {
    OcpxControlParams ocpxControlParams = new OcpxControlParams();
    OcpxControlParams atOcpxControlParams = new OcpxControlParams();
    /**
     * Keyed by slot id; HashMap accepts a null key, so a null slot id gets its own entry.
     */
    Map<Long, OcpxControlParams> ocpxControlParamsMap = new HashMap<>();
    OcpxControlParams ocpx2ControlParams = new OcpxControlParams();
    OcpxControlParams atOcpx2ControlParams = new OcpxControlParams();
    Map<Long, OcpxControlParams> ocpx2ControlParamsMap = new HashMap<>();

    OcpxControlParams ocpx3ControlParams = new OcpxControlParams();
    OcpxControlParams atOcpx3ControlParams = new OcpxControlParams();
    Map<Long, OcpxControlParams> ocpx3ControlParamsMap = new HashMap<>();


    DeepControlParams deepControlParams = new DeepControlParams();
    Map<Long, DeepControlParams> deepControlParamsMap = new HashMap<>();

    //按投放类型（2、3，其余为默认）返回广告级参数
    public OcpxControlParams getOcpxControlParams(int type) {
        if (type==2){
            return this.ocpx2ControlParams;
        }else if(type==3){
            return this.ocpx3ControlParams;
        }else {
            return this.ocpxControlParams;
        }

    }

    /**
     * Same dispatch as the type-based ad-level getter: 2 and 3 pick their own object, and any
     * other value, for example 0 or 1, picks the default one.
     */
    public OcpxControlParams getAtOcpxControlParams(int type) {
        if (type==2){
            return this.atOcpx2ControlParams;
        }else if(type==3){
            return this.atOcpx3ControlParams;
        }else {
            return this.atOcpxControlParams;
        }
    }
    public Map<Long, OcpxControlParams> getOcpxControlParamsMap(int type) {
        if (type==2){
            return ocpx2ControlParamsMap;
        }else if(type==3){
            return ocpx3ControlParamsMap;
        }else {
            return ocpxControlParamsMap;
        }
    }

    /**
     * Lazily creates the entry, so a slot mapped to null is also replaced by a new object before
     * it is returned.
     */
    public OcpxControlParams getOcpxControlParams(int type,Long slotId) {
        if (getOcpxControlParamsMap(type).get(slotId) == null) {
            getOcpxControlParamsMap(type).put(slotId, new OcpxControlParams());
        }
        return getOcpxControlParamsMap(type).get(slotId);
    }

    /**
     * Overwrites any existing entry for the slot in the map chosen by type.
     */
    public void putOcpxControlParams(int type,Long slotId, OcpxControlParams ocpxControlParams) {
        getOcpxControlParamsMap(type).put(slotId, ocpxControlParams);
    }


    //投放类型为1的广告，广告、流量包级参数，ocpx控制使用
    public OcpxControlParams getOcpxControlParams(Long slotId) {
        // Reads the same map as the type-taking slot getter does with any type other than 2 or 3.
        if (this.ocpxControlParamsMap.get(slotId) == null) {
            this.ocpxControlParamsMap.put(slotId, new OcpxControlParams());
        }
        return this.ocpxControlParamsMap.get(slotId);
    }

    public void putOcpxControlParams(Long slotId, OcpxControlParams ocpxControlParams) {
        this.ocpxControlParamsMap.put(slotId, ocpxControlParams);
    }

    //投放类型为2的广告，广告、流量包级参数，ocpx控制使用
    public OcpxControlParams getOcpx2ControlParams(Long slotId) {
        if (this.ocpx2ControlParamsMap.get(slotId) == null) {
            this.ocpx2ControlParamsMap.put(slotId, new OcpxControlParams());
        }
        return this.ocpx2ControlParamsMap.get(slotId);
    }

    public void putOcpx2ControlParams(Long slotId, OcpxControlParams ocpxControlParams) {
        this.ocpx2ControlParamsMap.put(slotId, ocpxControlParams);
    }

    //投放类型为3的广告，广告、流量包级参数，ocpx控制使用
    public OcpxControlParams getOcpx3ControlParams(Long slotId) {
        if (this.ocpx3ControlParamsMap.get(slotId) == null) {
            this.ocpx3ControlParamsMap.put(slotId, new OcpxControlParams());
        }
        return this.ocpx3ControlParamsMap.get(slotId);
    }

    public void putOcpx3ControlParams(Long slotId, OcpxControlParams ocpxControlParams) {
        this.ocpx3ControlParamsMap.put(slotId, ocpxControlParams);
    }

    //深度转化广告，广告、流量包级参数，深度转化控制使用
    public DeepControlParams getDeepControlParams(Long slotId) {
        // Deep-conversion parameters exist per slot here and once at model level, with no split by
        // delivery type.
        if (this.deepControlParamsMap.get(slotId) == null) {
            this.deepControlParamsMap.put(slotId, new DeepControlParams());
        }
        return this.deepControlParamsMap.get(slotId);
    }

    public void putDeepControlParams(Long slotId, DeepControlParams deepControlParams) {
        this.deepControlParamsMap.put(slotId, deepControlParams);
    }
}
