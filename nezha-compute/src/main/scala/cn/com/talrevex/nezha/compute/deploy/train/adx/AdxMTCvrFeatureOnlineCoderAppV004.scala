/*
 * Starts the V004 feature-coder job. Fixed settings are wrapped in PSCoderParams and passed to
 * PsCoderBasedOnHbaseMsg.run, and the program arguments are ignored.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

object AdxMTCvrFeatureOnlineCoderAppV004 {


  def main(args: Array[String]): Unit = {

    // This key picks the V004 coder entry. The partition, delay, step and ratio values below are
    // the same as in the V001–V003 apps.
    val modelId = CoderFeatureKeyEnum.CODER_ADX_CHARGE_PV_v004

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

    // All the work happens inside run. This object only assembles its input.
    PsCoderBasedOnHbaseMsg.run(params)
  }
}
