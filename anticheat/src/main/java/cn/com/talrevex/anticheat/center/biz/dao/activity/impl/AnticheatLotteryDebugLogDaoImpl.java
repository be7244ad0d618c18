/*
 * Saves lottery debug log entries in the background. Insert hands each entity to a fixed pool of
 * 10 threads, which runs the inherited insert statement on the anticheat database.
 */
package cn.com.talrevex.anticheat.center.biz.dao.activity.impl;

import cn.com.talrevex.anticheat.center.biz.dao.BaseAnticheatDao;
import cn.com.talrevex.anticheat.center.biz.dao.activity.AnticheatLotteryDebugLogDao;
import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryDebugLogEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Repository;

@Repository("anticheatLotteryDebugLogDao")
public class AnticheatLotteryDebugLogDaoImpl extends BaseAnticheatDao implements AnticheatLotteryDebugLogDao, DisposableBean {

    /**
     * Fixed thread pools use an unbounded queue, so bursts of entries wait in memory rather than
     * being refused.
     */
    ExecutorService pool = Executors.newFixedThreadPool(10);

    @Override
    public void insert(final AnticheatLotteryDebugLogEntity entity) {
        pool.submit(new Runnable() {
            @Override
            public void run() {
                // Inside the Runnable, plain this is the Runnable, so the qualified this is
                // needed; the two-argument call reaches the base-class insert, not this override.
                AnticheatLotteryDebugLogDaoImpl.this.insert("insert", entity);
            }
        });

    }

    @Override
    public void destroy() {
        // Accept no new inserts; already queued inserts still run before the threads end.
        pool.shutdown();
    }
}
