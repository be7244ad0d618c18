/*
 * Remote contract with one method, which stores a SingleLotteryStockManualChangeDto and returns a
 * dto of the same type.
 */
package cn.com.talrevex.activity.center.api.remoteservice.singlelottery;

import cn.com.talrevex.activity.center.api.dto.singlelottery.SingleLotteryStockManualChangeDto;

public interface RemoteSingleLotteryStockManualChangeServiceInner {

    SingleLotteryStockManualChangeDto insert(SingleLotteryStockManualChangeDto singleLotteryStockManualChangeDto);

}
