/*
 * Shared base for the integration tests, which run the whole application on a random web port.
 * Before the context starts, the static property method starts two local HTTP servers (for the
 * fraud API and the SMS gateway) on free ports, picks a Dubbo port, and points the application's
 * properties at them. Tests reach the service through Dubbo references wired straight to that port
 * without a registry, and build their parameters with the helpers. The servers, the port, the
 * cached references, the warm flag and the id counter are static, so every subclass in the JVM
 * shares them. Before each test, warmUp keeps calling until the service answers within its time,
 * and does this successfully at most once per JVM.
 */
package cn.com.talrevex.anticheat.center;

import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryOrderParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryRequestParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.BehaviorParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.ConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.GoodsParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.RequestParams;
import cn.com.talrevex.anticheat.center.api.remoteservice.activity.RemoteAnticheatLotteryCheckService;
import cn.com.talrevex.anticheat.center.api.remoteservice.goods.RemoteAnticheatCheckService;
import cn.com.talrevex.anticheat.center.api.result.activity.ALCResultDto;
import cn.com.talrevex.anticheat.center.api.result.goods.ACResultDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.junit4.SpringRunner;

import stubs.anticheat.SmsGatewayStandIn;
import stubs.anticheat.TongdunFraudApiStandIn;

/**
 * One running anticheat center for all tests: the application with MariaDB and memcached of this machine,
 * the Tongdun and SMS stand-ins on free ports, and Dubbo clients that call its provider port directly.
 * Ids, IPs and devices are new per run, since memcached keeps its counters for the day.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = AnticheatApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class AnticheatServiceTestBase {

    /**
     * Static so every context and every subclass sees the same servers. They are created only on
     * the first call of outside.
     */
    static TongdunFraudApiStandIn tongdun;
    static SmsGatewayStandIn sms;
    /**
     * Chosen by freePort before the application starts, so both the provider setting and the
     * client URL in reference can use it.
     */
    static int dubboPort;
    private static RemoteAnticheatCheckService checkService;
    private static RemoteAnticheatLotteryCheckService lotteryService;
    private static boolean warm;

    /**
     * Each run starts from a random point in [2^40, 2^50), so ids from an earlier run, whose
     * counters memcached may still hold, are unlikely to come back. incrementAndGet gives every
     * caller its own value, even across threads.
     */
    private static final AtomicLong IDS = new AtomicLong(ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50));

    @Autowired
    protected JdbcTemplate creditsJdbc;

    /**
     * Spring may call this for each context it builds. The class lock and the null check make sure
     * the servers start only once.
     */
    @DynamicPropertySource
    static synchronized void outside(DynamicPropertyRegistry registry) throws IOException {
        if (tongdun == null) {
            tongdun = new TongdunFraudApiStandIn().start(0);
            sms = new SmsGatewayStandIn().start(0);
            dubboPort = freePort();
        }
        // The suppliers read the ports when Spring resolves the property, which happens after the
        // servers above have started.
        registry.add("tongdun.api-url", () -> "http://127.0.0.1:" + tongdun.port() + "/riskService");
        registry.add("sms.gateway-url", () -> "http://127.0.0.1:" + sms.port() + "/sms/send");
        // No registry address is given. The clients find the provider by the direct URL that
        // reference builds.
        registry.add("anticheat.dubbo.registry", () -> "N/A");
        // Fixes the provider's port to the one chosen in advance, so the client URL is known
        // before the provider exists.
        registry.add("anticheat.dubbo.port", () -> dubboPort);
    }

    /**
     * Calls (a pass and a block each time) until the service has answered ten times within its time budget:
     * the first calls of a new JVM run out of it and pass unchecked.
     */
    @Before
    public void warmUp() throws Exception {
        // Locks the class object, which the static synchronized methods also lock, so only one
        // test class warms up and the others wait for the flag.
        synchronized (AnticheatServiceTestBase.class) {
            if (warm) {
                return;
            }
            // A round counts only when both coupon exchanges were really checked. At most 60
            // rounds run and 10 are needed. For example, if the first 8 rounds time out and rounds
            // 9 to 18 answer, answered reaches 10 after round 18 and the loop stops.
            int answered = 0;
            for (int i = 0; i < 60 && answered < 10; i++) {
                GoodsParams goods = goods(1);
                String device = "warm-" + newId();
                // Non-null debug ids mark a checked answer. A call that ran out of time passes
                // with null ids, which is what the check tests also assert.
                boolean first = exchange(consumer(newId()), goods, request(newIp(), device), null).getDebugIds() != null;
                boolean second = exchange(consumer(newId()), goods, request(newIp(), device), null).getDebugIds() != null;
                LotteryOrderParams order = lotteryOrder(newId());
                // The two lottery draws warm up that path too, but their results are not counted.
                lottery(lotteryConsumer(newId()), order, lotteryRequest(newIp(), device, null));
                lottery(lotteryConsumer(newId()), order, lotteryRequest(newIp(), device, null));
                answered += first && second ? 1 : 0;
            }
            // warm stays false, so the next test runs the whole warm-up again.
            if (answered < 10) {
                throw new IllegalStateException("the check service did not answer in time");
            }
            warm = true;
        }
    }

    /**
     * Built lazily and cached for the JVM. The lock makes concurrent first calls build only one
     * reference.
     */
    static synchronized RemoteAnticheatCheckService checkService() {
        if (checkService == null) {
            checkService = reference(RemoteAnticheatCheckService.class);
        }
        return checkService;
    }

    static synchronized RemoteAnticheatLotteryCheckService lotteryService() {
        if (lotteryService == null) {
            lotteryService = reference(RemoteAnticheatLotteryCheckService.class);
        }
        return lotteryService;
    }

    /**
     * Builds a new reference on every call, connected by direct URL. The 3000 ms timeout and zero
     * retries mean each test call reaches the provider at most once, so a retry can't repeat a
     * call that the service counts.
     */
    static <T> T reference(Class<T> type) {
        ReferenceConfig<T> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("anticheat-test-consumer"));
        reference.setInterface(type);
        reference.setUrl("dubbo://127.0.0.1:" + dubboPort);
        reference.setTimeout(3000);
        reference.setRetries(0);
        return reference.get();
    }

    /**
     * Turns a failed DubboResult into an AssertionError that carries its message, so the test
     * fails here and not later on a null result.
     */
    static ACResultDto exchange(ConsumerParams consumer, GoodsParams goods, RequestParams request, BehaviorParams behavior) {
        DubboResult<ACResultDto> result = checkService().checkCouponExchange(consumer, goods, request, behavior);
        if (!result.isSuccess()) {
            throw new AssertionError("checkCouponExchange failed: " + result.getMsg());
        }
        return result.getResult();
    }

    static ALCResultDto lottery(LotteryConsumerParams consumer, LotteryOrderParams order, LotteryRequestParams request) {
        DubboResult<ALCResultDto> result = lotteryService().checkLottery(consumer, order, request);
        if (!result.isSuccess()) {
            throw new AssertionError("checkLottery failed: " + result.getMsg());
        }
        return result.getResult();
    }

    static long newId() {
        return IDS.incrementAndGet();
    }

    /**
     * Gives 10.x.y.z, where nextInt(1, 255) keeps the last octet between 1 and 254. That makes 256
     * × 256 × 254 choices, so two IPs in one test rarely coincide.
     */
    static String newIp() {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        return "10." + r.nextInt(256) + "." + r.nextInt(256) + "." + r.nextInt(1, 255);
    }

    static ConsumerParams consumer(long consumerId) {
        ConsumerParams consumer = new ConsumerParams();
        consumer.setConsumerId(consumerId);
        consumer.setAppId(1L);
        consumer.setPartnerUserId("u" + consumerId);
        // Credits are random in [1, 1,000,000).
        consumer.setCredits(ThreadLocalRandom.current().nextLong(1, 1_000_000));
        return consumer;
    }

    /** new goods of type 1; limitCount null: no device limit */
    static GoodsParams goods(Integer limitCount) {
        GoodsParams goods = new GoodsParams();
        goods.setGtype(1);
        goods.setGid(newId());
        goods.setLimitCount(limitCount);
        return goods;
    }

    static RequestParams request(String ip, String deap) {
        RequestParams request = new RequestParams();
        request.setIp(ip);
        request.setUserAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) Mobile");
        request.setDeap(deap);
        return request;
    }

    static LotteryConsumerParams lotteryConsumer(long consumerId) {
        LotteryConsumerParams consumer = new LotteryConsumerParams();
        consumer.setConsumerId(consumerId);
        consumer.setAppId(1L);
        consumer.setPartnerUserId("u" + consumerId);
        consumer.setCredits(ThreadLocalRandom.current().nextLong(1, 1_000_000));
        return consumer;
    }

    /**
     * The talrevex activity id is derived as the operating id plus 1, and the app is 1, the same
     * as the lottery consumer's app.
     */
    static LotteryOrderParams lotteryOrder(long operatingActivityId) {
        LotteryOrderParams order = new LotteryOrderParams();
        order.setLotteryOrderId(newId());
        order.setType(LotteryOrderParams.LotteryOrderTypeEnum.HDTOOL);
        order.setOperatingActivityId(operatingActivityId);
        order.setTalrevexActivityId(operatingActivityId + 1);
        order.setAppId(1L);
        return order;
    }

    static LotteryRequestParams lotteryRequest(String ip, String deap, String userAgent) {
        LotteryRequestParams request = new LotteryRequestParams();
        request.setIp(ip);
        request.setDeap(deap);
        // A null user agent gives a mobile Android string. Tests pass a desktop one when they want
        // the not-mobile rule to fire.
        request.setUserAgent(userAgent == null ? "Mozilla/5.0 (Linux; Android 13) Mobile" : userAgent);
        return request;
    }

    /**
     * The strategy type of a debug-log row, waiting for the asynchronous insert.
     */
    String strategyOf(Long debugId) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            java.util.List<String> types = creditsJdbc.queryForList(
                    "SELECT strategy_type FROM tb_anticheat_debug_log WHERE id = ?", String.class, debugId);
            if (!types.isEmpty()) {
                return types.get(0);
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static int freePort() throws IOException {
        // Port 0 lets the OS pick a port. try-with-resources closes the socket before the port is
        // used, which frees it for the provider.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
