/*
 * Flags exchanges of one goods item at one credits value once it looks repeated across requests.
 * Requests from consumers whose last login is over two minutes old pass unchecked. check keeps an
 * in-memory window of the last 20 requests per app, gtype and gid. When more than 4 of them match
 * the current credits and UA, it returns a blacklist key, which checkCouponExchange stores in
 * memcached for two hours. Every checked request is then tested against that memcached blacklist,
 * and a hit is logged by doMatchProcess. The switches read config named "same-credits".
 */
package cn.com.talrevex.anticheat.center.biz.strategy.goods.impl;

import cn.com.talrevex.anticheat.center.api.domain.goods.BehaviorParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.ConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.GoodsParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.RequestParams;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatDebugLogDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatDebugLogEntity;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatStrategyAppConfigEntity;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.AnticheatStrategy;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import net.spy.memcached.MemcachedClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AnticheatSameCreditsStrategy implements AnticheatStrategy{

	// 取range的范围位list
	private static final int RANGE_VALUE = 20;
	
	// 当range中出现match个以上一样的，即命中反作弊策略。
	private static final int MATCH_VALUE = 4;
	
	
	/**
	 * These getters and isAppEnable all read config under "same-credits".
	 */
	@Override
	public boolean isEnable() {
		return anticheatStrategyConfigService.getCacheConfig("same-credits").getEnable();
	}

	@Override
	public int getCheckMode() {
		return anticheatStrategyConfigService.getCacheConfig("same-credits").getCheckMode();
	}
	
	@Override
    public boolean isBlackMode() { return true; }

	@Override
	public boolean isAppEnable(Long appId) {
		Map<Long,AnticheatStrategyAppConfigEntity> map = anticheatStrategyConfigService.getCacheAppConfig("same-credits");
		// Enabled for an app only when its id is a key in the per-app map.
		return map.containsKey(appId);
	}

	@Override
	public int getEffectMode(){
		return anticheatStrategyConfigService.getCacheConfig("same-credits").getEffectMode();
	}

    @Override
    public AnticheatStrategyResult checkCouponExchange(ConsumerParams consumer, GoodsParams goods, RequestParams request, BehaviorParams behavior) {

        //如果从登陆到现在大于2分钟了，就不检测了
        if (consumer.getLastLogin() != null && (new Date().getTime() - consumer.getLastLogin().getTime() > 120000)) {
            // A null lastLogin skips this exit, so those consumers are checked. Taking this exit
            // also skips the blacklist lookup.
            return new AnticheatStrategyResult(false);
        }
        // check黑名单
        String key = check(consumer, goods, request, behavior);
        // set overwrites the key, so each new window hit restarts the 7200-second blacklist
        // period.
        if (key != null)
        {
            // 自动加入到黑名单中2个钟
            putBlackList(key, 60 * 60 *2);
        }
        // This runs whether or not this request made a window hit, so any request with a
        // blacklisted app, gtype, gid and credits is flagged, from any consumer or instance that
        // shares the memcached.
        if (isInBlackList(consumer.getAppId(), goods.getGtype(), goods.getGid(), consumer.getCredits()))
        {
            //日志打印
            Long debugId = doMatchProcess(consumer, goods, request);
            return new AnticheatStrategyResult(true, debugId);
        }
        return new AnticheatStrategyResult(false);
    }
	/**
	 * A per-request snapshot kept in the window. consumerId is stored but equalsTo does not
	 * compare it.
	 */
	private class Model {
		public Long appId;
		public Integer gtype;
		public Long gid;
		public Long credits;
		public Long consumerId;
		public String ua;
		
		/**
		 * Requires equal app, gtype, gid and credits plus non-null, equal UAs. The four compared
		 * fields of obj must be non-null because equals is called on them.
		 */
		public boolean equalsTo(Model obj) {
			if(obj.appId.equals(appId)
					&& obj.gtype.equals(gtype)
					&& obj.gid.equals(gid)
					&& obj.credits.equals(credits)
					&& (obj.ua != null && ua != null && obj.ua.equals(ua))
				){
				return true;
			}
			return false;
		}
	}

	/**
	 * In-memory, per instance and never pruned by key; only the blacklist in memcached is shared
	 * across instances. Used only in check, which is synchronized.
	 */
	private Map<String,Queue<Model>> data = new HashMap<String, Queue<Model>>();

	/**
	 * Worked case: with 4 matching entries already in the window, the new one makes count 5, and 5
	 * > 4 returns the blacklist key. Otherwise it returns null.
	 */
	public synchronized String check(ConsumerParams consumer, GoodsParams goods, RequestParams request, BehaviorParams behavior){
		Model model = new Model();
		model.appId = consumer.getAppId();
		model.credits = consumer.getCredits();
		model.consumerId = consumer.getConsumerId();
		model.ua = request.getUserAgent();
		model.gtype = goods.getGtype();
		model.gid = goods.getGid();
		
		String datakey = getDataKey(model.appId, model.gtype, model.gid);
		Queue<Model> queue = data.get(datakey);
		if(queue == null){
			queue = new LinkedBlockingQueue<Model>();
			data.put(datakey, queue);
		}

		// Offered before counting, so the current request matches itself when its UA is non-null.
		queue.offer(model);
		// 截取range的范围位list
		while(queue.size() > RANGE_VALUE){
			// Drops the oldest entries until only the newest 20 remain.
			queue.poll();
		}
		
		int count = 0;
		{
			Iterator<Model> it = queue.iterator();
			while(it.hasNext()) {
				if(it.next().equalsTo(model)) {
					count++;
				}
			}
		}
		if(count > MATCH_VALUE){
			return getKey(model.appId, model.gtype, model.gid, model.credits);
		}
		return null;
	}
	
	/**
	 * 策略命中后处理
	 */
	private Long doMatchProcess(ConsumerParams consumer, GoodsParams goods, RequestParams request) {
		// Logs the request with item ids null. The message embeds the credits value.
		AnticheatDebugLogEntity debug = new AnticheatDebugLogEntity(true);
		debug.setAppId(consumer.getAppId());
        debug.setItemId(null);
        debug.setAppItemId(null);
        debug.setGtype(goods.getGtype());
        debug.setGid(goods.getGid());
        debug.setConsumerId(consumer.getConsumerId());
        debug.setPartnerUserId(consumer.getPartnerUserId());
        debug.setIp(request.getIp());
        debug.setStrategyType("same-credits");
        debug.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd("+consumer.getCredits()+")");
        anticheatDebugLogDao.insert(debug);
        return debug.getId();
	}
	
	private String getDataKey(Long appId, Integer gtype, Long gid){
		return String.format("%s-%s-%s", appId, gtype, gid);
	}
	
	private String getKey(Long appId, Integer gtype, Long gid, Long credits){
		// For example, app 7, gtype 1, gid 100 and credits 500 give "7-1-100-500". The window key
		// is the same without credits.
		return String.format("%s-%s-%s-%s", appId, gtype, gid, credits);
	}

	
	private boolean isInBlackList(Long appId, Integer gtype, Long gid, Long credits){
		String key = getKey(appId, gtype, gid, credits);
		// Any stored value counts as blacklisted. Entries leave only when memcached expires them.
		Object o = memcachedClient.get(key);
		if(o != null){
			return true;
		}
		return false;
	}

	private void putBlackList(String key, int seconds){
		// The stored value is "1", and only the key's presence is read back.
		memcachedClient.set(key, seconds, "1");
	}
	
	/**
	 * These are field-injected by Spring, so declaring them last does not affect the methods
	 * above.
	 */
	@Autowired
	private MemcachedClient memcachedClient;
	@Autowired
	private AnticheatStrategyConfigService anticheatStrategyConfigService;
	@Autowired
	private AnticheatDebugLogDao anticheatDebugLogDao;
}
