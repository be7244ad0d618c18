/*
 * Builds a fixed PSFMModelParams for the v002 CVR model key, parses four optional flags into an
 * OuterPSFMModelParams that starts from its defaults, and hands both to
 * PsModelBasedOnHive.run_mt_adx_predict. The command line cannot change the hard-coded task
 * settings; only partNums, table_name, FeatList and parti_dt can be overridden, and only in the
 * outer params. If scopt rejects the arguments, the process exits with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum.ADX_FTRL_FM_CVR_MODEL_v002
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMADXMTCVRMV002PREDICT {
  def main(args: Array[String]): Unit = {

    /**
     * 请根据参数表来设置参数
     */

    //=============模型参数===================
    val model = ADX_FTRL_FM_CVR_MODEL_v002

    //=============任务参数===================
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

    // Taken from the model key rather than set here, so it follows whichever model constant is
    // assigned above.
    val isDisplayAds = model.getIsDisplay

    val negativeSampleRatio = 1.0

    val partSize = 10000

    val isBcvr = false

    //=============参数===================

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

    // Each action returns a copy of the accumulated config, so flags left out keep their
    // defaultParams values, and a flag given twice keeps its last value.
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")

      // This flag sets only OuterPSFMModelParams.partNums; the partNums of 1 already placed in
      // params is unaffected.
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

    // scopt yields None for an unknown flag or an unparsable value such as --partNums abc, which
    // leads to the exit below; with no arguments the defaults are used unchanged.
    parser.parse(args, defaultParams).map {
      outerparams => {
        PsModelBasedOnHive.run_mt_adx_predict(
          outerparams,
          params
        )
      }
    }.getOrElse {
      System.exit(1)
    }

  }

}
