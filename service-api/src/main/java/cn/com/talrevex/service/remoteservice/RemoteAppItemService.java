/*
 * Declares the remote contract for AppItemDO records, which link an app id to an item id. Queries
 * go by id, app id, item id, type strings, activity ids or a free-form Map. The Map queries are
 * paired with Long counts so callers can page. Writes range from single-field updates keyed by id
 * to whole-object saves, remaining adjustments and status changes across an activity. Some methods
 * take the full AppDO instead of its id, and a few declare BusinessException or plain Exception.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppDO;
import cn.com.talrevex.service.domain.dataobject.AppItemDO;
import cn.com.talrevex.service.domain.vo.ItemKey;
import cn.com.talrevex.service.exception.BusinessException;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface RemoteAppItemService {
    /**
     * Returns only ids, so callers that need full records follow up with findAllByIds.
     */
    List<Long> findIdsByOpenLotteryIds(List<Long> lotteryIds);

    List<AppItemDO> findAllBySourceTypeAndRelationIdAndDeleted(Integer sourceType, Long relationId, Boolean deleted);

	List<AppItemDO> findAllTalrevexActivityAppItem(List<Long> activityIds, Long app);

	List<AppItemDO> findAllOwnerByTitleAndTypeAndAppId4ASL(String title, String type, Long app);

	List<AppItemDO> findAllNotOwnerByTitleAndTypeAndAppId4ASL(String title, String type, Long app);

	/**
	 * The Map keys are untyped. Pass the same map to findByLimit or findByLimitCache so the count
	 * matches the rows.
	 */
	Long countRow(Map<String, Object> param);

    List<AppItemDO> findByLimit(Map<String, Object> params);

    /**
     * Takes the same Map and returns the same type as findByLimit, so the two are interchangeable
     * at the call site.
     */
    List<AppItemDO> findByLimitCache(Map<String, Object> params);

    List<Long> findInvalidAppItemIds(Long appId, String type);

    List<AppItemDO> findAllByTypeAndIsOwnerAndStatus(String type, Boolean isOwner, String status);

    List<Long> selectHasUpItems(List<Long> virtualItemIds, Long appId);

	AppItemDO selectItemStore(Long appId, Long itemId);

    List<AppItemDO> findAllByAppIdAndTypeIn(Long appId);

    List<AppItemDO> findAllUpVirtaulAppItems(Long appId);

    List<AppItemDO> findAllVirtualValid(Long appId);

    List<AppItemDO> findhomeAppItemNeed(Long appId);

    List<AppItemDO> findhomeAppItemNeedOfPptv(Long appId);

    List<AppItemDO> findAllAppTasksContent(Long appId);

	AppItemDO selectItemStore4Task(Long appId, Long productId);

	AppItemDO find(Long id);

	AppItemDO insert(AppItemDO appItem);

	void update(AppItemDO appItem);

	List<AppItemDO> findAllByItemIdsAndAppId(List<Long> itemIds, Long appId);

	List<AppItemDO> findAllByIds(List<Long> ids);

	AppItemDO findByAppAndItemOnline(Long appId, Long itemId);

    List<AppItemDO> findAllByItemId(Long itemId);

    AppItemDO findByAppIdAndItemId(Long appId, Long id);

	List<AppItemDO> findAllByAppIdAndType(Long id, String type);

	/**
	 * Types come as a String array rather than a List. findAllByInType takes the same array
	 * without an app id.
	 */
	List<AppItemDO> findAllByAppIdAndInType(Long id, String[] types);

	List<AppItemDO> findAllByInType(String[] types);

	List<AppItemDO> findAllByAppAndIsOwner(Long appId, Boolean isOwner);

	Integer findCountByItemId(Long itemId);

    Integer findOnlineCount(Long itemId);

	List<AppItemDO> findOnShelfByItemId(Long itemId);

	List<Long> findAppIdByItemIds(List<Long> itemIds);

	List<Long> findAppIdsByInActivityId(Long activityId, Integer type);

	List<Long> findAppIdsByActivityId(Long activityId);

	List<Long> findAppIdsByIds(List<Long> appItemIds);

	List<AppItemDO> findSelfOverdueAppItem(String type);

	List<AppItemDO> findAutoOffAppItem();

    /**
     * queryMap holds the filters and the two ints hold paging. findAppItemCount takes the same
     * map, so a total can be shown beside a page.
     */
    List<AppItemDO> findAppItemLimit(Map<String, Object> queryMap, int limit, int count);

    Long findAppItemCount(Map<String, Object> queryMap);

    List<AppItemDO> findAllAppItem(Map<String, Object> queryMap);

    List<AppItemDO> findAllByAppId(Long id);

	List<AppItemDO> findAllByExpressTemplateId(Long expressTemplateId);

    Long countPublishItemRow(Map<String, Object> queryMap);

    List<AppItemDO> findPublishItemLimit(Map<String, Object> queryMap);

	Integer updateStatusByActivityId(String status, Boolean deleted, Long activityId, Integer type);//更新某商品列表下所有状态

	/**
	 * Same status and deleted pair as updateStatusByActivityId, but with no type argument.
	 */
	Integer updateStatusByOperationActivityId(String status, Boolean deleted, Long activityId);

	/**
	 * reduceRemaining and increaseRemaining return an int. turnbackAppitemRemaining and
	 * decreaseAppitemRemaining return nothing, so only the first pair lets a caller check the
	 * outcome.
	 */
	int reduceRemaining(Long id);

	int increaseRemaining(Long id);

	void turnbackAppitemRemaining(Long id);

	void decreaseAppitemRemaining(Long id);

	void updateBatchIdById(Long id, Long batchId);


	/**
	 * appId here is an Integer while the rest of the interface uses Long app ids, so callers must
	 * narrow a Long to fit.
	 */
	void standUpOrDownAppItem(Long id, String status,Boolean successed,Integer appId,Boolean isOwner);

	void deleteOrRecoverAppItem(Long id, Boolean successed,String status);

	/**
	 * credit is a Long here, while doUpdateOwnerObject and doUpdateVirtual take credits as
	 * Integer.
	 */
	void updateCreditsById(Long id, Long credit);

	void updateRemainingById(Long id, Integer remaining);

	int updateStatusAndSubStatusById(Long id,String status, String subStatus);

	void updateCreditsAndCustomPriceById(Long id, Long credits, String customPrice);

	/**
	 * Takes an explicit Integer amount and returns an int, unlike reduceRemaining, which takes
	 * only the id.
	 */
	int subRemainingById(Long id, Integer remaining);

	int addRemainingById(Long id, Integer remaining);

	int updateStatusAndSubStatusByItemId(Long itemId,String status, String subStatus);


	int updateAutoOffDateNull(Long id);

    void deletePushAppItem(List<Long> ids);

    void updateExpiedAppItem(Long aid);

	int updateExpiedAppItemById(Long id);

	void setMyRepoMultiNull(Long id);

	void setLimitNull(Long id, Integer limitStrategy, String limitItems, Integer memberLevel);

	void setImageNull(Long id);

	void setSubStatusNull(Long id);

	/**
	 * id and id1 are both Long, so swapping them compiles silently. updateTurntableAppItem has the
	 * same parameter list.
	 */
	void updateMainPushAppItem(Long id, String title, String image, String description, String json, String status, Long id1, String talrevexPrizeId);

	void updateHdtoolAppItem(Long id, String title, String image, String description, Long credits, String prizeInfo, String status);

    /**
     * Overload that adds an Integer subType to the seven-argument form.
     */
    void updateHdtoolAppItem(Long id, String title, String image, String description, Long credits, String prizeInfo, String status, Integer subType);

	void updateAppItemSourceType(Long id, Long sourceId, Date date, Integer itemType, String title);

	void updateValidEndDate(Long id, Date date);

	void updateCustomPrice(Long id, String customPrice);

	void updateOperationsTypeById(Long id, Integer constant);

	void updateActivityAppItem(Long id, String title, String image, String description, String json, String status);

    void updateTurntableAppItem(Long id, String title, String image, String description, String json, String status, Long id1, String talrevexPrizeId);

	int updateSubTypeById(Long id, Integer subType);

	int updateRemainingAndvalidEndDate(Long id, Integer remaining1, Date validEndDate);

	List<AppItemDO> findIdAndAppId4AppItem(List<Long> asList);

	/**
	 * Declares the broad checked Exception, so every caller must catch or rethrow Exception, not
	 * only BusinessException.
	 */
	int updateAppItemPayload(Long id, Long appItemId, Integer payload) throws Exception;
	//取出置顶应用的数量
	int getTopNumByAppId(Long appId);
	//取出当前应用的最大置顶权重
	int findAppMaxPayload(Long appId);
	//取出当前应用按权重和update_time降序的商品列表
	List<Long> findTopAppItemDesc(Long appId);

	int updateOfflineAppItem4Disable(Long appId);

	/**
	 * Takes the whole AppDO. findAppItemToItemKey has the same signature and return type.
	 */
	List<ItemKey> findHomeItemKeyByCache(AppDO appDO);

	List<AppItemDO> findBannerIconAppItemByCache(Long appId, List<Long> icons);

	List<ItemKey> findAppItemToItemKey(AppDO appDO);

	/**
	 * The NoTranscation variant has identical arguments and result, so either can be called at the
	 * same site.
	 */
	AppItemDO saveAppItemByTurntable(AppItemDO appItem, long turntableId);

	AppItemDO saveAppItemByTurntableNoTranscation(AppItemDO appItem, long turntableId);

	/**
	 * op is a free-form String. BusinessException is declared and must be handled or propagated.
	 */
	void standUpOrDown(Long appItemId, Long appId, String op) throws BusinessException;

	void deleteAppItem(Long appItemId, Long appId);

	AppItemDO saveAppItemByActivity(Long id, String title, Boolean isOwner);

	Integer getRemaining0Count(Long appId);

	/**
	 * Unlike the save pair, this update pair returns nothing and declares BusinessException.
	 * turntableId is a primitive long, so a null Long fails on unboxing before the call.
	 */
	void updateAppItemByTurntable(AppItemDO appItem, long turntableId) throws BusinessException;

	void updateAppItemByTurntableNoTranscation(AppItemDO appItem, long turntableId) throws BusinessException;

	/**
	 * Batch form that takes the AppDO and a list of app item ids and returns an int.
	 */
	int bathcStandUp(AppDO appDO, List<Long> appItemId);

	void addTestAppItem(Long appId);

	/**
	 * Returns only the Long id for a resultType and relationId pair, never the record itself.
	 */
	Long getOrAddAppItemId(Integer resultType, Long relationId);

	int sortClassifyAppItem(Long classifyId, List<Long> asList);

	AppItemDO doUpdateCoupon(AppItemDO appItem, String title, String imgs, String description, String prizeInfo, String customPrice, String talrevexPrizeId);

	/**
	 * remaining and credits are Integer here, while updateCreditsById takes a Long, so callers
	 * converting between them must watch the range.
	 */
	AppItemDO doUpdateOwnerObject(AppItemDO appItem, Integer remaining, Integer credits, String title, String imgs, String description, String prizeInfo) throws BusinessException;

	/**
	 * minus is a primitive boolean, so it cannot be null, unlike the boxed remaining and credits.
	 */
	AppItemDO doUpdateVirtual(AppItemDO appItem, Integer remaining, Integer credits, boolean minus) throws BusinessException;

	/**
	 * Batch delete over itemIds for one app, with one Long changeQuantity for the whole call.
	 * Declares BusinessException.
	 */
	void doBatchDel(Long appId, Long changeQuantity, List<Long> itemIds) throws BusinessException;

	/**
	 * disabled is a primitive boolean here, while the similar status updates above take a boxed
	 * Boolean deleted.
	 */
	Integer updateStatusByOperatingActivityIds(String status, boolean disabled, Long largeActivityId, Integer constant);

}
