/*
 * Runs PsCoderBasedOnHbaseMsg.run in local mode for CODER_ACT_INTERCEPT_v001. Partition, delay,
 * step and 0.2 sample-ratio settings are hardcoded.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

object ExampleActInterFeatureOnlineCoderApp {

  def main(args: Array[String]): Unit = {

    val modelId = CoderFeatureKeyEnum.CODER_ACT_INTERCEPT_v001
    val isLocal = true
    val partNums = 1
    val partSize = 100
    val delay = 10
    val stepSize = 2
    val sampleRatio = 0.2d
    val isSync = true
    val taskType = AdvertTypeEnum.ACT_INTER

    // Nine positional arguments are passed, and their order must match PSCoderParams. The
    // ACT_INTER task type goes with the model id chosen above.
    val params = PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync,taskType)

    PsCoderBasedOnHbaseMsg.run(params)

  }

}
