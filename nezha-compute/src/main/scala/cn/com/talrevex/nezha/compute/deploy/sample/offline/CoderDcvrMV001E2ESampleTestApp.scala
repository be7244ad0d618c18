/*
 * Runs the Hive sample export for FTRL_CODER_DCVR_MODEL_v101 as a local trial. It makes the same
 * call as the training app, but sets isLocal to true and queries the _test table, capped at 100
 * rows.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive

object CoderDcvrMV001E2ESampleTestApp {

  def main(args: Array[String]) {
    val model = ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v101
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 10
    model.getIsCtr
    // ctr or cvr
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = true
    val isSave = true
    val sampleRatio = 1
    val isDisplayADs = false
    val delay = 15
    val stepSize = 10
    val pos = 2
    // The limit 100 keeps the local run small; the last argument to run_online is still train, not
    // test.
    val trainTableName = s"select cvr_label,dcvr_label,order_id, feature from advert.dws_advert_cvr_dcvr_sample_v0_test limit 100"

    DeepE2EModelSamplesFromHive.run_online(psModelId, onlineModelId, partNums, pathProfix,
      isLocal, isSave, trainTableName, "train")
  }
}
