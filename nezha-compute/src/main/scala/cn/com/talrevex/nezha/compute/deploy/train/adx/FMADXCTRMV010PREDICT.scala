/*
 * Entry point that runs PsModelBasedOnHive.run_adx_predict for the ADX_FTRL_FM_CTR_MODEL_v010
 * model key. Fixed settings are first gathered into a PSFMModelParams, then four optional flags
 * are parsed by scopt into a copy of a default OuterPSFMModelParams. Both objects go to the run
 * call, which happens only when parsing succeeds; otherwise the process exits with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMADXCTRMV010PREDICT {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v010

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
    // isDisplayAds is read from the model key instead of set here, so it follows that enum entry.
    val isDisplayAds = model.getIsDisplay()
    val negativeSampleRatio = 1.0
    val partSize = 10000
    val isBcvr = false
    // partNums here is fixed at 1 and is separate from the --partNums flag, which only changes the
    // OuterPSFMModelParams field; the run receives both values.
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
    // Each action copies the params with one field replaced, so any flag left out keeps its value
    // from defaultParams, which the help text also prints.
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
    // parse returns None on unknown or malformed flags; the run's result is discarded, and only
    // the failure path sets an exit code.
    parser.parse(args, defaultParams)
      .map(outerparams=> PsModelBasedOnHive.run_adx_predict(outerparams,params))
      .getOrElse {
        System.exit(1)
      }



  }
}
