/*
 * Answers a lottery anti-cheat check with an allow or deny result, bounded in time and in
 * concurrency. checkLottery submits a task to the injected executor. That task first calls the
 * fraud API and stores the response in TongdunThreadLocal on the worker thread, then runs
 * innerCheckLottery over the strategy lists. afterPropertiesSet fills those lists once after
 * injection; innerCheckLottery tries the white strategies first, then the black ones in list
 * order. When no permit is free, the task fails, or it exceeds 80 ms, the caller gets an allowing
 * result instead.
 */
package cn.com.talrevex.anticheat.center.biz.remoteservice.activity.impl;

import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryOrderParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryRequestParams;
import cn.com.talrevex.anticheat.center.api.remoteservice.activity.RemoteAnticheatLotteryCheckService;
import cn.com.talrevex.anticheat.center.api.result.activity.ALCResultDto;
import cn.com.talrevex.anticheat.center.biz.service.tongdun.FraudApiResponse;
import cn.com.talrevex.anticheat.center.biz.service.tongdun.TongdunClient;
import cn.com.talrevex.anticheat.center.biz.service.tongdun.TongdunThreadLocal;
import cn.com.talrevex.anticheat.center.biz.strategy.activity.AnticheatLotteryStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.activity.impl.AnticheatLotteryBlackConsumerStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.activity.impl.AnticheatLotteryLessOneSecStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.activity.impl.AnticheatLotteryNotMobileStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.activity.impl.AnticheatLotterySameDeapStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.activity.impl.AnticheatLotterySameIpStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.activity.impl.AnticheatLotterySameUaCreditsStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.activity.impl.AnticheatLotteryTongDunHighStrategy;
import cn.com.talrevex.anticheat.center.biz.strategy.activity.impl.AnticheatLotteryWhiteIpStrategy;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import com.dianping.cat.Cat;
import com.dianping.cat.message.Transaction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("remoteAnticheatLotteryCheckService")
public class RemoteAnticheatLotteryCheckServiceImpl implements InitializingBean, RemoteAnticheatLotteryCheckService {
    private static final Logger LOGGER = LoggerFactory.getLogger(RemoteAnticheatLotteryCheckServiceImpl.class);

    /**
     * Filled only by afterPropertiesSet; the list order is the order the checks run, and the first
     * match that passes the filters decides.
     */
    private List<AnticheatLotteryStrategy> blackStrategies = new ArrayList<AnticheatLotteryStrategy>();
    private List<AnticheatLotteryStrategy> whiteStrategies = new ArrayList<AnticheatLotteryStrategy>();

    /**
     * Runs each check; the calling thread only waits on the returned Future.
     */
    @Autowired
    private ExecutorService executorService;

    /**
     * 超时时间(ms)
     */
    private static final int TIMEOUT_TIME = 80;

    /**
     * 并发控制，90个数量
     */
    private static final Semaphore SEMAPHORE = new Semaphore(90);


    /**
     * Each strategy bean is injected on its own and is used only once afterPropertiesSet has
     * placed it into a list.
     */
    @Autowired
    private AnticheatLotteryLessOneSecStrategy anticheatLotteryLessOneSecStrategy;
    @Autowired
    private AnticheatLotterySameDeapStrategy anticheatLotterySameDeapStrategy;
    @Autowired
    private AnticheatLotterySameIpStrategy anticheatLotterySameIpStrategy;
    @Autowired
    private AnticheatLotteryBlackConsumerStrategy anticheatLotteryBlackConsumerStrategy;
    @Autowired
    private AnticheatLotteryNotMobileStrategy anticheatLotteryNotMobileStrategy;
    @Autowired
    private AnticheatLotterySameUaCreditsStrategy anticheatLotterySameUaCreditsStrategy;
    @Autowired
    private AnticheatLotteryTongDunHighStrategy anticheatLotteryTongDunHighStrategy;
    @Autowired
    private AnticheatLotteryWhiteIpStrategy anticheatLotteryWhiteIpStrategy;


    @Override
    public DubboResult<ALCResultDto> checkLottery(final LotteryConsumerParams consumer, final LotteryOrderParams order,
                                                  final LotteryRequestParams request) {
        // Both the fraud API call and the strategy checks run inside this task, so together they
        // count against the timed wait below.
        Callable<DubboResult<ALCResultDto>> callable = new Callable<DubboResult<ALCResultDto>>() {
            @Override
            public DubboResult<ALCResultDto> call() throws Exception {
                //同盾
                FraudApiResponse response = TongdunClient.checkLotteryTongdun(consumer, order, request);
                // Set on the pool thread that runs this task, before innerCheckLottery, which runs
                // on that same thread.
                TongdunThreadLocal.get().setApiResponse(response);
                //业务逻辑
                ALCResultDto result = innerCheckLottery(consumer, order, request);
                return DubboResult.successResult(result);
            }
        };

        // Default allowing result, shared by every fallback path: no permit, timeout, task
        // failure, or a null task result.
        DubboResult<ALCResultDto> successResult = DubboResult.successResult(new ALCResultDto(true, null));

        // tryAcquire does not block: with 90 permits held, the 91st concurrent call skips checking
        // entirely and is allowed.
        if (SEMAPHORE.tryAcquire()) {
            Future<DubboResult<ALCResultDto>> future = null;
            try {
                future = executorService.submit(callable);
                // Waits at most 80 ms; for example, a fraud API reply at 100 ms raises a timeout
                // here, and the request is allowed.
                DubboResult<ALCResultDto> result = future.get(80, TimeUnit.MILLISECONDS);
                return result != null ? result : successResult;
            } catch (Exception e) {
                if (future != null) {
                    // future stays null if submit itself threw; otherwise cancel(true) requests
                    // interruption of the worker that is still running the check.
                    future.cancel(true);
                }
                LOGGER.warn("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,{}", e.getMessage());
                return successResult;
            } finally {
                // Released on every exit from the try, including timeout, so a permit covers only
                // the caller's wait, not any time the worker keeps running afterwards.
                SEMAPHORE.release();
            }
        } else {
            // Logs the order and consumer identifiers so skipped checks can be traced.
            LOGGER.warn("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd, lotteryOrderId={}, type={}, appId={}, consumerId={}",
                    order.getLotteryOrderId(), order.getType().desc(), consumer.getAppId(), consumer.getConsumerId());
            return successResult;
        }

    }

    private ALCResultDto innerCheckLottery(LotteryConsumerParams consumer, LotteryOrderParams order,
                                           LotteryRequestParams request) {

        //白名单策略
        for (AnticheatLotteryStrategy as : whiteStrategies) {

            // One CAT transaction per strategy call, named after the strategy's class, so each
            // check's timing is recorded separately.
            Transaction t = Cat.newTransaction("URL", as.getClass().getSimpleName());
            try {
                AnticheatLotteryStrategy.AnticheatLotteryStrategyResult ret = as.checkLottery(consumer, order, request);
                t.setStatus(Transaction.SUCCESS);

                // Match is tested before enablement, so checkLottery still runs for a disabled
                // strategy, but its match is ignored.
                if (!ret.isMatch()) {
                    continue;
                }

                if (!as.isEnable()) {
                    continue;
                }

                // The first enabled white match allows the request and skips every black strategy.
                return new ALCResultDto(true, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            } catch (Exception e) {
                t.setStatus(e);
                // The exception is recorded on the transaction and rethrown; it fails the task,
                // which checkLottery turns into an allowing result.
                throw e;
            } finally {
                t.complete();
            }
        }

        //黑名单策略
        for (AnticheatLotteryStrategy as : blackStrategies) {
            Transaction t = Cat.newTransaction("URL", as.getClass().getSimpleName());
            try {
                AnticheatLotteryStrategy.AnticheatLotteryStrategyResult ret = as.checkLottery(consumer, order, request);
                t.setStatus(Transaction.SUCCESS);

                if (!ret.isMatch()) {
                    continue;
                }

                if (!as.isEnable()) {
                    continue;
                }

                // With effect mode 0, a match counts only if isAppEnable is true for the
                // consumer's app; any other mode skips this app check.
                if (as.getEffectMode() == 0 && !as.isAppEnable(consumer.getAppId())) {
                    continue;
                }
                // The first black match that passes all filters denies the request; later black
                // strategies are not run.
                return new ALCResultDto(false, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            } catch (Exception e) {
                t.setStatus(e);
                throw e;
            } finally {
                t.complete();
            }
        }
        // Reached only when no strategy in either list produced a decisive match.
        return new ALCResultDto(true, null);
    }

    /**
     * Runs once after injection; calling it again would append every strategy a second time, so
     * each would run twice.
     */
    @Override
    public void afterPropertiesSet() throws Exception {


        //黑名单请优先添加同盾检查
        blackStrategies.add(anticheatLotteryTongDunHighStrategy);
        blackStrategies.add(anticheatLotteryLessOneSecStrategy);
        blackStrategies.add(anticheatLotterySameDeapStrategy);
        blackStrategies.add(anticheatLotteryBlackConsumerStrategy);
        blackStrategies.add(anticheatLotterySameIpStrategy);
        blackStrategies.add(anticheatLotteryNotMobileStrategy);
        blackStrategies.add(anticheatLotterySameUaCreditsStrategy);

        // The white list holds this single strategy.
        whiteStrategies.add(anticheatLotteryWhiteIpStrategy);
    }
}
