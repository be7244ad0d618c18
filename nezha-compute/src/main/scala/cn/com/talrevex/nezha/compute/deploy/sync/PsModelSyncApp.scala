/*
 * Parses four command-line options into a PsSycnParams with scopt and passes the result to
 * PsSyncBo.sync, described in the help header as backing up or overwriting a ps model. Each
 * option's action copies its value into the accumulated params, so an option left out keeps its
 * value from PsSycnParams().
 */
package cn.com.talrevex.nezha.compute.deploy.sync

import cn.com.talrevex.nezha.compute.biz.bo.PsSyncBo
import cn.com.talrevex.nezha.compute.biz.params.PsSycnParams

object PsModelSyncApp {

  def main(args: Array[String]): Unit = {

    // The defaults seed the parser and are also interpolated into each option's help text, so the
    // usage output shows them.
    val defaultParams = PsSycnParams()
    val parser = new scopt.OptionParser[PsSycnParams]("PsModelSyncApp") {
      head("PsModelSyncApp: an app for backing up or overwriting  ps model ")
      opt[String]("psModelId")
        .text(s"参数模型ID , default: ${defaultParams.psModelId}")
        .action((x, c) => c.copy(psModelId = x))

      opt[String]("version")
        .text(s"备份版本， default: ${defaultParams.version}")
        .action((x, c) => c.copy(version = x))

      // The help text gives 0 for backup and 1 for overwrite, but the parser accepts any integer.
      opt[Int]("syncType")
        .text(s"操作类型,0:备份 1:覆盖 , default: ${defaultParams.syncType}")
        .action((x, c) => c.copy(syncType = x))

      opt[String]("path")
        .text(s"路径, default: ${defaultParams.path}")
        .action((x, c) => c.copy(path = x))

      // The note is printed only in usage output as a sample spark-submit command. The string is
      // not interpolated, so the dollar-brace placeholders appear as literal text.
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
          |--psModelId ${psModelId} \
          |--version ${version} \
          |--syncType ${syncType} \
          |--path ${path} \

        """.stripMargin)
    }

    // parse returns None on unknown or malformed arguments, after scopt prints the error, and the
    // process then exits with status 1. On success, sync runs once.
    parser.parse(args, defaultParams).map { params =>

      PsSyncBo.sync(params.psModelId, params.version, params.path, params.syncType)

    }.getOrElse { System.exit(1) }

  }

}
