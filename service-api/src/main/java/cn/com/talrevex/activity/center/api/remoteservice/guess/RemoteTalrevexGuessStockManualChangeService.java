/*
 * Remote log of manual stock changes for guess stock. Entries are listed by stock id, added one at
 * a time with the stored dto returned, or added as a batch with nothing returned.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

import cn.com.talrevex.activity.center.api.dto.guess.TalrevexGuessStockManualChangeDto;

import java.util.List;

/**
 * 商家自建竞猜 供集团内调用的dubbo接口
 */
public interface RemoteTalrevexGuessStockManualChangeService {


    List<TalrevexGuessStockManualChangeDto> findByStockId(Long stockId);

    void addBatch(List<TalrevexGuessStockManualChangeDto> boughtManualChangeDtos);

    TalrevexGuessStockManualChangeDto add(TalrevexGuessStockManualChangeDto talrevexGuessStockManualChangeDto);

}
