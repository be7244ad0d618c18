package cn.com.talrevex.nezha.compute.jobs.polling

import java.util.concurrent.ThreadLocalRandom

import cn.com.talrevex.nezha.compute.biz.conf.JedisPoolConf
import cn.com.talrevex.nezha.compute.biz.utils.jedis.JedisUtil
import cn.com.talrevex.nezha.compute.deploy.`match`.AdvertSlotMatch
import cn.com.talrevex.nezha.compute.jobs.polling.PollingJob._
import com.alibaba.fastjson.{JSON, JSONArray}
import org.junit.Assert._
import org.junit.Test

/**
  * The advert x slot match statistics (match.AdvertSlotMatch -> AdvertSlotMatchOnHbase.run) over one
  * 30-minute window of HD orders: the slot statistics of each advert for the window, the hour and
  * the day (ps pool), and the slot's adverts ranked by conversion rate and by charge (nz pool, NZ_K109_*).
  */
class AdvertSlotMatchJobTest {

  private val ps = new JedisUtil(JedisPoolConf.psJedisConfig)
  private val nz = new JedisUtil(JedisPoolConf.jedisConfig)

  /** 15 HD orders of the advert on the slot in the window: 2 exposures and 1 charge each, 12 of them convert. */
  private def seedOrders(advert: Long, slot: Long, start: String): Unit =
    seed("HD_STAT", start, "match", (0 until 15).map { i =>
      val id = s"match_${advert}_$i"
      id -> json("orderId" -> id, "time" -> start, "slotId" -> slot, "advertId" -> advert, "accountId" -> (advert + 1),
        "newTradeTagId" -> (advert + 2), "expCnt" -> 2, "chargeCnt" -> 1, "chargeFees" -> 100, "convert0Cnt" -> (if (i < 12) 1 else 0))
    })

  @Test
  def matchMainStoresTheWindowsSlotStatisticsAndTheConversionRanking(): Unit = {
    val rnd = ThreadLocalRandom.current()
    val advert = 900000000L + rnd.nextInt(90000000)
    val slot = 800000000L + rnd.nextInt(90000000)
    // delay 40, step 30: at 10:40 the window is 10:00-10:30 (not 8 o'clock: no offline table read)
    val clock = randomClock("10:40")
    val start = clock.substring(0, 14) + "00"
    // the advert converts 12 of 15 charges; its 3 stat keys (advert, account, trade) are fewer than the job's
    // 6 partitions: some partitions rank nothing
    seedOrders(advert, slot, start)
    val statKeys = Seq("30min", "1hour", "1day").map(w => s"advert_${w}_$advert")
    val otherKeys = Seq("30min", "1hour", "1day").flatMap(w => Seq(s"account_${w}_${advert + 1}", s"new_trade_${w}_${advert + 2}"))
    val rankKeys = Seq("1hour", "1day").map(w => s"NZ_K109_cvr_advert_${w}_$slot")
    val chargeKeys = Seq("1hour", "1day").map(w => s"NZ_K109_charge_advert_${w}_$slot")
    try {
      run(clock)(AdvertSlotMatch.main(Array()))
      statKeys.zip(Seq("30min", "1hour", "1day")).foreach { case (k, w) =>
        val stat = JSON.parseObject(ps.get(k)).getJSONObject(slot.toString)
        assertNotNull(k, stat)
        assertEquals(k, s"advert_${w}_$slot", stat.getString("redisKey"))
        assertEquals(k, 30L, stat.getLongValue("expCnt"))
        assertEquals(k, 15L, stat.getLongValue("chargeCnt"))
        assertEquals(k, 12L, stat.getLongValue("convert0Cnt"))
      }
      rankKeys.zip(Seq("1hour", "1day")).foreach { case (k, w) =>
        val ranked: JSONArray = JSON.parseArray(nz.get(k))
        assertNotNull(k, ranked)
        assertEquals(k, 1, ranked.size())
        assertEquals(k, s"advert_${w}_$slot", ranked.getJSONObject(0).getString("redisKey"))
        assertEquals(k, advert.toString, ranked.getJSONObject(0).getString("adKey"))
        assertEquals(k, 1.0, ranked.getJSONObject(0).getDoubleValue("cvrscore"), 1e-9)
      }
      // the only advert holds all the charge: it reaches 90% of it and is ranked
      chargeKeys.foreach { k =>
        val ranked: JSONArray = JSON.parseArray(nz.get(k))
        assertNotNull(k, ranked)
        assertEquals(k, advert.toString, ranked.getJSONObject(0).getString("adKey"))
      }
    } finally {
      (statKeys ++ otherKeys).foreach(ps.delete)
      (rankKeys ++ chargeKeys).foreach(nz.delete)
    }
  }

  /** In the midnight hour the day statistics start afresh from the window: yesterday's are replaced and ranked. */
  @Test
  def matchAtMidnightStartsTheDayAfresh(): Unit = {
    val rnd = ThreadLocalRandom.current()
    val advert = 900000000L + rnd.nextInt(90000000)
    val slot = 800000000L + rnd.nextInt(90000000)
    val clock = randomClock("00:40")
    val start = clock.substring(0, 14) + "00"
    seedOrders(advert, slot, start)
    val dayKey = s"advert_1day_$advert"
    ps.setex(dayKey, json(slot.toString -> JSON.parseObject(json("redisKey" -> s"advert_1day_$slot", "statKey" -> dayKey,
      "key" -> slot.toString, "adKey" -> advert.toString, "slotId" -> slot.toString, "expCnt" -> 999, "chargeCnt" -> 9,
      "chargeFees" -> 900, "convert0Cnt" -> 0, "convert2Cnt" -> 0, "convert3Cnt" -> 0))), 3600)
    val statKeys = Seq("30min", "1hour", "1day").flatMap(w => Seq(s"advert_${w}_$advert", s"account_${w}_${advert + 1}", s"new_trade_${w}_${advert + 2}"))
    val rankKeys = Seq("cvr", "charge").flatMap(t => Seq("1hour", "1day").map(w => s"NZ_K109_${t}_advert_${w}_$slot"))
    try {
      run(clock)(AdvertSlotMatch.main(Array()))
      assertEquals(30L, JSON.parseObject(ps.get(dayKey)).getJSONObject(slot.toString).getLongValue("expCnt"))
      assertNotNull(nz.get(s"NZ_K109_cvr_advert_1day_$slot"))
    } finally {
      statKeys.foreach(ps.delete)
      rankKeys.foreach(nz.delete)
    }
  }
}
