/*
 * Builds a fixed parameter set for the ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_MERGED model and reads
 * four optional command-line flags into an OuterPSFMModelParams. It then passes both to
 * PsModelBasedOnHive.run_materialMerged. The hard-coded set is built first, so the flags cannot
 * change any of its values.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMMATERIALMVMergedFLApp {

  def main(args: Array[String]): Unit = {

    val params = PSFMModelParams(
      model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_MERGED,
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      partNums = 16,
      delay = 8,
      startTime = "2020-09-14 00:00:00",
      stepSize = 1,
      isRePlay = false,
      isSync = true,
      sampleRatio = 1,
      dynamicPartNums = true,
      isDisplayAds = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_MERGED.getIsDisplay,
      negativeSampleRatio = 1,
      partSize = 100000,
      isBcvr = false
    )

    val defaultParams = OuterPSFMModelParams()
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      // Each opt action returns a copy of the config with one field replaced, so any flag left out
      // keeps its value from OuterPSFMModelParams().
      opt[Int]("partNums") text s"partNums， default: ${defaultParams.partNums}" action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text s"table_name， default: ${defaultParams.table_name}" action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text s"FeatList， default: ${defaultParams.FeatList}" action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text s"parti_dt， default: ${defaultParams.parti_dt}" action { (x, c) => c.copy(parti_dt = x) }
    }

    // parse yields None for an unknown flag or a non-integer partNums, and the job then ends with
    // exit status 1 without running.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_materialMerged(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }
  }
}
