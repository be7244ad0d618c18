/*
 * Collects settings for the FTRL coder CTR model v001 sample job into PSSampleParams. The values
 * are one partition, delay 15, step 1 (minutes, per the note), sampling 0.1, partSize 5000 and
 * posMin 5, with the HD_AD advert type.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.params.PSSampleParams

object ExampleCODERSampleApp {

  def main(args: Array[String]): Unit = {
    //模型配置
    val model = ModelKeyEnum.FTRL_CODER_CTR_MODEL_v001
    //是否使用本地模式,如果使用本地模式，主要是用于调试
    val isLocal: Boolean = true
    //样本存储HDFS地址
    val pathProfix = "file:///Users/devuser/Documents/data/model/sample/"
    //spark消费Hbase分区
    val partNums = 1
    //消费kafka时间，延迟起始时间
    val delay: Int = 15
    //数据回流时间(单位：min)
    val stepSize: Int = 1
    //是否更新本地模型(true：是，false:不更新本地模型，减少本地模型的保存)
    val isSync = true
    //样本抽样比例(0-1)之间(请注意，这个抽样不是完全随机抽样，随机概率小于采样率的情况下，就会被采样)
    val sampleRatio = 0.1
    //特征是否显示广告位特征(暂不处理)
    val isDisplayAds = false
    //数据分Partition大小（如果当前rdd设置的partition不合理，则进行repartition）550是一个最好的经验参数
    val partSize = 5000
    //是否包含BCVR特征
    val isBCvr = false
    //bcvrDelayDelta
    val bcvrDelayDelta: Int = 10
    //默认
    val posMin = 5
    // Here the advert type HD_AD is paired with the CTR sample type rather than a same-named
    // entry.
    val taskType = AdvertTypeEnum.HD_AD
    val sampleType: SampleTypeEnum = SampleTypeEnum.CTR

    // Positional call: keep the fifteen arguments in this order, since several share Int or
    // Boolean types.
    PSSampleParams(model, isLocal, pathProfix, partNums,
      delay, stepSize, isSync, sampleRatio,
      isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin,
      taskType, sampleType)

  }

}
