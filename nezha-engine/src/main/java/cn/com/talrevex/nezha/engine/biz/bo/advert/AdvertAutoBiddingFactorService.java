/*
 * Adjusts the convert cost of CPA orientation packages in an advert recommendation request by an
 * automatic-bidding factor. setAutoBiddingNewFee turns each eligible package into an
 * AutoBiddingFactorIndex and asks a one-minute Guava cache for factors. Cache misses go through
 * getAllAutoBiddingFactor, which reads two HBase rows per index (advert plus app, and advert-only
 * with app 0) and merges their bCvr and basePv into AutoBiddingDo objects.
 * AutoBiddingAlg.getFactorBatch then computes the factors, which scale each package's convertCost
 * in place. Read failures are logged and give an empty map, so they do not propagate.
 */
package cn.com.talrevex.nezha.engine.biz.bo.advert;

import cn.com.talrevex.nezha.alg.alg.alg.AutoBiddingAlg;
import cn.com.talrevex.nezha.alg.alg.vo.AutoBiddingDo;
import cn.com.talrevex.nezha.engine.biz.domain.AppDo;
import cn.com.talrevex.nezha.engine.biz.domain.AutoBiddingFactorIndex;
import cn.com.talrevex.nezha.engine.biz.domain.OrientationPackageAdjustDiDO;
import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
import cn.com.talrevex.nezha.engine.biz.service.CacheService;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertRecommendRequestVo;
import cn.com.talrevex.nezha.engine.common.utils.HBaseResultCreater;
import cn.com.talrevex.nezha.engine.common.utils.ListToMapTools;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;
import cn.com.duibaboot.ext.autoconfigure.core.utils.CatUtils;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Result;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.hadoop.hbase.HbaseTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

/**
 * 自动化出价因子
 */
@Service
public class AdvertAutoBiddingFactorService extends CacheService {
    /**
     * HBase table read by getOrientationPackageAdjustDis; its row keys come from getRowKeys.
     */
    private static final String TABLE_NAME = "tuia_orientation_package_app_backend_adjust_di";
    private static final byte[] FAMILY = "cf".getBytes();
    @Autowired
    private HbaseTemplate hbaseTemplate;
    private final static DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * Entries expire one minute after they are written, so a key's factor is reloaded from HBase
     * at most about once a minute. getAll sends all missing keys through loadAll together, so one
     * request costs a single batched HBase get.
     */
    private LoadingCache<AutoBiddingFactorIndex, AutoBiddingDo> autoBiddingFactorCache =
            CacheBuilder.newBuilder()
                    .expireAfterWrite(1, TimeUnit.MINUTES)
                    .build(new CacheLoader<AutoBiddingFactorIndex, AutoBiddingDo>() {
                        // A single-key load reuses the batch path. If the batch has no entry for
                        // the key, this returns null, and Guava rejects that with an exception
                        // instead of caching it.
                        @Override
                        public AutoBiddingDo load(AutoBiddingFactorIndex key) throws Exception {
                            return getAllAutoBiddingFactor(Lists.newArrayList(key)).get(key);
                        }

                        // Guava's getAll requires the returned map to hold every requested key.
                        // The keys are rebuilt in getAllAutoBiddingFactor, so a match depends on
                        // AutoBiddingFactorIndex equality.
                        @Override
                        public Map<AutoBiddingFactorIndex, AutoBiddingDo> loadAll(Iterable<? extends AutoBiddingFactorIndex> keys) {
                            return getAllAutoBiddingFactor(keys);
                        }
                    });


    private Map<AutoBiddingFactorIndex, AutoBiddingDo> getOrientationPackageAdjustDis(Iterable<? extends AutoBiddingFactorIndex> keys) {
        Map<Boolean, List<String>> isAdvertRowkeysMap = getRowKeys(keys);
        List<String> advertRowKeys = isAdvertRowkeysMap.get(true);
        List<String> appRowKeys = isAdvertRowkeysMap.get(false);
        // Advert-level keys come first and app-level keys follow. table.get returns results in the
        // order of the gets, so results[i] belongs to allKeys.get(i).
        List<String> allKeys = Lists.newArrayListWithCapacity(advertRowKeys.size() + appRowKeys.size());
        allKeys.addAll(advertRowKeys);
        allKeys.addAll(appRowKeys);

        List<OrientationPackageAdjustDiDO> advertAdjustDiDOS = Lists.newArrayListWithCapacity(advertRowKeys.size());
        List<OrientationPackageAdjustDiDO> advertAppAdjustDiDOS = Lists.newArrayListWithCapacity(appRowKeys.size());
        try {
            hbaseTemplate.execute(TABLE_NAME, table -> {
                List<Get> gets = allKeys.stream().map(key -> new Get(key.getBytes())).collect(Collectors.toList());
                DBTimeProfile.enter("hbaseResourceGet");
                Result[] results = table.get(gets);
                for (int i = 0; i < results.length; i++) {
                    Result result = results[i];
                    String rowKey = allKeys.get(i);
                    // A row that builds to an empty Optional is dropped, so a missing row only
                    // leaves its list shorter.
                    Optional<OrientationPackageAdjustDiDO> optionalDo = HBaseResultCreater.of(result, OrientationPackageAdjustDiDO.class).build();
                    // Rows are sorted by row key text, not by position. When appId is 0 both keys
                    // of an index are identical, and that row lands in the advert list.
                    if (advertRowKeys.contains(rowKey)) {
                        optionalDo.ifPresent(t -> advertAdjustDiDOS.add(t));
                    } else {
                        optionalDo.ifPresent(t -> advertAppAdjustDiDOS.add(t));
                    }

                }

                return null;
            });
            // This runs after the callback returns, once both lists are filled.
            return handleOrientationPackageAdjustDis(keys, advertAdjustDiDOS, advertAppAdjustDiDOS);
        } catch (Exception e) {
            logger.error("getOrientationPackageAdjustDis feature error:{} ", e);
        } finally {
            // This release pairs with the enter call inside the HBase callback.
            DBTimeProfile.release();
        }
        // Any exception in the read discards the whole batch, and the caller gets an empty map.
        return Maps.newHashMap();
    }

    /**
     * Builds one AutoBiddingDo per requested index and copies the index fields into it. Where a
     * matching row was found, it adds the advert+app and advert-level bCvr and basePv. An index
     * without rows still gets an entry, with those values left unset.
     */
    private Map<AutoBiddingFactorIndex, AutoBiddingDo> handleOrientationPackageAdjustDis(Iterable<? extends AutoBiddingFactorIndex> keys, List<OrientationPackageAdjustDiDO> advertAdjustDiDOS, List<OrientationPackageAdjustDiDO> advertAppAdjustDiDOS) {
        Map<AutoBiddingFactorIndex, AutoBiddingDo> resultMap = Maps.newHashMap();
        keys.forEach(index -> {
            Long advertId = index.getAdvertId();
            Long packageId = index.getPackageId();
            Long appId = index.getAppId();
            Long cvrType = index.getCvrType();
            Long depthCvrType = index.getDepthCvrType();
            Long convertCost = index.getConvertCost();
            // These are probe objects for indexOf, which compares with equals. A match therefore
            // depends on how OrientationPackageAdjustDiDO defines equality over these fields.
            // advertDOKey fixes appId to 0 to find the advert-level row.
            OrientationPackageAdjustDiDO advertAppDOKey = OrientationPackageAdjustDiDO.newBuilder().advertId(advertId).appId(appId).baseType(cvrType).secondSubType(depthCvrType).build();
            OrientationPackageAdjustDiDO advertDOKey = OrientationPackageAdjustDiDO.newBuilder().advertId(advertId).appId(0L).baseType(cvrType).secondSubType(depthCvrType).build();
            AutoBiddingDo autoBiddingDo = new AutoBiddingDo();
            autoBiddingDo.setAdvertId(advertId);
            autoBiddingDo.setPlanId(packageId);
            autoBiddingDo.setAppId(appId);
            autoBiddingDo.setBaseType(cvrType);
            autoBiddingDo.setSecondSubType(depthCvrType);
            autoBiddingDo.setaFee(convertCost);
            // indexOf scans the whole list, so the cost grows with indices times rows; -1 means no
            // row matched.
            Integer advertAppIndex = advertAppAdjustDiDOS.indexOf(advertAppDOKey);
            Integer advertIndex = advertAdjustDiDOS.indexOf(advertDOKey);
            if (-1 != advertAppIndex) {
                OrientationPackageAdjustDiDO advertAppPackageAdjustDiDO = advertAppAdjustDiDOS.get(advertAppIndex);
                autoBiddingDo.setAdAndappBCvr(advertAppPackageAdjustDiDO.getbCvr());
                autoBiddingDo.setAdAndappBasePv(advertAppPackageAdjustDiDO.getBasePv());
            }
            if (-1 != advertIndex) {
                OrientationPackageAdjustDiDO advertPackageAdjustDiDO = advertAdjustDiDOS.get(advertIndex);
                autoBiddingDo.setAdBCvr(advertPackageAdjustDiDO.getbCvr());
                autoBiddingDo.setAdBasePv(advertPackageAdjustDiDO.getBasePv());
            }

            resultMap.put(index, autoBiddingDo);

        });
        return resultMap;
    }


    /**
     * Builds two row keys per index from the text advertId_appId_cvrType_depthCvrType, prefixed
     * with the first four hex characters of its MD5 and a dash. For example, advertId 5, appId 7,
     * cvrType 2 and depthCvrType 10 give "5_7_2_10", and the advert-level text is "5_0_2_10".
     * Under true the map holds advert-level keys, under false app-level keys, each in index order.
     */
    private Map<Boolean, List<String>> getRowKeys(Iterable<? extends AutoBiddingFactorIndex> indexs) {
        List advertRowKeys = Lists.newArrayList();
        List appRowKeys = Lists.newArrayList();
        Map<Boolean, List<String>> isAdvertRowkeysMap = Maps.newHashMap();
        for (AutoBiddingFactorIndex index : indexs) {
            //appRowKeys
            String advertAppkey = index.getAdvertId() + "_" + index.getAppId() + "_" + index.getCvrType() + "_" + index.getDepthCvrType();
            // md5DigestAsHex yields lowercase hex and depends only on the key text, so the same
            // index always maps to the same row key. A null field is concatenated as "null".
            String appRowKey = DigestUtils.md5DigestAsHex(advertAppkey.getBytes()).substring(0, 4) + "-" + advertAppkey;
            appRowKeys.add(appRowKey);

            //advertRowKeys
            String advertkey = index.getAdvertId() + "_0" + "_" + index.getCvrType() + "_" + index.getDepthCvrType();
            String advertRowKey = DigestUtils.md5DigestAsHex(advertkey.getBytes()).substring(0, 4) + "-" + advertkey;
            advertRowKeys.add(advertRowKey);
        }
        isAdvertRowkeysMap.put(true, advertRowKeys);
        isAdvertRowkeysMap.put(false, appRowKeys);
        return isAdvertRowkeysMap;
    }

    /**
     * Prints the advert-level row key for advertId 38722, cvrType 2 and depthCvrType 10, built as
     * in getRowKeys.
     */
    public static void main(String[] args) {
        String advertAppkey = "38722" + "_0" + "_" + 2 + "_" + 10;
        String appRowKey = DigestUtils.md5DigestAsHex(advertAppkey.getBytes()).substring(0, 4) + "-" + advertAppkey;
        System.out.println(appRowKey);
    }

    /**
     * Runs the HBase read inside a CAT transaction, lets AutoBiddingAlg.getFactorBatch fill in the
     * factors, then keys the returned objects by index again.
     */
    private Map<AutoBiddingFactorIndex, AutoBiddingDo> getAllAutoBiddingFactor(Iterable<? extends AutoBiddingFactorIndex> keys) {
        try {
            Map<AutoBiddingFactorIndex, AutoBiddingDo> autoBiddingDoMap = CatUtils.executeInCatTransaction(() -> getOrientationPackageAdjustDis(keys), "Hbase", "getAllAutoBiddingFactor");
            List<AutoBiddingDo> autoBiddingDos = AutoBiddingAlg.getFactorBatch(Lists.newArrayList(autoBiddingDoMap.values()));
            if (CollectionUtils.isNotEmpty(autoBiddingDos)) {
                // The rebuilt key has packageId (taken from planId), advertId, appId and both
                // types, but no convertCost. These are the same fields
                // handleNewAfeeByAutoBiddingFactor uses for its lookup.
                return ListToMapTools.toMap(autoBiddingDos, (t) -> {
                    Long advertId = t.getAdvertId();
                    Long appId = t.getAppId();
                    Long packageId = t.getPlanId();
                    Long secondSubType = t.getSecondSubType();
                    Long baseType = t.getBaseType();
                    return AutoBiddingFactorIndex.newBuilder().packageId(packageId).advertId(advertId).cvrType(baseType).depthCvrType(secondSubType).appId(appId).build();
                }, Function.identity());
            }
        } catch (Throwable throwable) {
            // Throwable is caught, errors included. An empty or failed result gives an empty map.
            logger.error("getAllAutoBiddingFactor happend error {}", throwable);
        }

        return Maps.newHashMap();
    }

    /**
     * Rewrites convertCost in place for the eligible packages of the request, using the request's
     * app id for every index.
     */
    public void setAutoBiddingNewFee(AdvertRecommendRequestVo advertRecommendRequestVo) {

        try {
            AppDo appDo = advertRecommendRequestVo.getAppDo();
            Long appId = appDo.getId();
            // Only CPA packages that have a depth conversion type and no manually set convert cost
            // are adjusted; all others keep their cost. They are collected into a Set, and the
            // same Set is later adjusted.
            Set<OrientationPackage> advertOrientationPackages = advertRecommendRequestVo.getAdvertOrientationPackages()
                    .stream()
                    .filter(OrientationPackage::isCpa)
                    .filter(dto -> dto.getDepthCvrType() != null)
                    .filter(dto -> !dto.getManuallyConvertCost())
                    .collect(Collectors.toSet());
            List<AutoBiddingFactorIndex> allIndex = Lists.newArrayListWithCapacity(advertOrientationPackages.size());
            for (OrientationPackage advertOrientationPackage : advertOrientationPackages) {
                Long advertId = advertOrientationPackage.getAdvertId();
                Long packageId = advertOrientationPackage.getId();

                Integer cvrType = advertOrientationPackage.getCvrType();
                Integer depthCvrType = advertOrientationPackage.getDepthCvrType();
                Long convertCost = advertOrientationPackage.getConvertCost();
                // cvrType.longValue() throws on a null cvrType. Because that happens before any
                // package is changed, the exception is caught below and nothing in the request is
                // adjusted.
                AutoBiddingFactorIndex autoBiddingFactorIndex = AutoBiddingFactorIndex.newBuilder().advertId(advertId)
                        .packageId(packageId).appId(appId).cvrType(cvrType.longValue()).depthCvrType(depthCvrType.longValue()).convertCost(convertCost).build();
                allIndex.add(autoBiddingFactorIndex);
            }
            // One batched cache lookup serves all eligible packages.
            Map<AutoBiddingFactorIndex, AutoBiddingDo> autoBiddingDoMap = autoBiddingFactorCache.getAll(allIndex);
            handleNewAfeeByAutoBiddingFactor(advertOrientationPackages, autoBiddingDoMap, appId);
        } catch (Exception e) {
            // Failures are logged, not rethrown. A failure during handleNewAfeeByAutoBiddingFactor
            // leaves packages already processed with their new cost.
            logger.error("setAutoBiddingFactor happened error:{}", e);
        }
    }

    /**
     * Looks each package up with an index built without convertCost, matching the keys from
     * getAllAutoBiddingFactor.
     */
    private void handleNewAfeeByAutoBiddingFactor(Set<OrientationPackage> advertOrientationPackages, Map<AutoBiddingFactorIndex, AutoBiddingDo> autoBiddingDoMap, Long appId) {
        advertOrientationPackages.forEach(advertOrientationPackage -> {
            Long advertId = advertOrientationPackage.getAdvertId();
            Long packageId = advertOrientationPackage.getId();
            Integer cvrType = advertOrientationPackage.getCvrType();
            Integer depthCvrType = advertOrientationPackage.getDepthCvrType();
            AutoBiddingFactorIndex autoBiddingFactorIndex = AutoBiddingFactorIndex.newBuilder().advertId(advertId)
                    .packageId(packageId).appId(appId).cvrType(cvrType.longValue()).depthCvrType(depthCvrType.longValue()).build();
            AutoBiddingDo autoBiddingDo = autoBiddingDoMap.get(autoBiddingFactorIndex);
            if (autoBiddingDo != null) {
                // A missing factor counts as 1, which leaves the cost unchanged.
                Double autoBiddingFactor = Optional.ofNullable(autoBiddingDo.getAppAfeeFactor()).orElse(1d);
                Long oldConvertCost = advertOrientationPackage.getConvertCost();
                // Multiplies, then truncates toward zero: 999 × 0.5 = 499.5 becomes 499, and 1000
                // × 1.25 becomes 1250. A null old cost throws while unboxing.
                Long newConvertCost = BigDecimal.valueOf(oldConvertCost * autoBiddingFactor).longValue();
                advertOrientationPackage.setConvertCost(newConvertCost);
                advertOrientationPackage.setAutoBiddingFactor(autoBiddingFactor);
                // The package also records the factor and the control weight. Packages with no
                // entry in the map keep all three values unchanged.
                advertOrientationPackage.setControlWeight(autoBiddingDo.getControlWeight());
            }
        });
    }

}
