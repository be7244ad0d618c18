/*
 * Keeps the control parameters for three ocpx variants, chosen by an int type, plus deep control
 * parameters. Each ocpx variant has a global set, an "at" set and a per-slot map, while deep
 * parameters have only a per-slot map. Getters pick a field by type, and the per-slot methods add
 * null-slot handling on top of the map selector.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lombok supplies the no-arg accessors, equals, hashCode and toString; the overloads below that
 * take a type are separate methods beside them.
 */
@Data
public class OcpxControlSubModel {
    //ocpx控制参数
    OcpxControlParams ocpxControlParams = new OcpxControlParams();
    //ocpx的at控制参数
    OcpxControlParams atOcpxControlParams = new OcpxControlParams();
    //每个slotId的ocpx控制参数
    Map<Long, OcpxControlParams> ocpxControlParamsMap = new ConcurrentHashMap<>();
    //ocpx2控制参数
    OcpxControlParams ocpx2ControlParams = new OcpxControlParams();
    //ocpx2的at控制参数
    OcpxControlParams atOcpx2ControlParams = new OcpxControlParams();
    //每个slotId的ocpx2控制参数
    Map<Long, OcpxControlParams> ocpx2ControlParamsMap = new ConcurrentHashMap<>();
    //ocpx3控制参数
    OcpxControlParams ocpx3ControlParams = new OcpxControlParams();
    //ocpx3的at控制参数
    OcpxControlParams atOcpx3ControlParams = new OcpxControlParams();
    //每个slotId的ocpx3控制参数
    Map<Long, OcpxControlParams> ocpx3ControlParamsMap = new ConcurrentHashMap<>();
    //deep控制参数
    DeepControlParams deepControlParams = new DeepControlParams();
    //每个slotId的deep控制参数
    Map<Long, DeepControlParams> deepControlParamsMap = new ConcurrentHashMap<>();
    private String updateTime;

    /**
     * Types 2 and 3 select their own sets; any other value, such as 1, 0 or 7, returns the first
     * set.
     */
    public OcpxControlParams getOcpxControlParams(int type) {
        if (type == 2) {
            return ocpx2ControlParams;
        } else if (type == 3) {
            return ocpx3ControlParams;
        }
        return ocpxControlParams;
    }
    public OcpxControlParams getAtOcpxControlParams(int type) {
        if (type == 2) {
            return atOcpx2ControlParams;
        } else if (type == 3) {
            return atOcpx3ControlParams;
        }
        return atOcpxControlParams;
    }
    /**
     * Both per-slot ocpx methods go through this selector, so they resolve the type the same way
     * as the getters above.
     */
    public Map<Long, OcpxControlParams> getOcpxControlParamsMap(int type) {
        if (type == 2) {
            return ocpx2ControlParamsMap;
        } else if (type == 3) {
            return ocpx3ControlParamsMap;
        }
        return ocpxControlParamsMap;
    }
    /**
     * A null slot is stored under -1, so a lookup with null and a lookup with slot -1 return the
     * same entry.
     */
    public OcpxControlParams getOcpxControlParams(int type, Long slotId) {
        if (slotId == null) {
            slotId = -1L;
        }
        // The entry is created atomically on a miss, so threads missing the same slot share one
        // instance.
        return getOcpxControlParamsMap(type).computeIfAbsent(slotId, k -> new OcpxControlParams());
    }
    /**
     * ConcurrentHashMap rejects null values, so passing null parameters throws
     * NullPointerException.
     */
    public void putOcpxControlParams(int type, Long slotId, OcpxControlParams ocpxControlParams) {
        if (slotId == null) {
            slotId = -1L;
        }
        getOcpxControlParamsMap(type).put(slotId, ocpxControlParams);
    }
    /**
     * Only types 1 to 3 assign, so any other type leaves every field unchanged, although the
     * getters map such a type to the first set.
     */
    public void putOcpxControlParams(int type, OcpxControlParams ocpxControlParams) {
        if (type == 1) {
            this.ocpxControlParams = ocpxControlParams;
        }
        if (type == 2) {
            this.ocpx2ControlParams = ocpxControlParams;
        }
        if (type == 3) {
            this.ocpx3ControlParams = ocpxControlParams;
        }
    }
    public void putAtOcpxControlParams(int type, OcpxControlParams ocpxControlParams) {
        if (type == 1) {
            this.atOcpxControlParams = ocpxControlParams;
        }
        if (type == 2) {
            this.atOcpx2ControlParams = ocpxControlParams;
        }
        if (type == 3) {
            this.atOcpx3ControlParams = ocpxControlParams;
        }
    }

    public DeepControlParams getDeepControlParams(Long slotId) {
        if (slotId == null) {
            slotId = -1L;
        }
        // Same atomic create-on-miss as the ocpx per-slot lookup: concurrent first calls for
        // one slot share one DeepControlParams.
        return deepControlParamsMap.computeIfAbsent(slotId, k -> new DeepControlParams());
    }
    /**
     * This replaces any existing entry, including one created by getDeepControlParams, so callers
     * still holding the old instance keep a detached object.
     */
    public void putDeepControlParams(Long slotId, DeepControlParams deepControlParams) {
        if (slotId == null) {
            slotId = -1L;
        }
        deepControlParamsMap.put(slotId, deepControlParams);
    }

}
