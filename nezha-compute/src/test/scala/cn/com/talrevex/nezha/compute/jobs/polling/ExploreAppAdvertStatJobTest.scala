package cn.com.talrevex.nezha.compute.jobs.polling

import cn.com.talrevex.nezha.alg.common.util.StringZIP
import cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings
import cn.com.talrevex.nezha.compute.biz.spark.explore.AppAdvertStat
import cn.com.talrevex.nezha.compute.deploy.train.explore.STATEXPMV002OLAPP
import cn.com.talrevex.nezha.compute.jobs.polling.PollingJob._
import org.junit.Assert._
import org.junit.Test
import redis.clients.jedis.Jedis

/**
  * The explore app x advert statistics (train.explore.STATEXPMV002OLAPP -> AppAdvertStatOnHbase.run ->
  * AppAdvertStat.statExpOnMsg) over one window of orders: the three statistics buffers in the nz
  * pool are read and stored back for a week, with their update times.
  */
class ExploreAppAdvertStatJobTest {

  private val keys = Seq("NZ_K86_explore_alg_app_ad_feature", "ALG_explore_alg_app_ad_feature_v1_01", "ALG_explore_alg_app_ad_feature_v1_02")

  @Test
  def exploreMainStoresTheBuffersBackForAWeek(): Unit =
    storesTheBuffersBackForAWeek((p, start) => Seq(
      p + "1" -> json("orderId" -> (p + "1"), "time" -> start, "appId" -> 12, "advertId" -> 34, "expCnt" -> 1),
      p + "2" -> json("orderId" -> (p + "2"), "time" -> start, "appId" -> 12, "advertId" -> 35, "chargeCnt" -> 1),
      p + "3" -> json("orderId" -> (p + "3"), "appId" -> 13, "advertId" -> 34)))

  /** A window holding a single order is statted too. */
  @Test
  def aWindowOfOneOrderIsStatted(): Unit =
    storesTheBuffersBackForAWeek((p, start) => Seq(p + "1" -> json("orderId" -> (p + "1"), "time" -> start, "appId" -> 12, "advertId" -> 34, "expCnt" -> 1)))

  /** Seeds the window's orders (made from the id prefix and the window start), runs the main, checks the three buffers. */
  private def storesTheBuffersBackForAWeek(orders: (String, String) => Seq[(String, String)]): Unit = {
    // delay 10, step 2: at 10:40 the window is 10:28-10:30
    val clock = randomClock("10:40")
    val start = clock.substring(0, 14) + "28"
    val p = "exp_" + start.replaceAll("\\D", "") + "_"
    seed("DEFAULT", start, "exp_stat", orders(p, start))
    val jedis = new Jedis(ComputeSettings.get("redis.host"), ComputeSettings.get("redis.port").toInt)
    try {
      jedis.select(ComputeSettings.getInt("redis.nz.database", 0))
      keys.zipWithIndex.foreach { case (k, i) => jedis.setex(k, 60L, StringZIP.zipString(s"""{"12#34":"$i"}""")); jedis.del(k + "_update_time") }
      run(clock)(STATEXPMV002OLAPP.main(Array()))
      keys.zipWithIndex.foreach { case (k, i) =>
        assertTrue(k, jedis.ttl(k) > 6 * 24 * 3600)
        assertEquals(k, String.valueOf(i), AppAdvertStat.getDataByKeyToJedis(k).get("12#34"))
        assertTrue(k, jedis.exists(k + "_update_time"))
      }
    } finally {
      keys.foreach(k => jedis.del(k, k + "_update_time"))
      jedis.close()
    }
  }
}
