/*
 * Declares storage for advert CTR statistics looked up by dim, app and one or many advert ids,
 * optionally narrowed by a stat type, with single and batch inserts.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdAdvertCtrStatEntity;

import java.util.List;

public interface AdvertRcmdAdvertCtrStatDao {

    void insert(AdvertRcmdAdvertCtrStatEntity entity);

    void insertBatch(List<AdvertRcmdAdvertCtrStatEntity> entities);

    List<AdvertRcmdAdvertCtrStatEntity> findByDimAndAdvert(String dim, String app ,String advertId);

    List<AdvertRcmdAdvertCtrStatEntity> findByDimAndAdverts(String dim, String app ,List<String> advertIds);

    List<AdvertRcmdAdvertCtrStatEntity> findByDimAndAdvertAndStatType(String dim, String app, String advertId, Long statType);

    List<AdvertRcmdAdvertCtrStatEntity> findByDimAndAdvertsAndStatType(String dim, String app, List<String> advertIds, Long statType);

    /**
     * Delete names its three keys dimAppId, dimActivityTopicId and dimAdvertId, unlike the
     * finders, so check the argument order at each call.
     */
    void deleteByDimAndAdvertId(String dimAppId, String dimActivityTopicId, String dimAdvertId);
}
