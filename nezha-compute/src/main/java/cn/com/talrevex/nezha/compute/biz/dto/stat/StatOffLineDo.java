/*
 * Indexes StatOffLineSubDo entries two ways: by advert id alone in adSubStatDoMap, and by advert
 * id then package id in the nested adPackageSubStatDoMap.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class StatOffLineDo {
    private Map<Long, StatOffLineSubDo> adSubStatDoMap = new HashMap<>();
    //广告id-包id : StatOffLineSubDo
    public Map<Long, Map<Long, StatOffLineSubDo>> adPackageSubStatDoMap = new HashMap<>();

    public StatOffLineSubDo getAdSubStatDo(Long advertId) {
        return adSubStatDoMap.get(advertId);
    }

    public void putAdSubStatDo(Long advertId, StatOffLineSubDo subStatDo) {
        adSubStatDoMap.put(advertId, subStatDo);
    }

    /**
     * For an unseen advert this only creates the empty inner map. It still returns null for an
     * unknown package, so callers must put a new entry themselves.
     */
    public StatOffLineSubDo getAdPackageSubStatDo(Long advertId, Long packageId) {
        if (!adPackageSubStatDoMap.containsKey(advertId)) {
            adPackageSubStatDoMap.put(advertId, new HashMap<>());
        }
        return adPackageSubStatDoMap.get(advertId).get(packageId);
    }

    public void putAdPackageSubStatDo(Long advertId, Long packageId, StatOffLineSubDo subStatDo) {
        // Creating the inner map on demand lets the first package of an advert be stored.
        if (!adPackageSubStatDoMap.containsKey(advertId)) {
            adPackageSubStatDoMap.put(advertId, new HashMap<>());
        }
        adPackageSubStatDoMap.get(advertId).put(packageId, subStatDo);
    }
}
