/*
 * Declares storage for a consumer's advert re-exposure records: single and batch inserts, plus
 * lookup and deletion keyed by consumer id.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertConsumerReExposureEntity;

import java.util.List;

/**
 * 用户广告重新曝光记录的存取
 * 
 */
public interface AdvertConsumerReExposureDao {

    void insert(AdvertConsumerReExposureEntity e);

    void insertBatch(List<AdvertConsumerReExposureEntity> list);

    List<AdvertConsumerReExposureEntity> findByConsumerId(long consumerId);

    void deleteByConsumerId(long consumerId);
}
