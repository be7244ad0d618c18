/*
 * Entry point for the v002 ADX FM CVR model key. It fixes its job settings in a PSFMModelParams,
 * with 16 partitions and a part size of 100000. It reads partNums, table_name, FeatList and
 * parti_dt from the command line into an OuterPSFMModelParams through scopt, then runs run_mt_adx
 * with both.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive.run_mt_adx

object FMADXMTCVRMV002FLApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.ADX_FTRL_FM_CVR_MODEL_v002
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
    // The display flag is read from the chosen model key rather than set here.
    val isDisplayAds = model.getIsDisplay()
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr = false

    // The constructor takes these arguments by position, so their order matters.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds,negativeSampleRatio,partSize,isBcvr)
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
    // Each parsed flag is applied to a copy that starts from the defaults. If parsing fails,
    // run_mt_adx is skipped and the process exits with status 1.
    parser
      .parse(args, defaultParams)
      .map { outerparams =>
        run_mt_adx(outerparams,params)
      }
      .getOrElse {
        System.exit(1)
      }
  }
}
