/*
 * Declares remote access to AppManualLotteryDto records. Records can be created and updated either
 * from a DTO or from a raw parameter Map. It also offers a scan returning a list, lookups by id or
 * list of ids, and appManualLotteryToActivity, which declares BusinessException.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.activity.center.api.dto.manual.AppManualLotteryDto;
import cn.com.talrevex.service.exception.BusinessException;

import java.util.List;
import java.util.Map;

public interface RemoteAppManualLotteryService {

    List<AppManualLotteryDto> scanOverManualLottery();

    /**
     * updateManualLottery and update have identical signatures, so only the name tells them apart.
     */
    void updateManualLottery(AppManualLotteryDto appManualLottery);

    AppManualLotteryDto insert(AppManualLotteryDto appManualLottery);

    void update(AppManualLotteryDto appManualLottery);

    AppManualLotteryDto find(Long id);

    /**
     * The Map-based create returns the DTO, while its update counterpart returns void and declares
     * BusinessException.
     */
    AppManualLotteryDto insertAppManualLottery(Map<String, Object> params);

    void updateAppManualLottery(Map<String, Object> paramValue) throws BusinessException;

    void appManualLotteryToActivity(AppManualLotteryDto appManualLottery) throws BusinessException;

    List<AppManualLotteryDto> findAllByIds(List<Long> operatingActivityIds);

}
