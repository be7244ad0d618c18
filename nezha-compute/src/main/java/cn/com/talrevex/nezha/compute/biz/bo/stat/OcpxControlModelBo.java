/*
 * Prunes stale entries in place from an OcpxControlModel's four control-parameter maps. Staleness
 * is judged by each entry's updateTime. expire(model, ttl) walks each map with an iterator and
 * drops entries that are null or expired. For the two nested maps it also drops an outer entry
 * whose inner map is null or has become empty. Each sub-model first has its own inner parameter
 * maps pruned, and is then removed only if its own timestamp is stale. The walks use
 * Iterator.remove so that entries can be deleted during iteration without a
 * ConcurrentModificationException.
 */
package cn.com.talrevex.nezha.compute.biz.bo.stat;

import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.AdControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.DeepControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlSubModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.SlotControlParams;
import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class OcpxControlModelBo {

    public static void expire(OcpxControlModel ocpxControlModel,int ttl) {
        if(ocpxControlModel==null){
            return;
        }
        // ttl arrives in seconds and becomes minutes, because expire(String, int) compares against
        // elapsed minutes. Integer division truncates, so 150 becomes 2.
        ttl = ttl / 60;

        // The four maps returned by the getters must not be null, because each one is iterated
        // right away.
        Map<Long, Map<Long, OcpxControlSubModel>> ocpxControlSubModelMap = ocpxControlModel.getOcpxControlSubModelMap();
        Iterator<Entry<Long, Map<Long, OcpxControlSubModel>>> it1 = ocpxControlSubModelMap.entrySet().iterator();
        while (it1.hasNext()){
            Entry<Long, Map<Long, OcpxControlSubModel>> entry = it1.next();
            Map<Long, OcpxControlSubModel> subMap = entry.getValue();
            if(subMap!=null){
                Iterator<Entry<Long, OcpxControlSubModel>> it11 = subMap.entrySet().iterator();
                while (it11.hasNext()){
                    Entry<Long, OcpxControlSubModel> entry1 = it11.next();
                    OcpxControlSubModel value = entry1.getValue();
                    if(value==null || expireOcpxControlSubModel(value,ttl)){
                        it11.remove();
                    }
                }
                // An outer key is dropped once every sub-model under it is gone, so no empty
                // buckets remain.
                if(subMap.isEmpty()){
                    it1.remove();
                }
            }else {
                it1.remove();
            }
        }

        Map<Long, AdControlParams> adControlParamsMap = ocpxControlModel.getAdControlParamsMap();
        Iterator<Entry<Long, AdControlParams>> it2 = adControlParamsMap.entrySet().iterator();
        while (it2.hasNext()){
            Entry<Long, AdControlParams> entry = it2.next();
            AdControlParams value = entry.getValue();
            if(value==null || expire(value.getUpdateTime(),ttl)){
                it2.remove();
            }
        }

        Map<Long, Map<Long, AdControlParams>> adSlotControlParamsHashMap = ocpxControlModel.getAdSlotControlParamsHashMap();
        Iterator<Entry<Long, Map<Long, AdControlParams>>> it3 = adSlotControlParamsHashMap.entrySet().iterator();
        while (it3.hasNext()){
            Entry<Long, Map<Long, AdControlParams>> entry = it3.next();
            Map<Long, AdControlParams> subMap = entry.getValue();
            if(subMap!=null){
                Iterator<Entry<Long, AdControlParams>> it31 = subMap.entrySet().iterator();
                while (it31.hasNext()){
                    Entry<Long, AdControlParams> entry1 = it31.next();
                    AdControlParams value = entry1.getValue();
                    if(value==null || expire(value.getUpdateTime(),ttl)){
                        it31.remove();
                    }
                }
                if(subMap.isEmpty()){
                    it3.remove();
                }
            }else {
                it3.remove();
            }
        }

        Map<Long, SlotControlParams> slotControlParamsMap = ocpxControlModel.getSlotControlParamsMap();
        Iterator<Entry<Long, SlotControlParams>> it4 = slotControlParamsMap.entrySet().iterator();
        while (it4.hasNext()){
            Entry<Long, SlotControlParams> entry = it4.next();
            SlotControlParams value = entry.getValue();
            if(value==null || expire(value.getUpdateTime(),ttl)){
                it4.remove();
            }
        }
    }

    /**
     * The inner maps are pruned even when the sub-model itself turns out to be expired. A
     * sub-model with a fresh timestamp is kept even if all of its inner maps end up empty.
     */
    public static boolean expireOcpxControlSubModel(OcpxControlSubModel ocpxControlSubModel,int ttl) {
        boolean ret = false;
        if(ocpxControlSubModel!=null){

            // Indexes 0, 1 and 2 are the three maps given by getOcpxControlParamsMap. Each one is
            // pruned the same way.
            for (int i = 0; i < 3; i++) {
                expireOcpxControlParamsMap(ocpxControlSubModel.getOcpxControlParamsMap(i),ttl);
            }
            expireDeepControlParamsMap(ocpxControlSubModel.getDeepControlParamsMap(),ttl);
            if(expire(ocpxControlSubModel.getUpdateTime(),ttl)){
                ret = true;
            }
        }
        return ret;
    }

    public static void expireOcpxControlParamsMap(Map<Long, OcpxControlParams> map,int ttl){
        Iterator<Entry<Long, OcpxControlParams>> it = map.entrySet().iterator();
        while (it.hasNext()){
            Entry<Long, OcpxControlParams> entry = it.next();
            OcpxControlParams value = entry.getValue();
            if(value==null || expire(value.getUpdateTime(),ttl)){
                it.remove();
            }
        }
    }

    public static void expireDeepControlParamsMap(Map<Long, DeepControlParams> map,int ttl){
        Iterator<Entry<Long, DeepControlParams>> it = map.entrySet().iterator();
        while (it.hasNext()){
            Entry<Long, DeepControlParams> entry = it.next();
            DeepControlParams value = entry.getValue();
            if(value==null || expire(value.getUpdateTime(),ttl)){
                it.remove();
            }
        }
    }

    /**
     * A null updateTime counts as expired. When getIntervalMinutes returns null, the entry is
     * kept. The test is strictly greater than: with ttl 30, an interval of 31 expires and an
     * interval of 30 stays.
     */
    public static boolean expire(String updateTime,int ttl){
        boolean ret = false;
        if(updateTime != null) {
            Long intervalMins = LocalDateUtil.getIntervalMinutes(updateTime,DateStyle.YYYY_MM_DD_HH_MM_SS);
            if (intervalMins != null && intervalMins > ttl) {
                ret = true;
            }
        }else{
            ret = true;
        }
        return ret;
    }

}
