/*
 * Starts a job for the FTRL_FM_CVR_MODEL_v002 key. main ignores its arguments, builds a
 * PSModelParams from fixed values, fields of the enum constant and a partSize, and hands it to
 * PsESMMModelBasedOnHbaseMsg.run for all further work.
 */
package cn.com.talrevex.nezha.compute.deploy.bac

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCVRMV002OLApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_CVR_MODEL_v002
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60
    // Both ids, isCtr and isDisplayAds are taken from model, so switching the constant keeps them
    // in step.
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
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

    // The eighteen arguments bind by position, with partSize last. Since many share Int or Boolean
    // types, an accidental swap still compiles.
    val params = PSModelParams(
      model,
      isLocal,
      topic,
      batchInterval,
      psModelId,
      onlineModelId,
      partNums,
      isCtr,
      delay,
      startTime,
      stepSize,
      isRePlay,
      isSync,
      sampleRatio,
      dynamicPartNums,
      isDisplayAds,
      negativeSampleRatio,
      partSize
    )
    PsESMMModelBasedOnHbaseMsg.run(params)

  }

}
