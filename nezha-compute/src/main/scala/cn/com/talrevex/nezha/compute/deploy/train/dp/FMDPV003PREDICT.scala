/*
 * Starts a prediction run for model key FTRL_FM_DP_MODEL_v003. It builds a fixed PSFMModelParams
 * from literals, uses scopt to parse the arguments into an OuterPSFMModelParams seeded with its
 * defaults, and hands both to PsModelBasedOnHive.run_material_active_predict. Only the five
 * declared options can change between runs.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMDPV003PREDICT {

  def main(args: Array[String]): Unit = {
    val model: ModelKeyEnum.FTRL_FM_DP_MODEL_v003.type = cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum.FTRL_FM_DP_MODEL_v003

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
    // The display flag is the one model setting taken from the enum entry instead of a literal, so
    // it follows whatever the v003 key reports.
    val isDisplayAds = model.getIsDisplay()
    val negativeSampleRatio = 1.0

    val partSize = 10000
    val isBcvr = false

    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)
    // out table 参数
    val defaultParams = OuterPSFMModelParams()
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      // Each action returns a copy of the config with one field replaced, so options left out keep
      // the defaults printed in their help text.
      opt[Int]("partNums") text (s"partNums， default: ${defaultParams.partNums}") action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text (s"table_name， default: ${defaultParams.table_name}") action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text (s"FeatList， default: ${defaultParams.FeatList}") action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text (s"parti_dt， default: ${defaultParams.parti_dt}") action { (x, c) => c.copy(parti_dt = x) }
      opt[String]("output_table") text (s"output_table， default: ${defaultParams.output_table}") action { (x, c) => c.copy(output_table = x) }
    }
    // parse yields None for an unknown or malformed option, such as --partNums abc, and then the
    // getOrElse branch exits with status 1 before any prediction starts.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material_active_predict(outerparams, params)
    } getOrElse {
      System.exit(1)
    }
  }

}
