/*
 * Runs PsCoderBasedOnHbaseMsg.run with a fixed PSCoderParams for the CODER_ADX_CLICK_VALUE_v001
 * key. args is never read, so each setting below can only change in code.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

object AdxClickValueFeatureOnlineCoderApp {

  def main(args: Array[String]): Unit = {
    // Only modelId sets this app apart from the v002 click value app, which keeps the same values.
    val params = PSCoderParams(
      modelId = CoderFeatureKeyEnum.CODER_ADX_CLICK_VALUE_v001,
      isLocal = false,
      partNums = 6,
      partSize = 5000,
      delay = 10,
      stepSize = 4,
      sampleRatio = 1.0,
      isSync = false,
      taskType = AdvertTypeEnum.ADX_IDEA,
      orderTimeRatio =  1.0
    )

    PsCoderBasedOnHbaseMsg.run(params)
  }
}
