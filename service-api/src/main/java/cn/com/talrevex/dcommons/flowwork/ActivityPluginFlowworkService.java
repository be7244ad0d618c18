package cn.com.talrevex.dcommons.flowwork;

/**
 * Same method shapes as ActivityLotteryFlowworkService, for plugin activities.
 */
public interface ActivityPluginFlowworkService {

    /**
     * 插入兑换记录
     *
     * @param activityId
     * @param key
     * @param operate
     * @param memo
     * @return
     */
    public Long insertCosumerExchanageRecord(final Long activityId,
                                             final String key, final String operate, final String memo);

    /**
     * 自动领取
     *
     * @param key
     * @param activityId
     * @param userId
     * @param prizeId
     * @param defAutoTakeMemo
     */
    public void autoTakePrize(final String key, final Long activityId,
                              final Long userId, final String prizeId,
                              final String defAutoTakeMemo);

    /**
     * 打印唯一对象打印记录
     *
     * @param crerecordId
     * @param userId
     * @param appId
     * @param ip
     * @param url
     */
    public void printAccessLog(final Long crerecordId, final Long userId, final Long appId, final String ip, final String url);

    /**
     * @param key
     * @param activityId
     * @param operate
     * @return
     */
    public Long getCosumerExchanageRecord(Long activityId, String key, String operate);
}
