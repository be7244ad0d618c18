/*
 * Launches a sample run for FTRL_FM_CTR_MODEL_v007. It gathers the model's ids, its isCtr flag and
 * the HDFS sample prefix, fixes the other settings, and calls DeepModelParamsFromHbase.run_online.
 */
package cn.com.talrevex.nezha.compute.deploy.sample

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.deep._

object FMCTRMV007SampleApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v007

    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 8
    val isCtr = model.getIsCtr
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = false
    val isSave = true
    // Here sampleRatio is 0.5 and pos is 7, where the CVR app passes 1 and 2.
    val sampleRatio = 0.5
    val isDisplayADs = false
    val delay = 13
    val stepSize = 10
    val pos = 7

    // run_online takes only these twelve arguments, without the trailing flag and string that the
    // BCVR apps pass.
    DeepModelParamsFromHbase.run_online(psModelId, onlineModelId, partNums, isCtr, pathProfix, isLocal, isSave, sampleRatio, isDisplayADs, delay, stepSize, pos)

  }

}
