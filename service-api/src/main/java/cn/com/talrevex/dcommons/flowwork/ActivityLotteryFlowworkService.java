package cn.com.talrevex.dcommons.flowwork;

import java.io.Serializable;
import java.util.List;

/**
 * Flow operations behind lottery activities: exchange records, prize auto-take, order lookup,
 * notify queue and access logs.
 */
public interface ActivityLotteryFlowworkService {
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
	 * Parameter order is activityId, key, operate. autoTakePrize instead takes key before
	 * activityId, so watch the order when passing arguments.
	 */
	public Long getCosumerExchanageRecord(final Long activityId,
			final String key, final String operate);

	/**
	 * 找到主订单的id
	 * 
	 * @param orderNum
	 * @return
	 */
	public Long findMainOrderId(final String orderNum);
	/**
	 * 查询出来一个Queue,队列名字是key是notify
	 * @return 字段只包括了brief和Prizename
	 */
	public List<NotityQueue> findNotifyQueue();

	/**
	 * 打印唯一对象打印记录
	 * @param crerecordId
	 * @param userId
	 * @param appId
	 * @param ip
	 * @param url
	 */
	public void printAccessLog(final Long crerecordId,final Long userId,final Long appId,final String ip,final String url);
 /**
  * Nested in an interface, so this class is implicitly public and static. It is Serializable with
  * a fixed serialVersionUID. findNotifyQueue fills only brief and prizeName.
  */
 class  NotityQueue implements Serializable {
	 private static final long serialVersionUID = 1L;
	 private  String brief;
	 private String prizeName;
	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}
	}
}
