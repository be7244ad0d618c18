/*
 * Entry point for training the non-pairwise material-advert FM model, using hard-coded model
 * settings plus four command-line options. It differs from the pairwise app only in the model key
 * and the runner method it calls.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMMaterialAdvertV001FLApp {

  def main(args: Array[String]): Unit = {

    val model: ModelKeyEnum = ModelKeyEnum.FTRL_FM_MATERIAL_ADVERT_v001
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 16
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    // Taken from the chosen model key rather than set here, so it follows whatever the enum
    // reports.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 100000
    //广告主子模型是否加bcvr
    val isBcvr = false

    //to do 添加配置
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio,partSize, isBcvr)

    // Options not passed on the command line keep these defaults, because parsing copies one field
    // per option onto this instance.
    val defaultParams = OuterPSFMModelParams()
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums") text (s"partNums， default: ${defaultParams.partNums}") action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text (s"table_name， default: ${defaultParams.table_name}") action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text (s"FeatList， default: ${defaultParams.FeatList}") action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text (s"parti_dt， default: ${defaultParams.parti_dt}") action { (x, c) => c.copy(parti_dt = x) }
    }

    // A failed parse, such as an unknown flag, yields None and ends the process with exit code 1
    // before any training starts.
    parser.parse(args, defaultParams).map { outerparams =>

      PsModelBasedOnHive.run_material_advert(outerparams, params)

    }.getOrElse {
      System.exit(1)
    }
  }

}
