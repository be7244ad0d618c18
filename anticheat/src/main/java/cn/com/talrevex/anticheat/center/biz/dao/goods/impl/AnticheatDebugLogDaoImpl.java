/*
 * Writes goods debug log entries to the credits database. Insert queues each entity on a fixed
 * pool of 10 threads and returns at once. Update runs in the caller's thread, and destroy stops
 * the pool when Spring closes the context.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods.impl;

import cn.com.talrevex.anticheat.center.biz.dao.BaseCreditsDao;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatDebugLogDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatDebugLogEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Repository;

@Repository("anticheatDebugLogDao")
public class AnticheatDebugLogDaoImpl extends BaseCreditsDao implements AnticheatDebugLogDao, DisposableBean {

    ExecutorService pool = Executors.newFixedThreadPool(10);

    /**
     * Already queued inserts still run after shutdown, but any insert submitted later is rejected
     * by the pool.
     */
    @Override
    public void destroy() {
        pool.shutdown();
    }

    @Override
    public void insert(final AnticheatDebugLogEntity entity) {
        pool.submit(new Runnable() {
            @Override
            public void run() {
                // The qualified this reaches the inherited two-argument insert. The Future from
                // submit is dropped, so a failed insert never reaches the caller.
                AnticheatDebugLogDaoImpl.this.insert("insert", entity);
            }
        });

    }

    @Override
    public int update(AnticheatDebugLogEntity entity) {
        // Passes the whole entity as the parameter object and returns the number of rows updated.
        return this.update("update",entity);
    }
}
