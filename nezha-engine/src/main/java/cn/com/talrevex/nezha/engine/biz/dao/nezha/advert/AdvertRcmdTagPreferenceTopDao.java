/*
 * Declares storage for tag-view statistic rows keyed by dim, app and tag id, with inserts, three
 * finders that add a stat type filter and then a final-rank limit, and deletion.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagPreferenceTopEntity;

import java.util.List;

/**
 * 基于标签视角维度下的统计结果表
 */
public interface AdvertRcmdTagPreferenceTopDao {

    void insert(AdvertRcmdTagPreferenceTopEntity entity);

    void insertBatch(List<AdvertRcmdTagPreferenceTopEntity> entities);

    List<AdvertRcmdTagPreferenceTopEntity> findByDimAppAndActivityTopic(String dim, String app, Long tagId);

    List<AdvertRcmdTagPreferenceTopEntity> findByDimAppAndActivityTopicAndStatType(String dim, String app, Long tagId,
                                                                                   Long statType);

    /**
     * Takes no count argument, so any final-rank limit comes from the implementation.
     */
    List<AdvertRcmdTagPreferenceTopEntity> findByDimAppAndActivityTopicAndStatTypeWithLimitedByFianlRank(String dim,
                                                                                                         String app,
                                                                                                         Long tagId,
                                                                                                         Long statType);

    /**
     * Here app comes last, after dim and tag id, whereas every finder takes app second.
     */
    void deleteByDimAndTagId(String dim, Long tagId, String app);
}
