/*
 * Entry point that ignores args. It builds PSFMModelParams for the v003 material model and passes
 * them to PsModelBasedOnHive.run_material1. The values are the same as in the v001 FL app except
 * for the model key and the method called.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMMATERIALMV003FLApp {
  def main(args: Array[String]): Unit = {

    // 存储参数
    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v003 // 修改处
    val isLocal = false
    val topic = "ocpcadvert_orderlist" // 修改处
    val partNums = 2
    val delay = 8
    val startTime = "2020-07-28 00:00:00" // 修改处
    val stepSize = 2
    val isRePlay = false
    val isSync = true
    val sampleRatio=1d
    val dynamicPartNums = true
    // Read from the v003 key, so it can differ from the v001 app even though the other constants
    // match.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 0.3d // 修改处
    val partSize = 10000   //修改处
    val isBcvr = false
    val params = PSFMModelParams(
      model=model,
      isLocal=isLocal,
      topic=topic,
      partNums=partNums,
      delay=delay,
      startTimeStr=startTime,
      stepSize=stepSize,
      isRePlay=isRePlay,
      isSync=isSync,
      sampleRatio=sampleRatio,
      dynamicPartNums=dynamicPartNums,
      isDisplayAds=isDisplayAds,
      negativeSampleRatio=negativeSampleRatio,
      partSize=partSize,
      isBcvr = isBcvr
    )

    // Calls run_material1, not the run_material used by the v001 FL app.
    PsModelBasedOnHive.run_material1(params)

  }

}
