/*
 * Launches a sample run for FTRL_FM_CVR_MODEL_v007 by passing its ids, its isCtr flag, the HDFS
 * sample prefix and fixed constants to DeepModelParamsFromHbase.run_online.
 */
package cn.com.talrevex.nezha.compute.deploy.sample

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.deep._

object FMCVRMV007SampleApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_CVR_MODEL_v007

    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 8
    val isCtr = model.getIsCtr
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = false
    val isSave = true
    // This is 1 rather than the CTR apps' 0.5. Together with pos 2, it is what sets this app apart
    // from them.
    val sampleRatio = 1
    val isDisplayADs = false
    val delay = 13
    val stepSize = 10
    val pos = 2

    DeepModelParamsFromHbase.run_online(psModelId, onlineModelId, partNums, isCtr, pathProfix, isLocal, isSave, sampleRatio, isDisplayADs, delay, stepSize, pos)

  }

}
