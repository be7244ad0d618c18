/*
 * Implements the tag lookups by passing each argument unchanged to selectList under a statement id
 * taken from this class's name.
 */
package cn.com.talrevex.nezha.engine.biz.dao.tuia.advert.impl;

import cn.com.talrevex.nezha.engine.biz.dao.tuia.BaseDao;
import cn.com.talrevex.nezha.engine.biz.dao.tuia.advert.TagLibraryDao;
import cn.com.talrevex.nezha.engine.biz.entity.tuia.advert.TagLibraryEntity;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class TagLibraryDaoImpl extends BaseDao implements TagLibraryDao {

    @Override
    public List<TagLibraryEntity> findByTagId(long tagId) {
        // The id becomes the full name of TagLibraryDaoImpl plus ".findByTagId", so the mapper
        // namespace must equal this class name; moving or renaming the class changes every id.
        return getSqlSession().selectList(getStamentNameSpace("findByTagId"), tagId);
    }

    @Override
    public List<TagLibraryEntity> findByTagIds(List<Long> tagIds) {
        // The whole list goes in as one parameter object, and the mapped statement decides how it
        // is expanded.
        return getSqlSession().selectList(getStamentNameSpace("findByTagIds"), tagIds);
    }

    @Override
    public List<TagLibraryEntity> findByTags(List<String> tags) {
        return getSqlSession().selectList(getStamentNameSpace("findByTags"), tags);
    }
}
