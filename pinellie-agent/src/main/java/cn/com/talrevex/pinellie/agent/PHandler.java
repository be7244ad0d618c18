/*
 * Buffers metric events in a bounded queue and ships them one at a time to an HTTP push endpoint
 * from a background consumer. Producers call addQueue, which evicts the oldest events when the
 * queue is full. init must run first because it creates the queue, the consumer and a five-second
 * stats logger. The consumer posts each event as a one-element JSON array through HttpClientUtils
 * and tallies success or failure in shared atomic counters, which the logger reads and resets.
 * destory stops both executors and closes the async client created in the instance initializer.
 */
package cn.com.talrevex.pinellie.agent;

import cn.com.talrevex.pinellie.agent.http.HttpClientUtils;
import cn.com.talrevex.pinellie.agent.support.PLifeCycle;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PHandler implements PLifeCycle {

    private static final Logger LOG = LoggerFactory.getLogger(PHandler.class);
    /**
     * Maximum number of old events addQueue evicts for one new event before giving up on it.
     */
    private static final int MAX_TRY_SIZE = 10;

    /**
     * Volatile and set as the last step of init, so a thread that sees true also sees the queue
     * and executors built before it.
     */
    private volatile boolean isInit;
    private BlockingQueue<PEvent> blockingQueue;
    private ExecutorService executorService;
    private ScheduledExecutorService scheduledExecutorService;

    private CloseableHttpAsyncClient httpclient;
    /**
     * Success and failure counts since the last five-second log line; the logger swaps them back
     * to zero.
     */
    private AtomicLong successCount;
    private AtomicLong failCount;
    private AtomicLong cancelCount;

    /**
     * Read once at class load from the pinellie.push.url system property, falling back to the
     * local default when the property is absent.
     */
    public static final String URL = System.getProperty("pinellie.push.url", "http://127.0.0.1:1988/v1/push");

    {
        // The async client is built at construction, so destory can close it even if init never
        // ran; init is what starts it.
        httpclient = HttpAsyncClients.createDefault();
        successCount = new AtomicLong(0);
        failCount = new AtomicLong(0);
        cancelCount = new AtomicLong(0);
    }

    public void init() {
        httpclient.start();
        // Capacity comes from PConfig, 2000 unless changed, so PContext must have its config in
        // place before init runs.
        blockingQueue = new ArrayBlockingQueue<PEvent>(PContext.getInstance().getpConfig().getQueueSize());
        scheduledExecutorService = Executors
                .newScheduledThreadPool(1,
                        new ThreadFactoryBuilder()
                                .setNameFormat("pinellie data log -" + Thread.currentThread().getId() + "-%d").build());
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            public void run() {
                // getAndSet reads and zeroes in one atomic step, so increments made by the
                // consumer between the read and the reset are not lost.
                long successCount = PHandler.this.successCount.getAndSet(0);
                long failCount = PHandler.this.failCount.getAndSet(0);
                // Quiet intervals produce no log line.
                if (successCount > 0 || failCount > 0) {
                    LOG.info("successCount:" + successCount + " failCount:" + failCount);
                }

            }
        }, 5, 5, TimeUnit.SECONDS);
        LOG.info("init log scheduledExecutorService success ");

        // The pool is sized to the CPU count, but only one task is submitted, so a single thread
        // drains the queue.
        executorService = Executors
                .newFixedThreadPool(Runtime.getRuntime().availableProcessors(),
                        new ThreadFactoryBuilder()
                                .setNameFormat("pinellie data send -" + Thread.currentThread().getId() + "-%d").build());
        executorService.submit(new Runnable() {
            public void run() {
                LOG.info("start consumer thread id " + Thread.currentThread().getId());
                for (; ; ) {
                    // Non-blocking poll with a one-second sleep on empty; an interrupt during the
                    // sleep (destory's shutdownNow) ends the consumer.
                    PEvent poll = blockingQueue.poll();
                    if (poll == null) {
                        try {
                            TimeUnit.SECONDS.sleep(1L);
                            continue;
                        } catch (InterruptedException e) {
                            return;
                        }
                    }


                    // Each event is sent alone, wrapped in a one-element list so that the body is
                    // a JSON array such as [{...}].
                    List<PEvent> pEventList = new ArrayList<PEvent>(1);
                    pEventList.add(poll);
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(pEventList);


                    // The post is synchronous, so the consumer waits for each response and
                    // throughput is bounded by the endpoint's latency; any status other than 200,
                    // such as 204, counts as a failure.
                    HttpClientUtils.HttpResult postResult = HttpClientUtils.getInstance().post(URL, jsonString);
                    if(postResult.getStatusCode()==200){
                        successCount.getAndIncrement();
                    }else {
                        failCount.getAndIncrement();
                    }
                }
            }

            private void httpClient(PEvent poll) {
                HttpPost request = new HttpPost(URL);
                List<PEvent> pEventList = new ArrayList<PEvent>(1);
                pEventList.add(poll);
                Gson gson = new Gson();
                String jsonString = gson.toJson(pEventList);


                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("param", jsonString));
                //form格式，可改为其他格式
                UrlEncodedFormEntity entity = null;
                try {
                    entity = new UrlEncodedFormEntity(params, Consts.UTF_8.name());
                } catch (UnsupportedEncodingException e) {
                    return;
                }


                //请求体参数格式设置为utf8
                entity.setContentEncoding("UTF-8");
                request.setEntity(entity);
                LOG.info("entity:+++" + jsonString);
                httpclient.execute(request, new FutureCallback<HttpResponse>() {
                    public void completed(HttpResponse result) {
                        StatusLine statusLine = result.getStatusLine();
                        LOG.info("state code" + statusLine.getStatusCode());
                        LOG.info("reason" + statusLine.getReasonPhrase());

                        successCount.incrementAndGet();
                    }

                    public void failed(Exception ex) {
                        failCount.incrementAndGet();
                    }

                    public void cancelled() {
                        cancelCount.incrementAndGet();
                    }
                });
            }
        });

        LOG.info("init consumer thread success .  ");
        isInit = true;
    }

    /**
     * shutdownNow interrupts the consumer's sleep; the async http client is closed here as well.
     */
    public void destory() {
        if (executorService != null) {
            executorService.shutdownNow();
        }
        // The logger is stopped as well, so counts from the last partial interval are never
        // logged.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        if (httpclient != null) {
            try {
                httpclient.close();
            } catch (IOException e) {
                LOG.warn("close httpclient failed", e);
            }
        }
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Must not be called before init, because blockingQueue is still null until then.
     */
    public void addQueue(PEvent pEvent) {
        int count = 0;
        // When offer fails, the oldest event is removed and the offer is retried; after 10
        // evictions one more failed offer drops the new event, so one call makes at most 11 offers
        // and can discard up to 10 older events.
        while (!blockingQueue.offer(pEvent) && count < MAX_TRY_SIZE) {
            blockingQueue.poll();
            count++;
        }
    }
}
