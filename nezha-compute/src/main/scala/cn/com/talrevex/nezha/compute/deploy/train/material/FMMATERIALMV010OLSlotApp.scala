/*
 * Entry point that trains the v010 material FM model by combining two parameter sets and passing
 * both to MaterialPsModelBasedOnHbaseMsg.run_weighted1. One set is PSMaterialModelParams, built
 * from fixed values and from fields of the chosen ModelKeyEnum entry. The other is
 * OuterPSFMModelParams, parsed from the command line. Command-line arguments can only change
 * partNums, table_name, FeatList and parti_dt in OuterPSFMModelParams, and every other value stays
 * fixed in code.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSMaterialModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.MaterialPsModelBasedOnHbaseMsg
import scopt.OptionParser

object FMMATERIALMV010OLSlotApp {

  /**
    * 解析命令行参数后运行训练，解析失败则退出
    */
  def main(args: Array[String]): Unit = {
    // psModelId, onlineModelId, isCtr and isDisplayAds are all read from this enum entry, so
    // switching the model changes all four together.
    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v010
    val isLocal = false
    val topic = "ocpcadvert_orderlist"

    val batchInterval = 60
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    // This partNums belongs to PSMaterialModelParams and is separate from the --partNums option,
    // which only changes OuterPSFMModelParams.
    val partNums = 1
    val isCtr = model.getIsCtr
    val delay = 18
    val startTime = "2019-06-11 12:00:00"
    val stepSize = 15
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums=true
    val isDisplayAds=model.getIsDisplay
    val negativeSampleRatio=0.25
    val partSize=150000
    val PosNegRation=8
    val isAdvertMaterial = false


    // Arguments are positional, and isAdvertMaterial comes before negativeSampleRatio here, so any
    // reordering must follow the constructor, not the declaration order above.
    val params = PSMaterialModelParams(model, isLocal, topic, batchInterval, psModelId, onlineModelId, partNums, isCtr, delay, startTime, stepSize,isRePlay, isSync, sampleRatio,dynamicPartNums, isDisplayAds,isAdvertMaterial,negativeSampleRatio,partSize,PosNegRation)

    val defaultParams = OuterPSFMModelParams()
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

    // parse returns None when an option is unknown or has a bad value, for example a non-integer
    // --partNums, and the process then exits with code 1 without training.
    parser.parse(args, defaultParams).map {
      p => MaterialPsModelBasedOnHbaseMsg.run_weighted1(p,params)
    }.getOrElse {
      System.exit(1)
    }
  }
}
