package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.ConsumerDO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.List;

/**
 * Calls on this interface run in the executor named dubboOtherThreadPool.
 */
@RunInExecutor("dubboOtherThreadPool")
public interface RemoteConsumerService {
    /**
     * The primary lookup for consumers; the other finders return the same ConsumerDO type.
     */
    ConsumerDO find(Long id);

    List<ConsumerDO> findAllByIds(List<Long> ids);

    /**
     * A consumer is identified by the pair of app id and partner user id, not by the partner id
     * alone.
     */
    ConsumerDO findByAppAndPartnerUserId(Long appId, String partnerUserId);

    /**
     * 插入一条数据，所有值可空
     * 默认值：gold的默认值为账户余额配置
     *
     * @param entity 必传主键
     */
    ConsumerDO insert(ConsumerDO entity);

    /**
     * 修改用户积分金额
     *
     * @param id     consumerId
     * @param credit 积分金额
     */
    int updateCredits(Long id, Long credit);

    /**
     * 增加用户积分的值，默认为原子操作
     *
     * @param id     consumerId
     * @param credit 积分金额
     */
    int increaseCredits(Long id, Long credit);

    /**
     * 减少用户积分的值，默认为原子操作
     *
     * @param id     consumerId
     * @param credit 积分金额
     */
    int decrementCredits(Long id, Long credit);

    /**
     * 更新用户的免登信息
     *
     * @param id             consumerId
     * @param autoLoginAppId 免登使用的appId
     * @param autoLoginToken 用户token
     * @param autoLoginSign  签名
     * @param djAppkey       appKey
     * @param autoLogin      客户端免登开关
     */
    int updateAutologinParams(Long id, Long autoLoginAppId, String autoLoginToken, String autoLoginSign, String djAppkey, Integer autoLogin);

    /**
     * 修改消息未读数
     *
     * @param id          consumerId
     * @param unreadCount 未读计数
     */
    int updateUnreadCount(Long id, int unreadCount);

    /**
     * 修改最后一次使用支付宝信息
     *
     * @param id          consumerId
     * @param alipay      支付宝账号
     * @param alipayTrait 最后一次使用支付宝信息
     */
    int updateLastAlipay(Long id, String alipay, String alipayTrait);

    /**
     * 修改地址信息
     *
     * @param id
     * @param userProvince 最后一次使用的省份
     * @param userCity     最后一次使用的城市
     * @param userDistrict 最后一次使用的行政区名
     * @param userAddress  最后一次使用的完整地址
     * @param userName     最后一次使用的收货人姓名
     * @param userPhone    最后一次使用的收货人手机
     */
    int updateAddress(Long id, String userProvince, String userCity, String userDistrict, String userAddress, String userName, String userPhone);

    /**
     * 更新用户最后一次使用的手机号
     *
     * @param lastPhone 该用户最后一次使用的手机号
     */
    int updateLastPhone(Long id, String lastPhone);

    /**
     * 更新用户最后一次使用的QQ号
     *
     * @param lastQQ 该用户最后一次使用的qq号
     */
    int updateLastQq(Long id, String lastQQ);
}
