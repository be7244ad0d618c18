/*
 * Runs the anti-cheat check for exchange requests and keeps daily order counters per IP and per
 * consumer in memcached. checkCouponExchange hands each check to a worker pool under a ten-permit
 * semaphore and a 90 ms wait; a full semaphore, a timeout or an error all return a passing result.
 * On the worker, a fraud API response is stored in a thread-local holder and then whitelist
 * strategies run, then blacklist strategies. afterPropertiesSet registers both lists and starts a
 * task that re-sorts the blacklist every five minutes; destroy stops that task. onOrderCreate and
 * onOrderFail adjust the counters through setByCas.
 */
package cn.com.talrevex.anticheat.center.biz.remoteservice.goods.impl;

import cn.com.talrevex.anticheat.center.api.domain.goods.BehaviorParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.ConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.GoodsParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.OrderParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.RequestParams;
import cn.com.talrevex.anticheat.center.api.remoteservice.goods.RemoteAnticheatCheckService;
import cn.com.talrevex.anticheat.center.api.result.goods.ACResultDto;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatDebugLogDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatDebugLogEntity;
import cn.com.talrevex.anticheat.center.biz.service.tongdun.FraudApiResponse;
import cn.com.talrevex.anticheat.center.biz.service.tongdun.TongdunClient;
import cn.com.talrevex.anticheat.center.biz.service.tongdun.TongdunThreadLocal;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.AnticheatStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatBlackConsumerStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatBlackIpStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatConsumerDayTimesStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatFirstInTimesStartegy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatFirstNoSwipeStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatFirstSameUaCreditsStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatIpDayTimesStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatSameCreditsAddUpStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatSameCreditsStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatSameDeapStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatSameIpStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatSwipeSkipStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatTongDunHighStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatTongDunMiddleStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatWhiteIpStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.impl.AnticheatWhiteItemStrategy;
import cn.com.talrevex.wolf.dubbo.DubboResult;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.alibaba.ttl.threadpool.TtlExecutors;
import com.dianping.cat.Cat;
import com.dianping.cat.message.Transaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import net.spy.memcached.CASResponse;
import net.spy.memcached.CASValue;
import net.spy.memcached.MemcachedClient;
import net.spy.memcached.transcoders.IntegerTranscoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 交易检测实现类
 */
@Service("remoteAnticheatCheckService")
public class RemoteAnticheatCheckServiceImpl implements InitializingBean, DisposableBean, RemoteAnticheatCheckService {

    private static final Logger LOGGER = LoggerFactory.getLogger(RemoteAnticheatCheckServiceImpl.class);

    /**
     * setByCas makes at most CIRCLE * 2 = 10 gets/cas attempts before it gives up with result 1.
     */
    private static final int CIRCLE = 5;

    private List<AnticheatStrategy> whiteStrategies = new ArrayList<>();
    /**
     * Volatile because the sort task replaces the whole list while request threads iterate it;
     * each loop sees either the old list or the new one, never a list being sorted.
     */
    private volatile List<AnticheatStrategy> blackStrategies = new ArrayList<>();

    private ScheduledExecutorService sortExecutor;

    // 超时时间，毫秒
    private static final int TIMEOUT_TIME = 90;
    /**
     * Static, so all instances in the JVM share the ten permits; an eleventh concurrent check
     * passes at once without running any strategy.
     */
    private static final Semaphore SEMAPHORE = new Semaphore(10);

    @Autowired
    private ExecutorService executorService;
    @Autowired
    private AnticheatDebugLogDao anticheatDebugLogDao;
    @Autowired
    private MemcachedClient memcachedClient;

    @Autowired
    private AnticheatBlackIpStrategy anticheatBlackIpStrategy;
    @Autowired
    private AnticheatWhiteIpStrategy anticheatWhiteIpStrategy;
    @Autowired
    private AnticheatSameCreditsStrategy anticheatSameCreditsStrategy;
    @Autowired
    private AnticheatIpDayTimesStrategy anticheatIpDayTimesStrategy;
    @Autowired
    private AnticheatConsumerDayTimesStrategy anticheatConsumerDayTimesStrategy;
    @Autowired
    private AnticheatSwipeSkipStrategy anticheatSwipeSkipStrategy;
    @Autowired
    private AnticheatSameDeapStrategy anticheatSameDeapStrategy;
    @Autowired
    private AnticheatFirstInTimesStartegy anticheatFirstInTimesStartegy;
    @Autowired
    private AnticheatFirstNoSwipeStrategy anticheatFirstNoSwipeStrategy;
    @Autowired
    private AnticheatSameCreditsAddUpStrategy anticheatSameCreditsAddUpStrategy;
    @Autowired
    private AnticheatSameIpStrategy anticheatSameIpStrategy;
    @Autowired
    private AnticheatBlackConsumerStrategy anticheatBlackConsumerStrategy;
    @Autowired
    private AnticheatFirstSameUaCreditsStrategy anticheatFirstSameUaCreditsStrategy;
    @Autowired
    private AnticheatWhiteItemStrategy anticheatWhiteItemStrategy;
    @Autowired
    private AnticheatTongDunMiddleStrategy anticheatTongDunMiddleStrategy;
    @Autowired
    private AnticheatTongDunHighStrategy anticheatTongDunHighStrategy;

    private String getIpKey(String ip) {
        return "103-ip-" + ip;
    }

    private String getConsumerKey(Long cid) {
        return "103-cid-" + cid;
    }

    @Override
    public DubboResult<Void> onOrderCreate(OrderParams order) {
        try {
            // Result 2 means the key does not exist yet, so add creates it with value 1. If add
            // returns false, another caller created the key first, and the CAS increment runs on
            // that key instead. Other results (done, retries used up, error) are not retried.
            if (setByCas(getIpKey(order.getIp()), 1) == 2) {
                if (!memcachedClient.add(getIpKey(order.getIp()), DateUtils.getToTomorrowSeconds(), 1).get()) {
                    setByCas(getIpKey(order.getIp()), 1);
                }
            }
            if (setByCas(getConsumerKey(order.getConsumerId()), 1) == 2) {
                if (!memcachedClient.add(getConsumerKey(order.getConsumerId()), DateUtils.getToTomorrowSeconds(), 1).get()) {
                    setByCas(getConsumerKey(order.getConsumerId()), 1);
                }
            }
            return DubboResult.successResult(null);
        } catch (Exception e) {
            LOGGER.error("onOrderCreate, error", e);
            return DubboResult.failResult("onOrderCreate, error");
        }
    }

    /**
     * Decrements both counters without creating them. A missing key gives result 2 and the call
     * still succeeds.
     */
    @Override
    public DubboResult<Void> onOrderFail(OrderParams order) {
        try {
            setByCas(getIpKey(order.getIp()), -1);
            setByCas(getConsumerKey(order.getConsumerId()), -1);
            return DubboResult.successResult(null);
        } catch (Exception e) {
            LOGGER.error("onOrderFail, error", e);
            return DubboResult.failResult("onOrderFail, \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        }
    }

    /**
     * type 1 加1 或 -1 减1
     * 更新成功返回0
     * 第一次需要设置返回2
     * 达到最大循环返回1
     * type 为0 返回 4
     * 发生异常返回5
     */
    private Integer setByCas(String key, int type) {
        Integer result = null;
        boolean loop = true;
        try {
            int loopNum = 0;
            while (loop) {
                if (loopNum >= CIRCLE * 2) {
                    loop = false;
                    result = 1;
                    return result;
                }
                CASValue<Object> last = memcachedClient.gets(key);
                if (last == null) {
                    loop = false;
                    result = 2;
                    return result;
                }
                // The cast requires the stored value to be an Integer, which add and
                // IntegerTranscoder both produce. Any other type throws and ends with result 5.
                int nextValue = (Integer) last.getValue();
                if (type > 0) {
                    nextValue = nextValue + 1;
                } else if (type < 0) {
                    nextValue = nextValue - 1;
                } else {
                    loop = false;
                    result = 4;
                    return result;
                }
                CASResponse casResponse = memcachedClient.cas(key, last.getCas(), DateUtils.getToTomorrowSeconds(),
                        nextValue, new IntegerTranscoder());
                switch (casResponse) {
                    case OK:
                        loop = false;
                        result = 0;
                        break;
                    case NOT_FOUND:
                        loop = false;
                        result = 2;
                        break;
                    case EXISTS:
                        loop = true;
                        break;
                    default:
                        break;
                }
                // The counter also advances after OK or NOT_FOUND, but loop is already false by
                // then, so the loop ends with result 0 or 2.
                loopNum++;
            }
            return result;
        } catch (Exception e) {
            LOGGER.error("", e);
            result = 5;
        }
        return result;
    }

    /**
     * 检查兑换操作，超时或并发受限时默认通过
     */
    @Override
    public DubboResult<ACResultDto> checkCouponExchange(final ConsumerParams consumer, final GoodsParams goods,
            final RequestParams request, final BehaviorParams behavior) {
        // The callable runs on a pool thread. It must store the API response in the thread-local
        // holder before innerCheckCouponExchange runs, so strategies running later on that same
        // thread can read it. The API call also counts against the 90 ms budget.
        Callable<DubboResult<ACResultDto>> callable = new Callable<DubboResult<ACResultDto>>() {
            @Override
            public DubboResult<ACResultDto> call() throws Exception {
                FraudApiResponse response = TongdunClient.checkExchangeTongdun(consumer, goods, request, behavior);
                TongdunThreadLocal.get().setApiResponse(response);
                ACResultDto result = innerCheckCouponExchange(consumer, goods, request, behavior);
                return DubboResult.successResult(result);
            }
        };
        //默认通过
        DubboResult<ACResultDto> successResult = DubboResult.successResult(new ACResultDto(true, null, null, 0));
        // tryAcquire does not wait: with all ten permits in use, the request skips the check and
        // passes.
        if (SEMAPHORE.tryAcquire()) {
            Future<DubboResult<ACResultDto>> future = null;
            try {
                future = executorService.submit(callable);
                // If the check takes more than 90 ms, get throws a TimeoutException. That
                // exception, or any exception from a strategy wrapped in ExecutionException, is
                // caught below and gives a passing result.
                DubboResult<ACResultDto> result = future.get(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
                return result != null ? result : successResult;
            } catch (Exception e) {
                LOGGER.warn("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,{}",
                        e.getMessage());
                return successResult;
            } finally {
                if (future != null) {
                    // Cancelling with interruption stops a check that timed out from holding a
                    // pool thread. After a normal completion the cancel has no effect.
                    future.cancel(true);
                }
                // The release is in finally, so every acquired permit is returned on every exit
                // path. Only this branch acquires one.
                SEMAPHORE.release();
            }
        } else {
            LOGGER.warn("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdconsumerId={}, gtype={}, gid={}",
                    consumer.getConsumerId(), goods.getGtype(), goods.getGid());
            return successResult;
        }
    }

    @Override
    public DubboResult<Void> fillbackDebugIds(List<Long> debugIds, Long orderId) {
        try {
            AnticheatDebugLogEntity debug = null;
            for (Long it : debugIds) {
                debug = new AnticheatDebugLogEntity(it);
                debug.setOrderId(orderId);
                anticheatDebugLogDao.update(debug);
            }
            return DubboResult.successResult(null);
        } catch (Exception e) {
            LOGGER.error("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd dubugIds \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", e);
            return DubboResult.failResult("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd debugIds \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        }
    }

    /**
     * The first enabled whitelist match passes the request at once and returns only its own debug
     * id. Any matches recorded before it are dropped.
     */
    private ACResultDto innerCheckCouponExchange(ConsumerParams consumer, GoodsParams goods, RequestParams request,
            BehaviorParams behavior) {
        // 命中但未生效的策略调试记录id
        List<Long> debugIds = new ArrayList<>();

        // 请求白名单列表
        for (AnticheatStrategy as : whiteStrategies) {
            // Each strategy call is timed as a Cat transaction named after the strategy class. An
            // exception sets the transaction status and is rethrown, so the whole check fails and
            // the caller's default pass applies.
            Transaction t = Cat.newTransaction("URL", as.getClass().getSimpleName());
            try {
                AnticheatStrategy.AnticheatStrategyResult ret = as.checkCouponExchange(consumer, goods, request, behavior);
                t.setStatus(Transaction.SUCCESS);
                if (ret.isMatch()) {
                    // A whitelist strategy takes effect only when it is enabled both overall and
                    // for this appId. Otherwise its match is only recorded in debugIds.
                    if (as.isEnable() && as.isAppEnable(consumer.getAppId())) {
                        return new ACResultDto(true, "", Arrays.asList(ret.getDebugId()), 0);
                    } else {
                        debugIds.add(ret.getDebugId());
                    }
                }
            } catch (Exception e) {
                t.setStatus(e);
                throw e;
            } finally {
                t.complete();
            }
        }

        // 请求黑名单列表
        for (AnticheatStrategy as : blackStrategies) {
            Transaction t = Cat.newTransaction("URL", as.getClass().getSimpleName());
            try {
                AnticheatStrategy.AnticheatStrategyResult ret = as.checkCouponExchange(consumer, goods, request, behavior);
                t.setStatus(Transaction.SUCCESS);

                if (ret.isMatch()) {
                    // 策略未启用时只记录，不拦截
                    if (!as.isEnable()) {
                        debugIds.add(ret.getDebugId());
                    } else {
                        // With effectMode 0, the per-app switch is also required. With any other
                        // effectMode, an enabled strategy acts for every app.
                        if (as.getEffectMode() == 0 && !as.isAppEnable(consumer.getAppId())) {
                            // 该应用未启用此策略时只记录
                            debugIds.add(ret.getDebugId());
                        } else {

                            // 如果是拦截
                            if (as.getCheckMode() == 0) {
                                // A checkMode 0 match rejects with last argument 0. A checkMode 1
                                // match also rejects but with last argument 1. A match with any
                                // other checkMode neither rejects nor records a debug id, and the
                                // loop goes on.
                                return new ACResultDto(false, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Arrays.asList(ret.getDebugId()), 0);
                            } else if (as.getCheckMode() == 1) {
                                // 需要钝化则不再往后走了
                                return new ACResultDto(false, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Arrays.asList(ret.getDebugId()), 1);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                t.setStatus(e);
                throw e;
            } finally {
                t.complete();
            }
        }
        // No strategy decided the request, so it passes and carries the debug ids of every match
        // that was recorded but not applied.
        return new ACResultDto(true, null, debugIds, 0);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // The order of registration is the order of evaluation until the first sort. Because the
        // sort is stable, strategies that compare equal keep this relative order afterwards.
        blackStrategies.add(anticheatTongDunMiddleStrategy);
        blackStrategies.add(anticheatTongDunHighStrategy);
        blackStrategies.add(anticheatBlackIpStrategy);
        blackStrategies.add(anticheatSameCreditsStrategy);
        blackStrategies.add(anticheatIpDayTimesStrategy);
        blackStrategies.add(anticheatConsumerDayTimesStrategy);
        blackStrategies.add(anticheatSwipeSkipStrategy);
        blackStrategies.add(anticheatSameDeapStrategy);
        blackStrategies.add(anticheatFirstInTimesStartegy);
        blackStrategies.add(anticheatFirstNoSwipeStrategy);
        blackStrategies.add(anticheatSameCreditsAddUpStrategy);
        blackStrategies.add(anticheatSameIpStrategy);
        blackStrategies.add(anticheatBlackConsumerStrategy);
        blackStrategies.add(anticheatFirstSameUaCreditsStrategy);

        whiteStrategies.add(anticheatWhiteIpStrategy);
        whiteStrategies.add(anticheatWhiteItemStrategy);

        // Runs last so the first sort, scheduled with zero initial delay, sees the full blacklist.
        sortScheduler();
    }

    @Override
    public void destroy() throws Exception {
        // sortExecutor is null only if afterPropertiesSet failed before sortScheduler ran.
        if (sortExecutor != null) {
            sortExecutor.shutdownNow();
        }
    }

    /**
     * 排序：已启用的策略在前，其次拦截模式(checkMode 为0)在前
     */
    public List<AnticheatStrategy> sortBlackStrategies(List<AnticheatStrategy> list) {
        Collections.sort(list, new Comparator<AnticheatStrategy>() {

            @Override
            public int compare(AnticheatStrategy o1, AnticheatStrategy o2) {
                int ib = compareBoolean(o1.isEnable(), o2.isEnable());
                if (ib != 0) {
                    return ib;
                } else {
                    return compareInt(o1.getCheckMode(), o2.getCheckMode());
                }
            }

            private int compareInt(int i1, int i2) {
                if (i1 == i2) {
                    return 0;
                } else if (i1 == 0) {
                    return -1;
                } else {
                    return 1;
                }
            }

            private int compareBoolean(boolean b1, boolean b2) {
                if (b1 == b2) {
                    return 0;
                } else if (b1) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        return list;
    }

    /**
     * Uses a single thread wrapped by TtlExecutors, so thread-local values of the scheduling
     * thread carry over into the task. A fixed delay means the next sort starts five minutes after
     * the previous one ends.
     */
    private void sortScheduler() {
        ScheduledExecutorService executor = TtlExecutors
                .getTtlScheduledExecutorService(Executors.newScheduledThreadPool(1));
        sortExecutor = executor;
        executor.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                // Sorting a copy and then assigning it means request threads never iterate a list
                // that is being reordered. Enable flags read during the sort may change later, so
                // the order reflects the state at each five-minute refresh.
                List<AnticheatStrategy> newList = new ArrayList<>(blackStrategies);
                blackStrategies = sortBlackStrategies(newList);
                LOGGER.info("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd~");
            }
        }, 0, 5L, TimeUnit.MINUTES);
    }
}
