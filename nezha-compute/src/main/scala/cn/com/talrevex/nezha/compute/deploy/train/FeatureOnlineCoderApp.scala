/*
 * Starts the real-time coder job for CODER_HD_v001. Constants set in main are packed into a
 * PSCoderParams, which goes to PsCoderBasedOnHbaseMsg.runV2. Command-line args are never read.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

/**
  * 实时Coder
  */
object FeatureOnlineCoderApp {

  def main(args: Array[String]): Unit = {

    /** 模型的唯一ID */
    val modelId = CoderFeatureKeyEnum.CODER_HD_v001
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
    val sampleRatio = 0.2
    val isSync = false
    // Fixed together with modelId above, so both must be changed as a pair.
    val taskType = AdvertTypeEnum.HD_AD

    // The arguments are positional and must follow the PSCoderParams constructor order.
    val params = new PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)
    // Calls runV2, whereas the act coder apps call run with the same kind of PSCoderParams.
    PsCoderBasedOnHbaseMsg.runV2(params)
  }

}
