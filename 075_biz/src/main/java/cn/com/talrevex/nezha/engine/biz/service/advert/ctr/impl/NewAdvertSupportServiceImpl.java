/*
 * Counts, per bidding key, how many times an advert went out and how many bidding requests came
 * in, and reports the ratio of the two. All counters live in one Guava loading cache. Its loader
 * creates a zeroed pair of atomic counters on first lookup, so callers never see a missing key.
 * insertOutGoing raises the outgoing count under several keys, incrBidingCount raises the incoming
 * count, and getBiddingRate divides one by the other.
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

@Service
public class NewAdvertSupportServiceImpl extends CacheService implements NewAdvertSupportService {

    /**
     * Expiry counts from the write, and the counters are changed in place rather than rewritten,
     * so each key's counts drop back to zero 12 hours after it was first loaded, however busy the
     * key is.
     */
    private  LoadingCache<BiddingKey, Stat> newAdvertStatecache = CacheBuilder.newBuilder()
            .expireAfterWrite(12, TimeUnit.HOURS).build(new CacheLoader<BiddingKey, Stat>() {
        @Override
        public Stat load(NewAdvertSupportService.BiddingKey key) throws Exception {
            Stat stat = new Stat();
            stat.setInComing(new AtomicLong(0));
            stat.setOutGoing(new AtomicLong(0));
            return stat;
        }
    });

    @Override
    public void insertOutGoing(OrientationPackage orientationPackage, Long slotId) {
        // One call adds 1 to the outgoing count under four keys: advert and slot, advert with slot
        // and orientation, trade tag and slot, and slot alone. If a step throws, the keys already
        // done stay incremented.
        try {
            DBTimeProfile.enter("insertOutGoing");
            NewAdvertSupportService.BiddingKey advertKey = new NewAdvertSupportService.BiddingKey();
            advertKey.setAdvertId(orientationPackage.getAdvertId());
            advertKey.setSlotId(slotId);
            insertNewAdvertStatecache(advertKey);
            NewAdvertSupportService.BiddingKey advertAndOrientationKey = new NewAdvertSupportService.BiddingKey();
            advertAndOrientationKey.setAdvertId(orientationPackage.getAdvertId());
            advertAndOrientationKey.setSlotId(slotId);
            advertAndOrientationKey.setOrientationId(orientationPackage.getId());
            insertNewAdvertStatecache(advertAndOrientationKey);
            NewAdvertSupportService.BiddingKey tradeAndSlotKey = new NewAdvertSupportService.BiddingKey();
            tradeAndSlotKey.setNewTradeTagNum(orientationPackage.getNewTradeTagNum());
            tradeAndSlotKey.setSlotId(slotId);
            insertNewAdvertStatecache(tradeAndSlotKey);
            NewAdvertSupportService.BiddingKey slotKey = new NewAdvertSupportService.BiddingKey();
            slotKey.setSlotId(slotId);
            insertNewAdvertStatecache(slotKey);
        } catch (Exception e){
            logger.error("newAdvertStateCache error :{}", e);
            throw new RecommendEngineException("get newAdvertStateCache error", e);
        }finally {
            // This runs in finally so the profiling section entered above is released even when a
            // step throws.
            DBTimeProfile.release();
        }
    }

    @Override
    public void incrBidingCount(BiddingKey bidingkey, long count) {
        try {
            Stat stat = newAdvertStatecache.get(bidingkey);
            // A new key loads zeroed counters, so incoming can be raised before any outgoing is
            // recorded.
            stat.getInComing().getAndAdd(count);
        } catch (Exception e) {
            logger.error("getBiddingRate error :{}", e);
            throw new RecommendEngineException("get getBiddingRate error", e);
        }
    }

    @Override
    public BiddingRateDo getBiddingRate(BiddingKey bidingkey) {
        try {
            Stat stat = newAdvertStatecache.get(bidingkey);
            long inComing = stat.getInComing().get();
            double advertRate = 0;
            // With no incoming counted, the rate stays 0 instead of the Infinity or NaN that
            // double division by zero gives. For example, outgoing 3 and incoming 12 give 0.25.
            if (inComing!=0){
                advertRate = stat.getOutGoing().doubleValue()/inComing;
            }
            return new BiddingRateDo(stat.getOutGoing().longValue(),inComing,advertRate);
        } catch (Exception e) {
            logger.error("getBiddingRate error :{}", e);
            throw new RecommendEngineException("get getBiddingRate error", e);
        }
    }

    public void insertNewAdvertStatecache(NewAdvertSupportService.BiddingKey advertKey) {
        try {
            Stat stat = new Stat();
            stat = newAdvertStatecache.get(advertKey);
            // The AtomicLong keeps concurrent increments on the same key from being lost.
            stat.getOutGoing().getAndAdd(1);
        } catch (Exception e) {
            logger.error("insertNewAdvertStatecache error :{}", e);
            throw new RecommendEngineException("insertNewAdvertStatecache error", e);
        }
    }

    @Override
    public  Map<NewAdvertSupportService.BiddingKey,NewAdvertSupportService.Stat> getCacheInfo() {
        // This is Guava's live view of the cache, not a snapshot, so counts read through it keep
        // changing.
        return newAdvertStatecache.asMap();
    }
}
