/*
 * Generates samples locally for the ACT_INTER coder DQN model v001. main builds PSSampleParams
 * from fixed settings with the ACT_INTER advert and sample types and passes it to
 * DeepE2EModelSamplesFromHbase.run_online. Sample output goes under a file: URI prefix on the
 * local disk rather than HDFS.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.params.PSSampleParams
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

object ExampleCODERACTInterMV001E2ESampleApp {

  def main(args: Array[String]): Unit = {
    //模型配置
    val model = ModelKeyEnum.ACT_INTER_CODER_DQN_MODEL_v001
    //是否使用本地模式,如果使用本地模式，主要是用于调试
    val isLocal: Boolean = true
    //样本存储HDFS地址
    val pathProfix = "file:///Users/devuser/Documents/data/model/sample/"
    //spark消费Hbase分区
    var partNums = 1
    //消费kafka时间，延迟起始时间
    val delay: Int = 12
    //数据回流时间(单位：min)
    var stepSize: Int = 10
    //是否更新本地模型(true：是，false:不更新本地模型，减少本地模型的保存)
    var isSync = true
    //样本抽样比例(0-1)之间(请注意，这个抽样不是完全随机抽样，随机概率小于采样率的情况下，就会被采样)
    val sampleRatio = 0.2
    //特征是否显示广告位特征(暂不处理)
    val isDisplayAds = false
    //数据分Partition大小（如果当前rdd设置的partition不合理，则进行repartition）550是一个最好的经验参数
    val partSize = 10000
    //是否包含BCVR特征
    val isBCvr = false
    //bcvrDelayDelta
    val bcvrDelayDelta: Int = 10
    //默认
    val posMin = 7
    // taskType and sampleType both take the ACT_INTER entry of their own enums and travel as the
    // last two positional arguments.
    val taskType = AdvertTypeEnum.ACT_INTER
    val sampleType: SampleTypeEnum = SampleTypeEnum.ACT_INTER

    // partNums, delay, stepSize, partSize, bcvrDelayDelta and posMin are all Int, so reordering
    // them compiles without error but mislabels the values.
    val params = PSSampleParams(model, isLocal, pathProfix, partNums,
      delay, stepSize, isSync, sampleRatio,
      isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin,
      taskType, sampleType)
    DeepE2EModelSamplesFromHbase.run_online(params)

  }

}
