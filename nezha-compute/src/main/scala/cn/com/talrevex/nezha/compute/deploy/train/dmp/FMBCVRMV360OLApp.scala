/*
 * Launches training for FTRL_FM_BCVR_MODEL_v360 by building a PSFMModelParams from hard-coded
 * values and calling PsModelBasedOnHbaseMsg.run with it. The display flag comes from the model
 * enum, every other value is a literal here, and the command-line arguments are ignored.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dmp

import cn.com.talrevex.nezha.compute.biz.enums.model._
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum.FTRL_FM_BCVR_MODEL_v360
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMBCVRMV360OLApp {

  def main(args: Array[String]): Unit = {

    val model: ModelKeyEnum = FTRL_FM_BCVR_MODEL_v360

    val isLocal: Boolean = false

    val topic: String = "ocpcadvert_orderlist"
    val partNums: Int = 2
    val delay: Int = 10
    val startTime: String = "2018-03-08 00:00:00"
    val stepSize: Int = 2
    val isRePlay: Boolean = false
    val isSync: Boolean = true
    // load data control
    val sampleRatio: Double = 1.0d
    val dynamicPartNums: Boolean = true

    // filter missing data control
    val isDisplayAds: Boolean = model.getIsDisplay()
    val negativeSampleRatio: Double = 1d
    // partSize is 50000 here against 100000 in the v351 app. The other values this app shares with
    // that one are the same, apart from startTime and the runner called.
    val partSize: Int = 50000

    //BCVR模型参数
    val isBcvr:Boolean = true

    val params: PSFMModelParams = PSFMModelParams(
      model = model,
      isLocal = isLocal,
      topic = topic,
      partNums = partNums,
      delay = delay,
      startTime = startTime,
      stepSize = stepSize,
      isRePlay = isRePlay,
      isSync = isSync,
      sampleRatio = sampleRatio,
      dynamicPartNums = dynamicPartNums,
      isDisplayAds = isDisplayAds,
      negativeSampleRatio = negativeSampleRatio,
      partSize = partSize,
      isBcvr = isBcvr
    )

    PsModelBasedOnHbaseMsg.run(params)

  }

}
