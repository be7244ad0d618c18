/*
 * Starts a local PsFMModelTest run for FM CTR model v010 from fixed settings, and main never reads
 * args. The ps id, online id, CTR flag and display flag come from the enum entry. The fixed topic,
 * timing, replay, sync and sampling values are added to them, and all of it goes into one
 * PSModelParams that run receives.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.test.PsFMModelTest

/**
  * 功能描述：测试案例模板
  */
object ExampleTestApp {
  def main(args: Array[String]): Unit = {

    // ------------------------------- 必填项 -------------------------------  //
    // 模型选择
    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v010

    // 是否本地模式
    val isLocal: Boolean = true
    // topic名称
    val topic = "ocpcadvert_orderlist"
    // 批次时间间隔/s
    val batchInterval = 60

    // ps 模型编号
    val psModelId: String = model.getPsIndex
    // 在线预估 模型编号
    val onlineModelId: String = model.getIndex
    // 参数个数
    val partNums: Int = 1
    // 模型类型：是否为ctr模型
    val isCtr: Boolean = model.getIsCtr

    // 窗口延迟时间
    val delay = 60

    // 回放指针开始的位置
    val startTime: String = "2018-11-08 17:00:00"

    // 步长，每stepSize个batch_interval后操作一次模型
    val stepSize: Int = 1
    // 是否从指定时间开始回放
    val isRePlay = false
    // 是否同步模型到redis
    val isSync = false
    // 数据抽样率
    val sampleRatio = 1.0

    // --------------------------------高级可选项（尽量别动）---------------------------------  //
    // 是否动态调整 参数个数
    val dynamicPartNums = false

    // 是否开启：只统计计费
    val isDisplayAds = model.getIsDisplay
    // 负样本采样率
    val negativeSampleRatio = 1.0

    // ------------------------  启动 ------------------------  //
    val params = PSModelParams.apply(model, isLocal, topic, batchInterval, psModelId, onlineModelId, partNums, isCtr,
      delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio)
    // params is built from 17 positional arguments, so their order must match PSModelParams.apply.
    // Two values of the same type, such as sampleRatio and negativeSampleRatio, would still
    // compile if swapped. By the step-size comment, stepSize 1 with batchInterval 60 means one
    // model step per 60 seconds.
    PsFMModelTest.run(params)

  }
}
