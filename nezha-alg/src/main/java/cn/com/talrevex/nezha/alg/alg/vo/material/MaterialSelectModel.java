/*
 * Stores, for one advert, a best material id per package and app pool, and resolves a lookup by
 * falling back from the most specific pool to the most general. Map keys join advertId, package id
 * and app id with underscores.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.Data;
import lombok.ToString;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Data
@ToString
public class MaterialSelectModel {
    public Long advertId;                               //广告id
    public double randomWeight = 0.15;    //随机流量权重
    public String  updateTime;                          //更新时间
    public Set<Long> pkgSet = new HashSet<>();          //包id与流通id列表
    public Map<String,Long> bestMaterialIdMap = new HashMap<>(); //最优素材id

    /**
     * 根据包信息返回最优素材id
     */
    public Long getBestMaterial(Long pkgId,Long appId) {
        // All four lookups run before any result is checked. The first non-null result wins, in
        // the order package plus app, package only, app only, then advert only. Null is returned
        // when no key matches.
        Long ret = null;
        //投放包最优
        Long pkgBestMaterialIdOnApp=getBestMaterialWithInfo(pkgId,appId);
        Long pkgBestMaterialId=getBestMaterialWithInfo(pkgId,null);
        Long adBestMaterialIdOnApp=getBestMaterialWithInfo(null,appId);
        Long adBestMaterialId=getBestMaterialWithInfo(null,null);
        if(pkgBestMaterialIdOnApp!=null){
            return pkgBestMaterialIdOnApp;
        }else if(pkgBestMaterialId!=null){
            return pkgBestMaterialId;
        }else if(adBestMaterialIdOnApp!=null){
            return adBestMaterialIdOnApp;
        }else if(adBestMaterialId!=null){
            return adBestMaterialId;
        }
        return ret;
    }


    public String getKey(Long pkgId,Long appId) {
        // A null part is written as the text "null" by string concatenation. For example, advertId
        // 7, pkgId 3 and a null appId give "7_3_null", so whoever fills bestMaterialIdMap must
        // build its keys the same way.
        return advertId+"_"+pkgId+"_"+appId;
    }
    /**
     * 返回某种池子下的最优素材
     */
    public Long getBestMaterialWithInfo(Long pkgId,Long appId){
        String key=getKey(pkgId,appId);
        return  bestMaterialIdMap.get(key);
    }
}
