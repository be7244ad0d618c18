package cn.com.talrevex.intersection.service;

import cn.com.talrevex.intersection.serivce.api.remoteservice.RemoteAppTagService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.RemoteIpLibraryService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.RemoteKVService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.RemoteOdpsDataService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.RemotePhoneService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.RemotePlatformBannerBackendService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.RemotePlatformBannerService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.RemoteProvinceCityCodeService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.AppDataSearchReportDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.IpLibraryDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.KVDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PhoneAttributionDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerEditDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerPageDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerSaveDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.enums.BannerActivityTypeEnum;
import cn.com.talrevex.intersection.serivce.api.remoteservice.enums.BizCodeEnum;
import cn.com.talrevex.intersection.serivce.api.remoteservice.tools.Page;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;

import stubs.intersection.PhoneApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Each job of the intersection service through a Dubbo call to the running service (MariaDB and
 * ZooKeeper on 127.0.0.1, the phone API stand-in started here), on the README's example data.
 */
public class IntersectionServiceTest {

    /**
     * Created once in start and closed in stop; every test reaches beans and data sources through
     * it.
     */
    private static ConfigurableApplicationContext context;
    private static HttpServer phoneApi;
    /**
     * Port for the Dubbo export. It is found by binding port 0 and releasing the socket before the
     * service starts, so Dubbo can bind it.
     */
    private static int dubboPort;
    /**
     * Direct access to the credits database, used to reset rows before a call and to check rows
     * afterwards.
     */
    private static JdbcTemplate credits;

    @BeforeClass
    public static void start() throws Exception {
        phoneApi = PhoneApiStandIn.start(0);
        try (ServerSocket s = new ServerSocket(0)) {
            dubboPort = s.getLocalPort();
        }
        // Command-line arguments override the service's properties. A separate job namespace keeps
        // test job registrations apart, and the two-second banner cron keeps the status job test
        // short.
        context = new SpringApplicationBuilder(IntersectionApplication.class).run(
                "--intersection.dubbo.port=" + dubboPort,
                "--phone.api.url=http://127.0.0.1:" + phoneApi.getAddress().getPort() + "/mobile/get",
                "--intersection.job.namespace=intersection-job-test",
                "--intersection.job.banner.cron=0/2 * * * * ?",
                "--spring.main.banner-mode=off", "--logging.level.root=WARN");
        // The example rows go through the same creditsDataSource bean that the services read from,
        // after the context has built the pools.
        DataSource ds = context.getBean("creditsDataSource", DataSource.class);
        try (Connection c = ds.getConnection()) {
            ScriptUtils.executeSqlScript(c, new ClassPathResource("sql/example-data.sql"));
        }
        credits = new JdbcTemplate(ds);
    }

    @AfterClass
    public static void stop() {
        context.close();
        phoneApi.stop(0);
    }

    /**
     * Builds a client proxy that skips registry lookup by pointing straight at the local Dubbo
     * port, with a 10-second call timeout; each test makes its own reference.
     */
    private static <T> T dubbo(Class<T> type) {
        ReferenceConfig<T> ref = new ReferenceConfig<>();
        ref.setApplication(new ApplicationConfig("intersection-test"));
        ref.setInterface(type);
        ref.setUrl("dubbo://127.0.0.1:" + dubboPort);
        ref.setTimeout(10000);
        return ref.get();
    }

    /**
     * Unwraps a DubboResult and fails the test with the service's own message when success is
     * false.
     */
    private static <T> T ok(DubboResult<T> r) {
        assertTrue(r.getMsg(), r.isSuccess());
        return r.getResult();
    }

    @Test
    public void appTagIsTheAppsBannedTags() {
        RemoteAppTagService service = dubbo(RemoteAppTagService.class);
        // The banned tag ids of app 1001 come back as the comma-separated string "3,5". An unknown
        // app id yields an unsuccessful result with the message "app is null", not an exception.
        assertEquals("3,5", ok(service.getAppTagById(1001L)).getAppTags());
        DubboResult<?> unknown = service.getAppTagById(999999L);
        assertFalse(unknown.isSuccess());
        assertEquals("app is null", unknown.getMsg());
    }

    @Test
    public void ipLibraryInsertsAndFindsByIpAndCode() {
        RemoteIpLibraryService service = dubbo(RemoteIpLibraryService.class);
        // Removes any leftover row with this code so the insert starts clean on repeated runs.
        credits.update("DELETE FROM tb_ip_library WHERE code = 990001");
        IpLibraryDto dto = new IpLibraryDto();
        dto.setCode(990001L);
        dto.setLowIp("203.0.113.0");
        dto.setHighIp("203.0.113.255");
        dto.setCity("杭州");
        assertTrue(ok(service.insert(dto)) > 0);
        assertEquals(Long.valueOf(990001), ok(service.findByIp("203.0.113.9")).getCode());
        // Narrowing the upper end to .127 through updateByCode changes exactly one row. After
        // that, .200 falls outside the range and findByIp succeeds with a null result.
        dto.setHighIp("203.0.113.127");
        assertEquals(Integer.valueOf(1), ok(service.updateByCode(dto)));
        assertEquals("203.0.113.127", ok(service.findByCode(990001L)).getHighIp());
        assertNull(ok(service.findByIp("203.0.113.200")));
        // An address with only three parts yields an unsuccessful result rather than a successful
        // null.
        assertFalse(service.findByIp("203.0.113").isSuccess());
        // The octets are packed big-endian: 1·16777216 + 2·65536 + 3·256 + 4 = 16909060.
        assertEquals(Long.valueOf(16909060L), IpLibraryDto.convertIpLong("1.2.3.4"));
    }

    @Test
    public void kvSetGetIncrDecrRemoveAcrossShards() {
        RemoteKVService service = dubbo(RemoteKVService.class);
        // Consumers 5 and 1030 land in two different shard tables, so both sharding paths are
        // exercised.
        for (long consumerId : new long[]{5, 1030}) {
            // Removing the key first makes set start from an absent key on every run.
            service.remove("goods-web", consumerId, "visits");
            KVDto dto = new KVDto();
            dto.setSpace("goods-web");
            dto.setConsumerId(consumerId);
            dto.setKey("visits");
            dto.setIntValue(1);
            assertTrue(ok(service.set(dto)));
            // A second set on the same key fails, so set never overwrites an existing value.
            assertFalse("set only inserts", service.set(dto).isSuccess());
            // Starting from 1, two increments and one decrement leave 2: 1 → 2 → 3 → 2.
            assertTrue(ok(service.incrIntValue("goods-web", consumerId, "visits")));
            assertTrue(ok(service.incrIntValue("goods-web", consumerId, "visits")));
            assertTrue(ok(service.decrIntValue("goods-web", consumerId, "visits")));
            assertEquals(Integer.valueOf(2), ok(service.get("goods-web", consumerId, "visits")).getIntValue());
            // gets returns only keys that exist, so asking for "visits" and "none" yields one DTO.
            List<KVDto> all = ok(service.gets("goods-web", consumerId, new HashSet<>(Arrays.asList("visits", "none"))));
            assertEquals(1, all.size());
        }
        // consumerId % 1024 picks the table: 5 -> tb_kvtable_0005, 1030 -> tb_kvtable_0006
        JdbcTemplate kv = new JdbcTemplate(context.getBean("ckvtableDataSource", DataSource.class));
        assertEquals(Integer.valueOf(1), kv.queryForObject("SELECT COUNT(*) FROM tb_kvtable_0005 WHERE consumer_id = 5", Integer.class));
        assertEquals(Integer.valueOf(1), kv.queryForObject("SELECT COUNT(*) FROM tb_kvtable_0006 WHERE consumer_id = 1030", Integer.class));
        // remove reports true when it deleted a row and false when the key was already gone; get
        // then succeeds with null.
        assertTrue(ok(service.remove("goods-web", 5L, "visits")));
        assertFalse(ok(service.remove("goods-web", 5L, "visits")));
        assertNull(ok(service.get("goods-web", 5L, "visits")));
        // An unknown space reaches the caller as a thrown IllegalArgumentException, not as an
        // unsuccessful DubboResult.
        try {
            service.get("no-such-space", 5L, "visits");
            fail("an unknown space is thrown to the caller");
        } catch (IllegalArgumentException expected) {
            assertEquals("space:no-such-space is invalid!", expected.getMessage());
        }
    }

    @Test
    public void odpsDailyReportJoinsReportAndStat() throws Exception {
        RemoteOdpsDataService service = dubbo(RemoteOdpsDataService.class);
        Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2024-06-01");
        // For app 1001 on that day, the example rows give 375 viewers and 12 new users. The day
        // comes back as a yyyy-MM-dd string and the conversion rate as a two-decimal string.
        AppDataSearchReportDto report = ok(service.getAppDailyReportByAppIdAndDay(1001L, day));
        assertEquals("2024-06-01", report.getDay());
        assertEquals(Long.valueOf(375), report.getViewerNum());
        assertEquals(Long.valueOf(12), report.getNewUserNum());
        assertEquals("12.50", report.getConversionRate());
        // A day without rows yields a successful null.
        assertNull(ok(service.getAppDailyReportByAppIdAndDay(1001L, new SimpleDateFormat("yyyy-MM-dd").parse("2024-06-02"))));
    }

    @Test
    public void phoneFromDatabaseElseFromWebApiThenStored() {
        RemotePhoneService service = dubbo(RemotePhoneService.class);
        // A number whose prefix row is in the example data is answered from the database.
        PhoneAttributionDto hit = ok(service.find("13912345678"));
        assertEquals("上海", hit.getCity());
        credits.update("DELETE FROM tb_phone_attribution WHERE phone = '1862571'");
        PhoneAttributionDto miss = ok(service.find("18625710000"));
        assertEquals("1862571", miss.getPhone());
        assertEquals("杭州", miss.getCity());
        assertEquals("联通", miss.getSupplier());
        assertEquals("杭州", credits.queryForObject("SELECT city FROM tb_phone_attribution WHERE phone = '1862571'", String.class));
        assertFalse("web API has no result", service.find("13000000000").isSuccess());
        assertFalse("too short", service.find("139").isSuccess());
    }

    @Test
    public void bannersForAnAppLeaveOutItsBannedTags() {
        RemotePlatformBannerService service = dubbo(RemotePlatformBannerService.class);
        // App 1001's result leaves out banner 1 but keeps banners 2 and 3, while app 1002 sees all
        // three.
        List<Long> tagged = ids(ok(service.findPlatformBanners(1001L, BizCodeEnum.TALREVEX)));
        assertTrue(tagged.containsAll(Arrays.asList(2L, 3L)));
        assertFalse(tagged.contains(1L));
        assertTrue(ids(ok(service.findPlatformBanners(1002L, BizCodeEnum.TALREVEX))).containsAll(Arrays.asList(1L, 2L, 3L)));
    }

    private static List<Long> ids(List<PlatformBannerDto> banners) {
        return banners.stream().map(PlatformBannerDto::getId).collect(Collectors.toList());
    }

    @Test
    public void bannerBackendPageSaveEnableDisableDelete() {
        RemotePlatformBannerBackendService service = dubbo(RemotePlatformBannerBackendService.class);
        // The call with arguments (1, 1) is read for its total count here and, after the save, for
        // the single row of its list.
        int before = ok(service.findPlatformBannersPage(1, 1, BizCodeEnum.TUIA)).getTotalCount();
        PlatformBannerSaveDto dto = new PlatformBannerSaveDto();
        dto.setTitle("backend test");
        dto.setBannerType(1);
        dto.setUrl("https://example.com/t");
        // A DTO without an id is inserted as a new banner, which starts with enable 0 and keeps
        // the URL as bannerContent.
        assertTrue(ok(service.save(dto, BizCodeEnum.TUIA)));
        Page<PlatformBannerPageDto> page = ok(service.findPlatformBannersPage(1, 1, BizCodeEnum.TUIA));
        assertEquals(before + 1, page.getTotalCount());
        PlatformBannerPageDto saved = page.getList().get(0);
        assertEquals("https://example.com/t", saved.getBannerContent());
        assertEquals(Integer.valueOf(0), saved.getEnable());

        // Setting the id turns save into an update. Switching to type 2 with an activity type and
        // id is read back by the edit lookup as "talrevexHdtool" and 42.
        dto.setId(saved.getId());
        dto.setBannerType(2);
        dto.setBannerActivityTypeEnum(BannerActivityTypeEnum.TALREVEX_HDTOOL);
        dto.setActivityId(42L);
        assertTrue(ok(service.save(dto, BizCodeEnum.TUIA)));
        PlatformBannerEditDto edit = ok(service.findPlatformBanner4Edit(saved.getId()));
        assertEquals("talrevexHdtool", edit.getActivityType());
        assertEquals(Long.valueOf(42), edit.getActivityId());

        // enable returns false when the banner is already enabled, so its result says whether
        // anything changed.
        assertTrue(ok(service.enable(saved.getId())));
        assertFalse("already enabled", ok(service.enable(saved.getId())));
        assertTrue(ok(service.disable(saved.getId())));
        // After delete, the edit lookup yields null and the total count returns to its starting
        // value.
        assertTrue(ok(service.delete(saved.getId())));
        assertNull(ok(service.findPlatformBanner4Edit(saved.getId())));
        assertEquals(before, ok(service.findPlatformBannersPage(1, 1, BizCodeEnum.TUIA)).getTotalCount());
    }

    @Test
    public void provinceAndCityCodesByName() {
        RemoteProvinceCityCodeService service = dubbo(RemoteProvinceCityCodeService.class);
        assertEquals("330000", ok(service.findProvinceByName("浙江省")).getCode());
        assertNull(ok(service.findProvinceByName("杭州市")));
        assertEquals("330100", ok(service.findByNameAndParentCode("杭州市", "330000")).getCode());
        assertNull(ok(service.findByNameAndParentCode("杭州市", "440000")));
    }

    @Test
    public void statusJobFlipsBannersWhoseHourHasCome() throws Exception {
        // When a save would fall in the last 30 seconds of an hour, the test sleeps 35 seconds so
        // the banners are created after the hour mark.
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.MINUTE) == 59 && now.get(Calendar.SECOND) > 30) {
            Thread.sleep(35000);
        }
        RemotePlatformBannerBackendService service = dubbo(RemotePlatformBannerBackendService.class);
        PlatformBannerSaveDto toEnable = new PlatformBannerSaveDto();
        toEnable.setTitle("job enables");
        toEnable.setBannerType(1);
        // A disabled banner whose enable time is now, which the job should switch on.
        toEnable.setAutoEnableTime(new Date());
        assertTrue(ok(service.save(toEnable, BizCodeEnum.TUIA)));
        // The first row of the (1, 1) page is taken as the banner just saved.
        Long enableId = ok(service.findPlatformBannersPage(1, 1, BizCodeEnum.TUIA)).getList().get(0).getId();
        PlatformBannerSaveDto toDisable = new PlatformBannerSaveDto();
        toDisable.setTitle("job disables");
        toDisable.setBannerType(1);
        toDisable.setAutoDisableTime(new Date());
        // An enable time one day in the past plus a disable time of now; the banner is enabled by
        // hand below so that the job has something to switch off.
        toDisable.setAutoEnableTime(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        assertTrue(ok(service.save(toDisable, BizCodeEnum.TUIA)));
        Long disableId = ok(service.findPlatformBannersPage(1, 1, BizCodeEnum.TUIA)).getList().get(0).getId();
        assertTrue(ok(service.enable(disableId)));

        JdbcTemplate goods = new JdbcTemplate(context.getBean("goodsDataSource", DataSource.class));
        String sql = "SELECT enable FROM tb_platform_banner WHERE id = ?";
        // Polls every 500 ms for up to 30 seconds, because the job runs on its two-second cron and
        // cannot be triggered directly.
        long deadline = System.currentTimeMillis() + 30000;
        while ((goods.queryForObject(sql, Integer.class, enableId) != 1 || goods.queryForObject(sql, Integer.class, disableId) != 0)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(500);
        }
        assertEquals(Integer.valueOf(1), goods.queryForObject(sql, Integer.class, enableId));
        assertEquals(Integer.valueOf(0), goods.queryForObject(sql, Integer.class, disableId));
        // Cleanup runs only when both assertions have passed.
        service.delete(enableId);
        service.delete(disableId);
    }
}
