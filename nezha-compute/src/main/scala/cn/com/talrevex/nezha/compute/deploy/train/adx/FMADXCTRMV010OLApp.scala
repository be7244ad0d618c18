/*
 * Starts the online v010 ADX CTR model run through ADXPsModelBasedOnHbaseMsg.run_online_adx. Every
 * setting is fixed in code and args is never read, so changing partitions, delay or sampling means
 * editing and rebuilding.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.ADXPsModelBasedOnHbaseMsg
import cn.com.talrevex.nezha.compute.common.BaseModelTrain.{PartNums, SampleRatio}

object FMADXCTRMV010OLApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v010

    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums: PartNums = 6
    val isCtr = model.getIsCtr
    val delay = 10
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 5 // 时间间隔
    val isRePlay = false //是否重放模式
    val isSync = true
    val sampleRatio: SampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay

    val negativeSampleRatio = 1.0 //负样本采样比例
    val partSize = if (isCtr) 40000 else 40000
    val isBcvr = false

    // The order must match the PSFMModelParams constructor. isCtr is not passed; it only feeds
    // partSize, which is 40000 on both branches.
    val params = PSFMModelParams(model, isLocal, topic,
      partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums,
      isDisplayAds, negativeSampleRatio, partSize, isBcvr)

    ADXPsModelBasedOnHbaseMsg.run_online_adx(params)

  }

}
