/*
 * Entry point that builds samples for the FTRL_CODER_BCVR_MODEL_v101 model key. It reads the
 * model's ps index and online index, and takes the sample path prefix from the
 * "hdfs.sample.prefix" setting. It then parses partNum and sql from the command line with scopt
 * and hands everything to DeepE2EModelSamplesFromHive.run_online. The task type is fixed to
 * "train".
 */
package cn.com.talrevex.nezha.compute.deploy.sample.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.OffLineDcvrParams
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive

/**
  * 样本生成入口（分配模型id到ps上）
  */
object CoderDcvrMV101E2ESampleWithTestApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_CODER_BCVR_MODEL_v101
    // Two different ids come from the same enum entry, and both go to run_online: the ps index and
    // the online index.
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    // path prifix
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    // Local mode off and saving on are fixed for this app, since no command-line option changes
    // either flag.
    var isLocal = false
    var isSave = true

    // Any option left off the command line keeps the value from this default instance.
    val defaultParams = OffLineDcvrParams()
    val parser = new scopt.OptionParser[OffLineDcvrParams]("OffLineDcvrParams") {
      head("OffLineDcvrParams: an app for backing up or overwriting dcvr ps model ")
      // Each action returns a copy of the config with one field replaced; for example, "--partNum
      // 20" gives a copy whose partNum is 20, and a non-integer value makes parsing fail.
      opt[Int]("partNum") text (s"分片数量 , default: ${defaultParams.partNum}") action { (x, c) => c.copy(partNum = x) }
      opt[String]("sql") text (s"sql， default: ${defaultParams.sql}") action { (x, c) => c.copy(sql = x) }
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
    // The job runs only when parsing yields Some(params); on a bad or unknown option parse returns
    // None and the process exits with status 1.
    parser.parse(args, defaultParams).map(params => DeepE2EModelSamplesFromHive.run_online(psModelId, onlineModelId, params.partNum, pathProfix, isLocal, isSave, params.sql, "train")).getOrElse(System.exit(1))
  }
}
