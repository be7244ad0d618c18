/*
 * Groups statistics for one advert or advert-package pair: an overall StatOffLineBaseDo plus one
 * per slot id. Static helpers accept a null holder.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class StatOffLineSubDo {

    /**
     * A static map returned for a null holder, so callers can iterate slots without a null check.
     * Anything written into it is seen by every caller.
     */
    static Map<Long, StatOffLineBaseDo> tmpMap = new HashMap<>();


    private Long newTradeTagId;
    private Long advertId;
    private Long packageId;
    private String currentTime;
    private StatOffLineBaseDo statBaseDo = new StatOffLineBaseDo();
    private Map<Long, StatOffLineBaseDo> slotStatBaseDoMap = new HashMap<>();

    public StatOffLineBaseDo getSlotStatBaseDo(Long slotId) {
        // Stores a zeroed counter set on first access, so additions to the returned object stay in
        // the map.
        if (!slotStatBaseDoMap.containsKey(slotId)) {
            slotStatBaseDoMap.put(slotId, new StatOffLineBaseDo());
        }
        return slotStatBaseDoMap.get(slotId);
    }

    public static StatOffLineBaseDo getStatBaseDo(StatOffLineSubDo subStatDo) {
        if (subStatDo != null) {
            return subStatDo.getStatBaseDo();
        }
        return null;
    }

    public static Map<Long, StatOffLineBaseDo> getSlotStatBaseDoMap(StatOffLineSubDo subStatDo) {
        if (subStatDo != null) {
            return subStatDo.getSlotStatBaseDoMap();
        }
        return tmpMap;
    }

    public static StatOffLineBaseDo getSlotStatBaseDo(StatOffLineSubDo subStatDo, Long slotId) {
        if (subStatDo != null) {
            return subStatDo.getSlotStatBaseDo(slotId);
        }
        // A null holder yields null here, unlike the map helper, which returns the shared static
        // map.
        return null;
    }
}
