/*
 * Starts a local coder-feature run for CODER_PLUG_INTERCEPT_v001 with the PLUG_INTER task type.
 * main packs fixed settings into PSCoderParams and calls PsCoderBasedOnHbaseMsg.run.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

object ExamplePlugInterFeatureOnlineCoderApp {

  def main(args: Array[String]): Unit = {
    //1 模型配置
    val modelId = CoderFeatureKeyEnum.CODER_PLUG_INTERCEPT_v001
    //2 是否使用本地模式,如果使用本地模式，主要是用于调试
    val isLocal = true
    //3 spark消费kafka分区
    val partNums = 1
    //4 数据分Partition大小（如果当前rdd设置的partition不合理，则进行repartition）
    val partSize = 100
    //5 消费kafka时间，延迟起始时间
    val delay = 10
    //6 数据回流时间(单位：min)
    val stepSize = 2
    //7. 样本抽样比例(0-1)之间(请注意，这个抽样不是完全随机抽样，随机概率小于采样率的情况下，就会被采样)
    val sampleRatio = 0.2
    //8 是否更新本地模型(true：是，false:不更新本地模型，减少本地模型的保存)
    val isSync = true
    //9 任务类型
    val taskType = AdvertTypeEnum.PLUG_INTER

    // The constants are declared in the same order PSCoderParams takes them: partNums, partSize,
    // delay, stepSize, sampleRatio, isSync, then taskType.
    val params = PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)

    // This calls run, not the runV2 entry used for the HD coder model.
    PsCoderBasedOnHbaseMsg.run(params)
  }

}
