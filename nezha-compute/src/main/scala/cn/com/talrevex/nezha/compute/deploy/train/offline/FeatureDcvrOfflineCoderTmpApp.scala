/*
 * Local variant of the DCVR feature coder. It uses the same SQL, thresholds, sampling and task
 * type as the production app, but sets isLocal to true and partNums to 1. The result goes to
 * PsCoderBasedOnHive.run, and the arguments are ignored.
 */
package cn.com.talrevex.nezha.compute.deploy.train.offline

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.offline.PsCoderBasedOnHive

/**
  * 本地环境
  * 通过sql读取离线样本， 统计特征域value的出现频次输出到hdfs
  * 根据特征域频次大于50000（默认） 且 对cvr具有一定显著性 输出每个特征域下的所有特征feaId到redis
  * 被统计特征域：用户18个标签除去两个非人群z字段，对cvr影响显著的score特征，用户历史转化小蜜蜂用户后每个消费者的实有下级人数，用户安装过的app列表
  *             媒体adslot （包括小蜜蜂的媒体adSlot），11个转化率特征域（每个value有6个特征值），组合特征等
  *
  */
object FeatureDcvrOfflineCoderTmpApp {
  def main(args: Array[String]): Unit = {

    //指定模型
    val modelId = CoderFeatureKeyEnum.CODER_HD_DCVR_v001
    //设置运行模式，yarn集群运行还是本地运行
    val isLocal = true
    //训练样本的dt; 一次读多少天的数据(＞＝1)，会读dt天的数据
    val partNums = 1
    //分布式计算的并发控制
    val partSize = 10000
    //统计特征到最近多少天
    val delay = 20
    //当天的特征往前回溯几天的数据
    val stepSize = 4
    //数据采样比例
    val sampleRatio = 0.2
    //worker是否同步
    val isSync = false
    //AdCode category（母comp） feature（子comp） item（mediaID） merge（品类+货品+混合） brand（品牌）
    val taskType = AdvertTypeEnum.HD_AD

    //cvr_label     dcvr_label  feature string
    val dataSql = "select cvr_label,dcvr_label,order_id, feature from advert.dws_advert_cvr_dcvr_sample_v0_train"
    // Built exactly as in the production app, so isLocal and partNums are the only differences
    // between the two runs.
    val params = PSCoderParams(
      modelId = modelId, taskType = taskType, isLocal = isLocal, partNums = partNums, partSize = partSize,
      delay = delay, stepSize = stepSize, isSync = isSync, sampleRatio = sampleRatio, threshFold = 1.0, dataSql = dataSql)

    PsCoderBasedOnHive.run(params)
  }
}
