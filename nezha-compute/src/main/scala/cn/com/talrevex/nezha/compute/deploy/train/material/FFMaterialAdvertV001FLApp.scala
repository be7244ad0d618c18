/*
 * Launches the FTRL_FFM_MATERIAL_ADVERT_v001 model job. It combines PSModelParams fixed in code
 * with an OuterPSFMModelParams parsed from four command-line options. The two are passed to
 * PsModelBasedOnHive.run_material_advert_FFM. A parse failure ends the process with status 1
 * instead.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

/**
  * FTRL_FFM_MATERIAL_ADVERT_v001
  *
  */
object FFMaterialAdvertV001FLApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FFM_MATERIAL_ADVERT_v001

    val isLocal = false

    val topic = "ocpcadvert_orderlist"

    val batchInterval = 60

    // The ps id and online id both come from the chosen enum entry.
    val psModelId = model.getPsIndex

    val onlineModelId = model.getIndex

    val partNums = 6

    val isCtr = model.getIsCtr

    val delay = 3

    val startTime = "2018-03-08 00:00:00"

    val stepSize = 2

    val isRePlay = false

    val isSync = true

    val sampleRatio = 0.4

    val dynamicPartNums = true

    val isDisplayAds = model.getIsDisplay

    val negativeSampleRatio = 1.0d

    // Values are passed by position, so reordering the vals above would not change the mapping,
    // but reordering these arguments would.
    val params = PSModelParams(model, isLocal,
      topic, batchInterval, psModelId, onlineModelId,
      partNums, isCtr, delay, startTime, stepSize, isRePlay, isSync, sampleRatio,dynamicPartNums,isDisplayAds, negativeSampleRatio)

    // Parsing starts from these defaults, so omitted options keep their default values.
    val defaultParams = OuterPSFMModelParams()

    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")

      // Options may appear in any order. Each one copies the accumulated config with one field
      // replaced, e.g. "--parti_dt X" changes only parti_dt.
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

    // A successful parse yields Some, and the job runs with both parameter sets. None falls
    // through to System.exit(1).
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material_advert_FFM(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }
  }

}
