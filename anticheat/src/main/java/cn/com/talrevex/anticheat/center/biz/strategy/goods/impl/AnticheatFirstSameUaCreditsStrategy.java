/*
 * Flags a goods exchange when, among the last 20 exchange requests for the same app, gtype and
 * gid, more than 5 are first exchanges with the same credits and user agent. checkCouponExchange
 * asks ConsumerFootprintDao whether the consumer has any coupon footprint, then passes the request
 * fields to check. check holds a rolling window of Model snapshots per goods key in an in-memory
 * map. A hit is logged by doMatchProcess and the debug-log id is returned. The switches read
 * cached config named "first-same-ua-credits".
 */
package cn.com.talrevex.anticheat.center.biz.strategy.goods.impl;

import cn.com.talrevex.anticheat.center.api.domain.goods.BehaviorParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.ConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.GoodsParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.RequestParams;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatDebugLogDao;
import cn.com.talrevex.anticheat.center.biz.dao.goods.ConsumerFootprintDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatDebugLogEntity;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatStrategyAppConfigEntity;
import cn.com.talrevex.anticheat.center.biz.entity.goods.ConsumerFootprintEntity;
import cn.com.talrevex.anticheat.center.biz.entity.goods.FootprintEntity;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.AnticheatStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AnticheatFirstSameUaCreditsStrategy implements AnticheatStrategy{

  // 取range的范围位list
  private static final int RANGE_VALUE = 20;

  // 当range中出现match个以上一样的，即命中反作弊策略。
  private static final int MATCH_VALUE = 5;


  @Autowired
  private AnticheatStrategyConfigService anticheatStrategyConfigService;

  @Autowired
  private AnticheatDebugLogDao anticheatDebugLogDao;

  @Autowired
  private ConsumerFootprintDao consumerFootprintDao;

  @Override
  public boolean isAppEnable(Long appId) {
    // Enabled for an app only when its id is a key in this strategy's per-app config map.
    Map<Long,AnticheatStrategyAppConfigEntity> map = anticheatStrategyConfigService.getCacheAppConfig(
        "first-same-ua-credits");
    return map.containsKey(appId);
  }

  @Override
  public int getEffectMode() {
    return anticheatStrategyConfigService.getCacheConfig("first-same-ua-credits").getEffectMode();
  }

  @Override
  public int getCheckMode() {
    return anticheatStrategyConfigService.getCacheConfig("first-same-ua-credits").getCheckMode();
  }

  @Override
  public boolean isEnable() {
    return anticheatStrategyConfigService.getCacheConfig("first-same-ua-credits").getEnable();
  }

  @Override
  public boolean isBlackMode() {
    return true;
  }

  @Override
  public AnticheatStrategyResult checkCouponExchange(
      ConsumerParams consumer, GoodsParams goods,
      RequestParams request, BehaviorParams behavior) {
    Long appId = consumer.getAppId();
    Integer gtype = goods.getGtype();
    Long gid = goods.getGid();
    String ua = request.getUserAgent();
    Long credits = consumer.getCredits();
    // This does one footprint lookup per request, and the result becomes part of the match test
    // below.
    boolean isFirst = isFirstExchange(consumer.getConsumerId());
    if(check(appId, gtype, gid, ua, credits, isFirst)){
      Long debugId = doMatchProcess(consumer, goods, request);
      return new AnticheatStrategyResult(true, debugId);
    }else {
      return new AnticheatStrategyResult(false);
    }
  }


  /**
   * A snapshot of one request, stored in the window and compared by equalsTo rather than equals.
   */
  private class Model {
    public Long appId;
    public Integer gtype;
    public Long gid;
    public Long credits;
    public String ua;
    public boolean isFirst;
    /**
     * Matches only when both sides are first exchanges, with non-null, equal UAs and equal app,
     * gtype, gid and credits. Because equals is called on obj's fields, those four must be
     * non-null. Non-first requests match nothing, not even themselves.
     */
    public boolean equalsTo(Model obj) {
      if(obj.appId.equals(appId)
          && obj.gtype.equals(gtype)
          && obj.gid.equals(gid)
          && obj.credits.equals(credits)
          && (obj.ua != null && ua != null && obj.ua.equals(ua))
          && (obj.isFirst == isFirst && isFirst == true)){
        return true;
      }
      return false;
    }
  }

  /**
   * Held in memory per instance, one queue per app/type/goods key; keys are never removed, and the
   * plain HashMap is shared by all callers of this component, so check is synchronized.
   */
  private Map<String,Queue<Model>> data = new HashMap<String, Queue<Model>>();
  /**
   * Worked case: if the window already holds 5 matching entries, the new request makes count 6,
   * and 6 > 5 is a hit. With 4 earlier matches, count is 5 and there is no hit.
   */
  public synchronized boolean check(Long appId, Integer gtype, Long gid, String ua, Long credits, boolean isFirst){
    Model model = new Model();
    model.appId = appId;
    model.gtype = gtype;
    model.gid = gid;
    model.ua = ua;
    model.credits = credits;
    model.isFirst = isFirst;

    String datakey = getDataKey(model.appId, model.gtype, model.gid);
    Queue<Model> queue = data.get(datakey);
    if(queue == null){
      queue = new LinkedBlockingQueue<Model>();
      data.put(datakey, queue);
    }

    // The request goes in before counting, so a first exchange counts itself once.
    queue.offer(model);
    // 截取range的范围位list
    while(queue.size() > RANGE_VALUE){
      // poll removes the oldest entry, so the window keeps the newest 20 requests for this key.
      queue.poll();
    }

    int count = 0;
    for(Model aQueue : queue) {
      if(aQueue.equalsTo(model)){
        count++;
      }
    }
    if(count > MATCH_VALUE){
      return true;
    }
    return false;
  }

  private String getDataKey(Long appId, Integer gtype, Long gid){
    // For example, app 7, gtype 1 and gid 100 give "7-1-100". Credits and UA are left out, so they
    // are compared inside one shared window.
    return String.format("%s-%s-%s", appId, gtype, gid);
  }

  private boolean isFirstExchange(Long consumerId) {
    ConsumerFootprintEntity footprint = consumerFootprintDao.findCouponByConsumerId(consumerId);
    // No footprint row means first exchange. Otherwise it is first only when the "coupon" column
    // holds no entries.
    if (footprint == null) {
      return true;
    }
    List<FootprintEntity> FPList = footprint.getColumnDataByType("coupon");
    return FPList.isEmpty();
  }

  /**
   * 策略命中后处理
   */
  private Long doMatchProcess(ConsumerParams consumer, GoodsParams goods, RequestParams request) {
    // Records the request with item ids null. The message embeds app, gtype, gid, credits and UA.
    AnticheatDebugLogEntity debug = new AnticheatDebugLogEntity(true);
    debug.setAppId(consumer.getAppId());
    debug.setItemId(null);
    debug.setAppItemId(null);
    debug.setGtype(goods.getGtype());
    debug.setGid(goods.getGid());
    debug.setConsumerId(consumer.getConsumerId());
    debug.setPartnerUserId(consumer.getPartnerUserId());
    debug.setIp(request.getIp());
    debug.setStrategyType("first-same-ua-credits");
    debug.setMessage(String.format("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd, app=%s, gtype=%s, gid=%s, \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd=%s, UA=%s, \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd20\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
        consumer.getAppId(),
        goods.getGtype(),
        goods.getGid(),
        consumer.getCredits(),
        request.getUserAgent()));
    anticheatDebugLogDao.insert(debug);
    return debug.getId();
  }
}
