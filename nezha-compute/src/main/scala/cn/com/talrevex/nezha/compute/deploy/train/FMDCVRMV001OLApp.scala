/*
 * Builds a fixed set of training settings for the FTRL_FM_DCVR_MODEL_v001 key and hands them to
 * PsModelBasedOnHbaseMsg.runDCvr. Command-line args are ignored, so any change needs a rebuild.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMDCVRMV001OLApp {
  def main(args: Array[String]): Unit = {

    // model management
    val model = ModelKeyEnum.FTRL_FM_DCVR_MODEL_v001
    // whetherlocal debug
    val isLocal = false
    // data source
    val topic = "ocpcadvert_orderlist"
    // train param management
    val partNums = 2
    val delay = 8
    val startTime = "2020-06-08 00:00:00"
    // 每次采样的样本为 stepSize * batchInterval
    val stepSize = 2
    // 是否从离线模型重新加载模型
    val isRePlay = false
    // 是否进行实时保存
    val isSync = true
    // 采样比例
    val sampleRatio = 1.0
    // 是否使用动态分区数目
    val dynamicPartNums = true
    // whether include display media
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    // 平均分区大小
    val partSize = 100000

    val isBcvr = true

    // The arguments are positional, so their order must match PSFMModelParams. partNums and delay
    // are both Int, so swapping them would still compile.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime,
      stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize,isBcvr)

    // Unlike the CTR and ESMM apps, no batchInterval is passed on this path.
    PsModelBasedOnHbaseMsg.runDCvr(params)
  }

}
