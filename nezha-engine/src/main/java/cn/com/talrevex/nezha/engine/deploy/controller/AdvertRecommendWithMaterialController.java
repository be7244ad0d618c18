/*
 * Prepares a shared request whose adverts carry material ids and replays it through
 * recommendByTagListWithIdH. init sets fixed consumer, activity and request values, builds the
 * advert list from the ad_ctr Mongo collection, and only then sets the activity use type and slot.
 * createAdvert picks the app with the most material-level stat documents and groups that app's
 * documents by advert into one advert each. It also merges those advert ids into the Redis list
 * under the app's first associated tag. recommend calls init only when req is null and otherwise
 * reuses it.
 */
package cn.com.talrevex.nezha.engine.deploy.controller;

import cn.com.talrevex.nezha.compute.api.dto.AdvertAppStatDto;
import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;
import cn.com.talrevex.nezha.engine.api.enums.TagTopNTypeEnum;
import cn.com.talrevex.nezha.engine.api.remoteservice.advert.RemoteAdvertRecommendNewService;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagPreferenceTopEntity;
import cn.com.talrevex.nezha.engine.biz.service.advert.candidate.TagCandidateService;
import cn.com.talrevex.nezha.engine.common.utils.RedisKeyUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Multiset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/advert_material_recommend")
public class AdvertRecommendWithMaterialController {
    @Autowired
    RemoteAdvertRecommendNewService remoteAdvertRecommendNewService;
    @Autowired
    private MongoTemplate mongoTemplate;
    private static final String COLLECTION_NAME = "ad_ctr";
    /**
     * Assigned by init and read by recommend and createAdvert; it persists across calls until init
     * runs again.
     */
    private ReqAdvertNewDto req;
    @Autowired
    private TagCandidateService tagCandidateService;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @RequestMapping("/blank")
    public String blank() {
        return "success";
    }
    @RequestMapping("/init")
    public String init() {
        // No app id is set here; createAdvert sets it before its own tag lookup needs it.
        req = new ReqAdvertNewDto();
        req.getConsumerDto().setConsumerId(540803720L);
        req.getAdvertActivityDto().setOperatingActivityId(17080L);

        req.getRequestDto().setUa("ua");
        req.getRequestDto().setIp("ip");
        req.getRequestDto().setOrderId("oid");

        // createAdvert reads and writes req, so req must be assigned above before this call.
        req.setAdvertList(createAdvert());
        req.getAdvertActivityDto().setActivityUseType(1);
        req.getAppDto().setSlotId(1L);
        return "success";
    }

    @RequestMapping("/recommend")
    public String recommend() {
        try {
            if (req == null) {
                init();
            }
            remoteAdvertRecommendNewService.recommendByTagListWithIdH(req);
        } catch (Exception e) {
            // Exceptions from init, such as no qualifying app, also end here as "failure".
            return "failure";
        }
        return "success";
    }

    private List<AdvertNewDto> createAdvert() {
        List<AdvertAppStatDto> all = mongoTemplate.findAll(AdvertAppStatDto.class, COLLECTION_NAME);

        int index = "nz_ad_stat_dim_".length();

        // Keeps documents whose key, after the prefix, has at least three parts, a third part
        // other than the text null, and a set app id. E.g. 123_456_789 passes, while 123_456_null
        // and 123_456 do not.
        List<AdvertAppStatDto> collect = all.stream().filter(dto -> {
            String advertAppMaterialKey = dto.getKey().substring(index);
            String[] split = advertAppMaterialKey.split("_");
            return split.length > 2 && !split[2].equals("null") && dto.getAppId() != null;
        }).collect(Collectors.toList());
        // Counts by the app id field rather than the key text; ties among the most frequent apps
        // follow the multiset's iteration order.
        Multiset<Long> appCounter = HashMultiset.create();
        collect.stream().filter(dto -> dto.getAppId() != null).forEach(dto -> appCounter.add(dto.getAppId()));
        Optional<Long> max = appCounter.stream().max(Comparator.comparingInt(appCounter::count));
        // When no document passed the filter, the multiset is empty and this throws.
        Long appId = max.orElseThrow(RuntimeException::new);
        req.getAppDto().setAppId(appId);

        // Every document in collect has a non-null app id, so calling equals on it cannot hit
        // null.
        Set<String> keys = collect.stream().filter(dto -> dto.getAppId().equals(appId)).map(AdvertAppStatDto::getKey).collect(Collectors.toSet());
        // Fetches the documents whose _id is among the chosen keys; the grouping below works on
        // this result, not on collect.
        List<AdvertAppStatDto> result = mongoTemplate.find(Query.query(Criteria.where("_id").in(keys)) , AdvertAppStatDto.class, COLLECTION_NAME);

        // Multimaps.index groups documents by advert id, and asMap gives one entry per advert in
        // order of first appearance.
        ImmutableMap<Long, Collection<AdvertAppStatDto>> advertMaterialMap = Multimaps.index(result, AdvertAppStatDto::getAdvertId).asMap();
        List<AdvertNewDto> adverts = new ArrayList<>(advertMaterialMap.size());
        for (Map.Entry<Long, Collection<AdvertAppStatDto>> entry : advertMaterialMap.entrySet()) {
            Long advertId = entry.getKey();
            Collection<AdvertAppStatDto> materials = entry.getValue();
            AdvertNewDto advertNewDto = new AdvertNewDto();
            advertNewDto.setAdvertId(advertId);
            advertNewDto.setFee(500L);
            advertNewDto.setAdvertOrientationPackageId(0L);
            // Unlike the random charge type in AdvertRecommendController, every advert here gets
            // count 1 and charge type 2.
            advertNewDto.setCount(1L);
            advertNewDto.setChargeType(2);
            // Repeated material ids within one advert collapse, e.g. documents for materials 5, 5
            // and 6 give {5, 6}.
            Set<Long> materialIds = new HashSet<>(materials.size());
            for (AdvertAppStatDto material : materials) {
                materialIds.add(material.getMaterialId());
            }
            advertNewDto.setMaterialId(materialIds);
            adverts.add(advertNewDto);
        }

        Set<Long> advertIds = adverts.stream().map(AdvertNewDto::getAdvertId).collect(Collectors.toSet());
        // Looks up tags for the app chosen above; an empty result makes get(0) throw.
        List<AdvertRcmdTagPreferenceTopEntity> advertRcmdTagPreferenceTopEntityList = tagCandidateService.getAssociatedTag(req.getAppDto().getAppId(), null, 70L, TagTopNTypeEnum.FINAL_TYPE.getType());
        long tagId = advertRcmdTagPreferenceTopEntityList.get(0).getTagId();
        String key = RedisKeyUtil.tagAdvertRelationKey(tagId);
        String old = stringRedisTemplate.opsForValue().get(key);
        // If parsing the stored value yields null, the merge starts from an empty list.
        List<Long> tagAdvertIds = JSON.parseArray(old, Long.class);
        if (tagAdvertIds == null) {
            tagAdvertIds = new ArrayList<>(advertIds.size());
        }
        tagAdvertIds.addAll(advertIds);
        // Writes the stored ids plus the new ones with repeats removed, keeping the first position
        // of each id.
        stringRedisTemplate.opsForValue().set(key, JSON.toJSONString(tagAdvertIds.stream().distinct().collect(Collectors.toList())));
        return adverts;
    }
}
