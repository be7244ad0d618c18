/*
 * Holds one set of lookups keyed by Long ids: package info per advert and package, plus SubStatDo
 * aggregates per slot, trade tag, advert, and advert with package. Inner per-advert maps are
 * created lazily. The get methods for slot, trade tag and advert return null when no entry exists.
 * The advert-package getter creates a missing entry instead.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class StatDo {

    private Map<Long,Map<Long,PackageInfo>> adPackageInfoMap = new HashMap<>();
    private Map<Long,SubStatDo> slotSubStatDoMap = new HashMap<>();
    private Map<Long,SubStatDo> newTradeSubStatDoMap = new HashMap<>();
    private Map<Long,SubStatDo> adSubStatDoMap = new HashMap<>();
    public Map<Long,Map<Long,SubStatDo>> adPackageSubStatDoMap = new HashMap<>();


    /**
     * A lookup for an unknown advert still adds an empty inner map to adPackageInfoMap, so reads
     * grow the key set; the result is null when the package is absent.
     */
    public PackageInfo getPackageInfo(Long advertId, Long packageId){
        if(!adPackageInfoMap.containsKey(advertId)){
            adPackageInfoMap.put(advertId,new HashMap<>());
        }
        return adPackageInfoMap.get(advertId).get(packageId);
    }

    public void putPackageInfo(Long advertId, Long packageId, PackageInfo packageInfo){
        if(!adPackageInfoMap.containsKey(advertId)){
            adPackageInfoMap.put(advertId,new HashMap<>());
        }
        adPackageInfoMap.get(advertId).put(packageId,packageInfo);
    }

    /**
     * The slot, trade tag and advert getters return null for ids never put, so callers must put
     * before reading.
     */
    public SubStatDo getSlotSubStatDo(Long slotId){
        return slotSubStatDoMap.get(slotId);
    }

    public void putSlotSubStatDo(Long slotId, SubStatDo subStatDo){
        slotSubStatDoMap.put(slotId,subStatDo);
    }

    public SubStatDo getNewTradeSubStatDo(Long tradeTagId){
        return newTradeSubStatDoMap.get(tradeTagId);
    }

    public void putNewTradeSubStatDo(Long tradeTagId, SubStatDo subStatDo){
        newTradeSubStatDoMap.put(tradeTagId,subStatDo);
    }

    public SubStatDo getAdSubStatDo(Long advertId){
        return adSubStatDoMap.get(advertId);
    }

    public void putAdSubStatDo(Long advertId,SubStatDo subStatDo){
        adSubStatDoMap.put(advertId,subStatDo);
    }


    /**
     * Never returns null: a missing entry, or one stored as null, is replaced with a new SubStatDo
     * kept in the map, so callers can add into the returned object directly.
     */
    public SubStatDo getAdPackageSubStatDo(Long advertId,Long packageId){
        if(!adPackageSubStatDoMap.containsKey(advertId)){
            adPackageSubStatDoMap.put(advertId,new HashMap<>());
        }
        if(adPackageSubStatDoMap.get(advertId).get(packageId)==null){
            adPackageSubStatDoMap.get(advertId).put(packageId,new SubStatDo());
        }
        return adPackageSubStatDoMap.get(advertId).get(packageId);
    }

    public void putAdPackageSubStatDo(Long advertId, Long packageId , SubStatDo subStatDo){
        if(!adPackageSubStatDoMap.containsKey(advertId)){
            adPackageSubStatDoMap.put(advertId,new HashMap<>());
        }
        adPackageSubStatDoMap.get(advertId).put(packageId,subStatDo);
    }
}
