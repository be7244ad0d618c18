package cn.com.talrevex.activity.center.api.remoteservice.quizz;

import cn.com.talrevex.activity.center.api.dto.quizz.TalrevexQuizzAppSpecifyDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;
import java.util.Map;

/**
 * Holds which apps a quizz is set up for; the lookups wrap their results in DubboResult, while
 * delete and insert return plain values.
 */
public interface RemoteTalrevexQuizzAppSpecifyServiceInner {

    /**
     * 根据活动主键查询活动应用配置
     *
     * @param talrevexQuizzId 唯一标识
     * @return List<TalrevexQuizzAppSpecifyDto> 应用配置集合
     */
    DubboResult<List<TalrevexQuizzAppSpecifyDto>> findByTalrevexQuizzId(Long talrevexQuizzId);

    /**
     * 根据主键进行逻辑删除
     *
     * @param id 唯一标识
     */
    void delete(Long id);

    /**
     * 插入上架的应用
     *
     * @param appSpecify
     */
    TalrevexQuizzAppSpecifyDto insert(TalrevexQuizzAppSpecifyDto appSpecify);

    /**
     * 根据活动与应用id查询相应的设置， 并返回具体的appQuizzOrderId；用于根据游戏编号，查询该游戏的下单记录，从而进行比对
     *
     * @param talrevexQuizzId 唯一标识
     * @param appId        唯一标识
     */
    DubboResult<TalrevexQuizzAppSpecifyDto> findByTalrevexQuizzAndApp(Long talrevexQuizzId, Long appId);

    /**
     * 根据活动与应用批量查询相应的设置
     */
    DubboResult<Map<Long,TalrevexQuizzAppSpecifyDto>> findByTalrevexQuizzsAndApp(List<Long> talrevexQuizzIds,Long appId);

    /**
     * 根据ｉｄ查询quizzAppSpecifyId
     * @param id
     * @return
     */
    DubboResult<TalrevexQuizzAppSpecifyDto> find(Long id);

    /**
     * Description:
     *
     * @param quizzId 针对大表主键进行查询
     *
     * @return
     */
    DubboResult<TalrevexQuizzAppSpecifyDto> findByQuizzIdAndAppId(Long quizzId, Long appId);
}
