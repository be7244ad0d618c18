/*
 * Turns tag-to-advert association rows into the views a recommendation step needs.
 * getAdvertCandidate and getFeeMapByAdvertIds query the injected Bo by tag ids and by advert ids.
 * The other methods take a loaded row list and reshape it into advert id sets and lists, per-tag
 * advert lists and counts, the first fee per advert, and per-advert recommend-type tallies for
 * chosen tags. Each method checks its input first and returns early on empty input with null, an
 * empty map, an empty list or an empty set, depending on the method. Errors are logged and
 * rethrown as RecommendEngineException, and several methods time themselves with DBTimeProfile
 * enter/release pairs closed in finally.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.candidate;

import cn.com.talrevex.nezha.engine.api.enums.AdvertRcmdTypeEnum;
import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.bo.advert.AdvertRcmdTagAdvertAssociatedBo;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagAdvertAssociatedEntity;
import cn.com.talrevex.nezha.engine.biz.vo.advert.RcmdTypeStatVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.TagResortVo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.SetUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertCandidateWithBTMService {

    private static final Logger logger = LoggerFactory.getLogger(AdvertCandidateWithBTMService.class);

    /**
     * Spring-injected data access used only by getAdvertCandidate and getFeeMapByAdvertIds; the
     * reshaping methods work only on lists the caller passes in.
     */
    @Autowired
    AdvertRcmdTagAdvertAssociatedBo advertRcmdTagAdvertAssociatedBo;

    /**
     * 获取标签下广告列表
     * @param tagIdList
     * @return
     */
    public List<AdvertRcmdTagAdvertAssociatedEntity> getAdvertCandidate(List<Long> tagIdList){

        // Starts as null, so an empty or null tag list yields null rather than an empty list, and
        // callers must null-check the result.
        List<AdvertRcmdTagAdvertAssociatedEntity>  advertRcmdTagAdvertAssociatedEntityList = null;

        if(AssertUtil.isEmpty(tagIdList)){
            logger.warn("getAdvertCandidate param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertRcmdTagAdvertAssociatedEntityList;
        }
        try {
            // Any exception from the lookup, checked or unchecked, is logged and wrapped, so
            // callers see only RecommendEngineException.
            advertRcmdTagAdvertAssociatedEntityList = advertRcmdTagAdvertAssociatedBo.getAdvertByTagIds(tagIdList);
        }catch (Exception e){
            logger.error("getAdvertCandidate happen error", e);
            throw new RecommendEngineException("getAdvertCandidate happen error", e);
        }

        return advertRcmdTagAdvertAssociatedEntityList;
    }

    public Map<Long,Long> getFeeMapByAdvertIds(List<Long> advertIdList){

        // Unlike getAdvertCandidate, empty input returns a fresh empty map; on success the Bo's
        // map replaces it and is returned as the Bo gave it.
        Map<Long,Long> advertFeeMap = new HashMap<>();
        if(AssertUtil.isEmpty(advertIdList)){
            logger.warn("getFeeMapByAdvertIds param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertFeeMap;
        }
        try {
            advertFeeMap = advertRcmdTagAdvertAssociatedBo.getFeeMapByAdvertIds(advertIdList);
        }catch (Exception e){
            logger.error("getFeeMapByAdvertIds happen error", e);
            throw new RecommendEngineException("getFeeByAdvert happen error", e);
        }
        return advertFeeMap;
    }

    public Set<Long> getAdvertList(
            List<AdvertRcmdTagAdvertAssociatedEntity>  advertRcmdTagAdvertAssociatedEntityList){
        try{
            // Entered inside the try so the finally release also runs on the early empty-input
            // return, keeping enter and release paired.
            DBTimeProfile.enter("getAdvertList");
            if(AssertUtil.isEmpty(advertRcmdTagAdvertAssociatedEntityList)){
                logger.warn("getAdvertList param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
                // Shared immutable empty set; callers must not add to it.
                return SetUtils.EMPTY_SET;
            }

            // Collects distinct advert ids: an advert linked to several tags appears once, and the
            // set has no guaranteed order.
            return advertRcmdTagAdvertAssociatedEntityList.stream().map(entry -> entry.getAdvertId()).collect(Collectors.toSet());
        }finally {
            DBTimeProfile.release();
        }

    }


    public Map<Long, List<Long>> getAdvertListMap(
            List<AdvertRcmdTagAdvertAssociatedEntity>  advertRcmdTagAdvertAssociatedEntityList){

        Map<Long, List<Long>> advertListMap = new HashMap<>();
        if(AssertUtil.isEmpty(advertRcmdTagAdvertAssociatedEntityList)){
            logger.warn("getAdvertListMap param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertListMap;
        }
        try {
            // Groups advert ids by tag in row order and keeps duplicates: rows (tag 1, ad 7), (tag
            // 2, ad 7), (tag 1, ad 8) give {1: [7, 8], 2: [7]}.
            for (AdvertRcmdTagAdvertAssociatedEntity entity : advertRcmdTagAdvertAssociatedEntityList) {
                Long tagId = entity.getTagId();
                Long advertId = entity.getAdvertId();

                if (!advertListMap.containsKey(tagId)) {
                    advertListMap.put(tagId, new ArrayList<Long>());
                }
                advertListMap.get(tagId).add(advertId);
            }
        }catch (Exception e){
            logger.error("getAdvertListMap happen error", e);
            throw new RecommendEngineException("getAdvertListMap happen error", e);
        }

        return advertListMap;

    }

    public Map<Long, Long> getTagIdAdvertSize(
            List<AdvertRcmdTagAdvertAssociatedEntity>  advertRcmdTagAdvertAssociatedEntityList){
        // Null on empty input, unlike the fresh empty maps returned by the neighbouring methods.
        Map<Long, Long> tagAdvertSizeMap = null;
        if(AssertUtil.isEmpty(advertRcmdTagAdvertAssociatedEntityList)){
            logger.warn("getTagIdAdvertSize param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return tagAdvertSizeMap;
        }

        try{
            // Profiling starts only after the empty check, so the early return leaves no enter
            // without its release.
            DBTimeProfile.enter("getTagIdAdvertSize");
            tagAdvertSizeMap = new HashMap<>();
            for(AdvertRcmdTagAdvertAssociatedEntity entity :advertRcmdTagAdvertAssociatedEntityList){
                Long tagId = entity.getTagId();
                if(!tagAdvertSizeMap.containsKey(tagId)){
                    tagAdvertSizeMap.put(tagId,0L);
                }
                // Counts rows per tag, not distinct adverts: tags 3, 3, 5 give {3: 2, 5: 1}, and a
                // repeated (tag, advert) row counts twice.
                tagAdvertSizeMap.put(tagId,tagAdvertSizeMap.get(tagId)+1L);
            }

        }catch (Exception e){
            logger.error("getTagIdAdvertSize happen error", e);
            throw new RecommendEngineException("getTagIdAdvertSize happen error", e);
        }finally {
            DBTimeProfile.release();
        }

        return tagAdvertSizeMap;

    }

    public Map<String,Long> getAdvertFee( List<AdvertRcmdTagAdvertAssociatedEntity>  advertRcmdTagAdvertAssociatedEntityList){
        Map<String,Long> tagAdvertFeeMap = new HashMap<>();
        if(AssertUtil.isEmpty(advertRcmdTagAdvertAssociatedEntityList)){
            logger.warn("getAdvertFee param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return tagAdvertFeeMap;
        }
        try {
            for (AdvertRcmdTagAdvertAssociatedEntity entity : advertRcmdTagAdvertAssociatedEntityList) {
                // Advert ids become string keys, so lookups in the result must use the decimal
                // string form of the id.
                String advertId = Long.toString(entity.getAdvertId());
                Long fee = entity.getFee();
                // First row wins: (ad 7, fee 50) followed by (ad 7, fee 60) leaves {"7": 50}, and
                // later fees for the same advert are ignored.
                if (!tagAdvertFeeMap.containsKey(advertId)) {
                    tagAdvertFeeMap.put(advertId, fee);
                }
            }
        }catch (Exception e){
            logger.error("getAdvertFee happen error", e);
            throw new RecommendEngineException("getAdvertFee happen error", e);
        }
        return tagAdvertFeeMap;
    }

    public List<Long> getAdvertWithTagFilter(
            List<Long> tagIdList, List<AdvertRcmdTagAdvertAssociatedEntity> advertRcmdTagAdvertAssociatedEntityList){

        List<Long> advertList = new ArrayList<>();
        // If either list is empty the method ends early with an empty list.
        if(AssertUtil.isAnyEmpty(tagIdList, advertRcmdTagAdvertAssociatedEntityList)){
            logger.warn("getAdvertWithTagFilter param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertList;
        }
        try {
            Set<Long> advertSet = new HashSet<>();
            for(AdvertRcmdTagAdvertAssociatedEntity entity : advertRcmdTagAdvertAssociatedEntityList){
                // List.contains is a linear scan, so cost grows with the tag count times the row
                // count.
                if(tagIdList.contains(entity.getTagId())){
                    advertSet.add(entity.getAdvertId());
                }
            }
            // The set drops adverts repeated across tags; the list copies the set's iteration
            // order, which is not the row order.
            advertList = Lists.newArrayList(advertSet);
        }catch (Exception e){
            logger.error("getAdvertWithTagFilter happen error", e);
            throw new RecommendEngineException("getAdvertWithTagFilter happen error", e);
        }
        return advertList;
    }

    public Map<Long, RcmdTypeStatVo> getAdvertCandWithTagFilter(
            List<TagResortVo> tagResortVoFinalList, List<AdvertRcmdTagAdvertAssociatedEntity> advertRcmdTagAdvertAssociatedEntityList){
        Map<Long, RcmdTypeStatVo>  advertMap = new HashMap<>();
        if(AssertUtil.isAnyEmpty(tagResortVoFinalList, advertRcmdTagAdvertAssociatedEntityList)){
            logger.warn("getAdvertCandWithTagFilter param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertMap;
        }
        try {
            DBTimeProfile.enter("getAdvertCandWithTagFilter");
            Map<Long, Integer> tagMap = new HashMap<>();
            for(TagResortVo vo: tagResortVoFinalList){
                // A tag repeated in the resort list keeps the recommend type of its last
                // occurrence.
                tagMap.put(vo.getTagId(), vo.getRecommendType());
            }

            for(AdvertRcmdTagAdvertAssociatedEntity entity : advertRcmdTagAdvertAssociatedEntityList){
                // Rows whose tag is absent from the resort list are dropped entirely.
                if(tagMap.containsKey(entity.getTagId())){
                    Integer rcmdType = tagMap.get(entity.getTagId());
                    // One RcmdTypeStatVo per advert, created on its first matching row and stamped
                    // with the advert id.
                    if(!advertMap.containsKey(entity.getAdvertId())){
                        advertMap.put(entity.getAdvertId(), new RcmdTypeStatVo());
                        advertMap.get(entity.getAdvertId()).setAdvertId(entity.getAdvertId());
                    }
                    // Every matching row adds its tag, even when its recommend type is null or
                    // equals none of the four enum indexes below.
                    advertMap.get(entity.getAdvertId()).addTagList(entity.getTagId());
                    // A row calls each support method whose enum index equals its tag's type. For
                    // example, advert 9 under tag 1 of TAG_APP_TYPE and tag 2 of TAG_GLOBAL_TYPE
                    // gets tags [1, 2], one addAppTagRcmdTypeSupport call and one
                    // addGlobalTagRcmdTypeSupport call.
                    if(rcmdType != null && advertMap.containsKey(entity.getAdvertId())){
                        if(rcmdType == AdvertRcmdTypeEnum.TAG_APP_ACT_MIX_TYPE.getIndex()){
                            advertMap.get(entity.getAdvertId()).addAppAndacMixTagRcmdTypeSupport();
                        }
                        if(rcmdType == AdvertRcmdTypeEnum.TAG_ACTIVITY_TYPE.getIndex()){
                            advertMap.get(entity.getAdvertId()).addAcTagRcmdTypeSupport();
                        }
                        if(rcmdType == AdvertRcmdTypeEnum.TAG_APP_TYPE.getIndex()){
                            advertMap.get(entity.getAdvertId()).addAppTagRcmdTypeSupport();
                        }
                        if(rcmdType == AdvertRcmdTypeEnum.TAG_GLOBAL_TYPE.getIndex()){
                            advertMap.get(entity.getAdvertId()).addGlobalTagRcmdTypeSupport();
                        }
                    }
                }
            }
        } catch (Exception e){
            logger.error("getAdvertCandWithTagFilter happen error", e);
            throw new RecommendEngineException("getAdvertCandWithTagFilter happen error", e);
        }finally {
            DBTimeProfile.release();
        }
        return advertMap;
    }
}
