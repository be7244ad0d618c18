/*
 * Declares a remote contract over NgameConsumerRecordDto records. It covers lookup, score-ranked
 * lists, score and flag updates, and cheat marking. Several score writes carry a newVersion
 * argument alongside the new values.
 */
package cn.com.talrevex.activity.center.api.remoteservice.ngame;

import cn.com.talrevex.activity.center.api.dto.ngame.NgameConsumerRecordDto;

import java.util.List;
import java.util.Map;

public interface RemoteNgameConsumerRecordService {

    /**
     * The two Long parameters carry no role names, so argument order must follow the
     * implementation.
     */
    NgameConsumerRecordDto findRecordByConIdAndNgameId(Long id, Long id1);

    /**
     * Each Desc method has an Asc twin with the same parameters; count gives the number of records
     * to return.
     */
    List<NgameConsumerRecordDto> findGameConfigTalrevexScoreByDesc(Long gameConfigTalrevexId,Integer count);

    List<NgameConsumerRecordDto> findGameConfigTalrevexScoreByAsc(Long gameConfigTalrevexId, Integer count);

    List<NgameConsumerRecordDto> findConsumerGameConfigTalrevexScoreByDesc(Long consumerId,Integer count);

    List<NgameConsumerRecordDto> findConsumerGameConfigTalrevexScoreByAsc(Long consumerId, Integer count);

    NgameConsumerRecordDto insert(NgameConsumerRecordDto dto);

    /**
     * Returns an Integer, so callers can check whether a write carrying newVersion took effect.
     */
    Integer updateScore(Long id, Long opponentId, String score, Long newVersion);

    Integer updateScoreAndTotalScore(Long id, Long opponentId, Integer totalScore, String score, Long newVersion);

    Integer updateTotalScore(Long id, Integer otherConsumerScore);

    Integer updateIsGivePrize(Long id, Boolean isGivePrize);

    Integer updateAutoOpenPrizeId(Long id, String ngameOptions);

    void markCheat(Long id, Boolean cheat);

    List<NgameConsumerRecordDto> findByConsumerAndIds(Long consumerId, List<Long> ids);

    List<NgameConsumerRecordDto> findTopWinning(Map<String, Object> param);

    List<NgameConsumerRecordDto> findTopWinningAsc(Map<String, Object> param);

    /**
     * Takes the Integer page before the consumerId, which reverses the order most other methods
     * here use.
     */
    Integer countCheatBefore(Integer page, Long consumerId);

    Integer countTopWinning(Map<String, Object> param);

    NgameConsumerRecordDto find(Long id);

    void setCheatReason(Long id, String reason);

    List<NgameConsumerRecordDto> findShareConsumerByGameConfigTalrevexId(Long gameConfigTalrevexId);

    int updateByGameConfigShare(Long id, Long gameConfigTalrevexId, Long ngameOptions);

    NgameConsumerRecordDto findByConsumerIdAndGameConfigTalrevexId(Long consumerId, Long gameConfigTalrevexId);


    /**
     * Overloads updateScore with two Long arguments; the four-argument form above also takes an
     * opponentId and a score String.
     */
    void updateScore(Long ngameId, Long newVersion);

}
