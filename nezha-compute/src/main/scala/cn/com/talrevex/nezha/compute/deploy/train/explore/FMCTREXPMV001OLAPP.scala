/*
 * Launches the same fixed-setting job as the v000 CTR entry, ignoring args. It differs only in
 * using the model key FTRL_FM_CTR_EXP_MODEL_v001 and in calling runNExplore instead of runExplore.
 */
package cn.com.talrevex.nezha.compute.deploy.train.explore

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCTREXPMV001OLAPP {

  def main(args: Array[String]): Unit = {


    /** **************需改动参数***************** */
    val model = ModelKeyEnum.FTRL_FM_CTR_EXP_MODEL_v001
    val isLocal = false
    /** **************************************** */

    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60

    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 4

    val isCtr = model.getIsCtr
    val delay = 3

    val startTime = "2018-03-08 00:00:00"

    val stepSize = 2
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 7000

    // Positional order must match PSModelParams. Same-typed neighbours such as partNums and delay
    // would not be caught by the compiler if swapped.
    val params = PSModelParams(model, isLocal, topic, batchInterval,
      psModelId, onlineModelId, partNums, isCtr, delay, startTime,
      stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums,
      isDisplayAds, negativeSampleRatio, partSize)

    PsESMMModelBasedOnHbaseMsg.runNExplore(params)
  }
}
