/*
 * Spring repository for the overall tag table. It inserts rows and runs five lookups: by one tag
 * id, by many tag ids, by one tag name, by many tag names, and through findByTagsAll. Each lookup
 * is a named statement run on the session from BaseDao.
 */
package cn.com.talrevex.nezha.engine.biz.dao.impl;

import cn.com.talrevex.nezha.engine.biz.dao.BaseDao;
import cn.com.talrevex.nezha.engine.biz.dao.TagRecommendDao;
import cn.com.talrevex.nezha.engine.biz.entity.TagRecommendEntity;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 职责:总标签表的Dao实现类
 */
@Repository
public class TagRecommendDaoImpl extends BaseDao implements TagRecommendDao {

    @Override
    public void addTagRecommend(TagRecommendEntity entity) {
        this.getSqlSession().insert(this.getStamentNameSpace("insert"),
                entity);
    }

    @Override
    public List<TagRecommendEntity> findByTagId(long tagId) {
        // Lookups that take a single value pass the boxed id, or the name string, straight through
        // as the parameter.
        return this.getSqlSession().selectList(
                this.getStamentNameSpace("findByTagId"), tagId);
    }

    @Override
    public List<TagRecommendEntity> findByTagIds(List<Long> tagIds) {
        return this.getSqlSession().selectList(
                this.getStamentNameSpace("findByTagIds"), tagIds);
    }

    @Override
    public List<TagRecommendEntity> findByTag(String tag) {
        return this.getSqlSession().selectList(
                this.getStamentNameSpace("findByTag"), tag);
    }

    @Override
    public List<TagRecommendEntity> findByTags(List<String> tags) {
        // The list lookups pass the whole list as one parameter. findByTags and findByTagsAll send
        // the same list to statements with different names.
        return this.getSqlSession().selectList(
                this.getStamentNameSpace("findByTags"), tags);
    }

    @Override
    public List<TagRecommendEntity> findByTagsAll(List<String> tags) {
        return this.getSqlSession().selectList(
                this.getStamentNameSpace("findByTagsAll"), tags);
    }
}
