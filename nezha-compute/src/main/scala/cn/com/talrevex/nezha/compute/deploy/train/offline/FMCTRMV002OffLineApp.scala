/*
 * Trains the FM CTR v002 model. All settings are fixed in code, and the model ids, CTR flag and
 * display flag are read from the ModelKeyEnum entry. The settings go into one PSModelParams that
 * is handed to PsESMMModelBasedOnHbaseMsg.run. The command-line arguments are ignored.
 */
package cn.com.talrevex.nezha.compute.deploy.train.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCTRMV002OffLineApp {

  def main(args: Array[String]): Unit = {

    //指定模型
    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v002
    //设置运行模式，yarn集群运行还是本地运行
    val isLocal = false
    //kafkatopic take effect when the batchInterval is configured
    val topic = "ocpcadvert_orderlist"
    //Minute
    val batchInterval = 60
    //模型id
    val psModelId = model.getPsIndex
    //在线模型更新id, 要保证大于历史模型的id
    val onlineModelId = model.getIndex
    //作为 LogisticRegressionWithSGD 中numIterations默认参数
    val partNums = 4
    //ctr模型
    val isCtr = model.getIsCtr
    //训练样本的dt; 一次读多少天的数据(＞＝1)，会读dt天的数据
    val delay = 3

    // Parsed downstream as text in "yyyy-MM-dd HH:mm:ss" form; the value is not checked here.
    val startTime = "2018-03-08 00:00:00"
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
    // Both sampleRatio and negativeSampleRatio are 1.0, so neither ratio drops any samples.
    val negativeSampleRatio = 1.0
    val partSize = 7000

    // Named arguments make the field order irrelevant; psModelId and onlineModelId both come from
    // the same enum entry.
    val params = PSModelParams(
      model = model, isLocal = isLocal, topic = topic, batchInterval = batchInterval,
      psModelId = psModelId, onlineModelId = onlineModelId, partNums = partNums,
      isCtr = isCtr, delay = delay, startTime = startTime, stepSize = stepSize,
      isRePlay = isRePlay, isSync = isSync, sampleRatio = sampleRatio, dynamicPartNums = dynamicPartNums,
      isDisplayAds = isDisplayAds, negativeSampleRatio = negativeSampleRatio, partSize = partSize
    )
    // The only call: one run with these params, and args are never read.
    PsESMMModelBasedOnHbaseMsg.run(params)
  }
}
