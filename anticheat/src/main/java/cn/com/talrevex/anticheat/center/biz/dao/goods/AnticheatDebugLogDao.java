/*
 * Contract for debug log writes: insert is queued and returns at once, while update reports its
 * affected row count.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods;

import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatDebugLogEntity;

public interface AnticheatDebugLogDao {

    /**
     * 多线程保存DEBUG日志
     * @param entity
     */
    public void insert(AnticheatDebugLogEntity entity);

    /**
     * 更新反作弊结果
     * @param entity
     * @return
     */
    public int update(AnticheatDebugLogEntity entity);
}
