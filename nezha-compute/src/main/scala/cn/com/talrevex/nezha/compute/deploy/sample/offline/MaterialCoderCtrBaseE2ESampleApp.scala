/*
 * Entry point that builds pairwise training samples for the material-coder CTR model. It takes the
 * PS and online model ids from the model enum and reads the HDFS sample path prefix from
 * ComputeSettings. It then parses command-line options over the default OuterPSFMModelParams and
 * passes everything to DeepE2EModelSamplesFromHive.run_online_material with the "pairwise_train"
 * tag. A failed parse ends the process with exit code 1.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.OuterPSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.offline.{DeepE2EModelSamplesFromHive}

/**
  * 生成base ctr预估 模型的 训练样本
  */
object MaterialCoderCtrBaseE2ESampleApp {
  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_MATERIAL_CODER_CTR_MODEL_new
    val psModelId: String = model.getPsIndex // save pre model to ps (for inc learner)
    val onlineModelId: String = model.getIndex // save model to redis (for online predict)
    val partNums = 10
    // Read from configuration at run time; the prefix is passed to the sample job unchanged.
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = false
    val isSave = true
    val sampleRatio = 1
    val isDisplayADs = false
    val delay = 15
    val stepSize = 10
    val pos = 2
    // 生成 训练和测试用的 候选 sql
    val trainTableName = s"select item1_feat, item2_feat, label " +
      s"from tmp.material_pairwise_trainSet_pzx_dt where dt>'2020-09-03' and dt < '2020-09-11'"
    // The doubled dollar in the interpolated string yields a single literal dollar, so the JSON
    // path reads $.f108001 in the SQL.
    val testTableName = s"select feature, isclick, get_json_object(feature, '$$.f108001') AS slot_id " +
      s"from tmp.material_pairwise_pzx_dt where dt='2020-09-11'"

    // 解析传入参数or使用默认参数
    val defaultParams: OuterPSFMModelParams = OuterPSFMModelParams()
    // 命令行解析
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      // Each action returns a copy of the accumulated params with one field replaced, so options
      // not given keep their default values.
      opt[Int]("partNums") text s"partNums， default: ${defaultParams.partNums}" action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text s"table_name， default: ${defaultParams.table_name}" action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text s"FeatList， default: ${defaultParams.FeatList}" action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text s"parti_dt， default: ${defaultParams.parti_dt}" action { (x, c) => c.copy(parti_dt = x) }
    }
    // scopt returns None on bad arguments, which falls through to getOrElse.
    parser.parse(args, defaultParams).map{ params =>
      DeepE2EModelSamplesFromHive.run_online_material(
        params, psModelId, onlineModelId, partNums, pathProfix, isLocal, isSave, "pairwise_train")
    }.getOrElse {
      System.exit(1)
    }
  }
}
