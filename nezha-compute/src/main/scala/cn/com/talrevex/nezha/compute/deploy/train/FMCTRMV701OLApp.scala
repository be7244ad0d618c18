/*
 * Launches training for the v701 entry. Its args are unused, its settings are literals or are read
 * off the enum entry, and the resulting PSModelParams goes to PsESMMModelBasedOnHbaseMsg.run.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCTRMV701OLApp{
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v701
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    // partNums and delay are 6 and 5 here, against 4 and 3 in the v5xx and v6xx launchers; the
    // v702 to v704 launchers use the same pair.
    val partNums = 6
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
    val partSize = 7000
    val params = new PSModelParams(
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
    // 模型训练
    PsESMMModelBasedOnHbaseMsg.run(params)
  }

}
