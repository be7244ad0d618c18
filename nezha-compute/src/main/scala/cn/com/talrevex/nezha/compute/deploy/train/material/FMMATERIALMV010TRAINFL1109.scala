/*
 * Builds a fixed set of training parameters for one model key, reads four optional command-line
 * settings into outer parameters that start from their defaults, and hands both to run_material2.
 * Parsing must finish before the run starts. If scopt rejects the arguments, the process exits
 * with status 1 and nothing runs.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum._
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive._

object FMMATERIALMV010TRAINFL1109 {

  def main(args: Array[String]): Unit = {

    // These settings are hard-coded and cannot be set from the command line. isDisplayAds is read
    // from the same model key, so it changes along with the model.
    val params = PSFMModelParams(
      model = FTRL_FM_MATERIAL_MODEL_v010_train_test,
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      partNums = 16,
      delay = 8,
      startTime = "2020-07-28 00:00:00",
      stepSize = 1,
      isRePlay = false,
      isSync = true,
      sampleRatio = 1.0,
      dynamicPartNums = true,
      isDisplayAds = FTRL_FM_MATERIAL_MODEL_v010_train_test.getIsDisplay,
      negativeSampleRatio = 1.0,
      partSize = 100000,
      isBcvr = false
    )

    // Any option left out keeps the value from this default instance, for example omitting
    // --parti_dt keeps defaultParams.parti_dt.
    val defaultParams = OuterPSFMModelParams()
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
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
    // scopt returns None on a malformed value, such as a non-integer --partNums, which leads to
    // the exit branch.
    parser.parse(args, defaultParams).map {
      outerparams =>
        run_material2(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }

  }
}
