package cn.com.talrevex.dcommons.flowwork;

/**
 * Range syncs that copy old-table data into new tables. Each call takes a start and an end id.
 */
public interface DataSyncService {

	/**
	 * 兑换老版本数据同步
	 * @param startId 最小待同步的id
	 * @param endId 最大待同步的id
	 */
	public boolean crecordSync(Long startId, Long endId);

	/**
	 * 拿老表的订单数据，同步到新表
	 * @param beginId
	 * @param endId
	 */
	public boolean mainOrderSync(Long beginId, Long endId);

	/**
	 * 活动工具订单同步
	 * @param beginId
	 * @param endId
	 * @return
	 */
	public boolean hdtoolOrderSync(Long beginId, Long endId);

	/**
	 * 游戏订单导入到新平台
	 * @param beginId
	 * @param endId
	 * @return
	 */
	public boolean gameOrderSync(Long beginId, Long endId);

	/**
	 * 竞猜订单同步到新数据表
	 * @param beginId
	 * @param endId
	 * @return
	 */
	public boolean guessOrderSync(Long beginId, Long endId);

	/**
	 * Same range contract as the other sync methods: copies seckill orders between beginId and
	 * endId.
	 */
	public boolean seckillOrderSync(Long beginId, Long endId);

	public boolean quizzOrderSync(Long beginId, Long endId);
}
