/*
 * Builds coder settings for the CODER_DPA_COST_v003 key and writes through
 * PsCoderBasedOnHbaseMsg.runNew to its own output table. Apart from the key and table, the
 * settings match the click apps, and its arguments are ignored.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dpa

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

/**
  * @description: APP转化成本预估，提数据
  **/

object DPAActCostFeatureOnlineCoderAppV003 {
  def main(args: Array[String]): Unit = {

    val modelId = CoderFeatureKeyEnum.CODER_DPA_COST_v003
    val isLocal: Boolean = false
    val partNums: Int = 6
    val partSize = 10000
    val delay: Int = 10
    val stepSize: Int = 4
    val sampleRatio: Double = 0.2
    val isSync = false
    val taskType = AdvertTypeEnum.DPA_ACT

    val params: PSCoderParams = PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)
    // Each coder version writes to its own table, so this name must change together with the key.
    val outputTableName = "advert.dpa_raw_train_data_cost_03_dt"

    PsCoderBasedOnHbaseMsg.runNew(params, outputTableName)
  }
}
