/*
 * Launches training for the model key FTRL_FM_BCVR_MODEL_v351 through
 * PsModelBasedOnHbaseMsg.runFilterMissingSample. main fixes each setting as a local constant,
 * takes the display flag from the model enum, packs everything into one PSFMModelParams by named
 * arguments and hands it over. args is never read, so changing a setting means editing this object
 * and rebuilding.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dmp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum._

/**
  * Description: 这是一个dmp定向包的模型
  * 该模型专门做dmp包的预测
  */
object FMBCVRMV351OLApp {

  def main(args: Array[String]): Unit = {

    // isDisplayAds below is read from this key, so swapping the key also swaps that flag.
    val model: ModelKeyEnum = FTRL_FM_BCVR_MODEL_v351

    val isLocal: Boolean = false

    // 自定义模型参数
    val topic: String = "ocpcadvert_orderlist"
    val partNums: Int = 2
    val delay: Int = 10
    val startTime: String = "2018-09-10 00:00:00"
    val stepSize: Int = 2
    val isRePlay: Boolean = false
    val isSync: Boolean = true
    // load data control
    val sampleRatio: Double = 1.0d
    val dynamicPartNums: Boolean = true

    // filter missing data control
    val isDisplayAds: Boolean = model.getIsDisplay()
    val negativeSampleRatio: Double = 1d
    val partSize: Int = 100000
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

    // The parameter type is the same as in the run-based BCVR apps, but the filtering entry is
    // called here instead of run.
    PsModelBasedOnHbaseMsg.runFilterMissingSample(params)

  }

}
