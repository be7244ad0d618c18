/*
 * Contract for filtering event records, plus constants its implementation uses: the cache marker
 * value, the refresh period in seconds and the thread pool size.
 */
package cn.com.talrevex.embed.service;

import cn.com.talrevex.embed.entity.EmdedEntity;

public interface LogFilterService {


    /**
     * map值
     */
    int MAP_VALUE = 1;

    /**
     * 延时时间
     */
    long FIXED_RATE = 60;

    /**
     * 线程池
     */
    int MAX_EXECUTOR_THREAD = 1;

    /**
     * 同步
     * @param entity
     */
    public void process(EmdedEntity entity);

}
