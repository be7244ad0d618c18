/*
 * Declares a remote contract for TalrevexNgameStockManualChangeDto records: list them by stock, or
 * insert one or many.
 */
package cn.com.talrevex.activity.center.api.remoteservice.ngame;

import cn.com.talrevex.activity.center.api.dto.ngame.TalrevexNgameStockManualChangeDto;

import java.util.List;

public interface RemoteTalrevexNgameStockManualChangeService {

    /**
     * The parameter is named optionId although the method lists by stock id.
     */
    List<TalrevexNgameStockManualChangeDto> findByStockId(Long optionId);

    void addBatch(List<TalrevexNgameStockManualChangeDto> manualChanges);

    TalrevexNgameStockManualChangeDto add(TalrevexNgameStockManualChangeDto manualChange);
}
