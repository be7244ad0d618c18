/*
 * Runs FTRL_FFM_BCVR_MODEL_v004 training by building one PSFMModelParams and calling
 * PsModelBasedOnHbaseMsg.runFFM with it. args plays no part.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FFMBCVRMV004OLApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FFM_BCVR_MODEL_v004
    model.getIsCtr
    // Apart from isDisplayAds, which is read from the model entry, all values are constants.
    // partSize is 4200 here, and isBcvr is true.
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
      partSize = 4200,
      isBcvr = true
    )
    PsModelBasedOnHbaseMsg.runFFM(params)
  }
}
