/*
 * Declares the Dubbo contract that the lottery flow calls before a draw. Its single call takes the
 * consumer, the order and the request of the draw.
 */
package cn.com.talrevex.anticheat.center.api.remoteservice.activity;

import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryOrderParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryRequestParams;
import cn.com.talrevex.anticheat.center.api.result.activity.ALCResultDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * Anticheat checks of lottery draws (Dubbo).
 */
public interface RemoteAnticheatLotteryCheckService {

    DubboResult<ALCResultDto> checkLottery(LotteryConsumerParams consumer, LotteryOrderParams order,
            LotteryRequestParams request);
}
