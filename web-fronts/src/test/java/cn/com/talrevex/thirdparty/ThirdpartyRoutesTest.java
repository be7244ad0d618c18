/*
 * Starts the thirdparty app on a random port next to a local stub HTTP server whose handler holds
 * each request until a latch opens, then checks the root greeting and the queue-dump routes. A
 * notify request submitted straight to the pool bean stays pending against the stub, so the dumps
 * should count it in total and under its key "app-7". Once the latch opens and a callback fires,
 * the count should drop back to zero.
 */
package cn.com.talrevex.thirdparty;

import static org.junit.Assert.assertEquals;

import cn.com.talrevex.notifycenter.service.NotifyHttpClientPool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.concurrent.FutureCallback;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

/** The queue-dump routes through the running app: they report the requests in flight in the notify pool. */
public class ThirdpartyRoutesTest {

    private static final HttpClient HTTP = HttpClient.newHttpClient();

    @Test
    public void dumpsReportRequestsInFlight() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        // Port 0 lets the OS choose a free port, read back later through getAddress().getPort().
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // Blocking here keeps the notify request in flight while the dumps are read; after
                // 20 seconds it answers anyway.
                release.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        slow.start();
        // The port comes from Spring's "local.server.port" property, which is set only after the
        // embedded server binds.
        ConfigurableApplicationContext app = ThirdpartyApplication.run("--server.port=0");
        String base = "http://127.0.0.1:" + app.getEnvironment().getProperty("local.server.port");
        try {
            assertEquals("Welcome to acme thirdparty-service", get(base + "/"));
            assertEquals("{\"alipay\":0,\"httpPool\":0,\"notifyPool\":0}", get(base + "/dumpQueue"));

            app.getBean(NotifyHttpClientPool.class).submit("app-7",
                    new HttpGet("http://127.0.0.1:" + slow.getAddress().getPort() + "/notify"), new FutureCallback<HttpResponse>() {
                        public void completed(HttpResponse result) {
                            done.countDown();
                        }

                        public void failed(Exception ex) {
                            done.countDown();
                        }

                        public void cancelled() {
                            done.countDown();
                        }
                    });
            assertEquals(1, JSON.parseObject(get(base + "/dumpQueue")).getIntValue("notifyPool"));
            JSONObject detail = JSON.parseObject(get(base + "/dumpQueueDetail"));
            assertEquals(1, detail.getJSONObject("notifyPool").getJSONObject("runningStat").getIntValue("app-7"));
            assertEquals(0, detail.getJSONObject("alipay").getIntValue("queueSize"));

            release.countDown();
            // Any of the three callbacks counts down, and the boolean from await is ignored, so a
            // timeout falls through to the final assertion.
            done.await(10, TimeUnit.SECONDS);
            assertEquals(0, JSON.parseObject(get(base + "/dumpQueue")).getIntValue("notifyPool"));
        } finally {
            // Opening the latch again here frees the stub's handler if an assertion failed early;
            // a second countDown on a zero count does nothing.
            release.countDown();
            app.close();
            slow.stop(0);
        }
    }

    /**
     * Returns the body whatever the status code is.
     */
    private static String get(String url) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create(url)).build(), java.net.http.HttpResponse.BodyHandlers.ofString()).body();
    }
}
