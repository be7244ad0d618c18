/*
 * Starts a local training run for the FTRL FM BCVR model v401. main takes no command-line
 * arguments: every setting is a constant here. It packs them by position into PSFMModelParams and
 * hands that to PsModelBasedOnHbaseMsg.runFilterMissingSample, so changing a setting means editing
 * a constant in this method.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object ExampleBCvrApp {

  def main(args: Array[String]): Unit = {
    //    1.模型配置
    val model = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v401
    //    2.是否使用本地模式,如果使用本地模式，主要是用于调试
    val isLocal = true
    //    3.kafka消费主题
    val topic = "ocpcadvert_orderlist"
    //    4.spark消费kafka分区
    val partNums = 10
    //    5.消费端的情况来看，是否是ctr模型
    val isCtr = model.getIsCtr
    //    6.消费kafka时间，延迟起始时间
    val delay = 50 * 60
    //    7.程序启动时间(格式是这样的："2018-06-14 00:00:00")
    val startTime = "2018-03-08 00:00:00"
    //    8.数据回流时间间隔(单位：秒)
    val stepSize = 30
    //    9.程序是否是回放过去历史数据(true：是，false:实时消费kafka数据)
    val isRePlay = false
    //    10.是否更新本地模型(true：是，false:不更新本地模型，减少本地模型的保存，使用的话这个更新就要设置true)
    val isSync = false
    //    11.样本抽样比例(0-1)之间
    val sampleRatio = 1.0
    //    12.可以动态调整分区数量
    val dynamicPartNums = false
    //    13.特征是否显示广告位特征
    val isDisplayAds = model.getIsDisplay
    //    14.负样本采样率
    val negativeSampleRatio = 1.0
    //    15.数据分Partition大小（如果当前rdd设置的partition不合理，则进行repartition）550是一个最好的经验参数
    val partSize = 40000
    //    16.是否包含BCVR特征
    val isBcvr = true
    // Arguments are matched by position, and neighbours share types (partNums, delay and stepSize
    // are Int; isRePlay and isSync are Boolean), so a swap still compiles but feeds wrong values.
    // The trailing literals 60 and 1 go to further PSFMModelParams parameters after isBcvr.
    val params = PSFMModelParams(model, isLocal, topic, partNums,
      delay, startTime, stepSize, isRePlay, isSync, sampleRatio,
      dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr, 60, 1)
    PsModelBasedOnHbaseMsg.runFilterMissingSample(params) //没有回流过滤的sample
  }

}
