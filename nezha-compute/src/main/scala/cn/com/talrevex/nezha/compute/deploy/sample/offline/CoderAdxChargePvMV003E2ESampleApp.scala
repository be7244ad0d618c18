/*
 * Builds sample data for the v003 ADX charge-pv model. It takes the model's PS index and online
 * index from ModelKeyEnum and reads the sample path prefix from ComputeSettings. The partition
 * count, the local and save flags and the source query are fixed in code. scopt folds the
 * command-line options into a default OuterPSFMModelParams, and the result goes, with the fixed
 * values, to DeepE2EModelSamplesFromHive.run_online_adx_charge_pv.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.OuterPSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive
import scopt.OptionParser

object CoderAdxChargePvMV003E2ESampleApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.ADX_CHARGE_PV_CODER_DQN_MODEL_v003
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    // This value is passed as its own argument; a --partNums flag changes only
    // outerParams.partNums, so it leaves this 10 as it is.
    val partNums: Int = 10
    val pathProfix: String = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal: Boolean = false
    val isSave: Boolean = true
    val sampleRatio: Int = 1
    val isDisplayADs: Boolean = false
    val delay: Int = 15
    val stepSize: Int = 10
    val pos: Int = 2
    // Despite its name, this holds a full select query, and it is passed as the training source
    // apart from any --table_name option.
    val trainTableName = "select feature, is_convert, slot_id from tmp.advert_meituan_feature_pzx_pt where dt>='2021-01-06' and dt<='2021-01-12'"

    val defaultParams = OuterPSFMModelParams()
    // 2、解析并获取命令行参数
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums") text (s"partNums， default: ${defaultParams.partNums}") action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text (s"table_name， default: ${defaultParams.table_name}") action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text (s"FeatList， default: ${defaultParams.FeatList}") action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text (s"parti_dt， default: ${defaultParams.parti_dt}") action { (x, c) => c.copy(parti_dt = x) }
    }
    // scopt returns None for an unknown or badly typed option, which leads to exit code 1;
    // otherwise the run gets the copied params.
    parser.parse(args, defaultParams)
      .map { outerParams =>
        DeepE2EModelSamplesFromHive.run_online_adx_charge_pv(outerParams, psModelId, onlineModelId, partNums, pathProfix, isLocal, isSave, trainTableName, "adx_train")
      }.getOrElse {
      System.exit(1)
    }
  }
}
