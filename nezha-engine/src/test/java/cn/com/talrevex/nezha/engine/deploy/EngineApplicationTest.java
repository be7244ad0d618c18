/*
 * Boots the engine application once for the whole class on free local ports, pointed at the hosts
 * that EngineHostsLauncher starts, then drives it through its HTTP routes and its Dubbo services.
 * Each test seeds rows through JdbcTemplate, keys in Redis or documents in Mongo under ids built
 * from random UUID bits, so one run's data does not collide with another's. It then calls the
 * engine, asserts on the answer and deletes what it seeded in a finally block. start must run
 * before any test because every helper reads the static app and dubboPort; stop closes the
 * application before the hosts it uses.
 */
package cn.com.talrevex.nezha.engine.deploy;

import cn.com.talrevex.nezha.compute.api.cachekey.AdvertStatKey;
import cn.com.talrevex.nezha.compute.api.cachekey.ModelKey;
import cn.com.talrevex.nezha.compute.api.enums.ModelKeyEnum;
import cn.com.talrevex.nezha.engine.api.dto.AdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;
import cn.com.talrevex.nezha.engine.api.remoteservice.RemoteRecommendBackendService;
import cn.com.talrevex.nezha.engine.api.remoteservice.RemoteRecommendService;
import cn.com.talrevex.nezha.engine.api.remoteservice.advert.RemoteAdvertRecommendNewService;
import cn.com.talrevex.nezha.engine.common.utils.RedisKeyUtil;
import cn.com.talrevex.wolf.dubbo.DubboResult;
import cn.com.talrevex.nezha.stubs.engine.EngineHostsLauncher;
import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

import javax.sql.DataSource;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import org.bson.Document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Starts the engine against MariaDB, Redis and ZooKeeper of this machine and the stand-in hosts
 * (in-memory MongoDB, Elasticsearch node, tuia advert engine provider), then calls it as its
 * clients do: over HTTP and over Dubbo.
 */
public class EngineApplicationTest {

    /**
     * Opened in start and closed in stop, after the application that depends on it.
     */
    private static EngineHostsLauncher hosts;
    /**
     * Shared by every test and helper; it stays null if start fails before run returns, which stop
     * allows for.
     */
    private static ConfigurableApplicationContext app;
    /**
     * Port the engine exports its Dubbo services on; every client reference here dials it directly
     * by URL.
     */
    private static int dubboPort;

    @BeforeClass
    public static void start() throws Exception {
        // The engine.test.registry system property overrides the registry; the default expects
        // ZooKeeper on this machine.
        String registry = System.getProperty("engine.test.registry", "zookeeper://127.0.0.1:2181");
        int mongoPort = freePort();
        int esPort = freePort();
        // These are set before EngineHostsLauncher.start so they are in place when the hosts come
        // up; the Mongo and ES transport ports are also kept in locals because the application
        // arguments below reuse them.
        System.setProperty("engine.mongo.port", String.valueOf(mongoPort));
        // The ES HTTP port and the second Dubbo port are not passed to the application, so they
        // are not kept.
        System.setProperty("engine.es.http.port", String.valueOf(freePort()));
        System.setProperty("engine.es.transport.port", String.valueOf(esPort));
        System.setProperty("engine.tuia.dubbo.port", String.valueOf(freePort()));
        System.setProperty("engine.dubbo.registry", registry);
        hosts = EngineHostsLauncher.start();
        dubboPort = freePort();
        // server.port=0 lets the embedded server choose its own port, which tests read back from
        // the WebServerApplicationContext; the other arguments point the engine at the ports
        // chosen above.
        app = new SpringApplicationBuilder(EngineApplication.class).run(
                "--server.port=0",
                "--engine.dubbo.port=" + dubboPort,
                "--engine.dubbo.registry=" + registry,
                "--spring.data.mongodb.uri=mongodb://127.0.0.1:" + mongoPort + "/nezha",
                "--engine.es.hosts=127.0.0.1:" + esPort);
    }

    @AfterClass
    public static void stop() throws Exception {
        // The null checks let stop run after a start that failed partway; the application closes
        // first because it uses the hosts.
        if (app != null) {
            app.close();
        }
        if (hosts != null) {
            hosts.close();
        }
    }

    @Test
    public void indexAnswers() throws Exception {
        // Reads the port the server actually bound, since start asked for port 0.
        int port = ((WebServerApplicationContext) app).getWebServer().getPort();
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/")).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode());
        assertEquals("Welcome to nezha-engine service", response.body());
    }

    /** A percent rule of 100% for advert 9003 leaves the other tag adverts no weight in the draw. */
    @Test
    public void recommendAdvertOverDubboPicksATagCandidate() {
        // A random tag and activity id keep this test's rows apart in shared tables; the remainder
        // of a long by 1000000 lies in -999999..999999, so Math.abs and the offset give
        // 5000000..5999999.
        String tag = "engine-test-" + UUID.randomUUID();
        long activityId = 5000000L + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000L);
        JdbcTemplate jdbc = new JdbcTemplate(app.getBean("dataSource", DataSource.class));
        for (long advertId : new long[]{9001L, 9002L, 9003L}) {
            // Three adverts with equal ctr and fee and rank_score 1, 2 and 3, all under the one
            // random tag.
            jdbc.update("INSERT INTO tb_tag_recommend (advert_id, tag, ctr, fee, rank_score, ctr_rank) VALUES (?, ?, ?, ?, ?, ?)",
                    advertId, tag, 0.1, 100L, advertId - 9000L, 1);
        }
        // The sort rule is keyed by the activity id the request sends, so no other activity sees
        // it.
        jdbc.update("INSERT INTO tb_sort_rule (activity_tag_id, ad_id, rule_type, rule_value) VALUES (?, 9003, 2, '10000')", activityId);

        ReferenceConfig<RemoteRecommendService> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("engine-test-client"));
        reference.setInterface(RemoteRecommendService.class);
        // A direct url makes Dubbo skip the registry lookup and connect to the engine's exported
        // port; the timeout is 10000 ms per call.
        reference.setUrl("dubbo://127.0.0.1:" + dubboPort);
        reference.setTimeout(10000);
        try {
            ReqAdvertDto req = new ReqAdvertDto();
            req.setConsumerId(1L);
            // A random app id in 1000000..1999999.
            req.setAppId(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000L) + 1000000L);
            req.setActivityId(activityId);
            req.setUa("junit");
            req.setIp("127.0.0.1");
            req.setOrderId("order-1");
            // The tag goes as a JSON array of objects with a name field; the seeded tag is its
            // only entry.
            req.setTag("[{\"name\":\"" + tag + "\"}]");

            DubboResult<Long> result = reference.get().recommendAdvert(req);

            assertTrue(result.getMsg(), result.isSuccess());
            assertEquals(Long.valueOf(9003L), result.getResult());
        } finally {
            // destroy releases the reference; the deletes run even when the call or an assertion
            // fails, so no rows are left to skew a later run.
            reference.destroy();
            jdbc.update("DELETE FROM tb_tag_recommend WHERE tag = ?", tag);
            jdbc.update("DELETE FROM tb_sort_rule WHERE activity_tag_id = ?", activityId);
        }
    }

    @Test
    public void queryAdvertListRanksTheTagAdverts() {
        String tag = "engine-test-" + UUID.randomUUID();
        JdbcTemplate jdbc = new JdbcTemplate(app.getBean("dataSource", DataSource.class));
        // Scores 2.0 and 6.0 for two adverts of one tag; the test expects 9102, the higher score,
        // first and with the larger weight.
        jdbc.update("INSERT INTO tb_tag_recommend (advert_id, tag, ctr, fee, rank_score, ctr_rank) VALUES (?, ?, ?, ?, ?, ?)", 9101L, tag, 0.1, 100L, 2.0, 1);
        jdbc.update("INSERT INTO tb_tag_recommend (advert_id, tag, ctr, fee, rank_score, ctr_rank) VALUES (?, ?, ?, ?, ?, ?)", 9102L, tag, 0.1, 100L, 6.0, 1);
        try {
            DubboResult<List<AdvertDto>> result = dubbo(RemoteRecommendBackendService.class, s -> s.queryAdvertList("[{\"name\":\"" + tag + "\"}]"));
            assertTrue(result.getMsg(), result.isSuccess());
            List<AdvertDto> list = result.getResult();
            assertEquals(2, list.size());
            assertEquals(Long.valueOf(9102L), list.get(0).getAdvertId());
            assertEquals(Long.valueOf(9101L), list.get(1).getAdvertId());
            assertTrue(list.get(0).getWeight() > list.get(1).getWeight());
        } finally {
            jdbc.update("DELETE FROM tb_tag_recommend WHERE tag = ?", tag);
        }
    }

    /**
     * D and F, then every other variant of the interface: the tag of the app brings adverts 1-4, the
     * request offers 1-3 with fees 100, 100 and 0; advert 2's app CTR is the higher one.
     */
    @Test
    public void everyV2AlgorithmPicksTheBestTagAdvertOfTheRequest() throws Exception {
        // App ids fall in 3000000..3999999; the tag id reuses the app id, and advert ids are appId
        // * 10 + 1..4. Each test here draws its app ids from its own range, so the advert ids of
        // different tests never meet.
        long appId = 3000000L + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000L);
        long tagId = appId;
        long a = appId * 10;
        // The tag holds adverts 1 to 4, while the request offers only 1 to 3, with advert 3 at fee
        // 0.
        seedTagAndAdverts(appId, tagId, a + 1, a + 2, a + 3, a + 4);
        StringRedisTemplate redis = app.getBean("stringRedisTemplate", StringRedisTemplate.class);
        // Only adverts 1 and 2 get an app stat, with ctr 0.1 and 0.3, under AdvertStatKey's key
        // for that advert and app.
        redis.opsForValue().set(AdvertStatKey.getAdvertStatMongoDbKey(a + 1, appId), appStat(a + 1, appId, 0.1));
        redis.opsForValue().set(AdvertStatKey.getAdvertStatMongoDbKey(a + 2, appId), appStat(a + 2, appId, 0.3));
        try {
            // getMethods returns every public method of the interface, inherited ones included,
            // and each is invoked with a single ReqAdvertNewDto. A method with another signature
            // makes invoke throw, and the test fails.
            for (Method method : RemoteAdvertRecommendNewService.class.getMethods()) {
                // Each method gets a new request that no other call has been given.
                ReqAdvertNewDto req = v2Request(appId, new long[]{a + 1, 100L}, new long[]{a + 2, 100L}, new long[]{a + 3, 0L});
                @SuppressWarnings("unchecked")
                DubboResult<RcmdAdvertDto> result = dubbo(RemoteAdvertRecommendNewService.class, s -> {
                    try {
                        // Reflection wraps what the method throws; it is rethrown unchecked
                        // because Function.apply cannot throw checked exceptions.
                        return (DubboResult<RcmdAdvertDto>) method.invoke(s, req);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
                // The method name leads every assertion message, so a failure names the variant
                // that broke.
                assertTrue(method.getName() + ": " + result.getMsg(), result.isSuccess());
                assertNotNull(method.getName(), result.getResult());
                assertEquals(method.getName(), Long.valueOf(a + 2), result.getResult().getAdvertId());
                // 0.1 * 0.3 + 0.7 * 0.05 + 0.05 * 0.05 + 0.15 * 0.05: the missing windows take 0.05
                assertEquals(method.getName(), 0.075, result.getResult().getStatCtr(), 1e-9);
                // 7.5 is the fee 100 times the expected statCtr 0.075.
                assertEquals(method.getName(), 7.5, result.getResult().getRankScore(), 1e-9);
                // tagIdListDesc is parsed as a JSON object; its advertFilterSize must be 2 for
                // every variant.
                assertEquals(method.getName(), 2, com.alibaba.fastjson.JSON.parseObject(result.getResult().getTagIdListDesc()).getIntValue("advertFilterSize"));
            }
        } finally {
            redis.delete(Arrays.asList(AdvertStatKey.getAdvertStatMongoDbKey(a + 1, appId), AdvertStatKey.getAdvertStatMongoDbKey(a + 2, appId)));
            deleteTag(appId, tagId);
        }
    }

    /**
     * F with the LR CTR model of Mongo: the model scores advert 1 over advert 2 (whose app CTR is the
     * higher), and new adverts take min(preCtr, statCtr), so the pick turns to advert 1.
     */
    @Test
    public void fRanksWithTheLrModelFromMongo() {
        // App ids fall in 6000000..6999999, and the tag id is the app id itself.
        long appId = 6000000L + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000L);
        long a = appId * 10;
        seedTagAndAdverts(appId, appId, a + 1, a + 2);
        StringRedisTemplate redis = app.getBean("stringRedisTemplate", StringRedisTemplate.class);
        redis.opsForValue().set(AdvertStatKey.getAdvertStatMongoDbKey(a + 1, appId), appStat(a + 1, appId, 0.1));
        redis.opsForValue().set(AdvertStatKey.getAdvertStatMongoDbKey(a + 2, appId), appStat(a + 2, appId, 0.3));
        MongoTemplate mongo = app.getBean(MongoTemplate.class);
        // The document id is ModelKey's latest key for LR_CTR_MODEL_005. The dictionary of feature
        // f101001 lists adverts 1 and 2 in that order, against weights 7 and 5.5.
        mongo.getCollection("lr_model").insertOne(new Document("_id", ModelKey.getLastModelKey(ModelKeyEnum.LR_CTR_MODEL_005.getIndex()))
                .append("featureIdxListStr", "[\"f101001\"]")
                .append("featureDictStr", "{\"f101001\":[\"" + (a + 1) + "\",\"" + (a + 2) + "\"]}")
                .append("modelStr", "{\"bias\":-10,\"weights\":[7,5.5]}"));
        try {
            DubboResult<RcmdAdvertDto> result = dubbo(RemoteAdvertRecommendNewService.class,
                    s -> s.recommendByTagListWithIdF(v2Request(appId, new long[]{a + 1, 100L}, new long[]{a + 2, 100L})));
            assertTrue(result.getMsg(), result.isSuccess());
            assertEquals(Long.valueOf(a + 1), result.getResult().getAdvertId());
            // sigmoid(-10 + 7); statCtr 0.055 against advert 2's sigmoid(-4.5) = 0.010987 and 0.075
            assertEquals(0.047426, result.getResult().getPreCtr(), 1e-9);
        } finally {
            // drop removes the collection with every document in it, not only the one inserted
            // here.
            mongo.getCollection("lr_model").drop();
            redis.delete(Arrays.asList(AdvertStatKey.getAdvertStatMongoDbKey(a + 1, appId), AdvertStatKey.getAdvertStatMongoDbKey(a + 2, appId)));
            deleteTag(appId, appId);
        }
    }

    /**
     * The three test routes build their request from the Mongo stat documents of the app that has
     * the most of them and add its adverts to the app's top tag in Redis; /recommend runs the
     * algorithm on it.
     */
    @Test
    public void httpRoutesBuildTheirRequestFromTheStatDocuments() throws Exception {
        // App ids fall in 4000000..4999999.
        long appId = 4000000L + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000L);
        long tagId = appId;
        long a = appId * 10;
        seedTagAndAdverts(appId, tagId, a + 1, a + 2);
        MongoTemplate mongo = app.getBean(MongoTemplate.class);
        StringRedisTemplate redis = app.getBean("stringRedisTemplate", StringRedisTemplate.class);
        // Three ad_ctr documents for this app: materials 11 and 12 of advert 1 and material 21 of
        // advert 2. The _id and key both follow nz_ad_stat_dim_<appId>_<advertId>_<materialId>.
        for (long[] doc : new long[][]{{a + 1, 11}, {a + 1, 12}, {a + 2, 21}}) {
            mongo.getCollection("ad_ctr").insertOne(new Document("_id", "nz_ad_stat_dim_" + appId + "_" + doc[0] + "_" + doc[1])
                    .append("key", "nz_ad_stat_dim_" + appId + "_" + doc[0] + "_" + doc[1])
                    .append("appId", appId).append("advertId", doc[0]).append("materialId", doc[1]));
        }
        try {
            for (String route : new String[]{"/advert_recommend", "/advert_material_recommend"}) {
                // Only the two advert routes are checked for /blank.
                assertEquals("success", get(route + "/blank"));
            }
            for (String route : new String[]{"/advert_recommend", "/advert_material_recommend", "/material_recommend"}) {
                // The relation key is cleared before each /init, so the check below sees only what
                // that route wrote.
                redis.delete(RedisKeyUtil.tagAdvertRelationKey(tagId));
                assertEquals(route, "success", get(route + "/init"));
                // The ids are sorted, so the check does not depend on the order /init writes them
                // in.
                assertEquals(route, "[" + (a + 1) + "," + (a + 2) + "]", sorted(redis.opsForValue().get(RedisKeyUtil.tagAdvertRelationKey(tagId))));
                assertEquals(route, "success", get(route + "/recommend"));
            }
            // /init also takes an explicit appId and advertIds from the query string before
            // /recommend runs again.
            assertEquals("success", get("/advert_recommend/init?appId=" + appId + "&advertIds=" + (a + 2)));
            assertEquals("success", get("/advert_recommend/recommend"));
            for (String route : new String[]{"/redis/pipe", "/redis/single"}) {
                // With "*", recentlyClickKey gives a KEYS pattern. Keys that existed before the
                // call are subtracted, so only the sets this route created are checked and then
                // deleted.
                Set<String> before = redis.keys(RedisKeyUtil.recentlyClickKey("*", "0"));
                assertEquals(route, "success", get(route));
                Set<String> after = redis.keys(RedisKeyUtil.recentlyClickKey("*", "0"));
                after.removeAll(before);
                for (String key : after) {
                    // Each new sorted set must hold exactly 3 members.
                    assertEquals(route, 3L, redis.opsForZSet().zCard(key).longValue());
                    redis.delete(key);
                }
            }
        } finally {
            mongo.getCollection("ad_ctr").drop();
            redis.delete(RedisKeyUtil.tagAdvertRelationKey(tagId));
            deleteTag(appId, tagId);
        }
    }

    /**
     * Parses a JSON array of ids, sorts it ascending by natural order and writes it back as
     * compact JSON, e.g. "[42,41]" becomes "[41,42]".
     */
    private static String sorted(String json) {
        List<Long> ids = new ArrayList<>(com.alibaba.fastjson.JSON.parseArray(json, Long.class));
        ids.sort(null);
        return com.alibaba.fastjson.JSON.toJSONString(ids);
    }

    /**
     * Writes through the nezhaDataSource bean, not dataSource. It adds one top-tag row per
     * stat_type (14 and 180) with the app id stored as a string, then one association at fee 100
     * for each advert id.
     */
    private static void seedTagAndAdverts(long appId, long tagId, long... advertIds) {
        JdbcTemplate jdbc = new JdbcTemplate(app.getBean("nezhaDataSource", DataSource.class));
        for (long statType : new long[]{14L, 180L}) {
            jdbc.update("INSERT INTO nezha_tag_preference_top (dim_type, dim_app_id, dim_activity_topic_id, tag_id, tag_name, expose_pv, click_pv, ctr, tag_quality,"
                    + " ctr_dim_sub_rank, tag_quality_dim_sub_rank, final_dim_sub_rank, stat_type) VALUES (1, ?, 'all', ?, 'test', 1000, 100, 0.1, 0.5, 1, 1, 1, ?)",
                    String.valueOf(appId), tagId, statType);
        }
        for (long advertId : advertIds) {
            jdbc.update("INSERT INTO nezha_tag_advert_associated (tag_id, advert_id, fee) VALUES (?, ?, 100)", tagId, advertId);
        }
    }

    /**
     * dim_app_id is matched as a string, the way seedTagAndAdverts stored it.
     */
    private static void deleteTag(long appId, long tagId) {
        JdbcTemplate jdbc = new JdbcTemplate(app.getBean("nezhaDataSource", DataSource.class));
        jdbc.update("DELETE FROM nezha_tag_preference_top WHERE dim_app_id = ?", String.valueOf(appId));
        jdbc.update("DELETE FROM nezha_tag_advert_associated WHERE tag_id = ?", tagId);
    }

    /**
     * Builds the stat JSON by string concatenation, e.g. (31, 3, 0.1) gives
     * {"advertId":31,"appId":3,"appCdStat":{"launchCnt":1000,"ctr":0.1}}.
     */
    private static String appStat(long advertId, long appId, double ctr) {
        return "{\"advertId\":" + advertId + ",\"appId\":" + appId + ",\"appCdStat\":{\"launchCnt\":1000,\"ctr\":" + ctr + "}}";
    }

    /**
     * Each long pair is {advertId, fee}; every advert gets charge type 1 and count 1.
     * getConsumerDto and the other nested getters must return non-null objects, since their
     * setters are called directly.
     */
    private static ReqAdvertNewDto v2Request(long appId, long[]... adverts) {
        ReqAdvertNewDto req = new ReqAdvertNewDto();
        req.getConsumerDto().setConsumerId(1L);
        req.getAppDto().setAppId(appId);
        req.getAdvertActivityDto().setOperatingActivityId(17080L);
        req.getRequestDto().setUa("junit");
        req.getRequestDto().setIp("127.0.0.1");
        req.getRequestDto().setOrderId("order-2");
        List<AdvertNewDto> list = new ArrayList<>();
        for (long[] advert : adverts) {
            AdvertNewDto dto = new AdvertNewDto();
            dto.setAdvertId(advert[0]);
            dto.setFee(advert[1]);
            dto.setChargeType(1);
            dto.setCount(1L);
            list.add(dto);
        }
        req.setAdvertList(list);
        return req;
    }

    /**
     * Opens a reference to the engine's Dubbo port, applies call to the proxy and destroys the
     * reference whether call returns or throws.
     */
    private static <S, R> R dubbo(Class<S> type, Function<S, R> call) {
        ReferenceConfig<S> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("engine-test-client"));
        reference.setInterface(type);
        reference.setUrl("dubbo://127.0.0.1:" + dubboPort);
        reference.setTimeout(10000);
        try {
            return call.apply(reference.get());
        } finally {
            reference.destroy();
        }
    }

    /**
     * Fails the test unless the status is 200, putting the path and body in the message, and
     * returns the body.
     */
    private static String get(String path) throws Exception {
        int port = ((WebServerApplicationContext) app).getWebServer().getPort();
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path)).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(path + ": " + response.body(), 200, response.statusCode());
        return response.body();
    }

    /**
     * Binding port 0 makes the OS pick an unused port; the socket closes on return, so the caller
     * can bind that port.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
