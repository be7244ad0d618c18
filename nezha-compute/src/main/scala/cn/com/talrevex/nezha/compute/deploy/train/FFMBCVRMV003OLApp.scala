/*
 * Starts the FTRL_FFM_BCVR_MODEL_v003 job: main builds one PSFMModelParams and gives it to
 * PsModelBasedOnHbaseMsg.runFFM. main does no further work and reads nothing from args.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FFMBCVRMV003OLApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FFM_BCVR_MODEL_v003
    model.getIsCtr
    // The model entry supplies only the display flag. partSize 6000, sampleRatio 0.4 and the rest
    // are hard-coded, with isBcvr set.
    val params = PSFMModelParams(
      model = model,
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      partNums = 2,
      delay = 10,
      startTime = "2018-03-08 00:00:00",
      stepSize = 2,
      isRePlay = false,
      isSync = true,
      sampleRatio = 0.4,
      dynamicPartNums = true,
      isDisplayAds = model.getIsDisplay,
      negativeSampleRatio = 1.0,
      partSize = 6000,
      isBcvr = true
    )
    PsModelBasedOnHbaseMsg.runFFM(params)
  }
}
