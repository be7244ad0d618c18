/*
 * Looks up one alarm configuration by name in the credits database. The name is placed under the
 * key "name" and passed to the findByName statement.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods.impl;

import cn.com.talrevex.anticheat.center.biz.dao.BaseCreditsDao;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatAlarmConfigDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatAlarmConfigEntity;

import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("anticheatAlarmConfigDao")
public class AnticheatAlarmConfigDaoImpl  extends BaseCreditsDao implements AnticheatAlarmConfigDao {

    @Override
    public AnticheatAlarmConfigEntity findByName(String name) {
        Map<String, Object> paramMap = getBlankParams();
        paramMap.put("name",name);
        // Null when no configuration has this name; an exception if several share it.
        return this.selectOne("findByName",paramMap);
    }
}
