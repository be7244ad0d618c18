/*
 * Trains the DP join coder: one set of coder settings is fixed in code, and a second set comes
 * from the command line. The fixed values go into a PSCoderParams. The arguments are parsed with
 * scopt into an OuterPSFMModelParams that starts from its defaults. Both objects then go to
 * PsCoderBasedOnHive.run_dp. If parsing fails, the process exits with status 1 and nothing runs.
 */
package cn.com.talrevex.nezha.compute.deploy.train.offline

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSCoderParams}
import cn.com.talrevex.nezha.compute.biz.spark.offline.PsCoderBasedOnHive

object DPJoinOfflineCoderApp {
  def main(args: Array[String]): Unit = {

    //指定模型
    val modelId = CoderFeatureKeyEnum.CODER_DP_JOIN_v001
    //设置运行模式，yarn集群运行还是本地运行
    val isLocal = false
    //训练样本的dt; 一次读多少天的数据(＞＝1)，会读dt天的数据
    val partNums = 10

    // Passed straight into PSCoderParams and has no command-line option, so it can only be changed
    // here.
    val partSize = 10000
    //统计特征到最近多少天
    val delay = 20
    //当天的特征往前回溯几天的数据
    val stepSize = 4
    //数据采样比例
    val sampleRatio = 0.2
    //worker是否同步
    val isSync = false
    //AdCode category（母comp） feature（子comp） item（mediaID） merge（品类+货品+混合） brand（品牌）
    val taskType = AdvertTypeEnum.HD_AD

    // These four columns are the sample schema that run_dp gets through params.dataSql.
    val dataSql = "select rid, feature, join_cnt, chargefee from tmp.act_feature_train_sample"

    // Every field here, including threshFold 1.0, is fixed at compile time; no argument can
    // override it.
    val params = PSCoderParams(modelId = modelId, isLocal = isLocal, partNums = partNums, partSize = partSize, delay = delay, stepSize = stepSize, sampleRatio = sampleRatio, isSync = isSync, taskType = taskType, dataSql = dataSql, threshFold = 1.0)


    val defaultParams: OuterPSFMModelParams = OuterPSFMModelParams()
    // Each option copies the config with one field replaced, so any option not given keeps its
    // value from defaultParams.
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")

      // This sets only outerParams.partNums; the hard-coded partNums of 10 in params stays, so
      // run_dp receives two separate values.
      opt[Int]("partNums").text(s"partNums， default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))

      opt[String]("table_name").text(s"table_name， default: ${defaultParams.table_name}")
        .action((x, c) => c.copy(table_name = x))

      opt[String]("FeatList").text(s"FeatList， default: ${defaultParams.FeatList}")
        .action((x, c) => c.copy(FeatList = x))

      opt[String]("parti_dt").text(s"parti_dt， default: ${defaultParams.parti_dt}")
        .action((x, c) => c.copy(parti_dt = x))

    }

    // parse gives Some on success and None on an unknown option or a bad Int; for None the process
    // exits with status 1, and run_dp's result is dropped.
    parser.parse(args, defaultParams).map { outerParams =>
      PsCoderBasedOnHive.run_dp(outerParams, params)
    }.getOrElse {
      System.exit(1)
    }
  }

}
