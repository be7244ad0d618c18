/*
 * Runs the coder for the CODER_DPA_INTERCEPT_COST_v002 key with the DPA_INTERCEPT task type. main
 * fixes every setting in code, wraps them in PSCoderParams and hands them, with a destination
 * table, to PsCoderBasedOnHbaseMsg.runNew.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dpa.intercept

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

/**
  * 具体参数说明，参考 PSCoderParams 类
  */
object DPAActInterceptFeatureOnlineCoderPruneApp {
  def main(args: Array[String]): Unit = {
    val modelId = CoderFeatureKeyEnum.CODER_DPA_INTERCEPT_COST_v002
    val isLocal = false
    val partNums = 6
    val partSize = 10000
    val delay = 10
    val stepSize = 4
    val sampleRatio = 0.2
    val isSync = false
    val taskType = AdvertTypeEnum.DPA_INTERCEPT
    val params = PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)
    // The table name is a fixed, database-qualified string. Pointing this job elsewhere means
    // editing it together with the feature key above.
    val outputTableName = "advert.dpa_raw_train_data_intercept_cost_02_dt"
    PsCoderBasedOnHbaseMsg.runNew(params, outputTableName)

  }

}
