/*
 * Runs v103 sample generation in local mode with values set in code: one part, a null sql and task
 * type "train", with no argument parsing.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive

object CoderDcvrMV103E2ESampleAppTest {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v103
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    // path prifix
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    var isLocal = true
    var isSave = true

    var partNum = 1
    // Unlike the parsed apps, sql here is null, and it is passed to run_onlineV2 unchanged.
    var sql = null
    var taskType = "train"

    DeepE2EModelSamplesFromHive.run_onlineV2(psModelId, onlineModelId, partNum, pathProfix, isLocal, isSave, sql, taskType)
  }
}
