/*
 * Declares a remote contract over AppManualLotteryDto records: a scan returning a list, insert,
 * two void update methods, and lookup by a single Long id or by a list of ids.
 */
package cn.com.talrevex.activity.center.api.remoteservice.manual;

import cn.com.talrevex.activity.center.api.dto.manual.AppManualLotteryDto;

import java.util.List;

public interface RemoteAppManualLotteryServiceNew {

    public List<AppManualLotteryDto> scanOverManualLottery();

    public void updateManualLottery(AppManualLotteryDto appManualLotteryDto);

    public AppManualLotteryDto insert(AppManualLotteryDto appManualLotteryDto);

    public void update(AppManualLotteryDto appManualLotteryDto);

    public AppManualLotteryDto find(Long id);

    List<AppManualLotteryDto> findAllByIds(List<Long> ids);
}
