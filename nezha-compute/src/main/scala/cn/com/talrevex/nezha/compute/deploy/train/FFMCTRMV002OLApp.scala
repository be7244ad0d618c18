/*
 * Starts the FTRL_FFM_CTR_MODEL_v002 job: main builds a single PSModelParams and passes it to
 * PsModelBasedOnHbaseMsgFFM.run. Command-line args are ignored.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.ffm.PsModelBasedOnHbaseMsgFFM

object FFMCTRMV002OLApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FFM_CTR_MODEL_v002
    // Ids and the ctr and display flags are taken from the model entry. partNums is 4 and
    // sampleRatio is 0.3, while dynamicPartNums stays true.
    val params = PSModelParams(
      model = model,
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      batchInterval = 60,
      psModelId = model.getPsIndex,
      onlineModelId = model.getIndex,
      partNums = 4,
      isCtr = model.getIsCtr,
      delay = 3,
      startTime = "2018-03-08 00:00:00",
      stepSize = 2,
      isRePlay = false,
      isSync = true,
      sampleRatio = 0.3,
      dynamicPartNums = true,
      isDisplayAds = model.getIsDisplay,
      negativeSampleRatio = 1.0
    )
    PsModelBasedOnHbaseMsgFFM.run(params)
  }
}
