/*
 * Supplies a Spring ExecutorService bean: a fixed pool of 100 threads that hands each task
 * straight to a thread.
 */
package cn.com.talrevex.anticheat.center.biz.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExecutorServiceConfig {

    @Bean
    public ExecutorService getExecutorService() {
        // With no queue, a task submitted while all 100 threads are busy is rejected by the
        // default abort policy.
        return new ThreadPoolExecutor(100, 100,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }
}
