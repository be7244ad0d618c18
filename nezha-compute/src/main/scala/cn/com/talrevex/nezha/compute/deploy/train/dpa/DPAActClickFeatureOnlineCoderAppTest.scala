/*
 * Runs the click coder through PsCoderBasedOnHbaseMsg.run with local mode on and a smaller setup:
 * one partition and a part size of 1000 instead of 10000. All other settings match the click app.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dpa

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSCoderParams
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg

object DPAActClickFeatureOnlineCoderAppTest {
  def main(args: Array[String]): Unit = {

    val modelId = CoderFeatureKeyEnum.CODER_DPA_CLICK_v001
    // Local mode is the only flag that differs from the cluster app; the rest of the changes are
    // sizes.
    val isLocal: Boolean = true
    val partNums: Int = 1
    val partSize = 1000
    val delay: Int = 10
    val stepSize: Int = 4
    val sampleRatio: Double = 0.2
    val isSync = false
    val taskType = AdvertTypeEnum.DPA_ACT

    val params: PSCoderParams = PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType)

    PsCoderBasedOnHbaseMsg.run(params)
  }
}
