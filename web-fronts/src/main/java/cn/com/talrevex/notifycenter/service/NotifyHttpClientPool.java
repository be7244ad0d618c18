/*
 * Gives the same kind of pool settings as the service-wide client, but as a Spring bean with its
 * own properties. Its default per-app queue is 20 rather than 100.
 */
package cn.com.talrevex.notifycenter.service;

import cn.com.talrevex.pinellie.agent.http.AbstractHttpAsyncClientPool;

import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.springframework.stereotype.Component;

/**
 * Asynchronous HTTP client pool of the developers' notify calls; limits from system properties
 * {@code thirdparty.notify.maxConn} (200), {@code thirdparty.notify.appMaxQueue} (20), {@code thirdparty.notify.maxQueue} (2000).
 */
@Component
public class NotifyHttpClientPool extends AbstractHttpAsyncClientPool {

    @Override
    public CloseableHttpAsyncClient getHttpAsyncClient() {
        int maxConn = Integer.getInteger("thirdparty.notify.maxConn", 200);
        // The total and per-route limits are equal, so one host may hold every connection.
        return HttpAsyncClients.custom().setMaxConnTotal(maxConn).setMaxConnPerRoute(maxConn).build();
    }

    @Override
    public int getAppMaxQueue() {
        // Read on each call, so a system property changed at runtime takes effect the next time it
        // is asked.
        return Integer.getInteger("thirdparty.notify.appMaxQueue", 20);
    }

    @Override
    public int getMaxQueue() {
        return Integer.getInteger("thirdparty.notify.maxQueue", 2000);
    }
}
