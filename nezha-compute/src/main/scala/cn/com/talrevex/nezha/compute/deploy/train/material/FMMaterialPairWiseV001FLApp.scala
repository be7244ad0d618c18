/*
 * Trains the pairwise material FM model, with its settings for
 * ModelKeyEnum.FTRL_FM_MATERIAL_Pairwise_v001 fixed in code. partNums, table_name, FeatList and
 * parti_dt come from args parsed by scopt over the OuterPSFMModelParams() defaults. Both parameter
 * sets go to PsModelBasedOnHive.run_material_advert_pairwise.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

/**
  * material fm 训练
  */
object FMMaterialPairWiseV001FLApp {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_MATERIAL_Pairwise_v001
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 16
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1D
    val dynamicPartNums = true
    // The display flag is read from the model key rather than fixed, so it follows whatever that
    // enum entry declares.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1D
    val partSize = 100000
    val isBcvr = false

    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio,
      dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr
    )

    // 离线训练所需参数
    val defaultParams = OuterPSFMModelParams()
    // Each action copies the case class with one field replaced, so options may appear in any
    // order and a repeated option keeps its last value.
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums") text s"partNums， default: ${defaultParams.partNums}" action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text s"table_name， default: ${defaultParams.table_name}" action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text s"FeatList， default: ${defaultParams.FeatList}" action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text s"parti_dt， default: ${defaultParams.parti_dt}" action { (x, c) => c.copy(parti_dt = x) }

    }

    // On a parse failure the map body never runs, and getOrElse exits the process with status 1.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material_advert_pairwise(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }

  }

}
