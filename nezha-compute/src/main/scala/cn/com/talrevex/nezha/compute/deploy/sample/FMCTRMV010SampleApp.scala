/*
 * Launches a sample run for FTRL_FM_CTR_MODEL_v010 by passing its ids, its isCtr flag, the HDFS
 * sample prefix and fixed constants to DeepModelParamsFromHbase.run_online.
 */
package cn.com.talrevex.nezha.compute.deploy.sample

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.deep._

object FMCTRMV010SampleApp {

  def main(args: Array[String]): Unit = {

    // Only this model key differs from FMCTRMV007SampleApp. Every constant and the call itself are
    // identical.
    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v010

    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 8
    val isCtr = model.getIsCtr
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = false
    val isSave = true
    val sampleRatio = 0.5
    val isDisplayADs = false
    val delay = 13
    val stepSize = 10
    val pos = 7

    DeepModelParamsFromHbase.run_online(psModelId, onlineModelId, partNums, isCtr, pathProfix, isLocal, isSave, sampleRatio, isDisplayADs, delay, stepSize, pos)

  }

}
