package cn.com.talrevex.activity.center.api.remoteservice.quizz;

import cn.com.talrevex.activity.center.api.dto.quizz.TalrevexQuizzStockManualChangeDto;

import java.util.List;

/**
 * Records manual stock changes, so edits to stock can be traced per stock id.
 */
public interface RemoteTalrevexQuizzStockManualChangeService {

    /**
     * 根据库存id查询
     *
     * @param stockId stockId
     * @return List<TalrevexQuizzStockManualChangeDto> 更新记录
     */
    List<TalrevexQuizzStockManualChangeDto> findByStockId(Long stockId);

    /**
     * 插入库存修改记录
     *
     * @param manualChanges 修改记录
     * @return List<TalrevexQuizzStockManualChangeDto> 修改记录
     */
    List<TalrevexQuizzStockManualChangeDto> addBatch(List<TalrevexQuizzStockManualChangeDto> manualChanges);

    /**
     * 插入单条库存修改记录
     *
     * @param change
     * @return TalrevexQuizzStockManualChangeDto 修改记录
     */
    TalrevexQuizzStockManualChangeDto add(TalrevexQuizzStockManualChangeDto change);
}
