/*
 * Runs FMModelPredictTest.main end to end against a private redis-server. Class setup picks a free
 * port, starts the server, polls it until it answers and then sets the Redis port properties. The
 * test stores the compressed example model JSON under a fixed key, captures standard output while
 * main runs and checks the printed feature ranges and weights. The server process is destroyed
 * after all tests.
 */
package cn.com.talrevex.nezha.alg.example;

import cn.com.talrevex.nezha.alg.common.util.StringZIP;
import cn.com.talrevex.nezha.alg.example.example.FMModelPredictTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import redis.clients.jedis.Jedis;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;

/**
 * The FMModelPredictTest example reads the shipped example FM model from Redis (a
 * redis-server started here) and prints the weights of each feature column.
 */
public class ExampleMainTest {

    /**
     * Set in startRedis and destroyed in stopRedis.
     */
    private static Process redis;
    private static int port;

    @BeforeClass
    public static void startRedis() throws Exception {
        // Port 0 lets the OS pick a free port. The socket is closed at once so redis-server can
        // bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Disabling snapshots and the append-only file keeps the server from writing files, and
        // its output is discarded.
        redis = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--save", "", "--appendonly", "no")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Pings every 100 ms. After about 100 failed tries, roughly ten seconds, the last
        // connection error is rethrown.
        for (int i = 0; ; i++) {
            try (Jedis j = new Jedis("127.0.0.1", port)) {
                j.ping();
                break;
            } catch (RuntimeException e) {
                if (i > 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        // Set only after the server answers. Both the default and adx ports point to the same
        // local server.
        System.setProperty("redis.default.port", String.valueOf(port));
        System.setProperty("redis.adx.port", String.valueOf(port));
    }

    @AfterClass
    public static void stopRedis() {
        // The process stays null if startup failed before the server was started.
        if (redis != null) {
            redis.destroy();
        }
    }

    @Test
    public void fmModelPredictMainPrintsWeightsPerColumn() throws Exception {
        String json;
        try (InputStream in = getClass().getResourceAsStream("/example/mid_ftrl_fm_bcvr_v017.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (Jedis j = new Jedis("127.0.0.1", port)) {
            // The model JSON is stored compressed by StringZIP.zipString.
            j.set("nz_last_model_new_mid_ftrl_fm_bcvr_v017_", StringZIP.zipString(json));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush is on so all printed text reaches buf before it is read.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            FMModelPredictTest.main(new String[0]);
        } finally {
            // System.out is restored even if main throws, so later output is not captured.
            System.setOut(out);
        }
        String printed = buf.toString("UTF-8");
        // The printed text is the failure message, so a failure shows the whole output.
        assertTrue(printed, printed.contains("featureName = f101001 ,start idx: 0 ,end ind: 8, subLen: 8, hashNums: 1"));
        assertTrue(printed, printed.contains("featureName = f113001 ,start idx: 16 ,end ind: 24"));
        assertTrue(printed, printed.contains("[0.11, -0.05]"));
        assertTrue(printed, printed.contains("[0.09, -0.03]"));
        // Requires a line that holds only 24.
        assertTrue(printed, printed.contains("\n24\n"));
    }
}
