/*
 * Starts the FTRL_FM_BCVR_OFFLINE_MODEL_v001 job. Unlike the online launchers, it hands its
 * PSFMModelParams to PsModelBasedOnHbaseMsg.runOffLine. main never reads args.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMBCVRMV001OFFLAPP {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_BCVR_OFFLINE_MODEL_v001
    // sampleRatio 1.0 and negativeSampleRatio 1.0 are set, with partNums 10, partSize 40000,
    // bcvrDelayDelta 10 and minBatchSize 1024. Only isDisplayAds is read from the model entry.
    val params = PSFMModelParams(
      model = model,
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      partNums = 10,
      delay = 10,
      startTime = "2020-09-10 00:00:00",
      stepSize = 2,
      isRePlay = false,
      isSync = true,
      sampleRatio = 1.0,
      dynamicPartNums = true,
      isDisplayAds = model.getIsDisplay,
      negativeSampleRatio = 1.0,
      partSize = 40000,
      isBcvr = true,
      bcvrDelayDelta = 10,
      minBatchSize = 1024
    )
    PsModelBasedOnHbaseMsg.runOffLine(params)
  }
}
