/*
 * Starts prediction for the FTRL_FM_DP_MODEL_v007 model key. Fixed job values build a
 * PSFMModelParams. Optional command-line flags, parsed by scopt, override fields of a default
 * OuterPSFMModelParams. If parsing succeeds, run_material_active_predict receives both the parsed
 * and the fixed parameters.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive.run_material_active_predict
import scopt.OptionParser

object FMDPV007PREDICT {
  def main(args: Array[String]): Unit = {
    val model: ModelKeyEnum = ModelKeyEnum.FTRL_FM_DP_MODEL_v007
    val isLocal: Boolean = false

    val topic: String = "ocpcadvert_orderlist"
    val partNums: Int = 1
    val delay: Int = 8
    val startTime: String = "2020-07-28 00:00:00"
    val stepSize: Int = 1
    val isRePlay: Boolean = false
    val isSync: Boolean = true
    val sampleRatio: Double = 1.0
    val dynamicPartNums: Boolean = true
    // Derived from the model key via getIsDisplay rather than set directly, so changing the model
    // above can change this flag too.
    val isDisplayAds: Boolean = model.getIsDisplay()
    val negativeSampleRatio: Double = 1.0
    val partSize: Int = 10000

    val isBcvr = false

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

    val defaultParams = OuterPSFMModelParams()

    // Each option's action copies the current parameters with one field replaced; repeated flags
    // apply in order, so the last value given wins.
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums") text (s"partNums， default: ${defaultParams.partNums}") action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text (s"table_name， default: ${defaultParams.table_name}") action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text (s"FeatList， default: ${defaultParams.FeatList}") action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text (s"parti_dt， default: ${defaultParams.parti_dt}") action { (x, c) => c.copy(parti_dt = x) }
      opt[String]("output_table") text (s"output_table， default: ${defaultParams.output_table}") action { (x, c) => c.copy(output_table = x) }
    }

    // A failed parse, such as a non-integer partNums, gives None and ends the process with exit
    // code 1 instead of running the prediction.
    parser.parse(args, defaultParams).map(run_material_active_predict(_,params)).getOrElse {
      System.exit(1)
    }
  }

}
