/*
 * Declares the remote contract for reading and changing app records (AppDO). It covers lookups by
 * id, app key, developer and name; budget deduction, restore and reset; switch, config and balance
 * updates; and AppManageVO and AppDeveloperVO views for management lists. Results come back as
 * data objects, id lists, counts or view objects. Several updates return an int whose meaning is
 * left to the implementation.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppDO;
import cn.com.talrevex.service.domain.dataobject.OrdersDO;
import cn.com.talrevex.service.domain.vo.AppDeveloperVO;
import cn.com.talrevex.service.domain.vo.AppManageVO;
import cn.com.talrevex.service.exception.StatusException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface RemoteAppService {
    List<AppDO> findByIds(List<Long> ids);

    List<AppDO> findAll();

    AppDO find(Long id);

    AppDO insert(AppDO appDO);

    int update(AppDO appDO);

    List<Long> findAllEnable();

    int updateSwitch(Long id, Integer Switch);

    /**
     * Two overloads share this name: this one takes a whole AppDO and returns nothing, while the
     * other takes the id and three Double amounts and returns a boolean result.
     */
    void updateForDeveloperBack(AppDO appDO);

    void clearMonthBudget(Long appId);

    void cleanDayBudget(Long appId);

    /**
     * Only method here that declares a checked exception, so every caller must handle
     * StatusException when deducting.
     */
    void deductBudget(Long appId, Integer budget) throws StatusException;

    /**
     * Takes the whole order rather than an app id and amount, so the implementation derives what
     * to restore from the OrdersDO.
     */
    void restoreBudget(OrdersDO ordersDO);

    List<AppDO> findAllBySpecifyAndBlack(List<Long> specifyIds, List<Long> blackIds);

    AppDO findByAppKey(String appKey);

    List<AppDO> findAllByDeveloper(Long developId);

    List<AppDO> findAppNameByNameLike(String nameSelect);

    Integer countItemAutoRecommandApp(Long itemId);

    List<Long> getAutoRecommandAppIdListByItemId(Long itemId);

    List<AppDO> findAllByDeveloperIds(List<Long> developerIds);

    /**
     * Takes a free-form Map, so the keys read by this query and by findAppListCount are defined by
     * the implementation, not by this interface.
     */
    List<AppManageVO> findAppListByCondition(Map<String, Object> map);

    Integer findAppListCount(Map<String, Object> map);

    AppDO findFristAppByDeveloperId(Long developerId);

    List<AppManageVO> findByAppIds(List<Long> appIds);

    List<AppDeveloperVO> selectAppDeveloper(List<Long> appIds);

    List<AppDeveloperVO> selectAllAppDeveloper(Integer start, Integer end);

    HashMap<String, Object> selectOneAppDeveloper(Long id);

    List<Long> selectAppIdByName(String appName);

    List<Long> selectAppIdByEmail(String developerEmail);

    List<Long> selectAppIdByEmailAndName(String developerEmail, String appName);

    Integer countApp();

    List<AppDeveloperVO> selectAppDeveloperByAppId(List<Long> userIds);

    boolean updateForDeveloperBack(Long id, Double balance, Double creditsTransfer, Double creditsFreeze);

    void updateAppConfig(Long id, String type, String imageUrl, String timeZone, String scriptUrl, String credentialsName, String credentialsType);
}
