/*
 * Entry point that ignores args. It fills a PSModelParams for the v003 material model and starts
 * MaterialPsModelBasedOnHbaseMsg.run. Compared with the v001 OL app, only the model key, delay (18
 * against 15) and stepSize (10 against 5) differ. The ids, isCtr and isDisplayAds are read from
 * the key.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.MaterialPsModelBasedOnHbaseMsg

object FMMATERIALMV003OLApp {

  def main(args: Array[String]): Unit = {

    // 存储参数
    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v003 // 修改处
    val isLocal = false
    val topic = "ocpcadvert_orderlist" // 修改处
    val batchInterval = 60
    // Both ids come from the v003 key, so this app and the v001 app address different model ids
    // whenever the keys hold different indexes.
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 1
    val isCtr = model.getIsCtr
    val delay = 18
    val startTime = "2019-06-11 12:00:00" // 修改处
    val stepSize = 10
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1d
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 0.3d // 修改处
    val partSize = 10000   //修改处
    val params = PSModelParams(
      model=model,
      isLocal=isLocal,
      topic=topic,
      batchInterval=batchInterval,
      psModelId=psModelId,
      onlineModelId=onlineModelId,
      partNums=partNums,
      isCtr=isCtr,
      delay=delay,
      startTimeStr=startTime,
      stepSize=stepSize,
      isRePlay=isRePlay,
      isSync=isSync,
      sampleRatio=sampleRatio,
      dynamicPartNums=dynamicPartNums,
      isDisplayAds=isDisplayAds,
      negativeSampleRatio=negativeSampleRatio,
      partSize = partSize
    )

    // Same run method as the v001 OL app; the two apps differ only in the parameters passed.
    MaterialPsModelBasedOnHbaseMsg.run(params)

  }

}
