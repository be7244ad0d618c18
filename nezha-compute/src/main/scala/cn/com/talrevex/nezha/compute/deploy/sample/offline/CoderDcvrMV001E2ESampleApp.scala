/*
 * Exports training samples for FTRL_CODER_DCVR_MODEL_v101 from Hive. main takes the PS and online
 * model ids from the enum and reads the path prefix from ComputeSettings. It then passes a fixed
 * query to DeepE2EModelSamplesFromHive.run_online.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive

object CoderDcvrMV001E2ESampleApp {

  def main(args: Array[String]) {
    val model = ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v101
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 10
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = false
    val isSave = true
    val sampleRatio = 1
    val isDisplayADs = false
    val delay = 15
    val stepSize = 10
    val pos = 2
    // Despite its name, this holds a full SQL query, and the s prefix interpolates nothing.
    val trainTableName = s"select cvr_label,dcvr_label,order_id, feature from advert.dws_advert_cvr_dcvr_sample_v0_train"

    DeepE2EModelSamplesFromHive.run_online(psModelId, onlineModelId, partNums, pathProfix,
      isLocal, isSave, trainTableName, "train")
  }
}
