/*
 * Launches online training for the ZZ_FTRL_FM_BCVR_MODEL_v001 model: main ignores its arguments,
 * builds a PSFMModelParams from fixed values and passes it to ZZPsModelBasedOnHbaseMsg.run2.
 */
package cn.com.talrevex.nezha.compute.deploy.train.zz

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.ZZPsModelBasedOnHbaseMsg

object ZZFMBCVRMV001OLApp {
  def main(args: Array[String]): Unit = {
    // Only isDisplayAds is read from the model enum; the bcvr flags, topic and other values are
    // literals, so changing them means editing this object.
    val params = PSFMModelParams.apply(
      model = ModelKeyEnum.ZZ_FTRL_FM_BCVR_MODEL_v001,
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      partNums = 2,
      delay = 10,
      startTime = "2018-03-08 00:00:00",
      stepSize = 2,
      isRePlay = false,
      isSync = true,
      sampleRatio = 1.0,
      dynamicPartNums = true,
      isDisplayAds = ModelKeyEnum.ZZ_FTRL_FM_BCVR_MODEL_v001.getIsDisplay,
      negativeSampleRatio = 1.0,
      partSize = 40000,
      isBcvr = true,
      bcvrDelayDelta = 20
    )
    ZZPsModelBasedOnHbaseMsg.run2(params)
  }
}
