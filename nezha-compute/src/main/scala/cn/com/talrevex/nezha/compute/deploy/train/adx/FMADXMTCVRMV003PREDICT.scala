/*
 * Launches a prediction job for the ADX_FTRL_FM_CVR_MODEL_v003 model key. It combines settings
 * fixed in code, held in PSFMModelParams, with four settings from the command line, held in
 * OuterPSFMModelParams. Both are passed to PsModelBasedOnHive.run_mt_adx_predict. If the arguments
 * cannot be parsed, the process exits with status 1 and nothing runs.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMADXMTCVRMV003PREDICT {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ADX_FTRL_FM_CVR_MODEL_v003
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 1
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 10000
    val isBcvr = false

    // The arguments are positional, so their order must match the PSFMModelParams parameter list.
    // Swapping two Int or Boolean values here would still compile but would silently assign each
    // value to the wrong setting.
    val params: PSFMModelParams = PSFMModelParams(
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
    // Each option replaces one field in a copy of the defaults, so any option left out keeps the
    // OuterPSFMModelParams() value printed in its help text.
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums").text(s"partNums， default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))
      opt[String]("table_name").text(s"table_name， default: ${defaultParams.table_name}")
        .action((x, c) => c.copy(table_name = x))
      opt[String]("FeatList").text(s"FeatList， default: ${defaultParams.FeatList}")
        .action((x, c) => c.copy(FeatList = x))
      opt[String]("parti_dt").text(s"parti_dt， default: ${defaultParams.parti_dt}")
        .action((x, c) => c.copy(parti_dt = x))
    }

    // Parsing starts from defaultParams, so an empty args array still runs the job with every
    // outer default.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_mt_adx_predict(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }


  }

}
