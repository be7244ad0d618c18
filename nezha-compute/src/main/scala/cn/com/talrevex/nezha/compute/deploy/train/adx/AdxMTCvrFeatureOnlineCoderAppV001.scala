/*
 * Starts the online feature-coder job for one coder key. It fills a PSCoderParams with fixed
 * values and passes it to PsCoderBasedOnHbaseMsg.run. The command-line arguments are ignored, so
 * changing any setting means changing these literals and rebuilding.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

object AdxMTCvrFeatureOnlineCoderAppV001 {
  def main(args: Array[String]): Unit = {

    // This key is what sets this app apart from V002–V004, whose remaining settings match these
    // exactly.
    val modelId = CoderFeatureKeyEnum.CODER_ADX_ADVERT_CVR_v001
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

    // The params object carries the whole configuration, and main does nothing after run returns.
    PsCoderBasedOnHbaseMsg.run(params)
  }
}
