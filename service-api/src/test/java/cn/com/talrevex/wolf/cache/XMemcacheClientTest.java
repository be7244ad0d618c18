package cn.com.talrevex.wolf.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The memcached client library against the memcached server named by {@code memcached.servers}. */
public class XMemcacheClientTest {

    private static final String SERVERS = System.getProperty("memcached.servers", "127.0.0.1:11211");
    private static XMemcacheClient client;
    /**
     * Entries outlive a run (60 s values, two-day counters), so a fixed prefix would let a rerun
     * find old values and break, for example, the load count of 1.
     */
    private static final String PREFIX = "service-api-test-" + System.nanoTime() + "-";

    @BeforeClass
    public static void connect() throws Exception {
        client = new XMemcacheClient();
        client.setServers(SERVERS);
        // Connects using the servers set just above, so it must come after setServers.
        client.afterPropertiesSet();
    }

    @AfterClass
    public static void close() throws Exception {
        client.destroy();
    }

    @Test
    public void cacheLoaderRunsOnceAlsoForNullWhenAskedToCacheNull() {
        AtomicInteger loads = new AtomicInteger();
        CacheLoader<String> nullLoader = () -> {
            loads.incrementAndGet();
            return null;
        };
        // With isCacheNull true the first call caches the null, so the second call skips the
        // loader; plain get still answers null, and the loads counter stays at 1.
        assertNull(client.getWithCacheLoader(PREFIX + "none", 60, TimeUnit.SECONDS, true, nullLoader));
        assertNull(client.getWithCacheLoader(PREFIX + "none", 60, TimeUnit.SECONDS, true, nullLoader));
        assertNull(client.get(PREFIX + "none"));
        assertEquals(1, loads.get());

        // The counter carries on from 1, so the first load gives v2 and the second call returns
        // the cached v2 rather than v3.
        CacheLoader<String> valueLoader = () -> "v" + loads.incrementAndGet();
        assertEquals("v2", client.getWithCacheLoader(PREFIX + "some", 60, TimeUnit.SECONDS, valueLoader));
        assertEquals("v2", client.getWithCacheLoader(PREFIX + "some", 60, TimeUnit.SECONDS, valueLoader));
        // Succeeds because the stored value is still v2.
        assertTrue(client.cas(PREFIX + "some", "v2", "v9", 60));
        assertEquals("v9", client.get(PREFIX + "some"));
    }

    @Test
    public void countersLiveTwoDays() throws Exception {
        // On a fresh key incr 5 then decr 2 gives 3, so incr must start a missing counter from 0.
        client.incr(PREFIX + "counter", 5);
        client.decr(PREFIX + "counter", 2);
        assertEquals(3L, client.getLong(PREFIX + "counter"));
        long ttl = ttlSeconds(PREFIX + "counter");
        // Two days is 172800 s; allowing 600 s of slack, the remaining TTL must exceed 172200.
        assertTrue("ttl " + ttl, ttl > 2 * 24 * 3600 - 600);
    }

    @Test
    public void keysWithInnerBlanksReachTheSameEntryForEveryCall() {
        // every call strips the blanks, so "a b" and "ab" name one entry
        client.incr(PREFIX + "two words", 4);
        assertEquals(4L, client.getLong(PREFIX + "two words"));
        client.set(PREFIX + "cas key", "v1", 60);
        assertTrue(client.cas(PREFIX + "cas key", "v1", "v2", 60));
        // Reading the blank-free key finds the value written through the blanked key by set and
        // cas.
        assertEquals("v2", client.get(PREFIX + "caskey"));
    }

    /** Remaining time to live of a key, read with memcached's meta get. */
    private static long ttlSeconds(String key) throws Exception {
        // Only the first server of a comma-separated list is asked, split into host and port.
        String[] hostPort = SERVERS.split(",")[0].trim().split(":");
        try (Socket socket = new Socket(hostPort[0], Integer.parseInt(hostPort[1]))) {
            OutputStream out = socket.getOutputStream();
            // A memcached meta get with the t flag returns the remaining TTL in seconds as a token
            // such as t172799 on the first reply line.
            out.write(("mg " + key + " t\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine();
            for (String token : line.split(" ")) {
                if (token.startsWith("t")) {
                    return Long.parseLong(token.substring(1));
                }
            }
            throw new AssertionError("no ttl in " + line);
        }
    }
}
