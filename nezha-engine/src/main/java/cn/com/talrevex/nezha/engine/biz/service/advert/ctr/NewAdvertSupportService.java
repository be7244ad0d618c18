package cn.com.talrevex.nezha.engine.biz.service.advert.ctr;

import cn.com.talrevex.nezha.alg.alg.vo.BiddingRateDo;
import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
import lombok.Data;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * In-memory bid counters of new adverts: incoming bids and outgoing (won) bids per advert, advert
 * and package, trade tag and slot, or slot.
 */
public interface NewAdvertSupportService {

    void insertOutGoing(OrientationPackage orientationPackage, Long slotId);

    void incrBidingCount(BiddingKey advertKey, long size);

    BiddingRateDo getBiddingRate(BiddingKey advertKey);

    Map<BiddingKey, Stat> getCacheInfo();

    /**
     * Key of a counter; unset parts are null and take part in equality.
     */
    @Data
    class BiddingKey {
        private Long advertId;
        private Long orientationId;
        private Integer newTradeTagNum;
        private Long slotId;
    }

    @Data
    class Stat {
        private AtomicLong inComing;
        private AtomicLong outGoing;
    }
}
