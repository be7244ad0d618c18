/*
 * Runs the material prediction job for the v012 model key. A fixed PSFMModelParams is built in
 * code, and an OuterPSFMModelParams is filled from command-line options by scopt. Both are passed
 * to PsModelBasedOnHive.run_material_predict. If argument parsing fails, the JVM exits with status
 * 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMMATERIALV011PREDICT {

  def main(args: Array[String]): Unit = {

    // The model key is the only value that sets isDisplayAds, through getIsDisplay below.
    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v011

    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 1
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1D
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1D
    val partSize = 10000

    val isBcvr = false

    // These settings are fixed in code, so changing any of them needs a rebuild. Only the four
    // parser options below can be set at launch.
    val params = PSFMModelParams(
      model = model,
      isLocal = isLocal,
      topic = topic,
      partNums = partNums,
      delay = delay,
      startTime = startTime,
      stepSize = stepSize,
      isRePlay = isRePlay,
      isSync = isSync,
      sampleRatio = sampleRatio,
      dynamicPartNums = dynamicPartNums,
      isDisplayAds = isDisplayAds,
      negativeSampleRatio = negativeSampleRatio,
      partSize = partSize,
      isBcvr = isBcvr
    )

    val defaultParams = OuterPSFMModelParams()

    // Each option returns a copy of the config with one field replaced, so fields that are not
    // passed keep the OuterPSFMModelParams() defaults shown in the help text. The partNums option
    // here is separate from params.partNums, which stays 1.
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums") text s"partNums， default: ${defaultParams.partNums}" action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text s"table_name， default: ${defaultParams.table_name}" action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text s"FeatList， default: ${defaultParams.FeatList}" action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text s"parti_dt， default: ${defaultParams.parti_dt}" action { (x, c) => c.copy(parti_dt = x) }
    }

    // parse returns None for an unknown option or a non-integer partNums such as "--partNums abc".
    // The job runs only when parsing returns a config.
    parser
      .parse(args, defaultParams)
      .map { outerparams => PsModelBasedOnHive.run_material_predict(outerparams, params) }
      .getOrElse {
        // Exiting non-zero lets the launcher see that the job never started.
        System.exit(1)
      }


  }
}
