package cn.com.talrevex.dcommons.flowwork;

/**
 * Timed order closing. appId selects the job type: 1 is the activity tool, 2 is guess, 3 is
 * seckill.
 */
public interface TimingExpireOrderService {

	/**
	 * 活动工具，定时关闭某个订单。
	 * @param orderId
	 * @param appId 定时任务对应的应用ID，用来区分定时任务执行逻辑，取值范围:1:活动工具定时关闭，2:竞猜活动定时关闭，3:秒杀活动定时关闭
	 *
	 */
	public void hdtoolExpireOrder(Long orderId,Long appId);

	/**
	 * 竞猜，定时关闭某个订单。
	 * @param orderId
	 * @param appId 定时任务对应的应用ID，用来区分定时任务执行逻辑，取值范围:1:活动工具定时关闭，2:竞猜活动定时关闭，3:秒杀活动定时关闭
	 *
	 */
	public void guessExpireOrder(Long orderId,Long appId);
}
