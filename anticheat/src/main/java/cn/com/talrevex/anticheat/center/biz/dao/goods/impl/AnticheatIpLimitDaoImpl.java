/*
 * Reads the IP black and white lists through the mapped statements of the credits session. Each
 * public finder fixes the limit type to TYPE_WHITE or TYPE_BLACK. It then hands off to one of two
 * private helpers, which build the parameter map and run the statement.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods.impl;

import cn.com.talrevex.anticheat.center.biz.dao.BaseCreditsDao;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatIpLimitDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatIpLimitEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * IP black/white lists through the credits session.
 */
@Repository("anticheatIpLimitDao")
public class AnticheatIpLimitDaoImpl extends BaseCreditsDao implements AnticheatIpLimitDao {

    @Override
    public List<AnticheatIpLimitEntity> findAllWhiteList() {
        return findAllByLimitType(AnticheatIpLimitEntity.TYPE_WHITE);
    }

    @Override
    public List<AnticheatIpLimitEntity> findAllBlackList() {
        return findAllByLimitType(AnticheatIpLimitEntity.TYPE_BLACK);
    }

    @Override
    public AnticheatIpLimitEntity findEnableBlackIp(String ip) {
        return findEnableIp(ip, AnticheatIpLimitEntity.TYPE_BLACK);
    }

    @Override
    public AnticheatIpLimitEntity findEnableWhiteIp(String ip) {
        return findEnableIp(ip, AnticheatIpLimitEntity.TYPE_WHITE);
    }

    /**
     * Starts from getBlankParams, so each query gets its own map. The limitType key must match the
     * name that the findAllByLimitType statement reads.
     */
    private List<AnticheatIpLimitEntity> findAllByLimitType(String limitType) {
        Map<String, Object> paramMap = getBlankParams();
        paramMap.put("limitType", limitType);
        return this.selectList("findAllByLimitType", paramMap);
    }

    /**
     * Passes both ip and limitType, so the same ip is looked up on either list separately.
     */
    private AnticheatIpLimitEntity findEnableIp(String ip, String limitType) {
        Map<String, Object> paramMap = getBlankParams();
        paramMap.put("ip", ip);
        paramMap.put("limitType", limitType);
        return this.selectOne("findEnableIp", paramMap);
    }
}
