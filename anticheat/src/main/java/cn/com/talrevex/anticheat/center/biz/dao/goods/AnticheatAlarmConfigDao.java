/*
 * Contract for looking up one alarm configuration by name, or null when no row matches.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods;

import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatAlarmConfigEntity;

public interface AnticheatAlarmConfigDao {

    /**
     * 根据名称查找配置
     * @param name
     * @return
     */
    public AnticheatAlarmConfigEntity findByName(String name);
}
