/*
 * Assigns each orientation package a price adjustment factor read from Redis for the current app
 * and slot. handle builds an ordered list of candidate keys for each package, fetches all of them
 * at once through a ten-minute cache, then takes the first usable factor in list order. Packages
 * on the whitelist first try one key per user interest tag, if interests are present and the A/B
 * draw hits, and take the largest usable tag factor. Along with the factor, handle records an ocpx
 * crowd key naming the dimension that supplied it, and for tag hits the chosen tag.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert;

import cn.com.talrevex.nezha.engine.biz.domain.AppDo;
import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
import cn.com.talrevex.nezha.engine.biz.service.CacheService;
import cn.com.talrevex.nezha.engine.biz.support.StringTool;
import cn.com.talrevex.nezha.engine.common.utils.RedisKeyUtil;
import cn.com.talrevex.nezha.engine.common.utils.RoiHashKeyUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;

/**
 * Config values are injected and can be reloaded through the refresh scope. handle writes its
 * results onto the packages passed in rather than returning them.
 */
@Service
@RefreshScope
public class OrientationPackageAdjustPriceFactorService extends CacheService {

    private static final String TAG = "TAG";
    private static final String APP = "APP";
    private static final String SLOT = "SLOT";
    public static final String DEFAULT = "DEFAULT";
    @Value("${ocpxAbtestChance:0.0}")
    private Double ocpxAbtestChance;

    /**
     * Treats chance as a percentage with two decimals: it is scaled by 100 and compared with a
     * draw from 0 to 9999. For example 12.5 becomes 1250, true about 12.5% of the time; the
     * default 0.0 gives 0 and is never true, and 100 or more is always true.
     */
    public static final boolean isLuck(final double chance) {
        int chanceInt = (int) (chance * 100);
        Random rand = ThreadLocalRandom.current();
        return rand.nextInt(10000) < chanceInt;
    }

    /**
     * Semicolon-separated list of advertId_packageId pairs allowed into the tag path, split again
     * on every call to handle.
     */
    @Value("${ocpxWhiteForTag}")
    private String ocpxWhiteForTag;

    /**
     * Entries expire ten minutes after being written, so Redis changes show up with up to that
     * delay.
     */
    private LoadingCache<String,Double> factorCache = CacheBuilder.newBuilder().expireAfterWrite(10, TimeUnit.MINUTES).build(
            new CacheLoader<String, Double>() {
                @Override
                public Double load(String key) {
                    // Single gets are unsupported, so callers must use getAll, which sends misses
                    // to loadAll.
                    throw new UnsupportedOperationException("not support single query");
                }

                @Override
                public Map<String,Double> loadAll(Iterable<? extends String> keys) {
                    List<String> keyList = Lists.newArrayList(keys);
                    Map<String,Double> factorMap = new HashMap<>(keyList.size());
                    // multiGet returns values aligned by position with keyList, which the index
                    // loop relies on.
                    List<String> values = nezhaStringRedisTemplate.opsForValue().multiGet(keyList);
                    for (int index = 0; index < keyList.size(); index++) {
                        String key = keyList.get(index);
                        // A missing key becomes 1.0, which checkFactor rejects, so it is cached
                        // and treated as having no factor. A stored value that is not a number
                        // makes Double.valueOf throw and fails the whole batch.
                        String value = Optional.ofNullable(values.get(index)).orElse("1");
                        factorMap.put(key,Double.valueOf(value));
                    }
                    return factorMap;
                }
            }
    );

    /**
     * Sets adjustPriceFactor, and usually ocpxCrowdKey, on each package; a package with no usable
     * factor keeps its previous factor. Example: slot key missing (1.0), app key 1.3 and default
     * 0.9 give factor 1.3 and the app crowd key, since slot is tried first and rejected.
     */
    public void handle(Set<OrientationPackage> orientationPackages, AppDo appDo){
        try{
            DBTimeProfile.enter("loadAdjustPriceFactors");

            Long appId = appDo.getId();
            Long slotId = appDo.getSlotId();
            String appUserInterest = appDo.getAppUserInterest();
            List<String> appUserInterestList = StringTool.getStringListByStr(appUserInterest, "_");
            // 所有包的 key
            List<String> keys = new ArrayList<>(orientationPackages.size() * 3);
            // 包对应的 key
            Map<OrientationPackage, List<String>> advert2dimKeysMap = new HashMap<>(orientationPackages.size());
            // 包对应的标签 key
            Map<OrientationPackage, List<String>> advertTagdimKeysMap = new HashMap<>(orientationPackages.size());

            // Drawn once per call, so every package in this request shares the same A/B outcome.
            boolean hitAbtest = isLuck(ocpxAbtestChance);
            List<String> ocpxWhiteForTagList = StringTool.getStringListByStr(ocpxWhiteForTag,";");

            orientationPackages.forEach(orientationPackage -> {
                Long advertId = orientationPackage.getAdvertId();
                Long packageId = orientationPackage.getId();
                Integer cvrType = orientationPackage.getCvrType();

                List<String> advertDimKeys = new ArrayList<>();

                boolean tagWhiteByAdvertPkg = isTagWhiteByAdvertPkg(ocpxWhiteForTagList, advertId, packageId);
                // All three conditions are needed. When they hold, the tag keys go first in the
                // package's list, ahead of slot, app and default.
                if(CollectionUtils.isNotEmpty(appUserInterestList) && hitAbtest && tagWhiteByAdvertPkg){
                    orientationPackage.setOcpxAbTest(hitAbtest);
                    List<String> allHitTagKeys = getAllHitTagKeys(orientationPackage, appUserInterestList, appId, slotId);
                    advertTagdimKeysMap.put(orientationPackage, allHitTagKeys);
                    advertDimKeys.addAll(allHitTagKeys);
                }
                // APP + SLOT
                advertDimKeys.add(RedisKeyUtil.factorKey(advertId, packageId, RoiHashKeyUtil.getSlotKey(slotId,cvrType)));
                advertDimKeys.add(RedisKeyUtil.factorKey(advertId, packageId, RoiHashKeyUtil.getAppKey(appId,cvrType)));
                // The order of this list sets priority: slot, then app, then default.
                String defaultKey = RedisKeyUtil.factorKey(advertId, packageId, RoiHashKeyUtil.getDefault(cvrType));
                advertDimKeys.add(defaultKey);

                keys.addAll(advertDimKeys);
                advert2dimKeysMap.put(orientationPackage,advertDimKeys);
            });

            Map<String, Double> factorMap = new HashMap<>(0);

            try{
                // If loading fails, the error is logged and the empty map is kept, so no package
                // receives a new factor.
                factorMap = factorCache.getAll(keys);
            }catch (Exception e){
                logger.error("load factor error :{}",e);
            }

            for (OrientationPackage orientationPackage : orientationPackages) {
                List<String> dimKeys = advert2dimKeysMap.get(orientationPackage);
                List<String> tagDimKeys = advertTagdimKeysMap.get(orientationPackage);
                // 不为空才是流量打到AB的包
                if(CollectionUtils.isNotEmpty(tagDimKeys)){
                    Double tagFactor = getTagFactor(tagDimKeys, factorMap, orientationPackage);
                    if(tagFactor != null){
                        orientationPackage.setAdjustPriceFactor(tagFactor);
                        continue;
                    }
                    //若标签因子都是空，则按照正常的流程走，所以此刻要把标签key对应的因子删掉
                    dimKeys.removeAll(tagDimKeys);
                }
                // The first key with a usable factor wins and the loop stops; later dimensions are
                // not consulted.
                for (String dimKey : dimKeys) {
                    Double factor = factorMap.get(dimKey);
                    if (this.checkFactor(factor)) {
                        orientationPackage.setAdjustPriceFactor(factor);
                        buildOcpxKey(dimKey, orientationPackage, appId, slotId);
                        break;
                    }
                }
            }
        } finally {
            // Sits in finally so the profiling scope is closed even when an exception escapes.
            DBTimeProfile.release();
        }
    }

    /**
     * Builds one factor key per interest id for this package, in the order of the interest list.
     */
    private List<String> getAllHitTagKeys(OrientationPackage orientationPackage, List<String> appUserInterestList, Long appId, Long slotId) {
        List<String> allHitTagKeys = Lists.newArrayList();
        Integer cvrType = orientationPackage.getCvrType();
        appUserInterestList.forEach(hitagId -> {
            String tagKey = RoiHashKeyUtil.getTagKey(hitagId, cvrType);
            String hitTagKey = RedisKeyUtil.factorKey(orientationPackage.getAdvertId(), orientationPackage.getId(), tagKey);
            allHitTagKeys.add(hitTagKey);
        });
        return allHitTagKeys;
    }

    /**
     * Returns the largest usable factor among the tag keys, or null if none is usable. As a side
     * effect it writes the winner's tag and tag crowd key to the package. Example: tag factors
     * 0.8, 1.0 and 1.2 drop 1.0 and pick 1.2, even though 0.8 is just as far from 1.
     */
    private Double getTagFactor(List<String> tagDimKeys, Map<String, Double> factorMap, OrientationPackage orientationPackage) {
        List<TagFactor> tagFactorList = Lists.newArrayList();
        tagDimKeys.forEach(tagDimKey -> {
            Double tagFactor = factorMap.get(tagDimKey);
            if(!this.checkFactor(tagFactor)){
                return;
            }
            String tagHitTag = getTagHitTag(tagDimKey);
            TagFactor tf = new TagFactor(tagHitTag, tagFactor, tagDimKey);
            tagFactorList.add(tf);
        });

        if(CollectionUtils.isEmpty(tagFactorList)){
            return null;
        }

        // On equal factors max keeps the earlier entry, which follows the interest list order.
        TagFactor maxTagFactor = tagFactorList.stream().max(Comparator.comparing(TagFactor::getFactor)).get();
        //设置定向标签
        String hitTag = maxTagFactor.getTag();
        orientationPackage.setApplyUserInterestTag(hitTag);
        //设置标签加价的redis字段
        orientationPackage.setOcpxCrowdKey(RoiHashKeyUtil.getTagKey(hitTag, orientationPackage.getCvrType()));

        return maxTagFactor.getFactor();
    }

    /**
     * Does nothing when a crowd key is already set, so a key set by the tag path is never
     * overwritten here.
     */
    private void buildOcpxKey(String dimKey, OrientationPackage orientationPackage, Long appId, Long slotId) {
        if (StringUtils.isBlank(dimKey) || orientationPackage.getOcpxCrowdKey() != null) {
            return;
        }
        Integer cvrType = orientationPackage.getCvrType();
        // Substring checks run in this order and the first match wins. A key matching none leaves
        // the crowd key unset.
        if (dimKey.contains(APP)) {
            orientationPackage.setOcpxCrowdKey(RoiHashKeyUtil.getAppKey(appId,cvrType));
        } else if (dimKey.contains(SLOT)) {
            orientationPackage.setOcpxCrowdKey(RoiHashKeyUtil.getSlotKey(slotId,cvrType));
        } else if(dimKey.contains(DEFAULT)) {
            orientationPackage.setOcpxCrowdKey(RoiHashKeyUtil.getDefault(cvrType));
        }
    }
    
    /**
     * Returns false when the whitelist is empty. Otherwise it needs an exact match of
     * advertId_packageId, for example 12_34.
     */
    private static boolean isTagWhiteByAdvertPkg(List<String> ocpxWhiteForTagList, Long advertId, Long packageId) {
        if(CollectionUtils.isEmpty(ocpxWhiteForTagList)){
            return false;
        }
        String advertPkg = advertId+"_"+packageId;
        return ocpxWhiteForTagList.contains(advertPkg);
    }

    /**
     * Returns the sixth underscore-separated piece of the key, or an empty string when there are
     * fewer than six pieces.
     */
    private static String getTagHitTag(String hitTagKey) {
        List<String> list = StringTool.getStringListByStr(hitTagKey,"_");
        if(CollectionUtils.isEmpty(list) || list.size() < 6){
            return "";
        }
        return list.get(5);
    }

    /**
     * Pairs a tag with its factor and source key, used only to pick the maximum in getTagFactor.
     */
    class TagFactor {
         private String tag;
         private Double factor;
         private String tagKey;

        public String getTagKey() {
            return tagKey;
        }

        public void setTagKey(String tagKey) {
            this.tagKey = tagKey;
        }

        public String getTag() {
             return tag;
         }

         public void setTag(String tag) {
             this.tag = tag;
         }

         public Double getFactor() {
             return factor;
         }

         public void setFactor(Double factor) {
             this.factor = factor;
         }

         public TagFactor(String tag, Double factor, String tagKey) {
             this.tag = tag;
             this.factor = factor;
             this.tagKey = tagKey;
         }
     }

    /**
     * Usable means not null, not NaN and not exactly 1.0. A value of 1.0 means no adjustment and
     * is also what loadAll gives missing keys.
     */
    private boolean checkFactor(Double value) {
        return (value != null && !value.isNaN()) && !value.equals(1D);
    }

}
