/*
 * Contract for operating activity records, which link an app to an activity of some kind: talrevex
 * activity, turntable, single lottery, game, quiz, seckill, guess, ngame and others. Lookups come
 * in families keyed by the source activity id. findByAppIdAnd...AndDeleted returns one record for
 * an app, most findAllBy... methods take no app id and return lists, and findAppIdsBy... and
 * findIdsBy... return only ids. Generic variants take an Integer type code instead of having one
 * method per kind. Only increaseJoinNum wraps its result in DubboResult, and the is... predicates
 * classify a record or a type code.
 */
package cn.com.talrevex.activity.center.api.remoteservice.activity;

import cn.com.talrevex.activity.center.api.dto.ActivityDto;
import cn.com.talrevex.activity.center.api.dto.activity.OperatingActivityDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;
import java.util.Map;

public interface RemoteOperatingActivityServiceNew {

    /**
     * Takes a list of ids plus a type code and is scoped to one app. It has the same shape as the
     * Question, Quizz, Seckill, Ngame and Guess variants further down.
     */
    List<OperatingActivityDto> findGameByAppIdAndActivityId(Long appId, List<Long> gameIds, Integer type);

    List<OperatingActivityDto> findAllAppTasksContent(Long appId);

    /**
     * 查询线上已开的活动
     * @return
     */
    List<Long> findOpenLotteryIds();

    /**
     * 根据appId查出所有已开活动
     * @param appId
     * @return
     */
    List<OperatingActivityDto> findAllOpenTalrevexActivity(Long appId);

    /**
     * First of a family with one method per activity kind, each taking appId, the kind's id and a
     * deleted flag and returning a single record.
     */
    OperatingActivityDto findByAppIdAndTalrevexActivityIdAndDeleted(Long appId, Long talrevexActivityId, Boolean deleted);

    OperatingActivityDto findByAppIdAndTalrevexTurntableIdAndDeleted(Long appId, Long talrevexActivityId, Boolean deleted);

    OperatingActivityDto findByAppIdAndGameConfigTalrevexIdAndDeleted(Long appId, Long gameConfigTalrevexId, Boolean deleted);

    OperatingActivityDto findByAppIdAndTalrevexSingleLotteryIdAndDeleted(Long appId, Long id, Boolean deleted);

    OperatingActivityDto findByAppIdAndTalrevexQuestionAnswerIdAndDeleted(Long appId, Long id, Boolean deleted);

    OperatingActivityDto findByAppIdAndTalrevexSeckillIdAndDeleted(Long appId, Long id, Boolean deleted);
    
    OperatingActivityDto findByAppIdAndTalrevexHdtoolIdAndDeleted(Long appId, Long id, Boolean deleted);

	OperatingActivityDto findByAppIdAndTalrevexQuizzIdAndDeleted(Long appId, Long talrevexQuizzId, Boolean deleted);

	/**
	 * Matches on the app's own single lottery id, not the talrevex-level one.
	 */
	OperatingActivityDto findByAppIdAndAppSingleLotteryIdAndDeleted(Long appId, Long appSingleLotteryId, Boolean deleted);

	OperatingActivityDto findByAppIdAndAppManualLotteryAndDeleted(Long appId, Long lotteryId, Boolean deleted);

	/**
	 * Takes the same kind of untyped param map as findActivityList and returns a Long count
	 * instead of rows.
	 */
	Long countActivity(Map<String, Object> param);

	List<ActivityDto> findActivityList(Map<String, Object> param);

	List<ActivityDto> findRecommendActivityList(Long categoryId);

	List<ActivityDto> findActivityListByParent(Map<String, Object> map);

	Integer deleteTurntable(Long appId, Long operatingActivityId, Boolean deleted, Integer gmtModified);

	List<Long> findAppIdsByTalrevexActivityId(Long talrevexActivityId);

	/**
	 * The parameter is named talrevexActivityId but is passed to a single-lottery lookup.
	 */
	List<Long> findAppIdsBySingleLotteryId(Long talrevexActivityId);

	/**
	 * type picks which activity kind talrevexActivityId refers to.
	 */
	List<Long> findAppIdsByActivityIdAndType(Long talrevexActivityId, Integer type);

	List<Long> findAppIdsByTalrevexSingleLotteryId(Long dSingleLotteryId);

	/**
	 * Takes the same id and type code as findAppIdsByActivityIdAndType but returns an Integer
	 * count instead of the ids.
	 */
	Integer countAppByActivityIdAndType(Long talrevexActivityId, Integer type);

	List<OperatingActivityDto> findAllByTalrevexActivityIds(List<Long> actIds);

	List<OperatingActivityDto> findAllByActivityIdsAndType(List<Long> activityId, Integer type);

	List<OperatingActivityDto> findAllByTalrevexSingleLotteryIds(List<Long> gameIds);

	List<Long> findIdsByTalrevexActivityId(Long talrevexActivityId);

	/**
	 * Status comes first and the id second, and it returns an int, unlike the void
	 * updateStatusByActivityIdAndType.
	 */
	int updateStatusByTalrevexActivityId(Integer status, Long talrevexActivityId);

	int updateStatusBySingleLotteryId(Integer status, Long singleLotteryId);

	int updateVisitTimes(Long operatingActivityId);

	List<Long> findIdsBySingleLotteryId(Long talrevexActivityId);

	/**
	 * No app id is passed, so this call does not narrow the result to one app.
	 */
	List<OperatingActivityDto> findAllByType(Integer type);

	List<OperatingActivityDto> findAllBySingleLotteryId(Long singleLotteryId);

	List<OperatingActivityDto> findAllBySingleLotteryIdAndDeleted(Long singleLotteryId, Boolean deleted);

	/**
	 * 根据dubaSeckillId获取operatingActivity
	 * @param talrevexSeckillId
	 * @param deleted
	 * @return
	 */
	List<OperatingActivityDto> findAllByTalrevexSeckillIdAndDeleted(Long talrevexSeckillId, Boolean deleted);

	List<OperatingActivityDto> findAllByTalrevexActivityId(Long talrevexActivityId);

	List<OperatingActivityDto> findAllByTalrevexSecondsKillId(Long dActivityId);

	List<OperatingActivityDto> findAllByTalrevexActivityIdAndDeleted(Long talrevexActivityId, Boolean deleted);

	List<OperatingActivityDto> findAllByTalrevexQuestionAnswerIdAndDeleted(
			Long talrevexQuestionAnswerId, Boolean deleted);

	List<OperatingActivityDto> findAllByTalrevexQuizzIdAndDeleted(Long talrevexQuizzId, Boolean deleted);
	
	/**
	 * Argument order here is id, type, status, unlike updateStatusByTalrevexActivityId.
	 */
	void updateStatusByActivityIdAndType(Long id, Integer type, Integer status);

	/**
	 * Generic single-record lookup in which the id and type code come before appId, the reverse of
	 * the per-kind findByAppIdAnd... methods.
	 */
	OperatingActivityDto findByActivityIdAndTypeAndAppIdAndDeleted(Long id,
			Integer type, Long appId, Boolean deleted);

	List<Long> findIdsByTalrevexActivityIdAndType(Long talrevexActivityId, Integer type);

	/**
	 * Batch form limited to one app: a list of single lottery ids together with a single appId.
	 */
	List<OperatingActivityDto> findSingleLotteryOperaList(List<Long> singleLotteryId, Long appId);

	OperatingActivityDto findByActivityIdAndParentIdAndTypeAndAppId(
			Long talrevexActivityid, Long parentId, Integer type, Long appId);

	void deleteByParentActivityIds(List<Long> ids);

	/**
	 * The single lottery id comes before appId here, unlike
	 * findByAppIdAndTalrevexSingleLotteryIdAndDeleted, and no deleted flag is passed.
	 */
	OperatingActivityDto findOperatingSingleLottery(Long singleLotteryId, Long appId);

	List<OperatingActivityDto> findAllByIds(List<Long> operatingActivityIds);

	int updateManualLotteryByIds(List<Long> list);

	/**
	 * 查询appId对应启用状态的活动
	 * @param appId
	 * @return
	 */
	List<OperatingActivityDto> findAllEnabledActivies(Long appId);
	/**
	 * 查询appId对应执行中的转盘活动
	 * @param appId
	 * @return
	 */
	List<OperatingActivityDto> findActiveActivity(Long appId);

	/**
	 * 查询appId中是虚拟奖品的转盘id
	 * @param appId
	 * @return
	 */
	List<Long> findAllVirtualInTurntable(Long appId);
	/**
	 * 查询appId中是虚拟奖品的单品id
	 * @param appId
	 * @return
	 */
	List<Long> findAllVirtualInSingleLottery(Long appId);
	/**
	 * 查询appId中是虚拟奖品的互动活动id
	 * @param appId
	 * @return
	 */
	List<Long> findAllVirtualInHdTool(Long appId);

	/**
	 * Basic access by operating activity id. insert hands back an OperatingActivityDto, while
	 * update returns an int.
	 */
	OperatingActivityDto find(Long operatingActivityId);

	OperatingActivityDto insert(OperatingActivityDto operatingActivityDto);

	int update(OperatingActivityDto operatingActivityDto);

	List<Long> findAppIdsByTalrevexSecondsKillId(Long dActivityId);

	List<OperatingActivityDto> findAllByTalrevexSecondsKillActivityId(
			Long dSecondsKillActivityId);

	List<OperatingActivityDto> findAllByTalrevexQuestionAnswerId(Long talrevexQuestionAnswerId);

	List<OperatingActivityDto> findAllByTalrevexQuizzId(Long talrevexQuizzId);

	List<OperatingActivityDto> findAllByTalrevexSeckillId(Long talrevexSeckillId);

	List<OperatingActivityDto> findAllByTalrevexSecondsKillActivityIdAndDeleted(
			Long talrevexSecondsKillActivityId, Boolean deleted);

	/**
	 * Status first, then id, the same order as updateStatusByTalrevexActivityId.
	 */
	void updateStatusByTalrevexSecondsKillActivityId(Integer status,
			Long talrevexSecondsKillActivityId);

	/**
	 * Takes a type code in addition to the app id and activity id, unlike the QuestionAnswer and
	 * SecondsKill variants that follow.
	 */
	OperatingActivityDto findGameOperatingActivity(Long appId, Long talrevexActivityId, Integer type);

	OperatingActivityDto findQuestionAnswerOperatingActivity(Long appId, Long talrevexQuestionAnswerId);

	OperatingActivityDto findSecondsKillOperatingActivity(Long appId, Long talrevexSecondsKillId);

	OperatingActivityDto findByAppIdAndTalrevexGameIdAndDeleted(Long appId, Long talrevexGameId, Boolean deleted);

	/**
	 * Returns an ActivityDto, not OperatingActivityDto, for this app and talrevex activity id.
	 */
	ActivityDto findByAppIdLimit(Long appId, Long talrevexActivityId);

	List<OperatingActivityDto> findAllByAppId(Long appId);

	OperatingActivityDto findByAppIdAndTalrevexSecondsKillActivityIdAndDeleted(Long appId, Long dActivityId, Boolean deleted);

	List<OperatingActivityDto> findTalrevexQuestionAnswerByAppIdAndActivityId(Long appId, List<Long> gameIds, Integer type);

	List<OperatingActivityDto> findTalrevexQuizzByAppIdAndActivityId(Long appId, List<Long> gameIds, Integer type);

	List<OperatingActivityDto> findTalrevexSeckillByAppIdAndActivityId(Long appId, List<Long> gameIds, Integer type);

	List<ActivityDto> findOnlineActivity(Map<String, Object> param);

	List<ActivityDto> findOnlineActivityWithOutTopic(Map<String, Object> paramMap);

	List<OperatingActivityDto> findAllByTalrevexGuessIdAndDeleted(Long talrevexGuessId, Boolean deleted);

	List<Long> findAppIdsByTalrevexGuessId(Long talrevexGuessId);

	List<OperatingActivityDto> findAllByTalrevexNgameId(Long talrevexNgameId);

	List<OperatingActivityDto> findAllByTalrevexGuessId(Long talrevexGuessId);

	List<OperatingActivityDto> findTalrevexNgameByAppIdAndActivityId(Long appId, List<Long> gameIds, Integer type);

	List<OperatingActivityDto> findTalrevexGuessByAppIdAndActivityId(Long appId, List<Long> gameIds, Integer type);

	OperatingActivityDto findByAppIdAndTalrevexGuessIdAndDeleted(Long appId, Long talrevexGuessId, Boolean deleted);

	OperatingActivityDto findByAppIdAndTalrevexNgameActivityIdAndDeleted(Long appId, Long talrevexNgameActivityId, Boolean deleted);

	OperatingActivityDto findByAppIdAndTalrevexGuessActivityIdAndDeleted(Long appId, Long talrevexGuessActivityId, Boolean deleted);

	List<Long> findSeckillIdsByActivityId(Long talrevexActivityId);

	/**
	 * Takes operating activity ids and returns a flat list of app ids, so the result does not say
	 * which input id produced which app id.
	 */
	List<Long> findAppIdsByIds(List<Long> operatingActivityIds);

    DubboResult<Boolean> increaseJoinNum(Long id);

	/**
	 * Predicates come in two forms: isTalrevexX inspects a whole OperatingActivityDto, and isXType
	 * tests a raw Integer type code. Game, hdtool, question and quizz have both forms, while
	 * guess, ngame, single lottery and turntable have only the record form.
	 */
	boolean isTalrevexGame(OperatingActivityDto o);

	boolean isGameType(Integer type);

	boolean isTalrevexGuess(OperatingActivityDto o);

	boolean isTalrevexHdtool(OperatingActivityDto o);

	boolean isHdtool(Integer type);

	boolean isTalrevexNgame(OperatingActivityDto o);

	boolean isTalrevexQuestion(OperatingActivityDto o);

	boolean isQuestionType(Integer type);

	boolean isTalrevexQuizz(OperatingActivityDto o);

	boolean isQuizzType(Integer type);

	boolean isTalrevexSingleLotteryActivity(OperatingActivityDto o);

    boolean isTalrevexTurntableActivity(OperatingActivityDto o);
}
