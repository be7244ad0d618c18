/*
 * Does the same launch sequence as FMBCVRNEWFLAPP but with model key FTRL_FM_ADVERT_NEW_ID_v0013.
 * The hard-coded PSFMModelParams are combined with scopt-parsed OuterPSBCVRFMModelParams and
 * handed to PsModelBasedOnHive.run_advert_new. Bad arguments end the process with exit status 1
 * before any work starts.
 */
package cn.com.talrevex.nezha.compute.deploy.train.advert

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params._
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMBCVRNEWMOREDFLAPP {
  def main(args: Array[String]): Unit = {

    // The model key is the only setting here that differs from FMBCVRNEWFLAPP, and it also
    // supplies isDisplayAds below.
    val model = ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v0013
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 16
    val delay = 8
    val startTime = "2020-11-19 00:00:00"
    val stepSize =1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr=false

    // The arguments are positional and must follow the parameter order of PSFMModelParams; the
    // type ascriptions leave the values unchanged.
    val params = PSFMModelParams(model,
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
      isDisplayAds: Boolean,
      negativeSampleRatio: Double,
      partSize: Int,
      isBcvr: Boolean)

    val defaultParams = OuterPSBCVRFMModelParams()
    // Options start from defaultParams and each one replaces a single field by copy. For example,
    // --table_name t alone changes only table_name, and --partNums here does not touch the inner
    // partNums of 16.
    val parser = new scopt.OptionParser[OuterPSBCVRFMModelParams]("OuterPSBCVRFMModelParams") {
      head("OuterPSBCVRFMModelParams: an app for backing up or overwriting fm ps model ")

      opt[Int]("partNums")
        .text(s"partNums， default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))

      opt[String]("table_name")
        .text(s"table_name， default: ${defaultParams.table_name}")
        .action((x, c) => c.copy(table_name = x))

      opt[String]("advert_set_table")
        .text(s"advert_set_table， default: ${defaultParams.advert_set_table}")
        .action((x, c) => c.copy(advert_set_table = x))

      opt[String]("FeatList")
        .text(s"FeatList， default: ${defaultParams.FeatList}")
        .action((x, c) => c.copy(FeatList = x))

      opt[String]("parti_dt")
        .text(s"parti_dt， default: ${defaultParams.parti_dt}")
        .action((x, c) => c.copy(parti_dt = x))
    }

    // When no options are given, parsing succeeds with defaultParams as they are; a malformed
    // option yields None instead.
    parser.parse(args, defaultParams).map { outerparams =>

      PsModelBasedOnHive.run_advert_new(outerparams, params)

    }.getOrElse {
      // Ends the process with a non-zero status without running the model.
      System.exit(1)
    }

  }
}
