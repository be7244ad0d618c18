/*
 * Recommends materials for adverts: it merges each advert's material map into one map keyed by
 * advert id, drops adverts with no materials, then asks AdvertMaterialService for per-advert rank
 * lists for the calling app. When only one material is wanted, each advert's list is replaced by a
 * single material chosen from the ranking, or at random when the ranking gives no match. The whole
 * call is timed between DBTimeProfile enter and release.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.material.impl;

import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.MaterialDto;
import cn.com.talrevex.nezha.engine.biz.service.advert.material.AdvertMaterialRecommendService;
import cn.com.talrevex.nezha.engine.biz.service.advert.material.AdvertMaterialService;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertMaterialRecommendServiceImpl implements AdvertMaterialRecommendService {

    private static final Logger logger = LoggerFactory.getLogger(AdvertMaterialRecommendServiceImpl.class);

    @Autowired
    private AdvertMaterialService advertMaterialService;

    @Override
    public Map<Long, List<MaterialDto>> recommend(Long appId, List<AdvertNewDto> orientPackageList, Boolean recommendMultiMaterial) {

        try {
            // nextInt(100) yields 0 to 99, so the ten values 0 to 9 set the flag, about one call
            // in ten; the same flag is used for every advert in this call.
            int i = new Random().nextInt(100);
            boolean test = false;
            if (i<=9){
                test = true;
            }
            final boolean finalTest = test;
            DBTimeProfile.enter("advertMaterialRecommendService.recommend");

            //1、广告 素材map
            Map<Long, List<MaterialDto>> advertMaterials = orientPackageList.stream()
                    .map(advertNewDto -> advertNewDto.getAdvertMaterialMap(finalTest))
                    .flatMap(map -> map.entrySet().stream())
                    .distinct()
                    //去掉素材为空的 advert
                    .filter(entry -> !entry.getValue().isEmpty())
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (first, second) -> first));

            //2、获取 广告素材的素材排名
            Map<Long,List<Long>> materialRankList = advertMaterialService.getMaterialRankList(appId,advertMaterials.keySet());
            //3、非多选素材时，每个广告只保留一个推荐素材
            advertMaterials.forEach((advertId, materials) -> {
                // False keeps one material per advert; true returns every advert's full list
                // unchanged.
                if (!recommendMultiMaterial) {
                    // Replacing the value of a key already present is not a structural change to
                    // the map, so the forEach keeps iterating.
                    advertMaterials.put(advertId, Collections.singletonList(obtainMaterial(materialRankList.get(advertId), materials)));
                }
            });
            return advertMaterials;
        } finally {
            DBTimeProfile.release();
        }
    }


    private MaterialDto obtainMaterial(List<Long> rankList, Collection<MaterialDto> reqMaterials){
        boolean randomSelect = false;

        MaterialDto recommendMaterial = null;

        // Holds because step 1 drops adverts with empty lists; the assert only runs when
        // assertions are enabled.
        assert CollectionUtils.isNotEmpty(reqMaterials);

        if (CollectionUtils.isEmpty(rankList)) {
            //排序为空，随机抽取
            randomSelect = true;
        }
        if (!randomSelect) {
            //排序有返回，截取交集第一个。
            List<MaterialDto> intersect = reqMaterials.stream().filter(materialDto -> rankList.contains(materialDto.getId())).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(intersect)) {
                recommendMaterial = intersect.get(0);
            } else {
                //交集为空，随机抽取
                int index = new Random().nextInt(reqMaterials.size());
                recommendMaterial = Lists.newArrayList(reqMaterials).get(index);
            }
        } else {
            //排序为空，随机抽取
            int index = new Random().nextInt(reqMaterials.size());
            recommendMaterial = Lists.newArrayList(reqMaterials).get(index);
        }
        return recommendMaterial;
    }

}
