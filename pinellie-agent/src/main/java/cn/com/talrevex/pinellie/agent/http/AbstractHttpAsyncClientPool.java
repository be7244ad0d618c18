/*
 * Wraps one async HTTP client and counts in-flight requests per queue key, so callers can cap
 * concurrency per key. Subclasses supply the client and the limits, and the constructor starts the
 * client. submit raises the key's counter and wraps the caller's callback so the counter drops
 * once the request finishes in any way. canSubmitToAppPool compares that counter with the per-app
 * limit, and the dump methods expose the counts.
 */
package cn.com.talrevex.pinellie.agent.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;

public abstract class AbstractHttpAsyncClientPool {

    private CloseableHttpAsyncClient httpClient;
    private Map<String, AtomicInteger> runningStat = new ConcurrentHashMap<>();
    public abstract CloseableHttpAsyncClient getHttpAsyncClient();
    public abstract int getAppMaxQueue();
    public abstract int getMaxQueue();
    public AbstractHttpAsyncClientPool() {
        // This is called from the superclass constructor, before subclass field initializers run,
        // so implementations must build the client without relying on their own instance fields.
        httpClient = getHttpAsyncClient();
        httpClient.start();
    }
    /**
     * Synchronized so that two first submits for the same key cannot both put a fresh counter and
     * lose a count.
     */
    public  synchronized void submit(String queueKey, HttpUriRequest request, FutureCallback<HttpResponse> callback) {

        AtomicInteger running = runningStat.get(queueKey);
        if (running == null) {
            runningStat.put(queueKey, new AtomicInteger(1));
        } else {
            running.incrementAndGet();
        }

        httpClient.execute(request, new CallbackProcesser(queueKey, request, callback));

    }


    /**
     * An unknown key counts as 0; with an app limit of 3, a key that has 3 requests in flight is
     * refused.
     */
    public boolean canSubmitToAppPool(String queueKey) {

        int queueCount = 0;
        AtomicInteger running = runningStat.get(queueKey);

        if (running != null) {
            queueCount = running.intValue();
        }

        if (queueCount < getAppMaxQueue()) {

            return true;
        }



        return false;
    }

    private class CallbackProcesser implements FutureCallback<HttpResponse> {

        private FutureCallback<HttpResponse> callback;
        private String queueKey;

        public CallbackProcesser(String queueKey,HttpUriRequest request, FutureCallback<HttpResponse> callback) {
            this.callback = callback;
            this.queueKey=queueKey;
        }

        public void completed(HttpResponse result) {
            try {
                callback.completed(result);
            } finally {
                // Runs even if the caller's callback throws, so the in-flight count still drops.
                runningStat.get(queueKey).decrementAndGet();
            }
        }

        public void failed(Exception ex) {
            try {
                callback.failed(ex);
            } finally {
                runningStat.get(queueKey).decrementAndGet();
            }
        }

        public void cancelled() {
            try {
                callback.cancelled();
            } finally {
                runningStat.get(queueKey).decrementAndGet();
            }
        }

    }

    public Map<String, Object> dumpDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("runningStat",runningStat);
        return map;
    }

    public int dumpSize() {
        int sumNow=0;
        // Sums across every key: {a=2, b=3} gives 5.
        for(AtomicInteger ele:runningStat.values()){
            sumNow+=ele.get();
        }

        return sumNow;
    }
}
