/*
 * Starts one training run for the base material model. Its settings are fixed here, or taken from
 * the model enum entry, and packed into a PSFMModelParams. Four command-line options fill an
 * OuterPSFMModelParams, and both objects then go to PsModelBasedOnHive.run_material2.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMMATERIALBASEFLApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_BASE
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 16
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    // Works out to 100000.
    val partSize = 10 * 10000
    val isBcvr = false

    // Arguments are positional, so their order must follow the PSFMModelParams parameter list;
    // several neighbours share a type and would still compile if swapped.
    val params = PSFMModelParams(
      model,
      isLocal,
      topic,
      partNums,
      delay,
      startTime,
      stepSize,
      isRePlay,
      isSync,
      sampleRatio,
      dynamicPartNums,
      isDisplayAds,
      negativeSampleRatio,
      partSize,
      isBcvr
    )

    val defaultParams = OuterPSFMModelParams()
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
    // parse yields None on an unknown option or a value that fails conversion, such as a
    // non-integer partNums, and the process then exits with code 1.
    parser.parse(args, defaultParams).map {
      outerparams =>
        PsModelBasedOnHive.run_material2(outerparams,params)
    } getOrElse {
      System.exit(1)
    }
  }

}
