/*
 * Runs one training job for a fixed material model. All job settings but four are hard-coded here
 * or read from the model enum entry and packed into a PSMaterialModelParams. The four command-line
 * options are parsed after that, and a parse failure exits with code 1 before
 * MaterialPsModelBasedOnHbaseMsg.run_api_weighted is called.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSMaterialModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.MaterialPsModelBasedOnHbaseMsg
import scopt.OptionParser

object FMApiMaterialV001OLSlotApp {


  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_API_MATERIAL_MODEL_v001
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60
    // The PS index, online index, CTR flag and display flag all come from the same enum entry, so
    // changing the model constant changes them together.
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 1
    val isCtr = model.getIsCtr
    val delay = 45
    val startTime = "2019-06-11 12:00:00"
    val stepSize = 50
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 0.25
    // Works out to 250000.
    val partSize = 25 * 10000
    val PosNegRation = 8
    val isAdvertMaterial = false

    // Arguments are positional, so their order must follow the PSMaterialModelParams parameter
    // list; neighbouring Booleans, Ints or Doubles would still compile if swapped.
    val params = PSMaterialModelParams(
      model,
      isLocal,
      topic,
      batchInterval,
      psModelId,
      onlineModelId,
      partNums,
      isCtr,
      delay,
      startTime,
      stepSize,
      isRePlay,
      isSync,
      sampleRatio,
      dynamicPartNums,
      isDisplayAds,

      isAdvertMaterial,

      negativeSampleRatio,
      partSize,
      PosNegRation
    )

    val defaultParams = OuterPSFMModelParams()
    // Each option given replaces one field of the copied defaults; options left out keep the
    // values of OuterPSFMModelParams().
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")

      opt[Int]("partNums")
        .text(s"partNums， default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))
      opt[String]("table_name")
        .text(s"table_name， default: ${defaultParams.table_name}")
        .action((x, c) => c.copy(table_name = x))
      opt[String]("FeatList")
        .text(s"FeatList， default: ${defaultParams.FeatList}")
        .action((x, c) => c.copy(FeatList = x))
      opt[String]("parti_dt")
        .text(s"parti_dt， default: ${defaultParams.parti_dt}")
        .action((x, c) => c.copy(parti_dt = x))
    }
    parser.parse(args, defaultParams).map {
      outerparams =>
        MaterialPsModelBasedOnHbaseMsg.run_api_weighted(outerparams, params)
    } getOrElse {
      System.exit(1)
    }
  }

}
