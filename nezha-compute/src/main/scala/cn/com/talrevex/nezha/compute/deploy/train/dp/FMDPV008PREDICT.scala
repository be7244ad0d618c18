/*
 * Runs a prediction job for the FTRL_FM_DP_MODEL_v008 model. Fixed model settings are hard-coded
 * into PSFMModelParams, and table and feature options are read from the command line into
 * OuterPSFMModelParams by a scopt parser. Both are passed together to
 * PsModelBasedOnHive.run_material_active_predict, and the process exits with status 1 when the
 * arguments fail to parse.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMDPV008PREDICT {

  def main(args: Array[String]) {

    val model = ModelKeyEnum.FTRL_FM_DP_MODEL_v008
    val isLocal: Boolean = false
    val topic: String = "ocpcadvert_orderlist"
    val partNums: Int = 1
    val delay: Int = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize: Int = 1
    val isRePlay: Boolean = false
    val isSync: Boolean = true
    val sampleRatio = 1.0
    val dynamicPartNums: Boolean = true
    // The display flag is read from the model key, not hard-coded, so changing the model can
    // change this value.
    val isDisplayAds: Boolean = model.getIsDisplay()
    val negativeSampleRatio: Double = 1.0
    val partSize: Int = 10000
    val isBcvr: Boolean = false

    // PSFMModelParams takes its arguments by position, so this order must match its parameter
    // list.
    val params: PSFMModelParams = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds
      , negativeSampleRatio, partSize, isBcvr)

    val defaultParams = OuterPSFMModelParams()

    // Each option returns a copy of the params with one field replaced, so any option not given
    // keeps its value from defaultParams; for example "--partNums 4" changes only partNums.
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums").text(s"partNums， default: ${defaultParams.partNums}").action((x, c) => c.copy(partNums = x))
      opt[String]("table_name").text(s"table_name， default: ${defaultParams.table_name}").action((x, c) => c.copy(table_name = x))
      opt[String]("FeatList").text(s"FeatList， default: ${defaultParams.FeatList}").action((x, c) => c.copy(FeatList = x))
      opt[String]("parti_dt").text(s"parti_dt， default: ${defaultParams.parti_dt}").action((x, c) => c.copy(parti_dt = x))
      opt[String]("output_table").text(s"output_table， default: ${defaultParams.output_table}").action((x, c) => c.copy(output_table = x))
    }

    // parse gives None for an unknown option or a value that fails to convert, such as a
    // non-integer partNums, and then no job runs.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material_active_predict(outerparams, params)
    }.getOrElse {
      // A nonzero exit status marks the failed parse to whatever launched the process.
      System.exit(1)
    }
  }
}
