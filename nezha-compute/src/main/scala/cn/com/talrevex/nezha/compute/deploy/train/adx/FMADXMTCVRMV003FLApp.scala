/*
 * Assembles a fixed PSFMModelParams for the v003 CVR model key and passes it to
 * PsModelBasedOnHive.run_mt_adx, together with an OuterPSFMModelParams built from defaults plus
 * any --partNums, --table_name, --FeatList or --parti_dt flags. The hard-coded values, including
 * 16 partitions and a partSize of 100000, are fixed at build time. Argument parsing happens only
 * after params is complete, and a parse failure ends the process with status 1 before run_mt_adx
 * is ever called.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum.ADX_FTRL_FM_CVR_MODEL_v003
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMADXMTCVRMV003FLApp {
  def main(args: Array[String]): Unit = {

    /**
      * 请根据参数表来设置参数
      */

    //=============模型参数===================
    val model = ADX_FTRL_FM_CVR_MODEL_v003

    //=============任务参数===================
    val isLocal = false

    val topic = "ocpcadvert_orderlist"

    // This value reaches run_mt_adx only through params; the --partNums flag below fills a
    // separate field in the outer params.
    val partNums = 16

    val delay = 8

    val startTime = "2020-07-28 00:00:00"

    val stepSize = 1

    val isRePlay = false

    val isSync = true

    val sampleRatio = 1.0

    val dynamicPartNums = true

    // Derived from the model key, so changing the model constant also changes this flag.
    val isDisplayAds = model.getIsDisplay

    val negativeSampleRatio = 1.0

    val partSize = 100000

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

    // Options not passed on the command line keep the values that come from
    // OuterPSFMModelParams().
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

    // The value run_mt_adx returns is wrapped by map and then dropped; only the None case from a
    // failed parse has an effect here.
    parser.parse(args, defaultParams).map {
      outerparams => {
        PsModelBasedOnHive.run_mt_adx(
          outerparams,
          params
        )
      }
    }.getOrElse {
      System.exit(1)
    }

  }

}
