/*
 * Uses the same topic, timing, sampling and partition settings as the other PSFMModelParams
 * launchers and differs only in its model key; it builds the parameters and hands them to run in a
 * single call.
 */
package cn.com.talrevex.nezha.compute.deploy.train.bcvr

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMBCVRNEWMV001OLAPP {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v005
    val isLocal: Boolean = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 2
    val delay = 10
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 2
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    // Depends on the model key, so it is the one value here that is not a literal.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 40000

    val isBcvr = true
    // isBcvr is set to true even though this model key has no BCVR in its name; the flag is passed
    // as given.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize,
      isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr, 20, 1)

    PsModelBasedOnHbaseMsg.run(params)
  }
}
