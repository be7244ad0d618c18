/*
 * Starts prediction for the FTRL_FM_MATERIAL_MODEL_INACTIVE_v002 model key. Fixed job settings go
 * into a PSFMModelParams, and command-line flags fill an OuterPSFMModelParams. Both are passed to
 * PsModelBasedOnHive.run_material_active_predict, which starts only after every argument parses.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive


object FMMATERIALV002INACTIVEPREDICT {

  def main(args: Array[String]): Unit = {
    // The model key is the only input that picks which model the job serves, and it also supplies
    // isDisplayAds below.
    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_INACTIVE_v002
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
    //是否是广告
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 10000
    val isBcvr = false

    //    初始化算法配置
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)

    //    解析用户自定义参数
    val defaultParams: OuterPSFMModelParams = OuterPSFMModelParams()

    // Options may appear in any order, and each action returns an updated copy. For example,
    // "--partNums 4" yields defaultParams with partNums set to 4 and every other field left
    // unchanged.
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums").text(s"partNums， default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))

      opt[String]("table_name").text(s"table_name， default: ${defaultParams.table_name}")
        .action((x, c) => c.copy(table_name = x))

      opt[String]("FeatList").text(s"FeatList， default: ${defaultParams.FeatList}")
        .action((x, c) => c.copy(FeatList = x))

      opt[String]("parti_dt").text(s"parti_dt， default: ${defaultParams.parti_dt}")
        .action((x, c) => c.copy(parti_dt = x))

      opt[String]("output_table").text(s"output_table， default: ${defaultParams.output_table}")
        .action((x, c) => c.copy(output_table = x))
    }

    // On a parse failure, scopt prints its error and the process exits with status 1, so the
    // caller can detect that no prediction was run.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material_active_predict(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }

  }

}
