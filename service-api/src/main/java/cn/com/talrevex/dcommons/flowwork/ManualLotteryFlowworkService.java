package cn.com.talrevex.dcommons.flowwork;

import java.util.Date;
import java.util.List;

/**
 * Manual lottery draw. userIds lists the winners for the activity, and giveAwardTime sets when the
 * award is given.
 */
public interface ManualLotteryFlowworkService {

    /**
     * 手动开奖中奖者
     * @param activityId 活动id
     * @param userIds 中奖者
     * @param giveAwardTime 发奖时间
     */
    public boolean giveAwardList(Long activityId, List<Long> userIds, Date giveAwardTime);
}
