/*
 * Builds fixed PSFMModelParams for the ADX_FTRL_FM_CTR_MODEL_v009 model. It parses command-line
 * options into OuterPSFMModelParams with scopt, then hands both objects to
 * PsModelBasedOnHive.run_adx. Unlike the online v009 app, it uses 16 parts, stepSize 1, partSize
 * 100000 and a later start time.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMADXCTRMV009FLApp {
  def main(args: Array[String]): Unit = {
    val model: ModelKeyEnum = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v009
    val isLocal = false

    // orderlist 必须有主题
    val topic = "ocpcadvert_orderlist"
    val partNums = 16
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize  = 1
    val isRePlay = false
    val isSync   = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay()
    // 如果开启下采样请列，则采样率，否则为1.0
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr = false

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
    // Each option copies one field onto the config it is given. Any option left off keeps its
    // value from OuterPSFMModelParams().
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      // This --partNums sets only the outer params; the hard-coded partNums of 16 in params is
      // passed separately and is not changed by it.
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

    // parse returns None for an unknown option or a bad value, such as --partNums abc. In that
    // case no training runs and the process exits with status 1.
    parser.parse(args, defaultParams).map{
      outerparams =>
        // The outer params come first and the fixed PSFMModelParams second.
        PsModelBasedOnHive.run_adx(outerparams, params)
    } getOrElse{
      System.exit(1)
    }

  }
}
