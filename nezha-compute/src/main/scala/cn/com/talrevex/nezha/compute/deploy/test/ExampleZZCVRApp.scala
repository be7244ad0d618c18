/*
 * Starts a local ZZPsModelBasedOnHbaseMsg.run2 job for the ZZ FM BCVR model v001 from fixed
 * settings, and main never reads args. It uses PSFMModelParams instead of PSModelParams, and it
 * passes no batch interval, no ps or online ids and no CTR flag. In their place it adds the
 * partSize and isBcvr values.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.ZZPsModelBasedOnHbaseMsg

/**
  * 功能描述：测试案例模板
  */
object ExampleZZCVRApp {
  def main(args: Array[String]): Unit = {

    // ------------------------------- 必填项 -------------------------------  //
    // 模型选择
    val model = ModelKeyEnum.ZZ_FTRL_FM_BCVR_MODEL_v001

    // 是否本地模式
    val isLocal :Boolean = true
    // topic名称
    val topic = "ocpcadvert_orderlist"

    // 参数个数
    val partNums : Int = 2

    // 窗口延迟时间
    val delay = 15
    // 回放指针开始的位置
    val startTime : String = "2018-03-08 00:00:00"
    // 步长，每stepSize个batch_interval后操作一次模型
    val stepSize :Int = 10
    // 是否从指定时间开始回放
    val isRePlay = false
    // 是否同步模型到redis
    val isSync = false
    // 数据抽样率
    val sampleRatio = 1.0

    // --------------------------------高级可选项（尽量别动）---------------------------------  //
    // 是否动态调整 参数个数
    val dynamicPartNums = true

    // 是否开启：只统计计费
    val isDisplayAds: Boolean = model.getIsDisplay
    // 负样本采样率
    val negativeSampleRatio = 1.0
    // CVR模型特有属性
    val partSize = 2000
    // isBcvr and partSize are the last two arguments to PSFMModelParams.apply, in that order after
    // negativeSampleRatio.
    val isBcvr = true

    // ------------------------  启动 ------------------------  //
    val params = PSFMModelParams.apply(model, isLocal, topic, partNums, delay, startTime, stepSize,
      isRePlay,
      isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio,
      partSize, isBcvr)
    // PSFMModelParams.apply takes 15 positional arguments, so their order must match its parameter
    // list. The job starts through run2, not run.
    ZZPsModelBasedOnHbaseMsg.run2(params)

  }
}
