package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

/**
  * fm cvr模型
  * 校准模型
  */
object FMBCVRMV701OLApp {
  /**
   * Every setting is fixed here and args is never read, so any change needs a rebuild.
   */
  def main(args: Array[String]): Unit = {

    // 模型参数 TODO 修改
    val model: ModelKeyEnum = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v701
    // 本地测试 TODO 修改
    val isLocal: Boolean = false
    // kafka参数 TODO 修改
    val topic: String = "ocpcadvert_orderlist"
    val partNums: Int = 2
    val delay: Int = 10
    // 起始时间 TODO 修改
    val startTime: String = "2018-03-08 00:00:00"
    // 时间间隔 TODO 修改
    val stepSize: Int = 2
    // 是否是重放模式 TODO 修改
    val isRePlay: Boolean = false
    // 是否同步模式 TODO 修改
    val isSync: Boolean = true

    //  采用的数据比例(负样本) TODO 修改
    val sampleRatio: Double = 1.0
    // 是否根据流量时间动态调整采样率
    val dynamicPartNums:Boolean=true
    // 是否是展示广告模型 TODO 修改
    val isDisplayAds:Boolean=model.getIsDisplay
    val negativeSampleRatio: Double = 1.0
    val partSize: Int = 40000
    val isBcvr:Boolean=true
    // Arguments go by position; partNums and delay are both Int, so swapping them would still
    // compile.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio,dynamicPartNums,isDisplayAds,negativeSampleRatio,partSize,isBcvr)
    // Started through run, while the v22x apps call runWithSdk.
    PsModelBasedOnHbaseMsg.run(params)
  }

}
