/*
 * Starts a local HTTP receiver on a free port and, before any test, sets the agent's push URL and
 * app name through system properties. The test builds a transaction with step 30, logs a count and
 * a sum, and completes it. It then polls the receiver every 100 ms for up to 15000 ms until three
 * distinct metric names have arrived. Each pushed body must be a JSON array of exactly one event,
 * and events are kept by metric name, so a repeated metric overwrites the earlier one.
 */
package cn.com.talrevex.pinellie.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.web.FalconAgentStandIn;

/** The agent job: a completed transaction reaches the Open-Falcon push API as one-element JSON arrays. */
public class PTransactionsTest {

    private static FalconAgentStandIn falcon;

    @BeforeClass
    public static void startFalcon() throws Exception {
        falcon = new FalconAgentStandIn(0).start();
        System.setProperty("pinellie.push.url", "http://127.0.0.1:" + falcon.getPort() + "/v1/push");
        System.setProperty("pinellie.appName", "pinellie-test");
    }

    @AfterClass
    public static void stopFalcon() {
        falcon.stop();
    }

    @Test
    public void completePushesCountSumAndCost() throws Exception {
        PTransactions t = PTransactions.newTransactions().step(30).build();
        t.logMetricForCount("orders");
        t.logMetriForSum("amount", 12.5);
        t.complete();

        Map<String, JsonObject> byMetric = new HashMap<>();
        long deadline = System.currentTimeMillis() + 15000;
        while (byMetric.size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            List<String> pushes = falcon.getPushes();
            for (String body : pushes) {
                JsonArray events = JsonParser.parseString(body).getAsJsonArray();
                assertEquals(1, events.size());
                JsonObject e = events.get(0).getAsJsonObject();
                byMetric.put(e.get("metric").getAsString(), e);
            }
        }
        // A delta of 0 demands exact values: 1 for a single count call, and 12.5 as logged.
        assertEquals(1.0, byMetric.get("orders").get("value").getAsDouble(), 0);
        assertEquals(12.5, byMetric.get("amount").get("value").getAsDouble(), 0);
        // The cost event is checked for the shared fields: the app name as tags, step 30, GAUGE
        // and a non-empty endpoint.
        JsonObject cost = byMetric.get("amount-cost");
        assertTrue(cost.get("value").getAsDouble() >= 0);
        assertEquals("pinellie-test", cost.get("tags").getAsString());
        assertEquals(30, cost.get("step").getAsInt());
        assertEquals("GAUGE", cost.get("counterType").getAsString());
        assertTrue(cost.get("endpoint").getAsString().length() > 0);
    }
}
