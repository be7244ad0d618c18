/*
 * Launches FTRL_FM_BCVR_MODEL_v002 training by building one PSFMModelParams and calling
 * PsModelBasedOnHbaseMsg.run, not runFFM or runOffLine. main ignores args.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMBCVRMV002OLApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v002
    // Only isDisplayAds is taken from the model entry. Among the fixed values are isBcvr true,
    // bcvrDelayDelta 20, minBatchSize 1, partSize 40000 and sampleRatio 1.0.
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
      sampleRatio = 1.0,
      dynamicPartNums = true,
      isDisplayAds = model.getIsDisplay,
      negativeSampleRatio = 1.0,
      partSize = 40000,
      isBcvr = true,
      bcvrDelayDelta = 20,
      minBatchSize = 1
    )
    PsModelBasedOnHbaseMsg.run(params)
  }
}
