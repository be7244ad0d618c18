/*
 * Starts the merged material FM prediction run in the same way as the training entry point. It
 * builds PSFMModelParams from the same model key but with partNums 1, and it parses the same four
 * options into OuterPSFMModelParams. It then calls
 * PsModelBasedOnHive.run_materialMerged001_predict with both objects.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMMATERIALMVMerged01FLPredictApp {
  def main(args: Array[String]): Unit = {
    val model: ModelKeyEnum = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_MERGED_v001

    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    // This fixed value is the only setting that differs from the training entry point's 16; a
    // command-line --partNums goes into the other params object.
    val partNums = 1
    val delay = 8
    val startTime = "2020-10-09 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr = false

    // The fields are filled by position, so the argument order must follow the PSFMModelParams
    // declaration.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)

    val defaultParams = OuterPSFMModelParams()

    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")

      // This changes OuterPSFMModelParams.partNums only, while params above keeps its own value of
      // 1.
      opt[Int]("partNums").text(s"partNums， default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))

      opt[String]("table_name").text(s"table_name， default: ${defaultParams.table_name}")
        .action((x, c) => c.copy(table_name = x))
      opt[String]("FeatList").text(s"FeatList， default: ${defaultParams.FeatList}")
        .action((x, c) => c.copy(FeatList = x))
      opt[String]("parti_dt").text(s"parti_dt， default: ${defaultParams.parti_dt}")
        .action((x, c) => c.copy(parti_dt = x))

    }

    // On success, the prediction run's result is dropped. On None, for example with --partNums
    // abc, scopt reports the error and the process exits with 1.
    parser.parse(args, defaultParams).map {
      outerparams => PsModelBasedOnHive.run_materialMerged001_predict(outerparams,params)
    }.getOrElse {
      System.exit(1)
    }

  }

}
