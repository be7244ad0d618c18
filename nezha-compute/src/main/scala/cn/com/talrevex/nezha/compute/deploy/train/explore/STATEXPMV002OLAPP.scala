/*
 * Starts a statistics job through AppAdvertStatOnHbase.run. It uses three fixed key strings plus a
 * local flag, delay, partition count and step size, and ignores args.
 */
package cn.com.talrevex.nezha.compute.deploy.train.explore

import cn.com.talrevex.nezha.compute.biz.params.EXPSTATParams
import cn.com.talrevex.nezha.compute.biz.spark.explore.AppAdvertStatOnHbase

object STATEXPMV002OLAPP {

  def main(args: Array[String]): Unit = {

    /********************需改动参数*******************/
    val key0 = "NZ_K86_explore_alg_app_ad_feature"
    val key1 = "ALG_explore_alg_app_ad_feature_v1_01"
    val key2 = "ALG_explore_alg_app_ad_feature_v1_02"
    val isLocal = false
    /*********************************************/

    val partNums = 1
    val delay = 10
    val stepSize = 2

    // EXPSTATParams takes delay before partNums, the reverse of their declaration order above.
    // Both are Int, so a swap would compile silently.
    val params = EXPSTATParams(key0, key1, key2, isLocal, delay, partNums, stepSize)
    AppAdvertStatOnHbase.run(params)
  }
}
