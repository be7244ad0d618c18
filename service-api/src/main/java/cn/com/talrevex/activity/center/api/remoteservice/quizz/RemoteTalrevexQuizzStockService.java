package cn.com.talrevex.activity.center.api.remoteservice.quizz;

import cn.com.talrevex.activity.center.api.dto.quizz.TalrevexQuizzStockDto;

import java.util.List;

/**
 * Quizz stock interface; subStock and addStock work by option id, while updateStockAdd and
 * updateStockSub work by stock id.
 */
public interface RemoteTalrevexQuizzStockService {

    /**
     * 根据选项id 减少库存
     *
     * @param id  唯一标识
     * @param num 大小
     * @return int
     */
    int subStock(Long id, Integer num);

    /**
     * 根据选项id 增加库存
     *
     * @param id  唯一标识
     * @param num 大小
     * @return int
     */
    int addStock(Long id, Integer num);

    /**
     * 根据 app 订单编号 和 default 进行查询
     *
     * @param id
     * @return TalrevexQuizzStockDto
     */
    TalrevexQuizzStockDto findRemaining(Long id);

    /**
     * 根据选项id 进行查询
     *
     * @param quizzOptionId 选项id
     * @return TalrevexQuizzStockDto 小测验库存
     */
    TalrevexQuizzStockDto findByQuizzOptionId(Long quizzOptionId);

    /**
     * 根据选项id集合获取
     *
     * @param quizzOptionIds 选项id
     * @return List<TalrevexQuizzStockDto> 小测验库存
     */
    List<TalrevexQuizzStockDto> findByQuizzOptionIds(List<Long> quizzOptionIds);

    /**
     * 根据id增加库存
     *
     * @param id
     * @param num
     */
    int updateStockAdd(Long id, Integer num);

    /**
     * 根据id减少库存
     *
     * @param id
     * @param num
     */
    int updateStockSub(Long id, Integer num);

    /**
     * 新增方法
     *
     * @param stockDto 库存结构
     */
    TalrevexQuizzStockDto add(TalrevexQuizzStockDto stockDto);

    /**
     * 批量新增方法
     *
     * @param stockDto 库存结构
     */
    List<TalrevexQuizzStockDto> addBatch(List<TalrevexQuizzStockDto> stockDto);

    /**
     * Finds stock by its own id, not by option id.
     */
    TalrevexQuizzStockDto findById(Long id);

}
