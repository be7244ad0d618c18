/*
 * Starts a training job for the FTRL_FM_MATERIAL_ADVERT_v001 model. Fixed job settings are packed
 * into a PSMaterialModelParams. Four run-time values (partNums, table_name, FeatList, parti_dt)
 * come from command-line flags, which scopt parses into an OuterPSFMModelParams. Both objects go
 * to MaterialPsModelBasedOnHbaseMsg.run_weighted1, and a parse failure ends the process with
 * status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.spark.fm.MaterialPsModelBasedOnHbaseMsg
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSMaterialModelParams}
import scopt.OptionParser

object FMMaterialAdvertV001OLSlotApp {

  def main(args: Array[String]): Unit = {

    // The PS index, online index, CTR flag and display flag all come from this enum entry, so
    // changing the model changes those four values together.
    val model = ModelKeyEnum.FTRL_FM_MATERIAL_ADVERT_v001
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 1
    val isCtr = model.getIsCtr
    val delay = 18
    val startTime = "2019-06-11 12:00:00"
    val stepSize = 30
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0d
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 0.25d
    val partSize = 75000
    val PosNegRation = 20

    val isAdvertMaterial = true

    // The arguments are positional, so their order must follow the PSMaterialModelParams
    // constructor; isAdvertMaterial comes after isDisplayAds. The partNums given here is a
    // separate field from the partNums flag.
    val params = PSMaterialModelParams(
      model,
      isLocal,
      topic,
      batchInterval,
      psModelId,
      onlineModelId,
      partNums,
      isCtr,
      delay,
      startTime,
      stepSize,
      isRePlay,
      isSync,
      sampleRatio,
      dynamicPartNums,
      isDisplayAds,
      isAdvertMaterial,
      negativeSampleRatio,
      partSize,
      PosNegRation
    )

    // 此处给参数设置了默认值使得可以接收自定义的外部参数 但不是OPTION
    val defaultParams = OuterPSFMModelParams()
    // Every flag is optional. A flag that is not given keeps its OuterPSFMModelParams() default,
    // and each flag that is given replaces one field through copy.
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

    // 运行 train
    parser.parse(args, defaultParams).map {
      // This runs only if every flag parsed; the result of run_weighted1 is discarded.
      outerparams => MaterialPsModelBasedOnHbaseMsg.run_weighted1(outerparams,params)
    }.getOrElse {
      // scopt returns None for an unknown flag or a value that fails to convert, such as
      // --partNums abc, so the job exits with status 1 without training.
      System.exit(1)
    }

  }
}
