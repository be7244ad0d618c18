/*
 * Contract for saving lottery debug log entries; the implementation queues each save and returns
 * before it runs.
 */
package cn.com.talrevex.anticheat.center.biz.dao.activity;

import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryDebugLogEntity;

public interface AnticheatLotteryDebugLogDao {

    /**
     * 多线程保存DEBUG日志
     * @param entity
     */
    public void insert(AnticheatLotteryDebugLogEntity entity);
}
