/*
 * Local test variant of the v001 advert stat job, with the same model name and task type as the
 * production app. It runs locally with small partitions, 1% sampling, one worker and no sync. It
 * calls runTrain instead of run and passes no query.
 */
package cn.com.talrevex.nezha.compute.deploy.stat

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.StatModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.stat.StatTaskTypeEnum
import cn.com.talrevex.nezha.compute.biz.params.StatParams
import cn.com.talrevex.nezha.compute.biz.spark.stat.StatBasedOnHbaseMsg

object AdvertStatApp001Test {

  def main(args: Array[String]): Unit = {

    val name: String = StatModelKeyEnum.STAT_MODEL_v001.getIndex
    val isLocal = true
    val partSize = 100
    val delay = 20
    val stepSize = 10
    val sampleRatio = 0.01
    val isSync = false
    val adType = AdvertTypeEnum.HD_STAT //TODO 设置 流量任务标签
    val groupNums = 10
    val workerNums = 1
    val posMin = 9
    val taskType = StatTaskTypeEnum.Current //TODO 设置任务类型 hbase或hive
    // With no type given, this val is typed Null, and it is passed as the start time.
    val startTime = null

    val params = StatParams(name,isLocal,partSize,delay,stepSize,sampleRatio,isSync,adType,groupNums,workerNums,posMin,taskType,startTime)
    StatBasedOnHbaseMsg.runTrain(params)

  }

}
