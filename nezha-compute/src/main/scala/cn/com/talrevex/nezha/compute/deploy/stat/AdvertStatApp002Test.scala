/*
 * Runs StatBasedOnHbaseMsg.runCurrent once in local mode with a small setup: partSize 100, 1%
 * sampling, one worker and no start time. Command-line arguments are ignored, so changing the run
 * means editing the constants.
 */
package cn.com.talrevex.nezha.compute.deploy.stat

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.StatModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.stat.StatTaskTypeEnum
import cn.com.talrevex.nezha.compute.biz.params.StatParams
import cn.com.talrevex.nezha.compute.biz.spark.stat.StatBasedOnHbaseMsg

object AdvertStatApp002Test {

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
    // With no type annotation this val has type Null, which still fits the String-typed startTime
    // position.
    val startTime = null

    StatBasedOnHbaseMsg.runCurrent(
      StatParams(name, isLocal, partSize, delay, stepSize, sampleRatio, isSync, adType, groupNums, workerNums, posMin, taskType, startTime)
    )
  }

}
