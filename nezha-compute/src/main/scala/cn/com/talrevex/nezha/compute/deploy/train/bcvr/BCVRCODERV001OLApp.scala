/*
 * Starts a coder job for CODER_BCVR_001 with fixed settings, ignoring args. It packs them into a
 * PSCoderParams and calls PsCoderBasedOnHbaseMsg.runV2.
 */
package cn.com.talrevex.nezha.compute.deploy.train.bcvr

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

object BCVRCODERV001OLApp {

  def main(args: Array[String]): Unit = {

    val modelId = CoderFeatureKeyEnum.CODER_BCVR_001

    val isLocal = false

    val partNums = 6

    val partSize = 10000000

    val delay = 10

    val stepSize = 10

    // A Double, unlike the Int-valued settings beside it.
    val sampleRatio = 0.2

    // Set to false here, while the FM jobs in this package set it to true.
    val isSync = false

    val taskType = AdvertTypeEnum.HD_AD

    // Nine positional arguments. partNums, partSize, delay and stepSize are four Ints in a row, so
    // mixing them up would still compile.
    val params = PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)

    PsCoderBasedOnHbaseMsg.runV2(params)
  }

}
