/*
 * Declares a remote contract for NgameStockDto: reading remaining stock by option, changing stock
 * counts, and inserting one or many stock records.
 */
package cn.com.talrevex.activity.center.api.remoteservice.ngame;

import cn.com.talrevex.activity.center.api.dto.ngame.NgameStockDto;

import java.util.List;

public interface RemoteNgameStockService {

    NgameStockDto findRemaining(Long ngameOptionId);

    /**
     * subStock and addStock return an int, so callers can tell whether the change was applied.
     */
    int subStock(Long ngameStockId, Integer remaining);

    int addStock(Long ngameStockId, Integer remaining);

    NgameStockDto findByGameOptionId(Long ngameId);

    List<NgameStockDto> findByGameOptionIds(List<Long> gameOptionIds);

    void updateStock(NgameStockDto oldstock);

    NgameStockDto add(NgameStockDto ngameStockDto);

    void addBatch(List<NgameStockDto> ngameStockDtos);

}
