/*
 * Launches the advert-slot match job with task type HD_STAT. Main fixes every setting in source,
 * bundles them into AdertSlotMatchParams and calls AdvertSlotMatchOnHbase.run.
 */
package cn.com.talrevex.nezha.compute.deploy.`match`

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.params.AdertSlotMatchParams
import cn.com.talrevex.nezha.compute.biz.spark.`match`.AdvertSlotMatchOnHbase

object AdvertSlotMatch {
  def main(args: Array[String]): Unit = {
    val name = ""
    val isLocal = false
    val partNums = 6
    val partSize = 200000
    val delay = 40
    val stepSize = 30
    val sampleRatio = 1.0
    val isSync = false
    val taskType = AdvertTypeEnum.HD_STAT

    // Order must follow AdertSlotMatchParams's parameters.
    val params = AdertSlotMatchParams(name, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)

    AdvertSlotMatchOnHbase.run(params)

  }

}
