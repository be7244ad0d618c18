/*
 * Matches the v000 CVR launcher except for the model key FTRL_FM_CVR_EXP_MODEL_v001 and the call
 * to runWithNExplore; every other literal is identical.
 */
package cn.com.talrevex.nezha.compute.deploy.train.explore

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMCVREXPMV001OLAPP {

  def main(args: Array[String]): Unit = {

    /** **************需改动参数***************** */
    val model = ModelKeyEnum.FTRL_FM_CVR_EXP_MODEL_v001
    val isLocal = false
    /** **************************************** */

    val topic = "ocpcadvert_orderlist"
    val partNums = 2
    val delay = 10

    val startTime = "2020-09-10 00:00:00"

    val stepSize = 2
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr = true

    // Only isDisplayAds is read from the model key. Topic, partitions, start time and the other
    // values are literals, so changing the key alone leaves them unchanged.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime,
      stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums,
      isDisplayAds, negativeSampleRatio, partSize, isBcvr)

    PsModelBasedOnHbaseMsg.runWithNExplore(params)
  }
}
