package cn.com.talrevex.activity.center.api.remoteservice.quizz;

import cn.com.talrevex.activity.center.api.dto.quizz.TalrevexQuizzOptionsDto;

import java.util.List;
import java.util.Map;

/**
 * Remote interface for quizz options, grouped by the quizz they belong to.
 */
public interface RemoteTalrevexQuizzOptionsService {
    /**
     * Two methods, this one and findByQuizzId, both take a quizz id and return a list of options.
     */
    List<TalrevexQuizzOptionsDto> findOptionsByQuizzId(Long talrevexQuizzId);

    /**
     * 根据主键进行查询
     *
     * @param id 唯一标识
     * @return TalrevexQuizzOptionsDto 选项信息
     */
    TalrevexQuizzOptionsDto find(Long id);

    /**
     * 根据小测验主键进行查询，用于查询小测验列表
     *
     * @param quizzId 唯一标识
     * @return List<TalrevexQuizzOptionsDto> 小测验列表
     */
    List<TalrevexQuizzOptionsDto> findByQuizzId(Long quizzId);

    /**
     * 根据Id集合查询
     *
     * @param quizzId 唯一标识
     * @return Map<Long, List<TalrevexQuizzOptionsDto>> 选项
     */
    Map<Long, List<TalrevexQuizzOptionsDto>> findByQuizzIds(List<Long> quizzId);


    /**
     * 根据id集合删除
     *
     * @param optionIds 唯一标识
     * @return int
     */
    int delete(List<Long> optionIds);

    /**
     * 插入新的选项
     *
     * @param options
     */
    TalrevexQuizzOptionsDto insert(TalrevexQuizzOptionsDto options);

    /**
     * 修改活动信息
     *
     * @param options
     */
    int updateInfoForm(TalrevexQuizzOptionsDto options);

    /**
     * 根据id更新剩余数量
     *
     * @param id
     * @param remaining
     * @return
     */
    int updateRemainingById(Long id, Integer remaining);
}
