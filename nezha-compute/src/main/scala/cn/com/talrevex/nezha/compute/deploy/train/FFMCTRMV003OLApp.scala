/*
 * Starts training for FTRL_FFM_CTR_MODEL_v003 by building one PSModelParams and handing it to
 * PsModelBasedOnHbaseMsgFFM.run. main reads no arguments.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.ffm.PsModelBasedOnHbaseMsgFFM

object FFMCTRMV003OLApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FFM_CTR_MODEL_v003
    // partNums is 8 and dynamicPartNums is false, so the fixed count is passed as is. The ids and
    // flags still come from the model entry.
    val params = PSModelParams(
      model = model,
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      batchInterval = 60,
      psModelId = model.getPsIndex,
      onlineModelId = model.getIndex,
      partNums = 8,
      isCtr = model.getIsCtr,
      delay = 3,
      startTime = "2018-03-08 00:00:00",
      stepSize = 2,
      isRePlay = false,
      isSync = true,
      sampleRatio = 0.4,
      dynamicPartNums = false,
      isDisplayAds = model.getIsDisplay,
      negativeSampleRatio = 1.0
    )
    PsModelBasedOnHbaseMsgFFM.run(params)
  }
}
