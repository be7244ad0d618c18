/*
 * Gathers recommendation candidates for one request from up to three sources (tag, app and hot),
 * concatenates them, sorts the result with ComparatorAdvertCandVo and drops repeated advert ids,
 * keeping the first copy after sorting. A RecommendCandDesc collects per-source counts before
 * (ORC) and after (RRC) de-duplication, and it is logged as JSON at the end. A failing source is
 * logged and skipped, so the other sources still contribute. Only a failure while merging or
 * de-duplicating aborts the call with a RecommendEngineException. With RECOMMEND_ALL_TYPE only the
 * tag source is queried.
 */
package cn.com.talrevex.nezha.engine.biz.service.bo;

import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.support.ComparatorAdvertCandVo;
import cn.com.talrevex.nezha.engine.biz.support.RecommendCandDesc;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertCandVo;

import com.alibaba.fastjson.JSON;

import cn.com.talrevex.nezha.engine.api.enums.ReqTypeEnum;
import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RecommendCandsMergeService {

    private Logger logger = LoggerFactory.getLogger(RecommendCandsMergeService.class);

    @Autowired
    private TagRecommendCandBo tagRecommendCandBo;

    @Autowired
    private AppRecommendCandBo appRecommendCandBo;

    @Autowired
    private HotRecommendCandBo hotRecommendCandBo;

    /**
     * get tag,app,hot  Recommend Candidate by order
     *
     * @param req reqAdvertDto
     * @param type request type
     * @return advert candidate list.
     */
    public List<AdvertCandVo> getRecommendCand(ReqAdvertDto req, int type) {

        // Holds the diagnostics for this call only; each stage writes to it as it runs, and it is
        // logged just before returning.
        RecommendCandDesc recommendCandDesc = new RecommendCandDesc();

        // These stay null when a source is skipped or throws, and the merge below treats null as
        // contributing nothing.
        List<AdvertCandVo> tagAdvertCandVoList = null;
        List<AdvertCandVo> hotAdvertCandVoList = null;
        List<AdvertCandVo> appAdvertCandVoList = null;
        List<AdvertCandVo> advertCandVoLists = null;

        //tag candidate
        if (StringUtils.isNotBlank(req.getTag())) {
            try {
                recommendCandDesc.setTag(req.getTag());
                recommendCandDesc.setReqType(type);
                // The request type picks between the tag Bo's two lookups; any other type leaves
                // the tag list null even though a tag was given.
                if (type == ReqTypeEnum.RECOMMEND_CAND_TYPE.getIndex()) {
                    tagAdvertCandVoList = tagRecommendCandBo.getRecommendCand(req.getTag());
                }
                if (type == ReqTypeEnum.RECOMMEND_ALL_TYPE.getIndex()) {
                    tagAdvertCandVoList = tagRecommendCandBo.getRecommendAll(req.getTag());
                }
            } catch (Exception e) {
                logger.error("recommendCandidateService.tagRecommendCandService happen error", e);
            }
        }

        //app candidate
        if (req.getAppId() != null && type == ReqTypeEnum.RECOMMEND_CAND_TYPE.getIndex()) {
            try {
                recommendCandDesc.setAppId(req.getAppId());
                appAdvertCandVoList = appRecommendCandBo.getRecommendCand(req.getAppId());
            } catch (Exception e) {
                logger.error("recommendCandidateService.appRecommendCandService happen error", e);
            }
        }

        //hot candidate
        if (req.getType() != null && type == ReqTypeEnum.RECOMMEND_CAND_TYPE.getIndex()) {
            try {
                hotAdvertCandVoList = hotRecommendCandBo.getRecommendCand();
            } catch (Exception e) {
                logger.error("recommendCandidateService.hotRecommendCandService happen error", e);
            }
        }

        // merge tag app hot advertCand
        try {
            advertCandVoLists = new ArrayList<>();
            if (tagAdvertCandVoList != null) {
                // ORC lengths are the raw source sizes before de-duplication. For example, tag
                // [A,B], app [B,C] and hot [C] give 2, 2 and 1 and a merged list of five entries.
                recommendCandDesc.setTagORCLength(tagAdvertCandVoList.size());
                advertCandVoLists.addAll(tagAdvertCandVoList);
            }
            if (appAdvertCandVoList != null) {
                recommendCandDesc.setAppORCLength(appAdvertCandVoList.size());
                advertCandVoLists.addAll(appAdvertCandVoList);
            }
            if (hotAdvertCandVoList != null) {
                recommendCandDesc.setHotORCLength(hotAdvertCandVoList.size());
                advertCandVoLists.addAll(hotAdvertCandVoList);
            }
        } catch (Exception e) {
            logger.error("recommendCandidateService.mergining tag happen error", e);
            throw new RecommendEngineException("ResultCode is " + ResultCodeEnum.NZ_0302007.getCode());
        }

        try {
            Set<Long> advertSets = new HashSet<>();
            // 先排序再去重，重复的广告只保留排在前面的一条
            Comparator<AdvertCandVo> tagCmp = new ComparatorAdvertCandVo();
            // Sorting first decides which copy of a repeated advert survives, because the loop
            // keeps the first occurrence of each id; in the example above five entries shrink to
            // three.
            Collections.sort(advertCandVoLists, tagCmp);
            Iterator<AdvertCandVo> iter = advertCandVoLists.iterator();
            while (iter.hasNext()) {
                AdvertCandVo advertCandVo = iter.next();
                if (advertSets.contains(advertCandVo.getAdvertId())) {
                    // Removal goes through the iterator so the list can shrink while it is being
                    // walked; removing through the list itself here would throw
                    // ConcurrentModificationException.
                    iter.remove();
                } else {
                    advertSets.add(advertCandVo.getAdvertId());
                }
            }
        } catch (Exception e) {
            logger.error("recommendCandidateService.de-duplication happen error", e);
            throw new RecommendEngineException("ResultCode is " + ResultCodeEnum.NZ_0302008.getCode());
        }

        // 计算tag,app,hot的RRC数量
        try {
            if (advertCandVoLists != null) {
                for (AdvertCandVo advertCandVo : advertCandVoLists) {
                    // RRC counters are taken after de-duplication, by each candidate's
                    // recommendType value 1, 2 or 3, and any other value is counted nowhere. A
                    // failure here only loses diagnostics, so it is logged and the list is still
                    // returned.
                    if (advertCandVo.getRecommendType() == 1) {
                        recommendCandDesc.setTagRRCLength(recommendCandDesc.getTagRRCLength() + 1L);
                    }
                    if (advertCandVo.getRecommendType() == 2) {
                        recommendCandDesc.setAppRRCLength(recommendCandDesc.getAppRRCLength() + 1L);
                    }
                    if (advertCandVo.getRecommendType() == 3) {
                        recommendCandDesc.setHotRRCLength(recommendCandDesc.getHotRRCLength() + 1L);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("recommendCandidateService.calculate desc info happen error", e);
        }
        logger.info(JSON.toJSONString(recommendCandDesc));
        return advertCandVoLists;
    }
}
