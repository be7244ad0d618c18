/*
 * Scores candidate adverts for click or conversion probability using LR or FM models held in a
 * Guava loading cache keyed by ModelKeyEnum. At startup afterPropertiesSet loads every key from
 * MongoDB through loadLRModel, which fetches the entity with getAdvertLRModelByKey and builds the
 * algorithm with deserialize. For a request, getAdvertPredict takes the model from the cache and
 * merges request-wide static features with per-advert features built by injectAdvertFeature. It
 * then predicts each advert in a parallel stream and records score and feature counts through
 * logAndSetValue. Errors during prediction are logged, and the scores collected so far are
 * returned.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.ctr.impl;

import cn.com.talrevex.nezha.compute.alg.FM;
import cn.com.talrevex.nezha.compute.alg.IAlgorithm;
import cn.com.talrevex.nezha.compute.alg.LR;
import cn.com.talrevex.nezha.compute.api.PredResultVo;
import cn.com.talrevex.nezha.compute.api.cachekey.ModelKey;
import cn.com.talrevex.nezha.compute.api.constant.GlobalConstant;
import cn.com.talrevex.nezha.compute.api.dto.AdvertModelEntity;
import cn.com.talrevex.nezha.compute.api.dto.FeatureDto;
import cn.com.talrevex.nezha.compute.api.enums.ModelKeyEnum;
import cn.com.talrevex.nezha.compute.common.support.FeatureParse;
import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;
import cn.com.talrevex.nezha.engine.api.enums.StatDataTypeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.bo.es.ConsumerFeatureBo;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertMaterialInfoEntity;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.BizLogEntity;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.AdvertPredictByLRService;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.nezha.engine.common.utils.FormatUtil;
import cn.com.talrevex.nezha.engine.common.utils.Pair;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Joiner;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

/**
 * 计算ctr，cvr，adpred的算法服务映射， 框架层面的实现
 */
@Service
public class AdvertPredictByLRServiceImpl implements AdvertPredictByLRService, InitializingBean {

    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private ConsumerFeatureBo consumerFeatureBo;

    @Autowired
    private MongoTemplate mongoTemplate;

    private static final String LR_MODEL_COLLECTIONS = GlobalConstant.LR_MODEL_ES_TYPE;

    private static final int EXPIRE_TIME = 30;

    @Autowired
    private ExecutorService executorService;

    /**
     * 模型缓存
     */
    private final LoadingCache<ModelKeyEnum, IAlgorithm> lrModelCache = CacheBuilder.newBuilder()
            .refreshAfterWrite(EXPIRE_TIME, TimeUnit.MINUTES)
            .build(new CacheLoader<ModelKeyEnum, IAlgorithm>() {
                // Runs on the first get of a key that startup did not put. When no model document
                // exists this returns null, and Guava's get then throws; the catch in
                // getAdvertPredict turns that into an empty result.
                @Override
                public IAlgorithm load(final ModelKeyEnum modelKey) throws Exception {
                    logger.info("load model:{}", modelKey);
                    return loadLRModel(modelKey).orElse(null);
                }

                // Runs when a get arrives more than 30 minutes after the value was written, not on
                // a timer. Meanwhile gets keep returning oldValue. If the stored model has
                // disappeared the old model is kept, and if loading throws, Guava also keeps the
                // old value.
                @Override
                public ListenableFuture<IAlgorithm> reload(final ModelKeyEnum modelKey, final IAlgorithm oldValue) throws Exception {
                    // 每30分钟异步刷新模型
                    logger.info("reload model:{}", modelKey);
                    ListenableFutureTask<IAlgorithm> task = ListenableFutureTask.create(
                            () -> loadLRModel(modelKey).orElse(oldValue));
                    // The future only completes once the executor runs the task, so the refresh
                    // depends on executorService accepting it.
                    executorService.submit(task);
                    return task;
                }

            });

    /**
     * Uses the first enum constant whose index equals scene, and scores it as CVR when the
     * constant's name contains "CVR", otherwise as CTR. The material, log and times maps passed on
     * are new and empty. So no material id, times or promote tags reach the features, and the log
     * entries are dropped after the call.
     */
    @Override
    public Map<Long, Double> getAdvertPredict(FeatureDto featureDto, List<AdvertNewDto> advertCandidateList, String scene) {
        for (ModelKeyEnum modelKey : ModelKeyEnum.values()) {
            if (modelKey.getIndex().equals(scene)) {
                StatDataTypeEnum statDataTypeEnum = modelKey.name().contains("CVR") ? StatDataTypeEnum.CVR : StatDataTypeEnum.CTR;
                return getAdvertPredict(featureDto, advertCandidateList, modelKey, new HashMap<>(), new ConcurrentHashMap<>(), statDataTypeEnum, new HashMap<>(), false);
            }
        }
        // An unknown scene gives an empty map instead of an exception.
        logger.warn("getAdvertPredict, unknown model key {}", scene);
        return new HashMap<>();
    }

    /**
     * retMap and logMap are written from the parallel stream's worker threads; retMap is a
     * ConcurrentHashMap for that reason. A null advertNewDtos or timesMap, or any exception inside
     * the loop, ends up in the outer catch. The caller then gets an empty or partly filled map,
     * never an exception.
     */
    public Map<Long, Double> getAdvertPredict(final FeatureDto featureDto, final List<AdvertNewDto> advertNewDtos,
                                              ModelKeyEnum modelKey, Map<Long, Pair<AdvertMaterialInfoEntity>> materialMap,
                                              Map<Long, BizLogEntity> logMap, StatDataTypeEnum statDataTypeEnum,
                                              Map<Long, Long> timesMap, boolean isUsePromoteTag) {
        Map<Long, Double> retMap = new ConcurrentHashMap<>();
        try {
            DBTimeProfile.enter("getAdvertPredict");
            DBTimeProfile.enter("getLRModel");
            IAlgorithm model;
            try {
                model = lrModelCache.get(modelKey);
            } finally {
                DBTimeProfile.release();
            }

            DBTimeProfile.enter("getAdvertPredictLoop");
            try {
            // When this check fails, every advert is left unscored and the returned map is empty.
            if (AssertUtil.isAllNotEmpty(model, featureDto)) {
                try {
                    //对于静态特征
                    DBTimeProfile.enter("modelParallelCalculate");
                    // Static features depend only on featureDto, so they are built once and only
                    // read by the worker threads.
                    Map<String, String> staticMap = new HashMap<>();
                    FeatureParse.generateFeatureMapStatic(featureDto, staticMap);
                    advertNewDtos.parallelStream().forEach(advertNewDto -> {
                        Long materialId = null;

                        if (MapUtils.isNotEmpty(materialMap)) {
                            Pair<AdvertMaterialInfoEntity> pair = materialMap.get(advertNewDto.getAdvertId());
                            if (pair != null) {
                                materialId = pair.getLeft().map(AdvertMaterialInfoEntity::getMaterialId).orElse(null);
                            }
                        }
                        Map<String, String> dynamicMap = new HashMap<>();
                        // Each advert gets its own FeatureDto and dynamic map, so threads share no
                        // mutable feature state.
                        FeatureDto dynamicFeature = new FeatureDto();
                        dynamicFeature = injectAdvertFeature(dynamicFeature, advertNewDto, materialId, timesMap, isUsePromoteTag);
                        FeatureParse.generateFeatureMapDynamic(dynamicFeature, featureDto, dynamicMap);
                        // Static entries are added last, so for a key present in both maps the
                        // static value replaces the dynamic one.
                        dynamicMap.putAll(staticMap);
                        // A null prediction is skipped by logAndSetValue, so that advert is absent
                        // from the result instead of scoring zero.
                        PredResultVo predResultVo = model.predictWithInfo(dynamicMap);
                        logAndSetValue(logMap, statDataTypeEnum, retMap, dynamicMap, advertNewDto, predResultVo,modelKey);
                    });
                } finally {
                    DBTimeProfile.release();
                }
            } else {
                logger.warn("getAdvertCTR,model or feature is null,with modelKey {} ", modelKey);
            }
            } finally {
                // This release closes getAdvertPredictLoop, and the finally block below closes
                // getAdvertPredict.
                DBTimeProfile.release();
            }
        } catch (Exception e) {
            logger.warn("getAdvertCTR happen error", e);
        } finally {
            DBTimeProfile.release();
        }
        return retMap;

    }

    /**
     * A CTR pass and a CVR pass can share one logMap, each filling its half of the same
     * BizLogEntity per advert. Only the CVR pass stores the full feature map as JSON. The log
     * keeps the raw prediction, while retMap receives the value passed through
     * FormatUtil.doubleFormat with 6 as its precision argument.
     */
    private void logAndSetValue(Map<Long, BizLogEntity> logMap, StatDataTypeEnum statDataTypeEnum, Map<Long, Double> retMap, Map<String, String> featureIdxMap, AdvertNewDto advertDto, PredResultVo predResultVo, ModelKeyEnum modelKey) {
        if (predResultVo != null) {
            Long advertId = advertDto.getAdvertId();
            Double preValue = predResultVo.getPredValue();
            BizLogEntity bizLogEntity = logMap.get(advertId);
            // The entry is created the first time an advert is seen, so a later pass reuses it.
            if (bizLogEntity == null) {
                bizLogEntity = new BizLogEntity();
                logMap.put(advertId, bizLogEntity);
            }
            if (statDataTypeEnum == StatDataTypeEnum.CVR) {
                bizLogEntity.setCvrFeatureMap(JSON.toJSONString(featureIdxMap));
                bizLogEntity.setCvrNewFeatureNums(predResultVo.getNewFeatureNums());
                bizLogEntity.setCvrTotalFeatureNums(predResultVo.getTotalFeatureNums());
                bizLogEntity.setPreCvr(preValue);

            } else if (statDataTypeEnum == StatDataTypeEnum.CTR) {
                bizLogEntity.setCtrNewFeatureNums(predResultVo.getNewFeatureNums());
                bizLogEntity.setCtrTotalFeatureNums(predResultVo.getTotalFeatureNums());
                bizLogEntity.setPreCtr(preValue);
            }
            bizLogEntity.setModelKey(modelKey.getIndex());
            retMap.put(advertDto.getAdvertId(), FormatUtil.doubleFormat(preValue, 6));
        }
    }


    /**
     * Unlike getAdvertPredict, which swallows errors, any failure here is logged and rethrown as
     * RecommendEngineException.
     */
    @Override
    public FeatureDto getFeatureDto(ReqAdvertNewDto dto) {
        FeatureDto featureDto;
        try {
            DBTimeProfile.enter("consumerFeatureBo.getFeatureDto");
            featureDto = consumerFeatureBo.getFeatureDto(dto);
        } catch (Exception e) {
            logger.warn("getAdvertCTR happen error", e);
            throw new RecommendEngineException("getAdvertCTR happen error", e);

        } finally {
            DBTimeProfile.release();
        }
        return featureDto;
    }

    /**
     * Returns empty when no document exists, or when deserialize returns null for a key it does
     * not list, since Optional.map turns null into empty. Any exception, including a MongoDB
     * failure, is rethrown as RecommendEngineException.
     */
    private Optional<IAlgorithm> loadLRModel(ModelKeyEnum modelKey) {
        DBTimeProfile.enter("loadLRModel");
        try {
            Optional<AdvertModelEntity> advertCtrLrModelEntity = getAdvertLRModelByKey(modelKey);
            DBTimeProfile.enter("LRModel deserialize ");
            final Optional<IAlgorithm> modelOptional = advertCtrLrModelEntity.map(entity -> deserialize(modelKey, entity));
            DBTimeProfile.release();
            return modelOptional;

        } catch (Exception e) {
            throw new RecommendEngineException("load model exception", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    private Optional<AdvertModelEntity> getAdvertLRModelByKey(ModelKeyEnum modelKey) {
        Optional<AdvertModelEntity> optional = Optional.empty();
        // A null key returns empty without querying MongoDB.
        if (modelKey == null) {
            return optional;
        }
        try {
            DBTimeProfile.enter("getAdvertLRModelByKey");
            // The document id is derived from the enum's index by ModelKey.getLastModelKey; a
            // missing document becomes an empty Optional.
            String key = ModelKey.getLastModelKey(modelKey.getIndex());
            optional = Optional.ofNullable(mongoTemplate.findById(key, AdvertModelEntity.class, LR_MODEL_COLLECTIONS));
        } catch (Exception e) {
            throw new RecommendEngineException("getAdvertLRModelByKey happen error", e);
        } finally {
            DBTimeProfile.release();
        }
        return optional;
    }


    /**
     * Copies the advert's attributes into featureDto and returns that same object. accountId
     * arrives as a string and is parsed. A non-numeric value throws NumberFormatException, which
     * ends the parallel loop in getAdvertPredict and leaves a partial map.
     */
    private FeatureDto injectAdvertFeature(FeatureDto featureDto, AdvertNewDto advertNewDto, Long materialId, Map<Long, Long> timesMap, boolean isUsePromoteTag) {
        if (AssertUtil.isAnyEmpty(featureDto, advertNewDto)) {
            return featureDto;
        }

        // 注入广告的一些特征属性
        featureDto.setAdvertId(advertNewDto.getAdvertId());
        featureDto.setAccountId(advertNewDto.getAccountId() == null ? null : Long.valueOf(Long.parseLong(advertNewDto.getAccountId())));
        featureDto.setPromoteUrl(advertNewDto.getPromoteUrl());
        featureDto.setMatchTagNums(advertNewDto.getMatchTagNums());

        featureDto.setGoodsId(advertNewDto.getGoodsId() == null ? null : String.valueOf(advertNewDto.getGoodsId()));
        featureDto.setPrice(advertNewDto.getPrice());
        featureDto.setCost(advertNewDto.getCost());
        featureDto.setCatId(advertNewDto.getCatId());
        featureDto.setBrandId(advertNewDto.getBrandId());
        featureDto.setViewCount(advertNewDto.getViewCount());
        featureDto.setBuyCount(advertNewDto.getBuyCount());
        // An advert missing from timesMap gets null times.
        featureDto.setTimes(timesMap.get(advertNewDto.getAdvertId()));
        // String.valueOf on a null Long gives the text "null", so an advert without a resolved
        // material still gets a material id value.
        featureDto.setMaterialId(String.valueOf(materialId));

        if (isUsePromoteTag) {
            final Joiner joiner = Joiner.on(",");
            // Tags pass through a set, so nulls and duplicates are dropped; for example [7, null,
            // 7] joins to "7". The order follows the set's iteration.
            if (CollectionUtils.isNotEmpty(advertNewDto.getTags())) {
                // 设置广告对应标签串
                featureDto.setAdvertTags(joiner.join(advertNewDto.getTags().stream().filter(Objects::nonNull)
                        .collect(Collectors.toSet())));
            }

            // 获取该物料对应的标签集合
            Map<Long, Set<Long>> materialMap = advertNewDto.getMaterialMap();
            // Material tags need both the advert's material map and a material id resolved in
            // getAdvertPredict.
            if (MapUtils.isNotEmpty(materialMap) && materialId != null) {
                Set<Long> materialTags = materialMap.get(materialId);
                if (CollectionUtils.isNotEmpty(materialTags)) {
                    featureDto.setMaterialTags(joiner.join(materialTags.stream().filter(Objects::nonNull)
                            .collect(Collectors.toSet())));
                }
            }
        }

        return featureDto;
    }

    /**
     * 解析模型
     *
     * @param modelKey
     * @param modelEntity
     * @return
     */
    private IAlgorithm deserialize(ModelKeyEnum modelKey, AdvertModelEntity modelEntity) {
        switch (modelKey) {
            case LR_CTR_MODEL_005:
            case LR_CVR_MODEL_002:
            case LR_CTR_MODEL_v004:
            case LR_CVR_MODEL_v004:
            case LR_CTR_MODEL_v005:
            case LR_CVR_MODEL_v005:
            case LR_CVR_MODEL_v006:
            case LR_CTR_MODEL_v006:
                // The LR keys (005/002 of the PC path and the versions) and the FM versions map to
                // their implementations; any other key yields null, which loadLRModel treats as no model.
                return new LR(modelEntity);
            case FM_CTR_MODEL_v003:
            case FM_CVR_MODEL_v003:
            case FM_CTR_MODEL_v004:
            case FM_CVR_MODEL_v004:
            case FM_CTR_MODEL_v005:
            case FM_CVR_MODEL_v005:
            case FM_CTR_MODEL_v006:
            case FM_CVR_MODEL_v006:
                return new FM(modelEntity);
            default:
                return null;
        }
    }

    /**
     * Warms the cache for every enum constant synchronously during bean initialization. Keys with
     * no stored model are not put, so a later get for them goes through load. An exception from
     * loadLRModel propagates out of this method and fails the bean's creation.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        logger.info("start init predict model");
        long start = System.currentTimeMillis();
        ModelKeyEnum[] values = ModelKeyEnum.values();
        for (ModelKeyEnum modelKey : values) {
            final Optional<IAlgorithm> iAlgorithm = loadLRModel(modelKey);
            // put counts as a write, so the 30-minute refresh window starts at startup.
            iAlgorithm.ifPresent(model -> lrModelCache.put(modelKey, model));
        }
        logger.info("init predict model finish,spend {} ms", System.currentTimeMillis() - start);
    }

}
