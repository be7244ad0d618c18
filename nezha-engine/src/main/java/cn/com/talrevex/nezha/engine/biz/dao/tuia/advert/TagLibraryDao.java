/*
 * Lookups that return TagLibraryEntity lists by one tag id, by a list of tag ids, or by a list of
 * tag strings.
 */
package cn.com.talrevex.nezha.engine.biz.dao.tuia.advert;

import cn.com.talrevex.nezha.engine.biz.entity.tuia.advert.TagLibraryEntity;

import java.util.List;

public interface TagLibraryDao {

    List<TagLibraryEntity> findByTagId(long tagId);

    List<TagLibraryEntity> findByTagIds(List<Long> tagIds);

    List<TagLibraryEntity> findByTags(List<String> tags);
}
