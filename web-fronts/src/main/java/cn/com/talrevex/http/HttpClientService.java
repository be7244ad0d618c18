/*
 * Supplies the settings of a process-wide asynchronous HTTP client pool through a single eagerly
 * created instance. Each setting is read from a system property when it is asked for, with a fixed
 * default.
 */
package cn.com.talrevex.http;

import cn.com.talrevex.pinellie.agent.http.AbstractHttpAsyncClientPool;

import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;

/**
 * The service's shared asynchronous HTTP client pool ({@link #get()}); limits from system properties
 * {@code thirdparty.http.maxConn} (200), {@code thirdparty.http.appMaxQueue} (100), {@code thirdparty.http.maxQueue} (2000).
 */
public class HttpClientService extends AbstractHttpAsyncClientPool {

    private static final HttpClientService INSTANCE = new HttpClientService();

    public static HttpClientService get() {
        return INSTANCE;
    }

    @Override
    public CloseableHttpAsyncClient getHttpAsyncClient() {
        int maxConn = Integer.getInteger("thirdparty.http.maxConn", 200);
        // The same limit applies to the total and to each route, so one host may take every
        // connection, e.g. all 200 by default.
        return HttpAsyncClients.custom().setMaxConnTotal(maxConn).setMaxConnPerRoute(maxConn).build();
    }

    @Override
    public int getAppMaxQueue() {
        return Integer.getInteger("thirdparty.http.appMaxQueue", 100);
    }

    @Override
    public int getMaxQueue() {
        return Integer.getInteger("thirdparty.http.maxQueue", 2000);
    }
}
