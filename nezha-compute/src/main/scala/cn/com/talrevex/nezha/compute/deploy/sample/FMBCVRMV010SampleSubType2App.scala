/*
 * Launches a sample run for FTRL_FM_BCVR_MODEL_v010 with the same constants as the SubType0 app.
 * It calls DeepModelParamsFromHbase.run_moe_sample_offline instead, with 50 partitions and a
 * trailing "2".
 */
package cn.com.talrevex.nezha.compute.deploy.sample

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.deep._


object FMBCVRMV010SampleSubType2App {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v010

    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    // This is 50 partitions where the SubType0 app uses 8.
    val partNums = 50
    val isCtr = model.getIsCtr
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = false
    val isSave = true
    val sampleRatio = 1
    val isDisplayADs = false
    val delay = 13
    val stepSize = 10
    val pos = 2

    // The arguments are positional and follow the same order as the online call. Only the final
    // string separates this call from the one in the SubType3 app.
    DeepModelParamsFromHbase.run_moe_sample_offline(psModelId, onlineModelId, partNums, isCtr, pathProfix, isLocal, isSave, sampleRatio, isDisplayADs, delay, stepSize, pos, true, "2")
  }
}
