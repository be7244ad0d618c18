/*
 * Launches training for FTRL_FFM_CTR_MODEL_v001 through PsModelBasedOnHbaseMsgFFM.run, using
 * PSModelParams rather than PSFMModelParams. main builds the settings once and never reads args.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.ffm.PsModelBasedOnHbaseMsgFFM

object FFMCTRMV001OLApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FFM_CTR_MODEL_v001
    // The ps and online model ids, isCtr and isDisplayAds all come from the one enum entry. Other
    // values, such as partNums 6 and batchInterval 60, are literals.
    val params = PSModelParams(
      model = model,
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      batchInterval = 60,
      psModelId = model.getPsIndex,
      onlineModelId = model.getIndex,
      partNums = 6,
      isCtr = model.getIsCtr,
      delay = 3,
      startTime = "2018-03-08 00:00:00",
      stepSize = 2,
      isRePlay = false,
      isSync = true,
      sampleRatio = 0.4,
      dynamicPartNums = true,
      isDisplayAds = model.getIsDisplay,
      negativeSampleRatio = 1.0)
    PsModelBasedOnHbaseMsgFFM.run(params)
  }
}
