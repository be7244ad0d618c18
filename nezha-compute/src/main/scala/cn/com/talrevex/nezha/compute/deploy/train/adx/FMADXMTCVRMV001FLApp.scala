/*
 * Entry point that runs PsModelBasedOnHive.run_mt_adx for the ADX_FTRL_FM_CVR_MODEL_v001 model
 * key. It builds a PSFMModelParams from fixed values, then uses scopt to parse four optional flags
 * into a copy of a default OuterPSFMModelParams. Both objects are passed to the run call only when
 * parsing succeeds; a failed parse exits with status 1 before anything runs.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMADXMTCVRMV001FLApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.ADX_FTRL_FM_CVR_MODEL_v001
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    // This fixed partNums of 16 lives in PSFMModelParams; the --partNums flag sets a separate
    // field on OuterPSFMModelParams, and run_mt_adx gets both.
    val partNums = 16
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    // isDisplayAds comes from the model key, so changing it means changing that enum entry, not
    // this file.
    val isDisplayAds = model.getIsDisplay()
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr = false
    val params = PSFMModelParams(
      model=model,
      isLocal = isLocal,
      topic =topic,
      partNums = partNums,
      delay =delay,
      startTime =startTime,
      stepSize = stepSize,
      isRePlay=isRePlay,
      isSync = isSync,
      sampleRatio = sampleRatio,
      dynamicPartNums = dynamicPartNums,
      isDisplayAds =isDisplayAds,
      negativeSampleRatio = negativeSampleRatio,
      partSize= partSize,
      isBcvr = isBcvr

    )

    val defaultParams = OuterPSFMModelParams()
    // Each option's action returns a copy with one field replaced, so omitted flags keep the
    // defaultParams values shown in the help text.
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
    // On bad arguments parse yields None and getOrElse exits; on success the run's return value is
    // ignored.
    parser.parse(args, defaultParams)
      .map(outerparams=> PsModelBasedOnHive.run_mt_adx(outerparams,params))
      .getOrElse {
        System.exit(1)
      }

  }

}
