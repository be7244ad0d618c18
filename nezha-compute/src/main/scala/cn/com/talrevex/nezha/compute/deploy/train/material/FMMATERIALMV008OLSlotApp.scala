/*
 * Runs the weighted material model job for FTRL_FM_MATERIAL_MODEL_v008 by calling
 * MaterialPsModelBasedOnHbaseMsg.run_weighted. Every setting is fixed here or read from the model
 * key, so command-line arguments are ignored.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSMaterialModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.MaterialPsModelBasedOnHbaseMsg

object FMMATERIALMV008OLSlotApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v008
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60
    // Both ids come from the same enum entry, so changing the model key updates them together.
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 2
    val isCtr = model.getIsCtr
    val delay = 18
    val startTime = "2019-06-11 12:00:00"
    val stepSize = 15
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 0.25
    val partSize = 75000
    val PosNegRation = 8
    val isAdvertMaterial = false

    // Arguments are positional. isAdvertMaterial is passed before negativeSampleRatio even though
    // it is declared last, so the constructor order governs, not declaration order.
    val params: PSMaterialModelParams = PSMaterialModelParams(model, isLocal, topic, batchInterval, psModelId,
      onlineModelId, partNums, isCtr, delay, startTime, stepSize, isRePlay, isSync, sampleRatio,
      dynamicPartNums, isDisplayAds, isAdvertMaterial, negativeSampleRatio, partSize, PosNegRation)

    MaterialPsModelBasedOnHbaseMsg.run_weighted(params)

  }
}
