/*
 * Flags a coupon exchange once the same device identifier, read from request.getDeap(), has
 * reached the goods' limit count of exchanges for that app, gtype and gid. Exchanges are kept in
 * memcached as a JSON list of CacheExchangeEntity under one key per device and goods.
 * checkCouponExchange reads that list and either matches at once or appends the exchange through
 * insertExchange and casExchange, matching when casExchange reports the limit with result 3. Each
 * match writes a debug log row in doMatchProcess, whose id goes into the result. Enable, check
 * mode and effect mode are read from the "same-deap" configuration on each call.
 */
package cn.com.talrevex.anticheat.center.biz.strategy.goods.impl;

import cn.com.talrevex.anticheat.center.api.domain.goods.BehaviorParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.ConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.GoodsParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.RequestParams;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatDebugLogDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatDebugLogEntity;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatStrategyAppConfigEntity;
import cn.com.talrevex.anticheat.center.biz.entity.goods.CacheExchangeEntity;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.AnticheatStrategy;
import cn.com.talrevex.boot.ext.autoconfigure.logger.JsonLoggerFactory;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.spy.memcached.CASResponse;
import net.spy.memcached.CASValue;
import net.spy.memcached.MemcachedClient;
import net.spy.memcached.transcoders.SerializingTranscoder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AnticheatSameDeapStrategy implements AnticheatStrategy {
    private static final Logger LOGGER = JsonLoggerFactory.getLogger(AnticheatSameDeapStrategy.class);
    /**
     * Prefix of every cache key built in checkCouponExchange.
     */
    private final String NAMESPACE = "anticheat";
    /**
     * ADD and UPDATE pick the branch in casExchange; any other type string writes the stored list
     * back unchanged.
     */
    public final String ADD = "add";
    public final String UPDATE = "update";
    @Autowired
    private AnticheatStrategyConfigService anticheatStrategyConfigService;
    @Autowired
    private AnticheatDebugLogDao anticheatDebugLogDao;
    @Autowired
    private MemcachedClient memcachedClient;

    @Override
    public boolean isEnable() {
        return anticheatStrategyConfigService.getCacheConfig("same-deap").getEnable();
    }

    @Override
    public int getCheckMode() {
        return anticheatStrategyConfigService.getCacheConfig("same-deap").getCheckMode();
    }

    @Override
    public boolean isBlackMode() {
        // Fixed at true, independent of the "same-deap" configuration.
        return true;
    }

    @Override
    public int getEffectMode() {
        return anticheatStrategyConfigService.getCacheConfig("same-deap").getEffectMode();
    }

    @Override
    public boolean isAppEnable(Long appId) {
        Map<Long, AnticheatStrategyAppConfigEntity> map = anticheatStrategyConfigService.getCacheAppConfig("same-deap");
        // An app is enabled only when its id is a key of the "same-deap" app config map; the
        // entity values are not read.
        return map.containsKey(appId);
    }

    /**
     * Records one exchange for the device key unless limitCount exchanges are stored already, and
     * returns casExchange's result (3 for the limit); any failure is only logged, so recording
     * never fails the exchange check.
     */
    private Integer insertExchange(String cacheKey, boolean status, int limitCount, ConsumerParams consumer, RequestParams request) {
        try {
            List<CacheExchangeEntity> list = new ArrayList<>();
            CacheExchangeEntity ce = new CacheExchangeEntity();
            ce.setConsumerId(consumer.getConsumerId());
            ce.setAppId(consumer.getAppId());
            // Status true is stored as 0 and false as 1; checkCouponExchange always passes true.
            ce.setStatus(status == true ? 0 : 1);
            ce.setIp(request.getIp());
            ce.setUa(request.getUserAgent());
            ce.setGmtCreate(System.currentTimeMillis());
            // New entries start non-persistent; an UPDATE through casExchange can change this flag
            // for matching consumer ids.
            ce.setPersistent(false);
            list.add(ce);
            return this.casExchange(cacheKey, list, ADD, limitCount);
        } catch (Exception e) {
            LOGGER.error("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdmemcached\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", e);
        }
        // Reached only after an exception; the caller compares with Integer 3 using equals, so
        // null counts as no match.
        return null;
    }

    /**
     * Optimistic-lock update of the JSON list under key. Returns 0 when stored by cas, 2 when the
     * key was absent (written by add, or vanished before cas), 3 when ADD finds limitCount entries
     * stored, 1 after 10 rounds that all failed, 5 on any exception.
     */
    private Integer casExchange(final String key, final List<CacheExchangeEntity> value, final String type, final int limitCount) {
        Integer result = null;
        boolean loop = true;
        try {
            int loopNum = 0;
            while (loop) {
                // The ten rounds count failed adds and cas conflicts alike.
                if (loopNum >= 10) {
                    loop = false;
                    result = 1;
                    return result;
                }
                // gets returns the value with its cas token, which the cas call below needs to
                // detect a write made in between.
                final CASValue<Object> last = this.memcachedClient.gets(key);
                // No entry yet: add the new list. If another caller added it first, add fails and
                // the loop reads that entry again.
                if (last == null) {
                    String json = JSON.toJSONString(value);
                    // add returns a future and get blocks for the server's answer; expiry comes
                    // from DateUtils.getToTomorrowSeconds(), the same value the cas write uses.
                    if (this.memcachedClient.add(key, DateUtils.getToTomorrowSeconds(), json).get()) {
                        return 2;
                    }
                    ++loopNum;
                    continue;
                }
                // Entries are stored as JSON text, so the value is cast to String and parsed back
                // into a list.
                String nextValue = (String) last.getValue();
                List<CacheExchangeEntity> memCes = JSON.parseArray(nextValue, CacheExchangeEntity.class);
                // UPDATE copies only the persistent flag onto stored entries with the same
                // consumer id; nothing is appended, and value entries without a match are ignored.
                if (type.equals(this.UPDATE)) {
                    for (CacheExchangeEntity ce : value) {
                        for (CacheExchangeEntity mce : memCes) {
                            if (ce.getConsumerId().equals(mce.getConsumerId())) {
                                mce.setPersistent(ce.getPersistent());
                            }
                        }
                    }
                } else if (type.equals(this.ADD)) {
                    // Example: with limitCount 3 and 3 stored entries, 3 is returned without
                    // writing; with 2 stored, the new entry makes 3 and is written.
                    if (memCes.size() >= limitCount) {
                        return 3;
                    }
                    memCes.addAll(value);
                }
                nextValue = JSON.toJSONString(memCes);
                final CASResponse caseResponse = this.memcachedClient.cas(key, last.getCas(),
                        DateUtils.getToTomorrowSeconds(), nextValue, new SerializingTranscoder());
                // OK and NOT_FOUND end the loop; EXISTS and any other response retry with a fresh
                // gets.
                switch (caseResponse) {
                    case OK: {
                        loop = false;
                        result = 0;
                        break;
                    }
                    // The key expired or was deleted between gets and cas; the entry is not added
                    // again.
                    case NOT_FOUND: {
                        loop = false;
                        result = 2;
                        break;
                    }
                    case EXISTS: {
                        loop = true;
                        break;
                    }
                }
                ++loopNum;
            }
            // Only 0 or 2 can be returned here, since every other exit from the loop returns
            // directly.
            return result;
        } catch (Exception e) {
            LOGGER.error("", e);
            // A parse error on a stored value or a failed future also lands here, and the caller
            // treats 5 as no match.
            result = 5;
        }
        return result;
    }

    @Override
    public AnticheatStrategyResult checkCouponExchange(ConsumerParams consumer, GoodsParams goods, RequestParams request, BehaviorParams requestEntity) {
        String deviceNumber = request.getDeap();
        Integer limitCount = goods.getLimitCount();
        if (deviceNumber == null) {     // 如果没收到设备号，则无法对比是否是同一设备
            return new AnticheatStrategyResult(false);
        }
        if (limitCount == null) {    // 如果没有限制数量
            return new AnticheatStrategyResult(false);
        }
        Integer gtype = goods.getGtype();
        Long gid = goods.getGid();
        Long appId = consumer.getAppId();
        // Example: device d1, appId 7, gtype 2, gid 99 gives
        // "anticheat-d1-appId-7-gtype-2-gid-99", so counts are kept per device, app and goods.
        String cachekey = String.format("%s-%s-appId-%s-gtype-%s-gid-%s", NAMESPACE, deviceNumber, appId, gtype, gid);
        // This first count check reads without a cas token; the append below checks the count
        // again under cas, so concurrent requests cannot all pass it.
        String exchanges = (String) memcachedClient.get(cachekey);
        if (StringUtils.isNotEmpty(exchanges)) {
            List<CacheExchangeEntity> list = JSON.parseArray(exchanges, CacheExchangeEntity.class);
            // Already at the limit: this exchange matches and is not recorded.
            if (list.size() >= limitCount) {
                Long debugId = doMatchProcess(consumer, goods, request);
                return new AnticheatStrategyResult(true, debugId);
            } else {
                // Below the limit the exchange is recorded, and matches only if concurrent
                // requests filled the list first so that casExchange returns 3.
                if (Integer.valueOf(3).equals(insertExchange(cachekey, true, limitCount, consumer, request))) {
                    return new AnticheatStrategyResult(true, doMatchProcess(consumer, goods, request));
                }
            }
        } else if (Integer.valueOf(3).equals(insertExchange(cachekey, true, limitCount, consumer, request))) {
            return new AnticheatStrategyResult(true, doMatchProcess(consumer, goods, request));
        }
        // Results 0, 1, 2, 5 and null all end here as no match.
        return new AnticheatStrategyResult(false);
    }

    private Long doMatchProcess(ConsumerParams consumer, GoodsParams goods, RequestParams request) {
        AnticheatDebugLogEntity debug = new AnticheatDebugLogEntity(true);
        debug.setAppId(consumer.getAppId());
        // Item ids stay null because this check is keyed by gtype and gid.
        debug.setItemId(null);
        debug.setAppItemId(null);
        debug.setGtype(goods.getGtype());
        debug.setGid(goods.getGid());
        debug.setConsumerId(consumer.getConsumerId());
        debug.setPartnerUserId(consumer.getPartnerUserId());
        debug.setIp(request.getIp());
        debug.setStrategyType("same-deap");
        debug.setMessage(String.format("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: %s, \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdlimitCount: %s \ufffd\ufffd\ufffd", request.getDeap(), goods.getLimitCount()));
        // debug.getId() is read after the insert and returned as the debug id of the match result.
        anticheatDebugLogDao.insert(debug);
        return debug.getId();
    }
}
