package cn.com.talrevex.activity.center.api.remoteservice.chaos;

import cn.com.talrevex.activity.center.api.dto.chaos.ActPreStockDto;

import java.util.List;

/**
 * 活动库存预扣表
 */
public interface RemoteActPreStockService{
    /**
     * 根据活动id填加一个app活动库存
     */
    void addAppActPreStock(Long appId,Long activityIds,Long countNum,String accountNum,String consumeParams,Long consumePromotDegree);
    /**
     * 根据活动id填加一个share活动库存
     */
    void addShareActPreStock(Long shareId,Long activityIds,Long countNum,String accountNum,String consumeParams);
    /**
     * 根据活动id刷新活动库存
     */
    int refreshActPreStock(Long activityIds, String accountNum, Long remaining, Long sold, String consumeParams);
    /**
     * 根据活动id 删除某活动的所有奖品的活动库存
     */
    int deleteActStock(Long activityIds, String accountNum);

    /**
     * 根据活动id 删除某活动的某个奖品id的活动库存
     */
    int deleteActPrizeStock(Long activityIds, Long prizeId, String consumeParams);

    /**
     * 根据appid 删除某活动的某个奖品id的活动库存
     */
    int deleteActStockAppId(Long activityIds,String consumeParams,Long appId);

    /**
     * 根据活动id跟奖品id查询活动奖品库存记录
     */
    ActPreStockDto findPreStock(Long activityId, String accountNum, Long prizeId);

    /**
     * 根据活动id查询活动奖品库存集合
     */
    List<ActPreStockDto> findPreStock(Long activityId, String accountNum);
    /**
     * 根据appid查询活动奖品库存记录
     */
    ActPreStockDto findPreStockByApp(Long activityId,String accountNum,Long appId);
    /**
     * 查询分享活动奖品库存记录
     */
    ActPreStockDto findPreStockByShare(Long activityId,String accountNum);
    /**
     * 根据Id加锁获取库存实体
     */
    ActPreStockDto findByLock(Long id);

    /**
     * 根据id使其数量减一
     */
    int decrementRemaining(Long id);

    /**
     * 根据id使其数量加一
     */
    int incrementRemaining(Long id);

    /**
     * 根据id使其数量加n
     */
    int addRemainingById(Long id, Long remaining);

    /**
     * 根据id使其数量减去n
     */
    int subRemainingById(Long id,Long skuNum);
    /**
     * 保存活动库存预扣
     */
    ActPreStockDto insert(ActPreStockDto actPreStock);
    /**
     * 更新活动库存预扣
     */
    int update(ActPreStockDto actPreStock);
    /**
     * 查询奖品库存情况
     */
    List<ActPreStockDto> findActStockByConfigId(Long configId, String consumeParams);

}
