/*
 * Runs an offline coder job through PsCoderBasedOnHive.run_dp. It combines fixed PSCoderParams,
 * including the SQL that reads the training sample, with command-line options that scopt parses
 * into OuterPSFMModelParams. Options not given keep the OuterPSFMModelParams defaults.
 */
package cn.com.talrevex.nezha.compute.deploy.train.offline

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSCoderParams}
import cn.com.talrevex.nezha.compute.biz.spark.offline.PsCoderBasedOnHive
import scopt.OptionParser

object DPJoinOfflineCoderActiveApp {
  def main(args: Array[String]): Unit = {
    val modelId = CoderFeatureKeyEnum.CODER_DP_JOIN_v002
    val isLocal = false
    val partNums = 10
    val partSize = 10000
    val delay = 20
    val stepSize = 4
    val sampleRatio = 0.2
    val isSync = false
    val taskType = AdvertTypeEnum.HD_AD
    // The consumer of this query receives exactly four columns: rid, feature, join_cnt and
    // chargefee.
    val dataSql = "select rid, feature, join_cnt, chargefee from tmp.act_feature_train_sample"
    // Positional arguments; their order must match PSCoderParams, with the unnamed 1.0 filling the
    // slot just before dataSql.
    val params = PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType, 1.0, dataSql)
    val defaultParams = OuterPSFMModelParams()

    //解析获取外部参数
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      // Each option replaces one field in a copy of the config, so repeated or omitted options
      // never touch the others.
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

    //解析外部参数，然后设置参数，运行程序
    parser.parse(args, defaultParams)
      .map { outerParams => PsCoderBasedOnHive.run_dp(outerParams, params) }
      .getOrElse {
        // On a parse failure scopt returns None, so the process exits with status 1 and run_dp is
        // never called.
        System.exit(1)
      }
  }
}
