/*
 * Starts real-time training for ESMM entry FTRL_FM_ESMM_MODEL_v003. Main fixes the settings in
 * source, takes the display flag from the entry's CTR sub-model and builds PSESMMModelParams. It
 * passes that to the run method the CVR job uses, through an overload with an extra argument.
 */
package cn.com.talrevex.nezha.compute.deploy.bac

import cn.com.talrevex.nezha.compute.biz.enums.model.ESMMModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSESMMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMESMMMV003OLApp {

  def main(args: Array[String]): Unit = {
    //模型信息
    val model = ESMMModelKeyEnum.FTRL_FM_ESMM_MODEL_v003

    //运行模式
    val isLocal = false

    //实时训练参数
    val batchInterval = 60
    val partNums = 4
    val delay = 5
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 3
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getCtrModel.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 15000

    val params = PSESMMModelParams(model,
      isLocal,
      batchInterval,
      partNums,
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
    // The literal 3 is not named by any val, so only run's parameter list fixes what it means.
    PsESMMModelBasedOnHbaseMsg.run(params, 3)

  }

}
