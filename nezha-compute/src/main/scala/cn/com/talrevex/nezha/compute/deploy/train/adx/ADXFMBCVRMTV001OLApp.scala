/*
 * Starts the multi-target bcvr model job: it builds one fixed PSFMModelParams for the
 * FTRL_FM_BCVR_MODEL_MT_v001 key and passes it to PsModelBasedOnHbaseMsg.run, ignoring args.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

/**
  *   多目标bcvr模型训练
  */
object ADXFMBCVRMTV001OLApp {
  def main(args: Array[String]): Unit = {
    // The key is read once so that modelId and isDisplayAds come from the same enum entry.
    val model = ModelKeyEnum.FTRL_FM_BCVR_MODEL_MT_v001
    val params = PSFMModelParams(
      model ,//模型ID
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      partNums = 2,
      delay = 10,
      startTime = "2018-03-08 00:00:00",
      stepSize = 2,
      isRePlay = false,
      isSync = true,
      sampleRatio = 1,
      dynamicPartNums = true,
      isDisplayAds = model.getIsDisplay(),
      negativeSampleRatio = 1,
      partSize = 40000,
      isBcvr = true
    )
    PsModelBasedOnHbaseMsg.run(params)
  }

}
