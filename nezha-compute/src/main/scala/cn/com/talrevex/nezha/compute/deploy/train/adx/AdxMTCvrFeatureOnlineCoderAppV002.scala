/*
 * Launches the feature-coder job for the V002 coder key. It packs fixed settings into
 * PSCoderParams and hands them to PsCoderBasedOnHbaseMsg.run. The program arguments are never
 * read, so the settings can only change here.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

object AdxMTCvrFeatureOnlineCoderAppV002 {
  def main(args: Array[String]): Unit = {

    // Only this key differs from the V001, V003 and V004 apps. Every other value below matches
    // theirs.
    val modelId = CoderFeatureKeyEnum.CODER_ADX_CHARGE_PV_v002

    val isLocal = false
    val partNums = 6
    val partSize = 150000
    val delay = 65

    val stepSize = 60
    val sampleRatio = 1.0
    val isSync = false

    val taskType = AdvertTypeEnum.HD_AD
    val orderTimeRatio = 1.0

    // The arguments are passed by name, so the field order of PSCoderParams can change without
    // touching this call.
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
