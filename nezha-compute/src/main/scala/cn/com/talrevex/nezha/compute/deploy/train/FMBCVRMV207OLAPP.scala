/*
 * Launcher for FTRL_FM_BCVR_MODEL_v207: main ignores args, builds a single PSFMModelParams with
 * fixed values and hands it to PsModelBasedOnHbaseMsg.run.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMBCVRMV207OLAPP {

  def main(args: Array[String]): Unit = {

    // bcvrDelayDelta is set to 3 on top of the common fields, and isDisplayAds is read from
    // FTRL_FM_BCVR_MODEL_v207, so it must track the model key.
    val params = PSFMModelParams(
      model = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v207,
      isLocal = false,
      kafkaTopics = "ocpcadvert_orderlist",
      partNums = 2,
      delay = 10,
      startTime = "2020-09-10 00:00:00",
      stepSize = 2,
      isRePlay = false,
      isSync = true,
      sampleRatio = 1,
      dynamicPartNums = true,
      isDisplayAds = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v207.getIsDisplay,
      negativeSampleRatio = 1.0,
      partSize = 40000,
      isBcvr = true,
      bcvrDelayDelta = 3
    )
    PsModelBasedOnHbaseMsg.run(params)

  }

}
