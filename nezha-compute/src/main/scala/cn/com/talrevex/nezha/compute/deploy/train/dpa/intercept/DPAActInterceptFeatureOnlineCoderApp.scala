/*
 * Launches a coder job for the CODER_DPA_INTERCEPT_COST_v001 key. main pairs that key with the
 * DPA_INTERCEPT task type, builds PSCoderParams from hardcoded values and passes them, with an
 * output table, to PsCoderBasedOnHbaseMsg.runNew.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dpa.intercept

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

/**
  * 具体参数说明，参考 PSCoderParams 类
  */
object DPAActInterceptFeatureOnlineCoderApp {
  def main(args: Array[String]): Unit = {
    val modelId = CoderFeatureKeyEnum.CODER_DPA_INTERCEPT_COST_v001
    val isLocal = false
    val partNums = 6
    val partSize = 10000
    val delay = 10
    val stepSize = 4
    val sampleRatio = 0.2
    val isSync = false
    // runNew receives this enum value, not the object's name, so it is DPA_INTERCEPT that reaches
    // the job even though the name reads DPAAct.
    val taskType = AdvertTypeEnum.DPA_INTERCEPT
    val params = PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)
    val outputTableName = "advert.dpa_raw_train_data_intercept_cost_01_dt"
    PsCoderBasedOnHbaseMsg.runNew(params, outputTableName)

  }

}
