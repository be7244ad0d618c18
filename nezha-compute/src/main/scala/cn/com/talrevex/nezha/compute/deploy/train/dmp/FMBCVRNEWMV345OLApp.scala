/*
 * Launches training for FTRL_FM_BCVR_MODEL_NEW_v345 by calling PsModelBasedOnHbaseMsg.run with one
 * PSFMModelParams. Apart from the key, every value here matches FMBCVRMV360OLApp, startTime
 * included, so the two differ only in the model key.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dmp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum._
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMBCVRNEWMV345OLApp {

  /**
    * Description: new model345 bcvr模型，用于测试新特征实验，保留原始特征作为基准
    */
  def main(args: Array[String]): Unit = {

    // The display flag is read from this key, so it can differ from the v360 app even though every
    // literal is the same.
    val model: ModelKeyEnum = FTRL_FM_BCVR_MODEL_NEW_v345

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
    val partSize: Int = 50000

    // BCVR模型控制参数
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

    // run is called directly, not the filtering entry used by the v351 and v401 apps.
    PsModelBasedOnHbaseMsg.run(params)
  }

}
