/*
 * Entry point that builds end-to-end training samples for the v101 coder dcvr model from a SQL
 * query. It takes the model's ps and online indices from the enum and reads the HDFS sample prefix
 * from configuration. It then parses partNum and sql from the command line into OffLineDcvrParams.
 * Finally it hands everything to DeepE2EModelSamplesFromHive.run_online in "train" mode, with
 * isLocal and isSave both true.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.OffLineDcvrParams
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive
import scopt.OptionParser

object CoderDcvrMV001E2ESampleWithTestTmpApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v101
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    // The output prefix comes from ComputeSettings rather than from an option, so it cannot be
    // overridden per run.
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = true
    val isSave = true

    val defaultParams = OffLineDcvrParams()
    // Each opt action returns a copy of the params with one field replaced. Any flag left out
    // keeps its value from OffLineDcvrParams().
    val parser = new OptionParser[OffLineDcvrParams]("OffLineDcvrParams") {
      head("OffLineDcvrParams: an app for backing up or overwriting dcvr ps model ")
      opt[Int]("partNum") text (s"分片数量 , default: ${defaultParams.partNum}") action { (x, c) => c.copy(partNum = x) }
      opt[String]("sql") text (s"sql， default: ${defaultParams.sql}") action { (x, c) => c.copy(sql = x) }
      // The note only appears in the usage text. The string has no s prefix, so its ${...}
      // placeholders are printed literally.
      note(
        """
          |
          |/opt/app/spark-2.4/bin/spark-submit \
          |--master ${master_url} \
          |--deploy-mode cluster \
          |--name AdxFeatureOnlineCoderApp \
          |--executor-memory 4G \
          |--executor-cores 2 \
          |--driver-memory 3g \
          |--class cn.com.talrevex.nezha.compute.deploy.sync.PsModelSyncApp \
          |--conf spark.kubernetes.namespace=${spark_namespace} \
          |--conf spark.executor.instances=5 \
          |--conf spark.kubernetes.executor.request.cores=0.3 \
          |--conf spark.kubernetes.executor.limit.cores=2 \
          |--conf spark.kubernetes.driver.limit.cores=2 \
          |--conf spark.kubernetes.node.selector.spark=${spark_mark} \
          |--conf spark.kubernetes.authenticate.driver.caCertFile=${ca_file} \
          |--conf spark.kubernetes.container.image=${spark_image} \
          |${spark_jar} \
          |--partNum ${partNum} \
          |--sql ${sql} \

        """.stripMargin)
    }

    // parse returns None on bad arguments, and the process then exits with status 1. Otherwise the
    // parsed partNum and sql drive the run.
    parser.parse(args, defaultParams).map {
      p => {
        DeepE2EModelSamplesFromHive.run_online(psModelId,onlineModelId,p.partNum,pathProfix,isLocal,isSave,p.sql,"train")
      }
    }.getOrElse {
      System.exit(1)
    }

  }
}
