/*
 * Interface over the overall tag table: it inserts a row, or looks rows up by tag id or tag name,
 * one at a time or as a list.
 */
package cn.com.talrevex.nezha.engine.biz.dao;

import cn.com.talrevex.nezha.engine.biz.entity.TagRecommendEntity;

import java.util.List;

/***
 * 职责:总标签表的Dao
 */
public interface TagRecommendDao {
    public void addTagRecommend(TagRecommendEntity entity);

    public List<TagRecommendEntity> findByTagId(long tagId);

    public List<TagRecommendEntity> findByTagIds(List<Long> tagIds);

    public List<TagRecommendEntity> findByTag(String tag);

    public List<TagRecommendEntity> findByTags(List<String> tags);

    /**
     * findByTagsAll takes the same input as findByTags but names a separate query.
     */
    public List<TagRecommendEntity> findByTagsAll(List<String> tags);
}
