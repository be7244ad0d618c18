/*
 * Starts a local ESMM run for model v004 with BCVR features. main fixes the settings as constants,
 * builds PSESMMModelParams and passes it, with the extra argument 2, to
 * PsModelBasedOnHbaseMsg.run. The ad-position flag is read from the model's CTR sub-model, so it
 * follows whichever ESMM enum entry is chosen.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ESMMModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSESMMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object ExampleBcvrESMMApp {

  /**
   * batchInterval (60) and stepSize (3) are separate positional Int arguments next to partNums and
   * delay, so swapping any of these four still compiles. The literal 2 handed to run has no named
   * constant here.
   */
  def main(args: Array[String]): Unit = {
    //1.模型配置
    val model = ESMMModelKeyEnum.FTRL_FM_ESMM_MODEL_v004
    //2.是否使用本地模式,如果使用本地模式，主要是用于调试
    val isLocal: Boolean = true
    //3.数据回流时间(单位：秒)
    val batchInterval: Int = 60
    //4.spark消费Hbase分区
    val partNums: Int = 4
    //5.消费kafka时间，延迟起始时间
    val delay: Int = 5
    //6.程序启动时间(格式是这样的："2018-06-14 00:00:00")
    val startTime: String = "2018-03-08 00:00:00"
    //7.数据回流时间(单位：秒)
    val stepSize: Int = 3
    //8.程序是否是回放过去历史数据(true：是，false:实时消费kafka数据)
    val isRePlay: Boolean = false
    //9.是否更新本地模型(true：是，false:不更新本地模型，减少本地模型的保存)
    val isSync: Boolean = true
    //10.样本抽样比例(0-1)之间(请注意，这个抽样不是完全随机抽样，随机概率小于采样率的情况下，就会被采样)
    val sampleRatio: Double = 1.0
    //11.可以动态调整分区数量
    val dynamicPartNums: Boolean = true
    //12.特征是否显示广告位特征
    val isDisplayAds: Boolean = model.getCtrModel.getIsDisplay
    //13.负样本采样率
    val negativeSampleRatio: Double = 1.0
    //14.数据分Partition大小（如果当前rdd设置的partition不合理，则进行repartition）550是一个最好的经验参数
    val partSize: Int = 10000
    //15.是否包含BCVR特征
    val isBcvr = true
    //16.模型参数封装
    val params = PSESMMModelParams(model, isLocal, batchInterval, partNums, delay,
      startTime, stepSize, isRePlay, isSync, sampleRatio,
      dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)
    //17.模型启动
    PsModelBasedOnHbaseMsg.run(params, 2)
  }

}
