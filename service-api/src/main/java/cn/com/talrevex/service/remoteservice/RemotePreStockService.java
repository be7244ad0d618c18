/*
 * Declares operations on pre-loaded stock. These cover records keyed by point id, quantity
 * changes, consumption and payback by business id, credit calculation, and remaining-count queries
 * by ItemKey. Quantity changes come in two forms: by point id with a long amount, or by app and
 * item with an Integer amount and a declared BusinessException. consumeStock and paybackStock are
 * linked through the bizId.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppDO;
import cn.com.talrevex.service.domain.dataobject.ItemDO;
import cn.com.talrevex.service.domain.dataobject.PreStockDO;
import cn.com.talrevex.service.domain.dataobject.PreStockPointDO;
import cn.com.talrevex.service.domain.vo.ItemKey;
import cn.com.talrevex.service.exception.BusinessException;
import cn.com.talrevex.service.exception.StatusException;

import java.util.List;

public interface RemotePreStockService {
	public PreStockDO findByPointId(Long pointId);

	public PreStockDO newStock(PreStockDO record);

	/**
	 * These point-level forms declare no checked exceptions, unlike addStockQuantity and
	 * reduceStockQuantity.
	 */
	public boolean addQuantity(Long pointId, long quantity);

	public boolean reduceQuantity(Long pointId, long quantity);

	public List<PreStockDO> findAllByPointIds(List<Long> pointIdList);
	
	/**
	 * paybackStock receives only the bizId, so the bizId given here is what identifies the stock
	 * to return later.
	 */
	public void consumeStock(String bizId,Long appId,Long itemId) throws BusinessException,StatusException;

	public void paybackStock(String bizId) throws BusinessException;
	
	public Integer getMinExchangePrice(ItemDO item,AppDO app);
	
	public Long getPreStock(ItemDO item,AppDO app); 

	public Integer getPreStockQuantitySales(ItemKey itemKey);
    /**
     * Takes app ids as one string rather than a list.
     */
    public boolean chargeMode(String sAppIds);
	
	public PreStockPointDO getPointStock(ItemDO item,AppDO app);

	public Long calculateCreditsByItemKeyAndDegree(ItemKey itemKey, String sDegree);//计算积分，考虑预加载
	
	public Long calculateCreditsByItemKeyAndDegree_manager(ItemKey itemKey, String sDegree);//计算扣款积分
	
	//加载库存，appId可为空
	public long newStock(Long appId,Long itemId) throws BusinessException;

	/**
	 * Takes an Integer quantity, unlike the long quantity of addQuantity and reduceQuantity by
	 * point id.
	 */
	public boolean addStockQuantity(Long appId,Long itemId,Integer quantity) throws BusinessException;

	public boolean reduceStockQuantity(Long appId,Long itemId,Integer quantity) throws BusinessException;
	
	//兑换全部库存
	public boolean reduceStockAll(Long appId,Long itemId) throws BusinessException;
	
	//转移库存(全部负数为卸载库存，全部正数为加载库存，混合为转移)
	public void submitPreStock(List<PreStockPointDO> listAdd,List<PreStockPointDO> listReduce) throws BusinessException;

	/**
	 * getRemaining, getRemainingNoSpecify and findRemaining each map an ItemKey to an Integer
	 * count.
	 */
	public Integer getRemaining(ItemKey itemKey);

	public Integer getRemainingNoSpecify(ItemKey itemKey);//计算非指定类型发货商品剩余库存
	
	public Integer findRemaining(ItemKey itemKey);
	
	public void increaseRemaining(ItemKey itemKey,Long increase) ;
	/**
	 * Only this variant declares StatusException; increaseRemaining declares no checked exception.
	 */
	public void increaseRemainingNoTransaction(ItemKey itemKey,Long add) throws StatusException;
}
