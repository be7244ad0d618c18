/*
 * Starts the coder job for CODER_PLUG_INTERCEPT_v001 with task type PLUG_INTER. Constants set in
 * main go into a PSCoderParams, which is passed to PsCoderBasedOnHbaseMsg.run. Command-line args
 * are never read.
 */
package cn.com.talrevex.nezha.compute.deploy.train.act

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

/**
  * 道具拦截建模的coder
  */
object PlugInterceptFeatureOnlineCoderApp {

  def main(args: Array[String]): Unit = {

    /** 模型的唯一ID */
    val modelId = CoderFeatureKeyEnum.CODER_PLUG_INTERCEPT_v001
    /** 是否使用本地模式 */
    val isLocal = false
    /** ps的数量*/
    val partNums = 6
    /** 每个part的大小*/
    val partSize = 10000
    /** 延迟 */
    val delay = 10
    val stepSize = 4
    /** 数据的采样比例*/
    val sampleRatio = 0.9
    val isSync = false
    // Fixed together with modelId above, so both must be changed as a pair.
    val taskType = AdvertTypeEnum.PLUG_INTER

    // The arguments are positional and must follow the PSCoderParams constructor order.
    val params = new PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)
    PsCoderBasedOnHbaseMsg.run(params)
  }

}
