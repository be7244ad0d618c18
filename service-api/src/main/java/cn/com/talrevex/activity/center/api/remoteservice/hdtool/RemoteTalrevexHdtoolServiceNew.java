/*
 * Remote access to merchant-built hdtools and their related records. Hdtools are found by id or id
 * list, listed or counted through two pairs of untyped param-map queries, listed per app as
 * AddActivityDto, and inserted, updated, deleted or changed in status. Options can be looked up,
 * counted, inserted, updated, deleted in batch and have remaining incremented or decremented.
 * App-specify records can be found, inserted and deleted. It also reads extra info, tags and
 * hdtool ids used by a consumer.
 */
package cn.com.talrevex.activity.center.api.remoteservice.hdtool;

import cn.com.talrevex.activity.center.api.dto.ActivityExtraInfoDto;
import cn.com.talrevex.activity.center.api.dto.hdtool.TalrevexHdtoolDto;
import cn.com.talrevex.activity.center.api.dto.hdtool.TalrevexHdtoolOptionsDto;
import cn.com.talrevex.activity.center.api.dto.hdtool.HdtoolAppSpecifyDto;
import cn.com.talrevex.activity.center.api.dto.quizz.AddActivityDto;

import java.util.List;
import java.util.Map;

/**
 * Most updates return int, while the two param-map counts return Integer and Long.
 */
public interface RemoteTalrevexHdtoolServiceNew {

    List<TalrevexHdtoolDto> findAutoOff(  );

    TalrevexHdtoolDto find(Long id);

    List<TalrevexHdtoolDto> findTalrevexHdToolsList(Map<String, Object> params);

    /**
     * Takes the same params map as findTalrevexHdToolsList, so the count matches the list.
     */
    Integer countTalrevexHdToolsList(Map<String, Object> params);

    List<AddActivityDto> findAllTalrevexHdTools(Long appId);

    List<TalrevexHdtoolDto> findAllByIds(List<Long> hdtoolIds);

    List<TalrevexHdtoolOptionsDto> findOptionsByTalrevexHdtoolId(Long hdtoolId);


    /**
     * Batch form of findOptionsByTalrevexHdtoolId that returns options grouped in a Map keyed by
     * Long.
     */
    Map<Long, List<TalrevexHdtoolOptionsDto>> findOptionsByTalrevexHdtoolIds(List<Long> ids);

    Integer countOptionsByHdtoolId(Long hdtoolId);

    TalrevexHdtoolOptionsDto findOptionById(Long id);

    List<HdtoolAppSpecifyDto> findAllSpecifyByHdToolId(Long hdtoolId);

    HdtoolAppSpecifyDto findSpecifyByHdToolIdAndApp(Long hdtoolId, Long appId);

    /**
     * Batch form of findSpecifyByHdToolIdAndApp for one app, returning a Map keyed by Long.
     */
    Map<Long,HdtoolAppSpecifyDto> findSpecifyByHdToolIdsAndApp(List<Long> hdtoolIds, Long appId);

    HdtoolAppSpecifyDto findSpecifyById(Long id);

    ActivityExtraInfoDto findExtraInfoById(Long id);

    /**
     * Takes only a consumerId and returns ids as Long values.
     */
    List<Long> findHasUserdHdIds(Long consumerId);

    /**
     * Count paired with findTalrevexToolList, which uses the same params map.
     */
    Long getCountTalrevexHdTool(Map<String, Object> params);

    List<TalrevexHdtoolDto> findTalrevexToolList(Map<String, Object> params);

    int updateAutoOffDateNull(Long id);

    TalrevexHdtoolDto insert(TalrevexHdtoolDto talrevexHdtoolDto);

    int deleteById(Long id);

    int update(TalrevexHdtoolDto talrevexHdtoolDto);

    int updateStatus(Long id, Integer status);

    /**
     * Takes a single id and no amount, unlike the Integer-amount methods in
     * RemoteTalrevexHdtoolOptionsService.
     */
    int decrementOptionRemaining(Long id);

    int incrementOptionRemaining(Long id);

    int deleteOptions(List<Long> options);

    int updateHdtoolPrize(TalrevexHdtoolOptionsDto option);

    TalrevexHdtoolOptionsDto insertHdtoolOption(TalrevexHdtoolOptionsDto option);

    int updateHdtoolOption(TalrevexHdtoolOptionsDto option);

    int deleteSpecifyById(Long id);

    HdtoolAppSpecifyDto insertSpecify(HdtoolAppSpecifyDto specifyDto);

    /**
     * Takes primitive long values, so neither argument can be null.
     */
    int updateActivityCategory(long activityId, long category);

    String findTag(Long id);
}
