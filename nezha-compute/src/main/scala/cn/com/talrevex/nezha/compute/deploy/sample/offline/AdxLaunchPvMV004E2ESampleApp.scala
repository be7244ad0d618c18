/*
 * Entry point for an offline Spark job that builds end-to-end training samples from a Hive query
 * for one model key. It reads the model's parameter-server and online ids from the enum and takes
 * the HDFS output prefix from settings. It then parses four optional flags into
 * OuterPSFMModelParams and hands everything to
 * DeepE2EModelSamplesFromHive.run_online_adx_charge_pv under the tag "adx_train".
 */
package cn.com.talrevex.nezha.compute.deploy.sample.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.OuterPSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive

object AdxLaunchPvMV004E2ESampleApp {
    def main(args: Array[String]): Unit = {
        val model: ModelKeyEnum = ModelKeyEnum.ADX_LAUNCH_PV_SAMPLE_DQN_MODEL_v004
        // Both ids come from the same enum entry, so changing the model key above changes the
        // parameter-server index and the online index together.
        val psModelId = model.getPsIndex
        val onlineModelId = model.getIndex

        val partNums = 10
        // The output root is read from settings at run time; no command-line flag sets it.
        val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
        val isLocal = false
        val isSave = true

        val sampleRatio: Int = 1
        val isDisplayADs: Boolean  = false
        val delay: Int = 15
        val stepSize: Int = 10
        val pos: Int = 2

        val trainTableName = "select feature, is_convert, slot_id from tmp.advert_meituan_feature_pzx_pt where dt>='2021-01-06' and dt<='2021-01-12'"

        val defaultParams = OuterPSFMModelParams()
        // Each flag replaces one field on a copy of the defaults, so any flag left out keeps its
        // default value.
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
        }

        // The local partNums of 10 is passed as its own argument, next to the parsed params.
        parser.parse(args, defaultParams).map { outerParams =>
            DeepE2EModelSamplesFromHive.run_online_adx_charge_pv(
                outerParams, psModelId, onlineModelId, partNums, pathProfix, isLocal, isSave, trainTableName, "adx_train")
        } getOrElse {
            // If parsing fails, scopt returns None, so the job exits with status 1 before any
            // sample is built.
            System.exit(1)
        }

    }

}
