/*
 * Launches the predict counterpart of FMBCVRNEWWEIGHTFLAPP. It uses the same model key and topic,
 * but partNums is 1 and the start time is one day later. It parses command-line options and passes
 * both parameter sets to PsModelBasedOnHive.run_advert_new_predict. No FeatList option is offered,
 * so that field always keeps its default from OuterPSBCVRFMModelParams().
 */
package cn.com.talrevex.nezha.compute.deploy.train.advert

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSBCVRFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMBCVRNEWWEIGHTPREFLAPP {

  def main(args: Array[String]): Unit = {
    val model: ModelKeyEnum = ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v004
    val isLocal: Boolean = false
    val topic: String = "ocpcadvert_orderlist"
    // Set to 1 here against 16 in the weight app; this is separate from the --partNums
    // command-line option.
    val partNums: Int = 1
    val delay: Int = 8
    val startTime: String = "2020-11-20 00:00:00"
    val stepSize: Int = 1
    val isRePlay: Boolean = false
    val isSync = true
    val sampleRatio: Double = 1.0
    val dynamicPartNums: Boolean = true
    val isDisplayAds: Boolean = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr: Boolean = false

    val params: PSFMModelParams = PSFMModelParams(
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

    val defaultParams = OuterPSBCVRFMModelParams()
    // Same options as the weight app's parser except FeatList, so passing --FeatList here makes
    // parsing fail.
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
      opt[String]("parti_dt")
        .text(s"parti_dt， default: ${defaultParams.parti_dt}")
        .action((x, c) => c.copy(parti_dt = x))
    }

    // A None from a failed parse reaches getOrElse and exits with status 1; on success the value
    // returned by the predict run is discarded.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_advert_new_predict(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }
  }
}
