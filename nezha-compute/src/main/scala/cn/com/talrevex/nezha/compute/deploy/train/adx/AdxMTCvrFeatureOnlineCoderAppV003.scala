/*
 * Runs the feature-coder job for the V003 coder key by building a PSCoderParams from literal
 * values and calling PsCoderBasedOnHbaseMsg.run once. Nothing from args is used.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

object AdxMTCvrFeatureOnlineCoderAppV003 {
  def main(args: Array[String]): Unit = {

    // Apart from this key, the configuration matches the sibling coder apps. A shared change to
    // partition counts, delay or step size has to be made in each of them.
    val modelId = CoderFeatureKeyEnum.CODER_ADX_CHARGE_PV_v003

    val isLocal = false
    val partNums = 6
    val partSize = 150000
    val delay = 65

    val stepSize = 60
    val sampleRatio = 1.0
    val isSync = false

    val taskType = AdvertTypeEnum.HD_AD
    val orderTimeRatio = 1.0

    val params = PSCoderParams(modelId = modelId,
      isLocal = isLocal,
      partNums = partNums,
      partSize = partSize,
      delay = delay,
      stepSize = stepSize,
      sampleRatio = sampleRatio,
      taskType = taskType,
      isSync = isSync,
      orderTimeRatio = orderTimeRatio)

    PsCoderBasedOnHbaseMsg.run(params)
  }
}
