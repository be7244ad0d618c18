/*
 * Starts ADXPsModelBasedOnHbaseMsg.run in local mode for ADX_FTRL_FM_CTR_MODEL_v002, with every
 * parameter hardcoded. The display flag is read from the model enum rather than set here.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.ADXPsModelBasedOnHbaseMsg

object ExampleADXApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v002
    val isLocal = true
    val topic = "ocpcadvert_orderlist"
    val partNums = 2
    val isCtr = model.getIsCtr
    val delay = 25
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 10
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0d
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1D
    val partSize = 100
    val isBcvr=false

    // Fifteen arguments are passed positionally, so their order must match PSFMModelParams. Both
    // sampleRatio and negativeSampleRatio are 1.0 here.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync,
      sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize,isBcvr)

    ADXPsModelBasedOnHbaseMsg.run(params)

  }

}
