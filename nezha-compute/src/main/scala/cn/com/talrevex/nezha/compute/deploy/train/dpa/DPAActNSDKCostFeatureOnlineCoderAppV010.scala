/*
 * Runs a coder job for the CODER_DPA_COST_NSDK_v010 key under the DPA_ACT task type. main fixes
 * every setting in code, wraps them in PSCoderParams and calls PsCoderBasedOnHbaseMsg.runNew with
 * an output table.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dpa

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

/**
  * 具体参数说明，参考 PSCoderParams 类
  */
object DPAActNSDKCostFeatureOnlineCoderAppV010 {
  def main(args: Array[String]): Unit = {

    val modelId = CoderFeatureKeyEnum.CODER_DPA_COST_NSDK_v010    
    val isLocal = false
    val partNums = 6
    val partSize = 10000
    val delay = 10
    val stepSize = 4
    val sampleRatio = 0.2
    val isSync = false
    val taskType = AdvertTypeEnum.DPA_ACT
    val params = PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)
    val outputTableName = "advert.dpa_raw_train_data_nsdk_cost_10_dt"
    // runNew is called once and nothing here catches its exceptions, so any failure propagates out
    // of main and ends the application.
    PsCoderBasedOnHbaseMsg.runNew(params, outputTableName)
  }

}
