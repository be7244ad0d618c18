/*
 * Contract for IP list reads. Two methods return a whole white or black list, and two look up the
 * enabled entry for one address, whose presence answers whether that address is listed.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods;

import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatIpLimitEntity;

import java.util.List;

public interface AnticheatIpLimitDao {

    /**
     * 获取所有白名单
     * @return
     */
    public List<AnticheatIpLimitEntity> findAllWhiteList();

    /**
     * 获取所有黑名单
     * @return
     */
    public List<AnticheatIpLimitEntity> findAllBlackList();

    /**
     * 判断IP是否列入黑名单
     * @param ip
     * @return
     */
    public AnticheatIpLimitEntity findEnableBlackIp(String ip);

    /**
     * 判断IP是否在白名单
     * @param ip
     * @return
     */
    public AnticheatIpLimitEntity findEnableWhiteIp(String ip);
}
