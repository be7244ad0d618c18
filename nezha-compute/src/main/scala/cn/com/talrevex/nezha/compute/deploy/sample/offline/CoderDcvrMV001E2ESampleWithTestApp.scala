/*
 * Runs the Hive sample export for FTRL_CODER_DCVR_MODEL_v101, taking the partition count and the
 * query from the command line. A scopt parser folds --partNum and --sql into an OffLineDcvrParams
 * that starts from its defaults. When parsing succeeds, run_online gets those values along with
 * the fixed model ids and path prefix. When parsing fails, the process exits with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.OffLineDcvrParams
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive
import scopt.OptionParser

object CoderDcvrMV001E2ESampleWithTestApp {

  def main(args: Array[String]) {
    val model = ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v101
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = false
    val isSave = true

    val defaultParams = OffLineDcvrParams()
    val parser = new OptionParser[OffLineDcvrParams]("OffLineDcvrParams") {
      head("OffLineDcvrParams: an app for backing up or overwriting dcvr ps model ")
      // Optional params
      opt[Int]("partNum")
        .text(s"分片数量 , default: ${defaultParams.partNum}")
        .action((x, c) => c.copy(partNum = x))
      // Each action returns an updated copy of the config, so options can be given in any order,
      // and any option left out keeps its default.
      opt[String]("sql")
        .text(s"sql， default: ${defaultParams.sql}")
        .action((x, c) => c.copy(sql = x))

      // This usage note is printed with the help text; its placeholders are meant for the shell,
      // since the string is not interpolated.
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
    // parse returns None when an argument is bad or unknown, after scopt has printed the error;
    // the result of map is not used.
    parser.parse(args, defaultParams).map { params =>
      DeepE2EModelSamplesFromHive.run_online(psModelId, onlineModelId, params.partNum, pathProfix,
        isLocal, isSave, params.sql, "train")
    }.getOrElse {
      System.exit(1)
    }
  }
}
