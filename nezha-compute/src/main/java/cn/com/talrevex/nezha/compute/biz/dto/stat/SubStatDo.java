/*
 * Holds advertising statistics for one tag, advert and package at a point in time, in two parallel
 * sets picked by a type argument where 2 means the second set. Each set has an overall record, an
 * "at" record and per-slot records. Offline figures are kept in a single separate per-slot map.
 * Typed getters create missing records on first access, so callers can update them without null
 * checks.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class SubStatDo {
    /**
     * Static, so one map is shared by every SubStatDo instance rather than held per object.
     */
    static Map<Long, StatBaseDo> tmpMap = new HashMap<>();
    //标签ID
    private Long newTradeTagId;
    //广告ID
    private Long advertId;
    //套餐ID
    private Long packageId;
    //时间
    private String currentTime;
    private StatBaseDo statBaseDo;
    private StatBaseDo atStatBaseDo;
    private Map<Long, StatBaseDo> slotStatBaseDoMap = new HashMap<>();
    private StatBaseDo statBaseDo2;
    private StatBaseDo atStatBaseDo2;
    private Map<Long, StatBaseDo> slotStatBaseDoMap2 = new HashMap<>();
    //线下指标
    private StatOffLineBaseDo statOffLineBaseDo;
    private Map<Long, StatOffLineBaseDo> slotStatOffLineBaseDoMap = new HashMap<>();

    // type 2 selects the second set of stats, any other value the first
    public StatBaseDo getStatBaseDo(int type) {
        if (type == 2) {
            if (statBaseDo2 == null) {
                statBaseDo2 = new StatBaseDo();
            }
            return statBaseDo2;
        } else {
            if (statBaseDo == null) {
                statBaseDo = new StatBaseDo();
            }
            return statBaseDo;
        }
    }

    /**
     * The first call for each type creates and stores the record, so later calls return the same
     * object and the result is never null.
     */
    public StatBaseDo getAtStatBaseDo(int type) {
        if (type == 2) {
            if (atStatBaseDo2 == null) {
                atStatBaseDo2 = new StatBaseDo();
            }
            return atStatBaseDo2;
        } else {
            if (atStatBaseDo == null) {
                atStatBaseDo = new StatBaseDo();
            }
            return atStatBaseDo;
        }
    }

    /**
     * Both maps are built at construction, so this returns the live map and changes made through
     * it are kept.
     */
    public Map<Long, StatBaseDo> getSlotStatBaseDoMap(int type) {
        if (type == 2) {
            return slotStatBaseDoMap2;
        } else {
            return slotStatBaseDoMap;
        }
    }

    /**
     * Example: the first call with (2, 7L) stores a new record under key 7 in the second map, and
     * later calls return that same record.
     */
    public StatBaseDo getSlotStatBaseDo(int type, Long slotId) {
        if (!getSlotStatBaseDoMap(type).containsKey(slotId)) {
            getSlotStatBaseDoMap(type).put(slotId, new StatBaseDo());
        }
        return getSlotStatBaseDoMap(type).get(slotId);
    }


    /**
     * Returns null for a null subStatDo instead of throwing; otherwise it gets or creates the slot
     * entry.
     */
    public static StatOffLineBaseDo getSlotStatOffLineBaseDo(SubStatDo subStatDo, Long slotId) {
        if (subStatDo != null) {
            return subStatDo.getSlotStatOffLineBaseDo(slotId);
        }
        return null;
    }

    /**
     * Same get-or-create pattern on the single offline map, with no type choice.
     */
    public StatOffLineBaseDo getSlotStatOffLineBaseDo(Long slotId) {
        if (!slotStatOffLineBaseDoMap.containsKey(slotId)) {
            slotStatOffLineBaseDoMap.put(slotId, new StatOffLineBaseDo());
        }
        return slotStatOffLineBaseDoMap.get(slotId);
    }
}
