/*
 * Uses the same local constants as AdvertStatApp002Test: partSize 100, 1% sampling, one worker and
 * a null start time. It calls StatBasedOnHbaseMsg.runSync instead of runCurrent. Arguments are
 * ignored, and isSync stays false even though runSync is the entry point.
 */
package cn.com.talrevex.nezha.compute.deploy.stat

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.StatModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.stat.StatTaskTypeEnum
import cn.com.talrevex.nezha.compute.biz.params.StatParams
import cn.com.talrevex.nezha.compute.biz.spark.stat.StatBasedOnHbaseMsg

object AdvertStatApp004Test {

  def main(args: Array[String]): Unit = {

    val name: String = StatModelKeyEnum.STAT_MODEL_v001.getIndex
    val isLocal: Boolean = true
    val partSize: Int = 100
    val delay: Int = 20
    val stepSize: Int = 10
    val sampleRatio: Double = 0.01
    val isSync: Boolean = false
    val adType: AdvertTypeEnum = AdvertTypeEnum.HD_STAT
    val groupNums: Int = 10
    val workerNums: Int = 1
    val posMin: Int = 9
    val taskType: StatTaskTypeEnum = StatTaskTypeEnum.Current
    val startTime = null

    StatBasedOnHbaseMsg.runSync(
      StatParams(name, isLocal, partSize, delay, stepSize, sampleRatio, isSync, adType, groupNums, workerNums, posMin, taskType, startTime)
    )
  }

}
