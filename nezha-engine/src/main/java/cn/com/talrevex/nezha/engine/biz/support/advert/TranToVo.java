/*
 * Static factories that build AdvertCandVo, AdvertResortVo1 and TagCTRVo objects by creating an
 * empty instance and copying each argument into a setter. Any exception raised while building is
 * logged and rethrown as RecommendEngineException, so callers get either a populated object or
 * that exception.
 */
package cn.com.talrevex.nezha.engine.biz.support.advert;

import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertCandVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo1;
import cn.com.talrevex.nezha.engine.biz.vo.advert.TagCTRVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DTO,PO->VO转换工具
 *
 */
@SuppressWarnings("Duplicates")
public class TranToVo {
    private static final Logger logger = LoggerFactory.getLogger(TranToVo.class);

    private TranToVo() {
        throw new IllegalAccessError("TranToVo class");
    }

    /**
     * Sets the recommendType and rankScore fields that ComparatorAdvertCandVo orders candidates
     * by.
     */
    public static AdvertCandVo toAdvertCandVo(long advertId, double ctr, long fee, double rankScore, int recommendType) {
        AdvertCandVo advertCandVo = null;
        try {
            advertCandVo = new AdvertCandVo();
            advertCandVo.setAdvertId(advertId);
            advertCandVo.setCtr(ctr);
            advertCandVo.setFee(fee);
            advertCandVo.setRankScore(rankScore);
            advertCandVo.setRecommendType(recommendType);
            return advertCandVo;
        } catch (Exception e) {
            logger.error("toAdvertCandVo happen error", e);
            throw new RecommendEngineException("toAdvertCandVo happend error", e);
        }
    }

    /**
     * Only id, weight and recommendType are set; other fields such as rank keep whatever the
     * no-argument constructor leaves.
     */
    public static AdvertResortVo1 toAdvertResortVo(long advertId, double weight, int recommendType) {
        AdvertResortVo1 advertResortVo1 = null;
        try {
            advertResortVo1 = new AdvertResortVo1();
            advertResortVo1.setAdvertId(advertId);
            advertResortVo1.setWeight(weight);
            advertResortVo1.setRecommendType(recommendType);
            return advertResortVo1;
        } catch (Exception e) {
            logger.error("toAdvertResortVo happend error", e);
            throw new RecommendEngineException("toAdvertResortVo happend error", e);
        }
    }

    /**
     * 构建 TagCTRVo
     */
    public static TagCTRVo toTagCTRVo(long tagId, long higherId, int tagLevel, String tagName, String tags) {
        // Argument names differ from setter names: higherId sets the higher tag id, tagLevel the
        // level, tagName the tag, and tags the tag ids.
        TagCTRVo tagCTRVo = null;
        try {
            tagCTRVo = new TagCTRVo();
            tagCTRVo.setTagId(tagId);
            tagCTRVo.setHigherTagId(higherId);
            tagCTRVo.setLevel(tagLevel);
            tagCTRVo.setTag(tagName);
            tagCTRVo.setTagIds(tags);
            return tagCTRVo;
        } catch (Exception e) {
            logger.error("toTagCTRVo happend error", e);
            throw new RecommendEngineException("toTagCTRVo happend error", e);
        }
    }
}
