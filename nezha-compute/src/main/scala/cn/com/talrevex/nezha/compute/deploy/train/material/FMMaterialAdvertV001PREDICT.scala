/*
 * Starts prediction for the FTRL_FM_MATERIAL_ADVERT_v001 model. Fixed settings go into a
 * PSFMModelParams, which takes isBcvr but has no batch interval, ids or CTR flag. The same four
 * flags are parsed by scopt into an OuterPSFMModelParams. Both objects are passed to
 * PsModelBasedOnHive.run_material_advert_predict, and a parse failure exits with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import scopt.OptionParser

object FMMaterialAdvertV001PREDICT {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_MATERIAL_ADVERT_v001
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 1
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0d
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0d
    val partSize = 10000
    val isBcvr = false

    // The arguments are positional and must follow the PSFMModelParams constructor order, with
    // isBcvr last.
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

    // 此处给参数设置了默认值使得可以接收自定义的外部参数 但不是OPTION
    val defaultParams = OuterPSFMModelParams()
    // An omitted flag keeps its OuterPSFMModelParams() default, and each flag that is given
    // overwrites only its own field.
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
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

    // 运行 predict
    parser.parse(args, defaultParams).map {
      // This runs only after a successful parse; its return value is dropped.
      outerparams => PsModelBasedOnHive.run_material_advert_predict(outerparams,params)
    }.getOrElse {
      // Unknown or unconvertible flags make parse return None, so the job exits with status 1
      // before any prediction runs.
      System.exit(1)
    }

  }

}
