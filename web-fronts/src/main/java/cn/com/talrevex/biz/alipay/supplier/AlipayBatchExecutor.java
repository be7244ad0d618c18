package cn.com.talrevex.biz.alipay.supplier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Executor of the Alipay supplier batch jobs: {@code thirdparty.alipay.threads} workers over one queue of
 * waiting batches.
 */
@Component
public class AlipayBatchExecutor {

    private final ThreadPoolExecutor executor;

    public AlipayBatchExecutor(@Value("${thirdparty.alipay.threads:1}") int threads) {
        executor = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    }

    /** Batches waiting in the queue. */
    public int getQueueSize() {
        return executor.getQueue().size();
    }

    /** The executor's state: waiting, running and finished batches and its workers. */
    public Map<String, Object> dumpDetail() {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("queueSize", executor.getQueue().size());
        detail.put("activeCount", executor.getActiveCount());
        detail.put("completedTaskCount", executor.getCompletedTaskCount());
        detail.put("poolSize", executor.getPoolSize());
        return detail;
    }

    @PreDestroy
    public void shutdown() {
        executor.shutdown();
    }
}
