/*
 * Builds a hardcoded, local-mode StatParams for STAT_MODEL_v001 and passes it to
 * StatBasedOnHbaseMsg.runReset. No command-line arguments are read, so any setting is changed by
 * editing the values here.
 */
package cn.com.talrevex.nezha.compute.deploy.stat.reset

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.StatModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.stat.StatTaskTypeEnum
import cn.com.talrevex.nezha.compute.biz.params.StatParams
import cn.com.talrevex.nezha.compute.biz.spark.stat.StatBasedOnHbaseMsg

object AdvertStatApp001Reset {

  def main(args: Array[String]): Unit = {

    val name = StatModelKeyEnum.STAT_MODEL_v001.getIndex
    val isLocal = true
    val partSize = 100
    val delay = 20
    val stepSize = 10
    val sampleRatio = 0.01
    val isSync = true
    val adType = AdvertTypeEnum.HD_STAT
    val groupNums = 10
    val workerNums=8
    val posMin=9
    val taskType=StatTaskTypeEnum.Current
    // With taskType Current, startTime is left null rather than given a time.
    val startTime = null
    // StatParams takes thirteen positional arguments, so this order must match its declaration.
    val params = StatParams(name, isLocal, partSize, delay, stepSize, sampleRatio, isSync, adType,groupNums,workerNums,posMin,taskType,startTime)

    StatBasedOnHbaseMsg.runReset(params)

  }

}
