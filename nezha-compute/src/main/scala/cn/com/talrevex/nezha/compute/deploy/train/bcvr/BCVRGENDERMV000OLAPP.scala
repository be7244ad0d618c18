/*
 * Runs one job with fixed settings and ignores its arguments. It builds a PSFMModelParams for
 * model key FTRL_FM_BCVR_NEWOF_v005 and topic ocpcadvert_orderlist, then passes it to
 * PsModelBasedOnHbaseMsg.runAqy.
 */
package cn.com.talrevex.nezha.compute.deploy.train.bcvr

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object BCVRGENDERMV000OLAPP {
  def main(args: Array[String]): Unit = {
    val model: ModelKeyEnum = ModelKeyEnum.FTRL_FM_BCVR_NEWOF_v005

    val isLocal = false

    val topic = "ocpcadvert_orderlist"

    val partNums = 2

    val delay = 10

    val startTime = "2018-03-08 00:00:00"

    val stepSize = 30

    val isRePlay = false

    val isSync = true
    val sampleRatio = 1d
    val dynamicPartNums = true
    // Depends on the chosen model key, not on a literal.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1d
    val partSize = 10000000
    val isBcvr = true

    // Fifteen positional arguments come first, then the named limitDef and maxFea. Adjacent
    // Booleans would compile if swapped.
    val params = PSFMModelParams(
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
      isBcvr,
      limitDef = 20,
      maxFea = 1
    )
    PsModelBasedOnHbaseMsg.runAqy(params)

  }

}
