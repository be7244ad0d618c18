/*
 * Uses the same click-coder settings as the plain click app, but calls
 * PsCoderBasedOnHbaseMsg.runNew with an output table name instead of run. Its command-line
 * arguments are ignored.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dpa

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

object DPAActClickFeatureOnlineCoderAppNew {

  def main(args: Array[String]): Unit = {

    val modelId = CoderFeatureKeyEnum.CODER_DPA_CLICK_v001
    val isLocal: Boolean = false
    val partNums: Int = 6
    val partSize = 10000
    val delay: Int = 10
    val stepSize: Int = 4
    val sampleRatio: Double = 0.2
    val isSync = false
    val taskType = AdvertTypeEnum.DPA_ACT

    val params: PSCoderParams = PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)
    // The table name is passed to runNew separately, because PSCoderParams has no field for it.
    val outputTableName = "advert.dpa_raw_train_data_cost_01_dt"

    PsCoderBasedOnHbaseMsg.runNew(params, outputTableName)
  }

}
