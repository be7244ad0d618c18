/*
 * Counts, per bidding dimension, how often new adverts go out against how many bid requests came
 * in, and turns the two counts into a bidding rate. The counters live in an in-memory Guava cache
 * keyed by BiddingKey. insertOutGoing adds one outgoing on four key combinations, incrBidingCount
 * adds to the incoming count, and getBiddingRate reads both. A key not yet seen gets a zeroed Stat
 * on first access, so no caller finds an entry missing.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.ctr.impl;

import cn.com.talrevex.nezha.alg.alg.vo.BiddingRateDo;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
import cn.com.talrevex.nezha.engine.biz.service.CacheService;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.NewAdvertSupportService;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.stereotype.Service;

/**
 * 新广告支持策略
 *
 */
@Service
public class NewAdvertSupportServiceImpl extends CacheService implements NewAdvertSupportService {


    public NewAdvertSupportServiceImpl() {
    }

    /**
     * Only the loader writes entries, and increments change the AtomicLongs in place, so a key's
     * counts restart from zero about twelve hours after its first use. No size bound is set.
     */
    private LoadingCache<BiddingKey, Stat> newAdvertStatecache = CacheBuilder.newBuilder().expireAfterWrite(12, TimeUnit.HOURS)
            .build(new CacheLoader<BiddingKey, NewAdvertSupportService.Stat>(){

                @Override
                public Stat load(BiddingKey advertKey) throws Exception {
                    // AtomicLong lets concurrent callers add to a shared Stat without locking.
                    Stat stat = new Stat();
                    stat.setInComing(new AtomicLong(0));
                    stat.setOutGoing(new AtomicLong(0));
                    return stat;
                }

            });

    /**
     * 分别对新广告四个维度的流出+1操作
     *
     * @param orientationPackage
     * @param slotId
     */
    @Override
    public void insertOutGoing(OrientationPackage orientationPackage,Long slotId) {
        try {
            DBTimeProfile.enter("insertOutGoing");
            //广告和广告位
            BiddingKey advertKey = new BiddingKey();
            advertKey.setAdvertId(orientationPackage.getAdvertId());
            advertKey.setSlotId(slotId);
            insertNewAdvertStatecache(advertKey);
            //广告,广告位,落地页
            BiddingKey advertAndOrientationKey = new BiddingKey();
            advertAndOrientationKey.setAdvertId(orientationPackage.getAdvertId());
            advertAndOrientationKey.setSlotId(slotId);
            advertAndOrientationKey.setOrientationId(orientationPackage.getId());
            insertNewAdvertStatecache(advertAndOrientationKey);

            //行业，广告位
            BiddingKey tradeAndSlotKey = new BiddingKey();
            tradeAndSlotKey.setNewTradeTagNum(orientationPackage.getNewTradeTagNum());
            tradeAndSlotKey.setSlotId(slotId);
            insertNewAdvertStatecache(tradeAndSlotKey);
            //广告位
            BiddingKey slotKey = new BiddingKey();
            slotKey.setSlotId(slotId);
            insertNewAdvertStatecache(slotKey);

        }catch (Exception e){
            logger.error("newAdvertStateCache error :{}",e);
            throw new RecommendEngineException("get newAdvertStateCache error",e);
        }finally {
            DBTimeProfile.release();
        }
    }

    /**
     * 增加该维度竞价请求的流入量
     *
     * @param advertKey
     * @param size
     */
    @Override
    public void incrBidingCount(BiddingKey advertKey, long size) {
        try{
            Stat stat = newAdvertStatecache.get(advertKey);
            // size is not checked, so a negative value lowers the incoming count.
            stat.getInComing().getAndAdd(size);
        }catch (Exception e){
            logger.error("incrBidingCount error :{}",e);
            throw new RecommendEngineException("incrBidingCount error",e);
        }
    }


    /**
     * 计算每个维度的竞价率
     *
     * @param advertKey
     */
    @Override
    public BiddingRateDo getBiddingRate(BiddingKey advertKey) {
        try {
            Stat stat = newAdvertStatecache.get(advertKey);
            long inComing = stat.getInComing().get();
            double advertRate;
            // With no incoming requests the rate is 0 rather than a division by zero; 3 outgoing
            // over 12 incoming gives 0.25.
            if(inComing == 0){
                advertRate = 0;
            }else {
                advertRate = stat.getOutGoing().doubleValue() / inComing;
            }
            // Outgoing is read again here, apart from the division, so under concurrent updates
            // the count returned can be newer than the one in the rate.
            return new BiddingRateDo(stat.getOutGoing().longValue(),inComing,advertRate);
        }catch (Exception e){
            logger.error("getBiddingRate error :{}",e);
            throw new RecommendEngineException("get getBiddingRate error",e);
        }
    }

    /**
     * 该维度流出量+1
     */
    public void insertNewAdvertStatecache(BiddingKey advertKey) {
        try{
            Stat stat = newAdvertStatecache.get(advertKey);
            stat.getOutGoing().getAndAdd(1l);
        }catch (Exception e){
            logger.error("insertNewAdvertStatecache error :{}",e);
            throw new RecommendEngineException("insertNewAdvertStatecache error",e);
        }
    }

    @Override
    public Map<BiddingKey, Stat> getCacheInfo() {
        // Guava's asMap is a live view, so callers see later increments and expiry, and changes
        // made through it reach the cache.
        return newAdvertStatecache.asMap();
    }
}
