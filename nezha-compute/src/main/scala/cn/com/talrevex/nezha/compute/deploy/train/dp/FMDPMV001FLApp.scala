/*
 * Runs FTRL_FM_DP_MODEL_v001 training from Hive by pairing fixed PSFMModelParams with command-line
 * options that scopt parses into OuterPSFMModelParams, then handing both to
 * PsModelBasedOnHive.run_material2. Settings in PSFMModelParams are literals and cannot be changed
 * from the command line. Only partNums, table_name, FeatList and parti_dt can be set there, and
 * each falls back to its OuterPSFMModelParams default when omitted.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMDPMV001FLApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_DP_MODEL_v001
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
    val isDisplayAds = model.getIsDisplay //是否为展示广告模型
    val negativeSampleRatio = 1.0 //负样本采样率
    val partSize = 100000 //每个task的item数目

    val isBcvr = false

    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio,
      dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)

    val defaultParams = OuterPSFMModelParams()

    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      // This flag sets only the outer params' partNums, and the fixed params keep 16 either way.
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

    // If the options are unknown or malformed, parse returns None after scopt reports the error,
    // and the process exits with status 1 without training.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material2(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }
  }
}
