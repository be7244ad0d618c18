/*
 * Declares the remote contract for ItemDO reward items. It covers lookups by id, type, name,
 * classify and source, and paged admin and chooser queries. It also covers remaining-stock and
 * field updates by id, and stock-warning records. Most paged queries come as a list method and a
 * count method that take the same query object or map. Callers should build one parameter set and
 * pass it to both.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.activity.center.api.dto.singlelottery.TalrevexSingleLotteryDto;
import cn.com.talrevex.service.domain.dataobject.ItemDO;
import cn.com.talrevex.service.domain.queryparams.AdminPageQueryEntity;
import cn.com.talrevex.service.domain.vo.ExchangeStockWarnVO;
import cn.com.talrevex.service.domain.vo.ItemClassifyItemCountVO;
import cn.com.talrevex.service.domain.vo.StockWarnEmailVO;
import cn.com.talrevex.service.exception.BusinessException;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RemoteItemService {

	List<ItemDO> findAllByType4DSL(String type);

	public ItemDO findBySourceRelationIdAndSourceType(Long sourceRelationId, Integer sourceType);

	public List<ItemDO> findByInTypes(List<String> typeList);

	public List<ItemDO> findAllByIds4ASL(List<Long> itemIds);

	List<ItemDO> findAllActivityItemAndEnable(Boolean enable);

	List<ItemDO> findAllByNameAndType4Lottery(String itemName, String type);

	List<ItemDO> findAllByNameAndType4LotteryAmb(String itemName, String type);

	/**
	 * 查询所有用于单品秒杀添加的奖品数据
	 */
	List<ItemDO> findAllForTalrevexSecondsKill();

	List<ItemDO> findAllByClassify(List<Long> itemClassifyIds);

	List<ItemClassifyItemCountVO> findItemClassifyCountMap(List<Long> itemClassifyIds);

	public List<ItemDO> findBatchScan();

	public List<ItemDO> findAutoRecommend(Boolean autoRecommendFlag);

	/**
	 * 根据应用ID查询自动推荐奖励
	 * @param appId
	 * @return
	 */
	public List<Long> findAutoRecommendAndTagsItems(Long appId);

	public List<ItemDO> findRecommandItems(String type);

	public Long findRecommandItemsCount(String type);

	public List<ItemDO> findAllEnableCoupon();

	/**
	 * 根据类型查找奖品列表
	 * @param type
	 * @param enable
	 * @return
	 */
	public List<ItemDO> findAllTargetItemList(String type,
			Boolean enable , Integer count);

	/**
	 * Pairs with findItemByCondAndIdsPageCount, which takes the same AdminPageQueryEntity, so one
	 * entity serves both the page and its Integer total.
	 */
	public List<ItemDO> findItemByCondAndIdsPage(
			AdminPageQueryEntity queryEntity);

	public Integer findItemByCondAndIdsPageCount(
			AdminPageQueryEntity queryEntity);

	/**
	 * Pairs with findAdminItemPageCount, which takes the same AdminPageQueryEntity and returns the
	 * Integer total for this page query.
	 */
	public List<ItemDO> findAdminItemPage(AdminPageQueryEntity queryEntity);

	public Integer findAdminItemPageCount(AdminPageQueryEntity queryEntity);

	public List<Map<String, Object>> findAllSupplementItemById(Map<String, Object> paramsMap);

	public List<ItemDO> findAllNewItem();

	/**
	 * 根据ID列表，构造默认数量（1个）
	 * @param ids
	 * @return
	 */
	public List<ItemDO> findHomeItem(List<Long> ids);
	
	public List<ItemDO> findAllBlacklistItem();
	
	/**
	 * Overloaded by getNewItemsNum(Long appId) further down. Both parameters are reference types,
	 * so a call with a bare null literal is ambiguous and will not compile without a cast.
	 */
	public Integer getNewItemsNum(Date gmtCreate);
	
	/**
	 * Returns the rows for a query map; findTalrevexItemChooseCount and
	 * findTalrevexItemChooseCountNew take the same map type and return a Long total.
	 */
	public List<ItemDO> findTalrevexItemChoose(Map<String, Object> queryParam);
	
	public Long findTalrevexItemChooseCount(Map<String, Object> queryParam);

	Long findTalrevexItemChooseCountNew(Map<String, Object> queryParam);

	/**
	 * The free and charge chooser pairs take an Integer named ids, an offset, a type, a Set<Long>
	 * and a final string. In the list methods that string is isLimit, but in their count twins it
	 * is recommendWeight. The two calls of a pair therefore do not receive identical arguments.
	 */
	List<ItemDO> findTalrevexItemChooseFree(Integer ids, Integer offset, String type, Set<Long> autoRecommendFlag, String isLimit);

	Long findTalrevexItemChooseCountFree(Integer ids, Integer offset, String type, Set<Long> autoRecommendFlag, String recommendWeight);

	List<ItemDO> findTalrevexItemChooseCharge(Integer ids, Integer offset, String type, Set<Long> autoRecommendFlag, String isLimit);

	Long findTalrevexItemChooseCountCharge(Integer ids, Integer offset, String type, Set<Long> autoRecommendFlag, String recommendWeight);

	//查询出过期奖品
	List<ItemDO> findAutoOffItem();
	
	ItemDO find(Long id);
	
	List<ItemDO> findAllByIds(List<Long> ids);

	List<ItemDO> findAllByIdsOrderByIdStr(List<Long> longs, String alias );

	List<Long> findIdAllByEnable(Boolean enable);

	List<ItemDO> findAllByName(String queryString);

	ItemDO findByType(String type);

	List<ItemDO> findOverdueItem(String itemType);

	ItemDO insert(ItemDO item);

	void update(ItemDO itemDO);

	List<Long> findAllPreStockItems(int offset);

    List<ItemDO> findAllByExpressTemplateId(Long id);

	/**
	 * setJsonValue and getJsonValue pick the column by a name passed as a plain String alongside
	 * the item id; the setter returns an int.
	 */
	int setJsonValue(Long id, String column, String value);

	String getJsonValue(Long id, String column);

	/**
	 * reduceRemaining, increaseRemaining, turnbackItemRemaining, decreaseItemRemaining and
	 * turnbackItemSales each take only an item id and return an int. Any step size is therefore
	 * fixed inside the implementation, unlike subRemainingById and addRemainingById, which take
	 * the amount.
	 */
	int reduceRemaining(Long id);

	int increaseRemaining(Long id);

	int turnbackItemRemaining(Long id);

	int decreaseItemRemaining(Long id);

	int turnbackItemSales(Long id);

	/**
	 * Takes a date and a remaining value together with the item id.
	 */
	void refreshRemaining(Long id, Date date, Integer remaining);

	/**
	 * Sets enable and expose in one call; enableById below takes only enable plus a gmtModified
	 * date.
	 */
	void enableOrDisableById(Long id, Boolean enable, Boolean expose);

	void setDelete(Long id, Boolean isDelete);

	void enableById(Long id, Boolean enable, Date gmtModified);

	public void updateRemaingById(Long id, Integer remaing);
	public void updateBatchIdById(Long id, Long batchId);

	/**
	 * Takes the item id, a destination batch id and a remaining value in one call, whereas
	 * updateRemaingById and updateBatchIdById above set each value separately.
	 */
	void switchBatch(Long itemId, Long destBatch, Integer remaing);

	int subRemainingById(Long id, Integer subNum);

	int addRemainingById(Long id, Integer plus);

	int updateAutoOffDateNull(Long id);

	int updateLimitCountNull(Long id);

    /**
     * Keyed by an itemClassifyId, unlike its neighbour updateItemClassifyIdNullById, which takes a
     * single item id.
     */
    int updateItemClassifyIdNullByItemClassifyId(Long itemClassifyId);

	int updateItemClassifyIdNullById(Long id);

    void updateSubTypeById(Long id, Integer subType);

	void updateValidEndDateById(Long id, Date validEndDate);

    void updateOperationsTypeById(Long id, Integer operationType);

    int updateAutoRecommendById(Long id, Boolean autoRecommend);

	void updatePayloadById(Long id, Integer payload);

	/**
	 * Sets the remaining value and validEndDate together for one item id and returns an int.
	 */
	int updateRemainingAndvalidEndDate(Long itemId, Integer remaing, Date validEndDate);

	/***
	 *
	 * @param talrevexSingleLottery
	 */
	void addFakeItemForTalrevexSingleLottery(TalrevexSingleLotteryDto talrevexSingleLottery);

	/**
	 *
	 * @param talrevexSingleLottery
	 * @param fakeItemId
	 */
	void updateFakeItemForTalrevexSingleLottery(TalrevexSingleLotteryDto talrevexSingleLottery, Long fakeItemId);

	/**
	 * 下架并过期奖品
	 * @param id
	 * @return
	 */
	int offAndExpiredAppItem(Long id);

	// ======================= 自助平台相关接口 ===========================

	Integer getNewItemsNum(Long appId);

	/**
	 * Returns a Boolean, whereas setDelete takes an explicit isDelete flag and returns nothing.
	 */
	Boolean delete(Long id);

	/**
	 * 修改活动状态
	 *
	 * @param id     互动工具ID
	 * @param enable 新活动状态
	 * @return 返回{ code：是否修改成功标志, message:如果失败的失败原因 }
	 */
	Map<String, Object> changeStatus(Long id, Boolean enable);

	/**
	 * insert_manager and update_manager take the same ItemDO as insert and update, plus a userId.
	 */
	ItemDO insert_manager(ItemDO item, Long userId);

	void update_manager(ItemDO item, Long userId);

	/**
	 * 编辑第三方奖品（非优惠券）
	 * @param operatorId 操作人id
	 * @throws BusinessException
	 */
	void doUpdateObject(ItemDO item, Integer subType, Integer langId, String category, String photo, Long operatorId) throws BusinessException;

	/**
	 * 修改客户商品信息，如果库存小于兑换成功库存则拒绝修改
	 * @param category 是否拉取商品类别、图片
	 * @param photo 是否拉取商品类别、图片
	 * @param operatorId 操作人id
	 * @param operatorName 操作人name
	 * @param operatorRemarkPrefix 操作日志前缀
	 * @param operatorRemarkSuffix 操作日志后缀
	 * @return
	 */
	ItemDO doUpdateCoupon(String category, ItemDO item, Long operatorId, String operatorName, String operatorRemarkPrefix, String photo, String operatorRemarkSuffix);

	/**
	 * Pairs with findExchangeStockWarnCount, which takes the same kind of query map.
	 */
	List<ExchangeStockWarnVO> findExchangeStockWarnList(Map<String, Object> queryParams);

	/**
	 * 库存预警统计
	 * @param queryParams 传递orderBy，targetType， targetId，pageNo，pageSize
	 * @return
	 */
	Integer findExchangeStockWarnCount(Map<String, Object> queryParams);

	List<ExchangeStockWarnVO> findItemStockWarns(Map<String, Object> queryParams);

	/**
	 * emptyExchangeStockWarn takes no argument and saveExchangeStockWarn adds one
	 * ExchangeStockWarnVO; the email warnings below use the same empty-and-save pair.
	 */
	void emptyExchangeStockWarn();

	void saveExchangeStockWarn(ExchangeStockWarnVO exchangeStockWarnVO);

	List<StockWarnEmailVO> findEmailStockList(Map<String, Object> queryParams);

	void saveEmailStockWarn(String email);

	void emptyEmailStockWarn();

	int findImmediatelyButtonById(Long id);

	/**
	 * Takes no argument and returns a String-to-Integer map.
	 */
	Map<String, Integer> findBaiduItemStock();
}
