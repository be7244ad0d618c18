/*
 * Starts a local coder-feature run for CODER_HD_v001. main fixes the settings, packs them into
 * PSCoderParams and calls PsCoderBasedOnHbaseMsg.runV2 with the HD_AD task type.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

object ExampleCoderApp {

  def main(args: Array[String]): Unit = {
    //1 模型配置
    val model = CoderFeatureKeyEnum.CODER_HD_v001
    //2 是否使用本地模式,如果使用本地模式，主要是用于调试
    val isLocal = true
    //3 spark消费kafka分区
    val partNums = 1
    //4 消费kafka时间，延迟起始时间
    val delay = 5
    //5 数据回流时间(单位：min)
    val stepSize = 2
    //6 是否更新本地模型(true：是，false:不更新本地模型，减少本地模型的保存)
    val isSync = true
    //7. 样本抽样比例(0-1)之间(请注意，这个抽样不是完全随机抽样，随机概率小于采样率的情况下，就会被采样)
    val sampleRatio = 1.0
    //8 数据分Partition大小（如果当前rdd设置的partition不合理，则进行repartition）
    val partSize = 100
    //9 任务类型
    val taskType = AdvertTypeEnum.HD_AD
    // PSCoderParams takes partSize before delay and stepSize, and sampleRatio before isSync, which
    // differs from the declaration order above. The four Int values can be mixed up without a
    // compile error.
    val params = PSCoderParams(model, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)
    PsCoderBasedOnHbaseMsg.runV2(params)
  }

}
