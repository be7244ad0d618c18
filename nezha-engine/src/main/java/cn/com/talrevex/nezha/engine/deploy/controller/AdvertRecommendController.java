/*
 * Builds one recommendation request, keeps it in the controller's req field and replays it against
 * the remote recommend service through algO. init fills fixed consumer, activity, request and slot
 * values. It then chooses adverts either from the caller's app and advert ids or from the most
 * frequent app in the ad_ctr Mongo collection. Both paths end in getAdvertNewDtos, which also
 * appends the chosen advert ids to the Redis list stored under the app's first associated tag.
 * recommend runs init only when req is still null; otherwise it reuses the last request.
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
import com.google.common.collect.Multiset;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/advert_recommend")
public class AdvertRecommendController {
    @Autowired
    RemoteAdvertRecommendNewService remoteAdvertRecommendNewService;
    @Autowired
    private MongoTemplate mongoTemplate;
    private static final String COLLECTION_NAME = "ad_ctr";
    /**
     * Set by init and read by recommend, createAdvert and getAdvertNewDtos, so those two helpers
     * depend on init having assigned it first.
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
    public String init(@RequestParam(required = false) String appId, @RequestParam(required = false) String advertIds) {
        // A fresh request replaces any earlier one, so the adverts and app id from a previous init
        // are dropped.
        req = new ReqAdvertNewDto();
        req.getConsumerDto().setConsumerId(540803720L);
        req.getAdvertActivityDto().setOperatingActivityId(17080L);

        req.getRequestDto().setUa("ua");
        req.getRequestDto().setIp("ip");
        req.getRequestDto().setOrderId("oid");
        req.getAdvertActivityDto().setActivityUseType(1);
        req.getAppDto().setSlotId(1L);
        // Default app id. The caller's appId or createAdvert overwrites it, and getAdvertNewDtos
        // uses whatever value is set when it runs.
        req.getAppDto().setAppId(2L);
        // Both parameters are needed for this path; an appId without advertIds falls through to
        // the Mongo path. E.g. "7,8,7" splits to {"7","8"} and parses to {7, 8}; a non-numeric
        // part throws NumberFormatException out of init.
        if (appId != null && advertIds != null) {
            // Set before getAdvertNewDtos runs because its tag lookup reads the app id from req.
            req.getAppDto().setAppId(Long.parseLong(appId));
            req.setAdvertList(getAdvertNewDtos(Sets.newHashSet(advertIds.split(",")).stream().map(Long::parseLong).collect(Collectors.toSet())));
        } else {
            req.setAdvertList(createAdvert());
        }
        return "success";
    }

    @RequestMapping("/recommend")
    public String recommend() {
        try {
            if (req == null) {
                init(null, null);
            }
            remoteAdvertRecommendNewService.algO(req);
        } catch (Exception e) {
            return "failure";
        }
        return "success";
    }

    private List<AdvertNewDto> createAdvert() {
        List<AdvertAppStatDto> all = mongoTemplate.findAll(AdvertAppStatDto.class, COLLECTION_NAME);

        // Length of the key prefix, used to cut it off each document key.
        int index = "nz_ad_stat_dim_".length();

        // E.g. key nz_ad_stat_dim_123_456 becomes 123_456: the first part is the app id and the
        // second the advert id.
        List<String> values = all.stream().map(dto -> dto.getKey().substring(index)).collect(Collectors.toList());
        // The multiset stream visits each copy, so max by count returns an app with the most keys,
        // and ties follow the multiset's iteration order. If the collection is empty or every key
        // is global, orElseThrow raises.
        List<String> apps = values.stream().map(s -> s.split("_")[0]).filter(app -> !app.equals("global")).collect(Collectors.toList());
        Multiset<String> counter = HashMultiset.create(apps);
        Optional<String> max = counter.stream().max(Comparator.comparingInt(counter::count));
        String appId = max.orElseThrow(RuntimeException::new);
        // Replaces the default app id so the tag lookup in getAdvertNewDtos uses the chosen app.
        req.getAppDto().setAppId(Long.parseLong(appId));
        // Only the chosen app's keys give advert ids, and the set removes repeats. A key with no
        // second part makes index 1 throw.
        Set<Long> advertIds = values.stream().filter(s -> s.split("_")[0].equals(appId)).map(s -> Long.parseLong(s.split("_")[1])).collect(Collectors.toSet());
        return getAdvertNewDtos(advertIds);
    }

    private List<AdvertNewDto> getAdvertNewDtos(Set<Long> advertIds) {
        List<AdvertNewDto> advertNewDtos = new ArrayList<>(advertIds.size());
        for (Long advertId : advertIds) {
            AdvertNewDto advertNewDto = new AdvertNewDto();
            advertNewDto.setAdvertId(advertId);
            // Fee 500, package 0 and count 5 are fixed for every advert.
            advertNewDto.setFee(500L);
            advertNewDto.setAdvertOrientationPackageId(0L);
            advertNewDto.setCount(5L);
            // Math.random is in [0, 1), so about one advert in four gets charge type 2 and the
            // rest type 1, and the mix changes on each init.
            if (Math.random() > 0.75) {
                advertNewDto.setChargeType(2);
            } else {
                advertNewDto.setChargeType(1);
            }
            advertNewDtos.add(advertNewDto);
        }

        // Only the first associated tag is used, and an empty result makes get(0) throw.
        List<AdvertRcmdTagPreferenceTopEntity> advertRcmdTagPreferenceTopEntityList = tagCandidateService.getAssociatedTag(req.getAppDto().getAppId(), null, 70L, TagTopNTypeEnum.FINAL_TYPE.getType());
        long tagId = advertRcmdTagPreferenceTopEntityList.get(0).getTagId();
        String key = RedisKeyUtil.tagAdvertRelationKey(tagId);
        String old = stringRedisTemplate.opsForValue().get(key);
        // Reads the JSON array already stored for that tag. If parsing yields null, for example
        // when nothing is stored, a new list is started.
        List<Long> tagAdvertIds = JSON.parseArray(old, Long.class);
        if (tagAdvertIds == null) {
            tagAdvertIds = new ArrayList<>(advertIds.size());
        }
        tagAdvertIds.addAll(advertIds);
        // distinct keeps first occurrences, so stored ids stay in place and only new ids are
        // appended. E.g. stored [3,7] plus {7,9} is written back as [3,7,9].
        stringRedisTemplate.opsForValue().set(key, JSON.toJSONString(tagAdvertIds.stream().distinct().collect(Collectors.toList())));

        return advertNewDtos;
    }
}
