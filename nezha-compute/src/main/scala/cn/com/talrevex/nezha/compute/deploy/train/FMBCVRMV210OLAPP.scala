/*
 * Launcher for FTRL_FM_BCVR_MODEL_v210: main ignores args, builds a fixed PSFMModelParams and
 * calls PsModelBasedOnHbaseMsg.runFilterWithTradeSample rather than run, passing a set of trade
 * values as well.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

import scala.collection.immutable.HashSet

object FMBCVRMV210OLAPP {

  def main(args: Array[String]): Unit = {

    // These values use delay 15, stepSize 10 and negativeSampleRatio 0.5, set no bcvrDelayDelta,
    // and take isDisplayAds from the v210 constant.
    val params = PSFMModelParams(
      model = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v210,
      isLocal = false,
      kafkaTopics = "ocpcadvert_orderlist",
      partNums = 2,
      delay = 15,
      startTime = "2020-09-10 00:00:00",
      stepSize = 10,
      isRePlay = false,
      isSync = true,
      sampleRatio = 1,
      dynamicPartNums = true,
      isDisplayAds = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v210.getIsDisplay,
      negativeSampleRatio = 0.5,
      partSize = 40000,
      isBcvr = true
    )
    // The filter set is typed with java.lang.Integer rather than Scala Int, so the literal 21 is
    // boxed; it is the only member passed.
    PsModelBasedOnHbaseMsg.runFilterWithTradeSample(params,HashSet[Integer](21))

  }

}
