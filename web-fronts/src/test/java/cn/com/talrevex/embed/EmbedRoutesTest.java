package cn.com.talrevex.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import stubs.web.RemoteItemServiceStandIn;
import stubs.web.RemoteTransportationServiceStandIn;
import stubs.web.WebOutsideServers;

/** The embed routes through the running app, with the two Dubbo providers as stand-ins reached by direct URL. */
public class EmbedRoutesTest {

    /**
     * Redirects are not followed, so the click routes' 302 status and Location header can be
     * checked.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build();
    private static RemoteItemServiceStandIn items;
    private static RemoteTransportationServiceStandIn transport;
    private static ConfigurableApplicationContext app;
    private static Path logDir;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        int dubboPort;
        // Binding port 0 and closing the socket again yields a port that was free a moment before,
        // for the Dubbo providers.
        try (ServerSocket s = new ServerSocket(0)) {
            dubboPort = s.getLocalPort();
        }
        items = new RemoteItemServiceStandIn("1001,1002");
        transport = new RemoteTransportationServiceStandIn();
        // "N/A" means no registry, so the app can reach these providers only through the direct
        // URLs below.
        WebOutsideServers.exportProviders(items, transport, "N/A", dubboPort);
        logDir = Files.createTempDirectory("embed-logs");
        String url = "dubbo://127.0.0.1:" + dubboPort;
        // Port 0 lets Spring pick a free HTTP port, which is read back from local.server.port;
        // shop.example is the only host allowed as a click redirect target.
        app = EmbedApplication.run("--server.port=0", "--embed.log.dir=" + logDir, "--embed.dubbo.registry=N/A",
                "--embed.dubbo.item-service.url=" + url, "--embed.dubbo.transportation-service.url=" + url,
                "--embed.click.redirect-hosts=shop.example");
        base = "http://127.0.0.1:" + app.getEnvironment().getProperty("local.server.port");
    }

    @AfterClass
    public static void stop() {
        app.close();
    }

    @Test
    public void logRoutesWriteOneLinePerEvent() throws Exception {
        assertEquals("Welcome to talrevex embed service", get("/").body());
        assertEquals("OK", get("/embed/test").body());
        assertEquals("cb('ok')", get("/embed/exposure?callback=cb&tracks="
                + enc("[{\"ai\":7,\"ci\":8,\"cti\":1001,\"cpt\":\"coupon\"},{\"ai\":7,\"ci\":9}]")).body());
        // no or an unsafe callback: no function name in the answer
        assertEquals("('ok')", get("/embed/exposure?tracks=" + enc("[{\"ai\":7}]")).body());
        assertEquals("('ok')", get("/embed/exposure?callback=" + enc("alert(1)") + "&tracks=" + enc("[]")).body());

        HttpResponse<String> click = get("/embed/click?dbclicked-url=" + enc("http://shop.example/i/1")
                + "&dbtrack-data=" + enc("ai=7,ci=8,cti=1001"));
        assertEquals(302, click.statusCode());
        assertEquals("http://shop.example/i/1", click.headers().firstValue("location").orElse(null));
        // a field with an empty value is logged empty
        assertEquals(302, get("/embed/click?dbclicked-url=" + enc("http://shop.example/i/1")
                + "&dbtrack-data=" + enc("ai=7,ci=,cti=1001")).statusCode());
        get("/embed/createGeeLog?appId=7&id=1001&type=2&consumerId=8&verifyResult=1");

        List<String> embed = lines("embed.log");
        // Expected lines: two from the first exposure's two tracks, one from the callback-less
        // exposure, none from the empty track list and one per click, so 2 + 1 + 0 + 1 + 1 = 5.
        assertEquals(5, embed.size());
        // Index 4 is the second click, whose empty ci appears as an empty consumerId.
        assertTrue(embed.get(4), embed.get(4).contains("[appId 7][consumerId ][content_name null]"));
        assertTrue(embed.get(0), embed.get(0).contains("[appId 7][consumerId 8]") && embed.get(0).contains("[type exposure][coupon_type coupon]"));
        assertTrue(embed.get(3), embed.get(3).contains("[content_id 1001]") && embed.get(3).contains("[type click]"));
        List<String> gee = lines("embed-geetest.log");
        assertEquals(1, gee.size());
        assertEquals("1", JSON.parseObject(gee.get(0)).getString("geetest_type"));
        // a target on a host outside embed.click.redirect-hosts is not redirected to
        HttpResponse<String> away = get("/embed/click?dbclicked-url=" + enc("http://phish.example/login")
                + "&dbtrack-data=" + enc("ai=7"));
        assertEquals(400, away.statusCode());
        assertFalse(away.headers().firstValue("location").isPresent());
    }

    @Test
    public void eventsOfKnownItemsAreForwarded() throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (items.getCalls() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        get("/embed/exposureNew?data%5Bitem_id%5D=1001&data%5Bapp_id%5D=7");
        get("/embed/clickNew?data[item_id]=999&data[app_id]=7");
        assertEquals("cb('ok')", get("/embed/exposure_index?callback=cb&tracks=" + enc("[\"item_id=1002,app_id=7\"]")).body());
        assertEquals(302, get("/embed/click_index?dbclicked-url=" + enc("http://shop.example/i/2")
                + "&dbtrack-data=" + enc("item_id=1001,app_id=7")).statusCode());

        while (transport.getReceived().size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        // The extra wait gives time for any further, unexpected forward to arrive, so the exact
        // list below would catch it.
        Thread.sleep(1500);
        // The list is sorted because forwarding order is not asserted.
        List<String> itemIds = transport.getReceived().stream().map(j -> JSON.parseObject(j).getString("item_id"))
                .sorted().collect(Collectors.toList());
        assertEquals(List.of("1001", "1001", "1002"), itemIds);
        // exposureNew and exposure_index give the two exposure lines, and clickNew and click_index
        // the two click lines; the unknown item 999 is still logged.
        assertEquals(2, lines("embed-exposure.log").size());
        assertEquals(2, lines("embed-click.log").size());
        assertEquals("999", JSON.parseObject(lines("embed-click.log").get(0)).getString("item_id"));
        // A protocol-relative target with no scheme is also refused with 400.
        assertEquals(400, get("/embed/click_index?dbclicked-url=" + enc("//phish.example/login")
                + "&dbtrack-data=" + enc("item_id=1001,app_id=7")).statusCode());
    }

    private static HttpResponse<String> get(String path) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * An absent log file counts as zero lines, so a wrong count fails as an assertion rather than
     * an exception.
     */
    private static List<String> lines(String file) throws Exception {
        Path p = logDir.resolve(file);
        return Files.exists(p) ? Files.readAllLines(p) : List.of();
    }
}
