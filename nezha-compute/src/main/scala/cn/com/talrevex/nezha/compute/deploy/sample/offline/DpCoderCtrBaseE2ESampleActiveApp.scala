/*
 * Command-line entry point that builds end-to-end model samples for the v002 join model in
 * "active_train" mode. It takes the model's PS index and application index from ModelKeyEnum and
 * the HDFS sample prefix from ComputeSettings. scopt then parses five options into
 * OuterPSFMModelParams, starting from its defaults. A successful parse passes everything to
 * DeepE2EModelSamplesFromHive.run_online_dp, and a failed parse ends the process with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive

object DpCoderCtrBaseE2ESampleActiveApp {

  def main(args: Array[String]): Unit = {

    // The model key sets both ids passed downstream; this app uses v002, while the train app below
    // uses v001.
    val model = ModelKeyEnum.FTRL_FM_DP_JOIN_MODEL_v002
    val psModelId = model.getPsIndex;
    val onlineModelId = model.getIndex // 应用层 id 标识
    // This fixed 10 goes to run_online_dp positionally; --partNums changes only the copy inside
    // the parsed params.
    val partNums = 10 //分区数不宜过大
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = false
    val isSave = true;
    val sampleRatio = 1
    val isDisplayADs = false
    val delay = 15
    val stepSize = 10
    val pos = 2
    val trainTableName = s"select rid, feature, join_cnt, chargefee from tmp.material_pairwise_trainSet_pzx_dt " +
      s"where dt>'2020-09-03' and dt < '2020-09-11'"
    val testTableName = s"select rid, feature, join_cnt, chargefee from tmp.material_pairwise_pzx_dt where dt='2020-09-11'"

    import cn.com.talrevex.nezha.compute.biz.params.OuterPSFMModelParams
    val defaultParams = OuterPSFMModelParams()

    // Each option replaces one field through copy, so any option left out keeps its default value.
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums") text (s"partNums， default: ${
        defaultParams.partNums
      }") action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text (s"table_name， default: ${
        defaultParams.table_name
      }") action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text (s"FeatList， default: ${
        defaultParams.FeatList
      }") action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text (s"parti_dt， default: ${
        defaultParams.parti_dt
      }") action { (x, c) => c.copy(parti_dt = x) }
      opt[String]("output_table") text (s"output_table， default: ${
        defaultParams.output_table
      }") action { (x, c) => c.copy(output_table = x) }
    }

    // parse returns None on unknown or malformed input, such as --partNums abc, and that leads to
    // exit code 1.
    parser.parse(args, defaultParams).map { outerParams =>
      // The mode string "active_train" and the model key are the only arguments that differ from
      // the train app.
      DeepE2EModelSamplesFromHive.run_online_dp(outerParams, psModelId, onlineModelId, partNums, pathProfix, isLocal, isSave, "active_train")

    }.getOrElse {
      System.exit(1)
    }

  }
}
