/*
 * Launches online training for the ZZ_FTRL_FM_CTR_MODEL_v001 model: main ignores its arguments,
 * builds a PSModelParams from fixed values and passes it to ZZPsModelBasedOnHbaseMsg.run, not the
 * run2 used with PSFMModelParams.
 */
package cn.com.talrevex.nezha.compute.deploy.train.zz

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.ZZPsModelBasedOnHbaseMsg

object ZZFMCTRMV001OLApp {
  def main(args: Array[String]): Unit = {
    // The parameter-server id, online id, CTR flag and display flag all come from the same enum
    // entry, so they follow the model key; topic, timing and sampling values are literals.
    val params = PSModelParams.apply(
      model = ModelKeyEnum.ZZ_FTRL_FM_CTR_MODEL_v001,
      isLocal =false,
      topic = "ocpcadvert_orderlist",
      batchInterval = 60,
      psModelId = ModelKeyEnum.ZZ_FTRL_FM_CTR_MODEL_v001.getPsIndex,
      onlineModelId= ModelKeyEnum.ZZ_FTRL_FM_CTR_MODEL_v001.getIndex,
      partNums = 6,
      isCtr = ModelKeyEnum.ZZ_FTRL_FM_CTR_MODEL_v001.getIsCtr,
      delay = 5,
      startTime = "2019-06-11 12:00:00",
      stepSize = 2,
      isRePlay = false,
      isSync = true,
      sampleRatio = 1.0,
      dynamicPartNums = true,
      isDisplayAds = ModelKeyEnum.ZZ_FTRL_FM_CTR_MODEL_v001.getIsDisplay,
      negativeSampleRatio = 1.0,
      partSize = 10000
    )
    ZZPsModelBasedOnHbaseMsg.run(params)
  }
}
