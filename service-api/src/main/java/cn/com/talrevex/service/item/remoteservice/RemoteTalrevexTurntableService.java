/*
 * Declares remote management of turntable activities and their per-app specify records: finding
 * them by id, ids, developer or a filter map, counting them, inserting and updating them, changing
 * option remaining counts, adding one to a developer, and saving a turntable together with its
 * options.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.exception.BusinessException;
import cn.com.talrevex.service.item.domain.dataobject.TalrevexTurntableDO;
import cn.com.talrevex.service.item.domain.dataobject.TurntableAppSpecifyDO;
import cn.com.talrevex.service.item.domain.vo.ActivityExtraInfoVO;
import cn.com.talrevex.service.item.domain.vo.AddActivityVO;

import java.util.List;
import java.util.Map;

public interface RemoteTalrevexTurntableService {

    List<TalrevexTurntableDO> findAutoOff();

    TalrevexTurntableDO find(Long id);

    List<TalrevexTurntableDO> findByLimit(Map<String, Object> filter);

    /**
     * Takes a filter map as findByLimit above does and returns the total as a Long.
     */
    Long countByLimit(Map<String, Object> filter);

    List<AddActivityVO> findAllTalrevexTurntable(Long developerId);

    List<TalrevexTurntableDO> findAllByIds(List<Long> activityIds);

    List<TalrevexTurntableDO> findByTurntableLimit(Map<String, Object> params);

    Long getCountTalrevexTurntable(Map<String, Object> params);

    TurntableAppSpecifyDO findSpecifyById(Long specifyId);

    List<TurntableAppSpecifyDO> findAppSpecifyByTurntableId(Long id);

    TurntableAppSpecifyDO findSpecifyByTurntableAndApp(Long turntableId, Long appId);

    ActivityExtraInfoVO findExtraInfoById(Long activityId);

    int updateAutoOffDateNull(Long id);

    TalrevexTurntableDO insert(TalrevexTurntableDO talrevexTurntable);

    int update(TalrevexTurntableDO talrevexTurntable);

    int deleteAppSpecify(Long id);

    void insertAppSpecify(TurntableAppSpecifyDO turntableAppSpecify);

    /**
     * decrementOptionRemaining and incrementOptionRemaining each take one id and return an int.
     */
    int decrementOptionRemaining(Long id);

    int incrementOptionRemaining(Long id);

    TalrevexTurntableDO updateNoTransaction(Long id, Integer status);

    Long addTalrevexTurntableToDeveloper(Long id, Long developerId) throws BusinessException;

    void update_talrevex(TalrevexTurntableDO talrevexTurntable);

    void startTalrevexTurntable(Long id);

    /**
     * Option attributes arrive as eleven separate arrays, from optionIds through optionUrls,
     * instead of one object per option; the signature does not require their lengths to match.
     */
    void saveOrUpdateTalrevexTurntableAndOptions(TalrevexTurntableDO talrevexTurntable, Long[] optionIds, String[] optionNames,
                                              String[] optionImages, Long[] itemIds, String[] itemNames,
                                              Integer[] remainings, Integer[] weights, Integer[] optionTypes, Integer[] optionSorts,
                                              Integer[] imgType, String[] optionUrls) throws BusinessException;
}
