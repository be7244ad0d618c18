/*
 * Starts a sample-building job for DEEP_FM_E2E_BCVR_v001 with fixed settings, ignoring args. It
 * reads both model ids and the CTR flag from the key and the path prefix from ComputeSettings,
 * then calls DeepE2EModelSamplesFromHbase.run_onlineV2.
 */
package cn.com.talrevex.nezha.compute.deploy.train.bcvr

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

object BCVRSAMPLEV001OLApp {

  def main(args: Array[String]): Unit = {
    // The singleton type pins this val to exactly this key.
    val model: ModelKeyEnum.DEEP_FM_E2E_BCVR_v001.type = ModelKeyEnum.DEEP_FM_E2E_BCVR_v001
    // Two ids come from the same key: the PS index and the online index.
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 8
    val isCtr = model.getIsCtr
    // Looked up under the key hdfs.sample.prefix.
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = false
    val isSave = true
    // An Int literal, unlike the 1d ratios in the FM jobs.
    val sampleRatio = 1
    val isDisplayADs = false
    val delay = 15
    val stepSize = 10
    val pos = 2
    // Twelve arguments are positional and must match run_onlineV2's order; isBcvr is named.
    DeepE2EModelSamplesFromHbase.run_onlineV2(psModelId,onlineModelId,partNums,isCtr,pathProfix,isLocal, isSave, sampleRatio, isDisplayADs, delay, stepSize, pos, isBcvr = true)
  }
}
