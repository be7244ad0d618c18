/*
 * Entry point for training the pairwise material-advert FM model. Model-level settings are fixed
 * in code, and only partition count, table name, feature list and partition date come from the
 * command line. Both parameter sets then go to the Hive-based PS runner.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMMaterialAdvertPairWiseV001FLApp {

  def main(args: Array[String]): Unit = {

    val model: ModelKeyEnum = ModelKeyEnum.FTRL_FM_MATERIAL_ADVERT_Pairwise_v001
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
    // The display flag comes from the model key, so changing the key above also changes this flag.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr = false

    //to do 添加配置
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio,partSize, isBcvr)

    // scopt starts from this instance and each action copies only its own field, so any option
    // left out keeps its default value.
    val defaultParams = OuterPSFMModelParams()
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums") text (s"partNums， default: ${defaultParams.partNums}") action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text (s"table_name， default: ${defaultParams.table_name}") action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text (s"FeatList， default: ${defaultParams.FeatList}") action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text (s"parti_dt， default: ${defaultParams.parti_dt}") action { (x, c) => c.copy(parti_dt = x) }
    }

    // parse yields None on an unknown option or a value that cannot be converted, such as
    // "--partNums abc". In that case the job exits with status 1 and the runner is never called
    // with partial settings.
    parser.parse(args, defaultParams).map { outerparams =>

      PsModelBasedOnHive.run_material_advert_pairwise(outerparams, params)

    }.getOrElse {
      System.exit(1)
    }
  }

}
