/*
 * Parses command-line options into an OuterPSFMModelParams and passes them to
 * DeepE2EModelSamplesFromHive.run_online_dp, along with the parameter-server and online ids of
 * ModelKeyEnum.FTRL_FM_DP_JOIN_MODEL_v002 and the run tag "active_test". The other run settings,
 * such as the HDFS sample prefix and the local and save flags, are fixed in code. If the arguments
 * do not parse, the process exits with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.OuterPSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive

object DpCoderCtrBaseE2ESampleTestActiveApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_DP_JOIN_MODEL_v002
    // Both ids come from the same enum entry, so switching the model version here changes the two
    // of them together.
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex

    //dp
    val partNums: Int = 10
    // The sample path prefix is read from ComputeSettings under "hdfs.sample.prefix" rather than
    // taken from the command line.
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")


    val isLocal = false
    val isSave = true
    val sampleRatio = 1

    val isDisplayADs = false

    // 默认延迟拼接窗口为15 min
    val delay: Int = 15

    val stepSize = 10

    val pos = 2

    val trainTableName: String =
      "select rid, feature, join_cnt, chargefee from tmp.material_pairwise_trainSet_pzx_dt where dt>'2020-09-03' and dt < '2020-09-11'"

    val testTableName: String =
      "select rid, feature, join_cnt, chargefee from tmp.material_pairwise_pzx_dt where dt='2020-09-11'"

    val defaultParams = OuterPSFMModelParams()
    // Each option copies its parsed value into the params case class. Its help text prints the
    // case-class default, so defaults live only in OuterPSFMModelParams.
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums").text(s"partNums， default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))

      //dp_parameter
      opt[String]("table_name").text(s"table_name， default: ${defaultParams.table_name}")
        .action((x, c) => c.copy(table_name = x))
      opt[String]("FeatList").text(s"FeatList， default: ${defaultParams.FeatList}")
        .action((x, c) => c.copy(FeatList = x))
      opt[String]("parti_dt").text(s"parti_dt， default: ${defaultParams.parti_dt}")
        .action((x, c) => c.copy(parti_dt = x))
      opt[String]("output_table").text(s"output_table， default: ${defaultParams.output_table}")
        .action((x, c) => c.copy(output_table = x))
    }

    // scopt returns Some only when every argument is valid. The local partNums of 10 is passed
    // separately from any --partNums value, which reaches run_online_dp only inside outerParams.
    parser.parse(args, defaultParams).map { outerParams =>
      DeepE2EModelSamplesFromHive
        .run_online_dp(outerParams, psModelId, onlineModelId, partNums, pathProfix, isLocal, isSave, "active_test")
    }.getOrElse {
      System.exit(1)
    }
  }

}
