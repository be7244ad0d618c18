/*
 * Runs v102 coder dcvr training-sample generation with fixed settings and no argument parsing. It
 * uses one partition, a local run with saving on, and a hard-coded query over the v0 train table,
 * all passed straight to run_online.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive

object CoderDcvrMV002E2ESampleTmpApp {
  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v102
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 1
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = true
    val isSave = true
    val sampleRatio=1
    val isDisplayADs=false
    val delay=15
    val stepSize=10
    val pos=2

    // Holds a full SELECT of the label, order id and feature columns. It fills the same run_online
    // argument that the parsed sql fills in the option-driven apps.
    var trainTableName="select cvr_label,dcvr_label,order_id, feature from advert.dws_advert_cvr_dcvr_sample_v0_train"
    DeepE2EModelSamplesFromHive.run_online(psModelId,onlineModelId,partNums,pathProfix,isLocal,isSave,trainTableName,"train")

  }
}
