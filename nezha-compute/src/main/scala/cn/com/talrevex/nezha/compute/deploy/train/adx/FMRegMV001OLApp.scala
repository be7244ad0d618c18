/*
 * Starts a training job for the ADX_REG_DQN_MODEL_v001 model key, using only settings written in
 * code. No command-line argument is read. The resulting PSFMModelParams is passed to
 * ADXPsModelBasedOnHbaseMsg.runReg.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.fm._
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams

object FMRegMV001OLApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ADX_REG_DQN_MODEL_v001
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 2
    val isCtr = model.getIsCtr
    val delay = 5
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 2
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 20000
    val isBcvr = false

    // The values go in by position, so adding or reordering a PSFMModelParams parameter means
    // updating this list to match.
    val params: PSFMModelParams = PSFMModelParams(
      model,
      isLocal,
      topic,
      partNums,
      delay,
      startTime,
      stepSize,
      isRePlay,
      isSync,
      sampleRatio,
      dynamicPartNums,
      isDisplayAds,
      negativeSampleRatio,
      partSize,
      isBcvr
    )

    ADXPsModelBasedOnHbaseMsg.runReg(params)

  }

}
