/*
 * Trains the FM DCVR v001 model from Hive. The settings are fixed in code, and the display flag is
 * taken from the enum entry. They go into one PSFMModelParams for PsModelBasedOnHive.run, and the
 * arguments are ignored.
 */
package cn.com.talrevex.nezha.compute.deploy.train.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMDCVRMV001FLApp {
  def main(args: Array[String]): Unit = {


    //指定模型
    val model = ModelKeyEnum.FTRL_FM_DCVR_MODEL_v001
    //设置运行模式，yarn集群运行还是本地运行
    val isLocal = false
    //kafkatopic take effect when the batchInterval is configured
    val topic = "ocpcadvert_orderlist"
    //作为 LogisticRegressionWithSGD 中numIterations默认参数
    val partNums = 2
    //训练样本的dt; 一次读多少天的数据(＞＝1)，会读dt天的数据
    val delay = 8

    val startTime = "2020-06-08 00:00:00"
    //当天的特征往前回溯几天的数据
    val stepSize = 2
    //session 序列是否需要重新构造
    val isRePlay = false
    //worker是否同步
    val isSync = true
    //数据采样比例
    val sampleRatio = 1.0

    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    // Much larger than the 7000 used by the CTR app; it is passed through unchanged.
    val partSize = 100000
    val isBcvr = true

    // Unlike the CTR app, no batchInterval or model ids are passed, so those fields keep their
    // PSFMModelParams defaults; isBcvr is set to true.
    val params = PSFMModelParams(
      model = model, isLocal = isLocal, topic = topic, partNums = partNums, delay = delay,
      startTime = startTime, stepSize = stepSize, isRePlay = isRePlay, isSync = isSync,
      sampleRatio = sampleRatio, dynamicPartNums = dynamicPartNums, isDisplayAds = isDisplayAds,
      negativeSampleRatio = negativeSampleRatio, isBcvr = isBcvr, partSize = partSize
    )
    PsModelBasedOnHive.run(params)
  }

}
