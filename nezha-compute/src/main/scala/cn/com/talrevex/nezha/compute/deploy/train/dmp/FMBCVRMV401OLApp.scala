/*
 * Launches training for FTRL_FM_BCVR_MODEL_v401 via PsModelBasedOnHbaseMsg.runFilterMissingSample.
 * main gathers fixed settings, reads the display flag from the model enum, and passes a single
 * PSFMModelParams built with named arguments. Reordering the vals therefore has no effect, but
 * renaming a case-class field breaks this call.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dmp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum._
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMBCVRMV401OLApp {

  /**
    * Description: model401 bcvr模型，用于测试样本回流设计的实验模型
    * 在做样本回流的时候，需要筛选出缺失样本
    */
  def main(args: Array[String]): Unit = {

    val model: ModelKeyEnum = FTRL_FM_BCVR_MODEL_v401

    val isLocal: Boolean = false

    val topic: String = "ocpcadvert_orderlist"
    val partNums: Int = 6
    // delay 8 and stepSize 10 differ from the 10 and 2 used by the v351 and v360 apps.
    val delay: Int = 8
    val startTime: String = "2018-09-10 00:00:00"
    val stepSize: Int = 10
    val isRePlay: Boolean = false
    val isSync: Boolean = true
    // load data control
    val sampleRatio: Double = 1.0d
    // dynamicPartNums is off here while partNums is 6, whereas the v351 and v360 apps pair 2 with
    // the flag on.
    val dynamicPartNums: Boolean = false

    // filter missing data control
    val isDisplayAds: Boolean = model.getIsDisplay()
    val negativeSampleRatio: Double = 1d
    val partSize: Int = 40000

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

    // 做样本回流的时候，筛选缺失样本，即特征缺失严重的曝光不下发
    PsModelBasedOnHbaseMsg.runFilterMissingSample(params)
  }

}
