package cn.com.talrevex.nezha.engine.deploy;

import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.remoteservice.RemoteRecommendService;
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
import org.springframework.jdbc.core.JdbcTemplate;

import javax.sql.DataSource;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the engine against MariaDB, Redis and ZooKeeper of this machine and the stand-in hosts
 * (in-memory MongoDB, Elasticsearch node, tuia advert engine provider), then calls it as its
 * clients do: over HTTP and over Dubbo.
 */
public class EngineApplicationTest {

    private static EngineHostsLauncher hosts;
    private static ConfigurableApplicationContext app;
    private static int dubboPort;

    @BeforeClass
    public static void start() throws Exception {
        String registry = System.getProperty("engine.test.registry", "zookeeper://127.0.0.1:2181");
        int mongoPort = freePort();
        int esPort = freePort();
        System.setProperty("engine.mongo.port", String.valueOf(mongoPort));
        System.setProperty("engine.es.http.port", String.valueOf(freePort()));
        System.setProperty("engine.es.transport.port", String.valueOf(esPort));
        System.setProperty("engine.tuia.dubbo.port", String.valueOf(freePort()));
        System.setProperty("engine.dubbo.registry", registry);
        hosts = EngineHostsLauncher.start();
        dubboPort = freePort();
        app = new SpringApplicationBuilder(EngineApplication.class).run(
                "--server.port=0",
                "--engine.dubbo.port=" + dubboPort,
                "--engine.dubbo.registry=" + registry,
                "--spring.data.mongodb.uri=mongodb://127.0.0.1:" + mongoPort + "/nezha",
                "--engine.es.hosts=127.0.0.1:" + esPort);
    }

    @AfterClass
    public static void stop() throws Exception {
        if (app != null) {
            app.close();
        }
        if (hosts != null) {
            hosts.close();
        }
    }

    @Test
    public void indexAnswers() throws Exception {
        int port = ((WebServerApplicationContext) app).getWebServer().getPort();
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/")).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode());
        assertEquals("Welcome to nezha-engine service", response.body());
    }

    @Test
    public void recommendAdvertOverDubboPicksATagCandidate() {
        String tag = "engine-test-" + UUID.randomUUID();
        JdbcTemplate jdbc = new JdbcTemplate(app.getBean("dataSource", DataSource.class));
        for (long advertId : new long[]{9001L, 9002L, 9003L}) {
            jdbc.update("INSERT INTO tb_tag_recommend (advert_id, tag, ctr, fee, rank_score, ctr_rank) VALUES (?, ?, ?, ?, ?, ?)",
                    advertId, tag, 0.1, 100L, advertId - 9000L, 1);
        }

        ReferenceConfig<RemoteRecommendService> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("engine-test-client"));
        reference.setInterface(RemoteRecommendService.class);
        reference.setUrl("dubbo://127.0.0.1:" + dubboPort);
        reference.setTimeout(10000);
        try {
            ReqAdvertDto req = new ReqAdvertDto();
            req.setConsumerId(1L);
            req.setAppId(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000L) + 1000000L);
            req.setActivityId(12L);
            req.setUa("junit");
            req.setIp("127.0.0.1");
            req.setOrderId("order-1");
            req.setTag("[{\"name\":\"" + tag + "\"}]");

            DubboResult<Long> result = reference.get().recommendAdvert(req);

            assertTrue(result.getMsg(), result.isSuccess());
            assertTrue(String.valueOf(result.getResult()), Arrays.asList(9001L, 9002L, 9003L).contains(result.getResult()));
        } finally {
            reference.destroy();
            jdbc.update("DELETE FROM tb_tag_recommend WHERE tag = ?", tag);
        }
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
