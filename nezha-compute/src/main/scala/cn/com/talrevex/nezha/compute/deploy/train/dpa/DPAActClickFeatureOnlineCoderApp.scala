/*
 * Builds fixed coder settings for the CODER_DPA_CLICK_v001 key with task type DPA_ACT and passes
 * them to PsCoderBasedOnHbaseMsg.run. It ignores its arguments, so settings change only by editing
 * them here.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dpa

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

object DPAActClickFeatureOnlineCoderApp {
  def main(args: Array[String]): Unit = {

    val modelId = CoderFeatureKeyEnum.CODER_DPA_CLICK_v001
    val isLocal: Boolean = false
    val partNums: Int = 6
    val partSize = 10000
    val delay: Int = 10
    val stepSize: Int = 4
    val sampleRatio: Double = 0.2
    val isSync = false
    val taskType = AdvertTypeEnum.DPA_ACT

    // Arguments are positional, and several are Int, so swapping two of them would still compile.
    val params: PSCoderParams = PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)

    PsCoderBasedOnHbaseMsg.run(params)
  }
}
