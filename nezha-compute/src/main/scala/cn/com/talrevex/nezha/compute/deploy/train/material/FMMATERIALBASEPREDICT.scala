/*
 * Builds a fixed PSFMModelParams for the base material model from the constants below. It then
 * parses four command-line options into an OuterPSFMModelParams, starting from that type's
 * defaults, and hands both objects to PsModelBasedOnHive.run_material_predict. The command line
 * can change only the outer parameters, never the fixed ones. If parsing fails, the process exits
 * with status 1 and the predict step never runs.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMMATERIALBASEPREDICT {
  def main(args: Array[String]): Unit = {

    // 存储参数
    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_BASE // 修改处
    val isLocal = false // 修改处
    val topic = "ocpcadvert_orderlist" // 修改处
    val partNums = 1
    val delay = 8
    val startTime = "2020-07-28 00:00:00" // 修改处
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1d
    val dynamicPartNums = true
    // Read from the model key, so changing the model line also changes this flag.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1d
    // partSize here is 1000000, while the v001 and v003 apps pass 10000; negativeSampleRatio is
    // 1.0 here against their 0.3.
    val partSize = 1000000
    val isBcvr = false
    val params = PSFMModelParams(
      model = model,
      isLocal = isLocal,
      topic = topic,
      partNums = partNums,
      delay = delay,
      startTimeStr = startTime,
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

    // 外部解析参数
    val defaultParams = OuterPSFMModelParams()

    // Each action returns a copy of the accumulated params with one field replaced. An option left
    // off the command line keeps its value from defaultParams, and the help text prints those
    // defaults.
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums")
        .text(s"partNums， default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))
      // Option names are matched exactly as written here, mixed casing included, for example
      // --table_name, --FeatList and --parti_dt.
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

    // parse yields Some(updated copy) on success. It yields None for an unknown option or a bad
    // value, such as a non-integer --partNums.
    parser
      .parse(args, defaultParams)
      .map { outerparams =>

        PsModelBasedOnHive.run_material_predict(outerparams,params)

      }
      .getOrElse {
        // System.exit has type Nothing, so this branch fits where getOrElse expects a Unit.
        System.exit(1)
      }

  }
}
