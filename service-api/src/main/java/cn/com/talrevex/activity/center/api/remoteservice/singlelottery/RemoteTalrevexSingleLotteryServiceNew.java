/*
 * Remote contract for talrevex single lotteries and their per-app specify records. It covers reads
 * by id, ids, tag, extra info and consumer, paged and unpaged searches by map with counts, insert
 * and edits, and counters for main, incite and specify-app remaining stock, each with an add and a
 * reduce form. The two ForUpdate reads return an activity or a specify record by id.
 */
package cn.com.talrevex.activity.center.api.remoteservice.singlelottery;

import cn.com.talrevex.activity.center.api.dto.ActivityExtraInfoDto;
import cn.com.talrevex.activity.center.api.dto.quizz.AddActivityDto;
import cn.com.talrevex.activity.center.api.dto.singlelottery.TalrevexSingleLotteryDto;
import cn.com.talrevex.activity.center.api.dto.singlelottery.SingleLotteryAppSpecifyDto;

import java.util.List;
import java.util.Map;

public interface RemoteTalrevexSingleLotteryServiceNew {
    List<TalrevexSingleLotteryDto> findAutoOff();
    TalrevexSingleLotteryDto find(Long id);
    String findTagById(Long id);
    /**
     * Paged search; findSingleLotteryPageCount and getCountTalrevexSingleLottery also take a map
     * and return a Long.
     */
    List<TalrevexSingleLotteryDto> findSingleLotteryPage(Map<String, Object> map);
    List<TalrevexSingleLotteryDto> findSingleLottery(Map<String, Object> map);
    Long findSingleLotteryPageCount(Map<String, Object> map);
    List<AddActivityDto> findAllTalrevexSingleLottery(Long appId);
    List<TalrevexSingleLotteryDto> findAllByIds(List<Long> ids);
    Long getCountTalrevexSingleLottery(Map<String, Object> map);
    SingleLotteryAppSpecifyDto findSpecifyByTalrevexSingleLotteryAndApp(Long specifyId, Long appId);
    /**
     * Batch form of findSpecifyByTalrevexSingleLotteryAndApp over a list of ids for one app,
     * returned as a Map keyed by Long instead of a list.
     */
    Map<Long, SingleLotteryAppSpecifyDto> findSpecifyByTalrevexSingleLotterysAndApp(List<Long> talrevexSingleLotteryIds, Long appId);
    List<SingleLotteryAppSpecifyDto> findAllSpecifyByTalrevexSingleLottery(Long talrevexSingleLotteryId);
    SingleLotteryAppSpecifyDto findSpecifyById(Long id);
    List<Long> findHasUserdSingleIds(Long consumerId);
    ActivityExtraInfoDto findExtraInfoById(Long id);
    int updateAutoOffDate(Long id);
    TalrevexSingleLotteryDto insert(TalrevexSingleLotteryDto dto);
    int update(TalrevexSingleLotteryDto dto);
    /**
     * These four adjust a counter given only the id; the ById variants further down also take an
     * Integer amount.
     */
    public int reduceMainItemRemaining(Long id);
    public int addMainItemRemaining(Long id);
    public int reduceInciteItemRemaining(Long id);
    public int addInciteItemRemaining(Long id);
    public int updateForAdminEdit(TalrevexSingleLotteryDto dto);
    /**
     * Specify-app counters are keyed by both specify id and app id, unlike the main and incite
     * counters.
     */
    int reduceSpecifyAppRemaining(Long specifyId, Long appId);
    int addSpecifyAppRemaining(Long specifyId, Long appId);
    int addSpecifyOrderCount(Long specifyId, Long appId);
    int deleteSpecify(Long id);
    SingleLotteryAppSpecifyDto insertAppSpecify(SingleLotteryAppSpecifyDto dto);
    int updateSpecifyRemaining(Long specifyId, Integer originRemainting);
    int updateTagById(Long id, String tag);
    int addMainItemRemainingById(Long id,Integer remaining);
    int subMainItemRemainingById(Long id, Integer remaining);
    int addInciteItemRemainingById(Long id, Integer remaining);
    int subInciteItemRemainingById(Long id, Integer remaining);
    TalrevexSingleLotteryDto findForupdate(Long activityId);
    SingleLotteryAppSpecifyDto findSpecifyForupdate(Long specifyId);
}
