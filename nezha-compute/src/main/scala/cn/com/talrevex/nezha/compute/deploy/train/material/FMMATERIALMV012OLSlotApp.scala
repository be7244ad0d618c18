/*
 * Launches a job for the FTRL_FM_MATERIAL_MODEL_v012 model key. main builds a
 * PSMaterialModelParams from constants plus an OuterPSFMModelParams read from command-line
 * options, then passes both to MaterialPsModelBasedOnHbaseMsg.run_weighted1. If argument parsing
 * fails, the process ends with exit status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSMaterialModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.MaterialPsModelBasedOnHbaseMsg

object FMMATERIALMV012OLSlotApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v012
    val isLocal = false
    val topic = s"ocpcadvert_orderlist"
    val batchInterval = 60
    // Both ids are read from the model key, as are isCtr and isDisplayAds, so changing the key
    // changes all of them together.
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 1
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
    val partSize = 150000
    val PosNegRation = 8
    val isAdvertMaterial = false

    // The constructor takes twenty positional values. Order matters because several of them share
    // a type, e.g. partNums, delay and stepSize are all Int, so a swap would compile silently.
    val params = PSMaterialModelParams(model, isLocal, topic, batchInterval, psModelId, onlineModelId, partNums,
      isCtr, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, isAdvertMaterial,
      negativeSampleRatio, partSize, PosNegRation)

    val defaultParams = OuterPSFMModelParams()
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums").text(s"partNums， default: ${defaultParams.partNums}").action((x, c) => c.copy(partNums = x))
      opt[String]("table_name").text(s"table_name， default: ${defaultParams.table_name}").action((x, c) => c.copy(table_name = x))
      opt[String]("FeatList").text(s"FeatList， default: ${defaultParams.FeatList}").action((x, c) => c.copy(FeatList = x))
      opt[String]("parti_dt").text(s"parti_dt， default: ${defaultParams.parti_dt}").action((x, c) => c.copy(parti_dt = x))
    }

    // Options that are not given keep the values from OuterPSFMModelParams(). parse returns None
    // on bad input, which leads to exit status 1.
    parser.parse(args, defaultParams).map { outerparams =>
      MaterialPsModelBasedOnHbaseMsg.run_weighted1(outerparams,params)
    } getOrElse {
      System.exit(1)
    }
  }

}
