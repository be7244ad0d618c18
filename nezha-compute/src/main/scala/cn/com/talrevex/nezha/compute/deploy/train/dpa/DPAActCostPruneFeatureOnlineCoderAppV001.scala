/*
 * Starts one coder job whose settings are all hardcoded: main builds a PSCoderParams for the
 * CODER_DPA_COST_PRUNE_v001 key under the DPA_ACT task type. It then hands those params and an
 * output table name to PsCoderBasedOnHbaseMsg.runNew.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dpa

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

/**
  * 具体参数说明，参考 PSCoderParams 类
  */
object DPAActCostPruneFeatureOnlineCoderAppV001 {
  /**
   * Command-line arguments are never read, so changing any setting means editing and rebuilding
   * this object.
   */
  def main(args: Array[String]): Unit = {

    val modelId = CoderFeatureKeyEnum.CODER_DPA_COST_PRUNE_v001    
    val isLocal = false
    val partNums = 6
    val partSize = 10000
    val delay = 10
    val stepSize = 4
    val sampleRatio = 0.2
    val isSync = false
    val taskType = AdvertTypeEnum.DPA_ACT
    val params = PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)
    val outputTableName = "advert.dpa_raw_train_data_prune_01_dt"
    PsCoderBasedOnHbaseMsg.runNew(params, outputTableName)
  }

}
