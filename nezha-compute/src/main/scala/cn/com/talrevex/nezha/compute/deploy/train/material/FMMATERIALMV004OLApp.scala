/*
 * Starts a weighted training run for the material FM model FTRL_FM_MATERIAL_MODEL_v004 by fixing
 * every setting in code and passing them to MaterialPsModelBasedOnHbaseMsg.run_weighted.
 * Command-line arguments are ignored, so any change to a setting needs an edit and a rebuild.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSMaterialModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.MaterialPsModelBasedOnHbaseMsg

object FMMATERIALMV004OLApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v004
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60
    // psModelId, onlineModelId, isCtr and isDisplayAds are read from the enum entry, so changing
    // the model constant above also changes all four.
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

    val dynamicPartNums = true // 是否根据传入数据自适应字段数
    val isDisplayAds = model.getIsDisplay

    val negativeSampleRatio = 0.25
    val partSize = 75000 //特征维度
    val PosNegRation = 8
    val isAdvertMaterial = false

    // Every argument is passed by name, so their order here does not matter; PosNegRation keeps
    // the exact spelling of the case class field.
    val params = PSMaterialModelParams(model = model, isLocal = isLocal, topic = topic, batchInterval = batchInterval, psModelId = psModelId, onlineModelId = onlineModelId, partNums = partNums, isCtr = isCtr, delay = delay, startTime = startTime, stepSize = stepSize, isRePlay = isRePlay, isSync = isSync, sampleRatio = sampleRatio, dynamicPartNums = dynamicPartNums, isDisplayAds = isDisplayAds, isAdvertMaterial = isAdvertMaterial, negativeSampleRatio = negativeSampleRatio, partSize = partSize, PosNegRation = PosNegRation)

    // main returns only after run_weighted returns; any exception it throws ends the job.
    MaterialPsModelBasedOnHbaseMsg.run_weighted(params)

  }

}
