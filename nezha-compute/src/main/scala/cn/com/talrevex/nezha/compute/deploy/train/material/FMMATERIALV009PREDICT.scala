/*
 * Starts a material prediction job. Hard-coded settings for model key FTRL_FM_MATERIAL_MODEL_v014
 * form a PSFMModelParams, and scopt turns the command line into OuterPSFMModelParams. Both then go
 * to PsModelBasedOnHive.run_material_predict, and only the four Hive-side options can change at
 * launch.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMMATERIALV009PREDICT {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v014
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
    // Read from the model key rather than fixed, so it follows whichever model is chosen above.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 10000
    val isBcvr = false

    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)

    val defaultParams = OuterPSFMModelParams()
    // Each option copies one field over defaultParams, so omitted options keep their defaults;
    // passing only --parti_dt leaves partNums, table_name and FeatList unchanged.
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

    // parse yields None on bad input, such as an unknown option or a non-integer partNums. The
    // process then exits with status 1 without running the prediction.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material_predict(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }

  }

}
