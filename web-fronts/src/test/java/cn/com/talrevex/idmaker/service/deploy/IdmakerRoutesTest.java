/*
 * Boots the id maker app twice on one temporary segment file, with segments of three ids. It
 * checks the ids handed out per type and the cache sizes the monitor routes report. The second
 * boot reads the file the first one wrote, so its ids continue past the highest id reserved.
 */
package cn.com.talrevex.idmaker.service.deploy;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

/** The id maker routes through the running app: ids only grow per type, across segments, cache cleans and restarts. */
public class IdmakerRoutesTest {

    private static final HttpClient HTTP = HttpClient.newHttpClient();

    @Test
    public void idsOnlyGrowPerType() throws Exception {
        Path segments = Files.createTempDirectory("idmaker").resolve("segments.properties");
        ConfigurableApplicationContext app = start(segments);
        String base = base(app);
        try {
            assertEquals("Welcome to acme idmaker service", get(base, "/"));
            // Type 5 takes ids 1 to 3 from a first segment reserved up to 3, and id 4 from a
            // second segment reserved up to 6.
            for (long expected = 1; expected <= 4; expected++) {
                assertEquals(expected, nextId(base, 5));
            }
            assertEquals(1, nextId(base, 6));
            // Ids left: 6 - 5 + 1 = 2 for type 5, and 3 - 2 + 1 = 2 for type 6 after it hands out
            // id 1.
            assertEquals("{\"5\":2,\"6\":2}", get(base, "/monitor"));
            assertEquals("{\"5\":2,\"6\":2}", get(base, "/monitor/clean"));
            assertEquals("{}", get(base, "/monitor"));
            // The dropped ids 5 and 6 are skipped; the file holds 6 for type 5, so the new segment
            // runs 7 to 9.
            assertEquals(7, nextId(base, 5));
            assertEquals("\"success\"", get(base, "/monitor/post"));
        } finally {
            app.close();
        }
        app = start(segments);
        try {
            // The restart reserves 10 to 12 for type 5 from the stored 9, and 4 to 6 for type 6
            // from the stored 3.
            assertEquals(10, nextId(base(app), 5));
            assertEquals(4, nextId(base(app), 6));
        } finally {
            app.close();
        }
    }

    private static ConfigurableApplicationContext start(Path segments) {
        return IdmakerApplication.run("--server.port=0", "--idmaker.segment.file=" + segments, "--idmaker.segment.size=3");
    }

    private static String base(ConfigurableApplicationContext app) {
        return "http://127.0.0.1:" + app.getEnvironment().getProperty("local.server.port");
    }

    private static long nextId(String base, int type) throws Exception {
        JSONObject answer = JSON.parseObject(get(base, "/opt/" + type));
        assertEquals(true, answer.getBoolean("success"));
        return answer.getLongValue("result");
    }

    private static String get(String base, String path) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }
}
