/*
 * Starts StatBasedOnHbaseMsg.run with the same cluster settings as AdvertStatApp002, but ignores
 * the command-line arguments and uses a hard-coded startTime. Any change to the run therefore
 * needs a rebuild.
 */
package cn.com.talrevex.nezha.compute.deploy.stat

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.StatModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.stat.StatTaskTypeEnum
import cn.com.talrevex.nezha.compute.biz.params.StatParams
import cn.com.talrevex.nezha.compute.biz.spark.stat.StatBasedOnHbaseMsg

object AdvertStatApp003 {

  def main(args: Array[String]): Unit = {

    val name: String = StatModelKeyEnum.STAT_MODEL_v001.getIndex
    val isLocal: Boolean = false
    val partSize: Int = 10000
    val delay: Int = 20
    val stepSize: Int = 10
    val sampleRatio: Double = 1D
    val isSync: Boolean = false
    val adType: AdvertTypeEnum = AdvertTypeEnum.HD_STAT
    val groupNums: Int = 10
    val workerNums: Int = 8
    val posMin: Int = 9
    val taskType: StatTaskTypeEnum = StatTaskTypeEnum.Current
    // This fixed start time takes the place of the --startTime option that AdvertStatApp002
    // parses.
    val startTime: String = "2020-09-20 00:09:09"

    StatBasedOnHbaseMsg.run(
      StatParams(name, isLocal, partSize, delay, stepSize, sampleRatio, isSync, adType, groupNums, workerNums, posMin, taskType, startTime)
    )
  }

}
