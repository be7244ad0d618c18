/*
 * Entry point that builds samples for the FTRL_CODER_DCVR_MODEL_v103 model key through
 * DeepE2EModelSamplesFromHive.run_onlineV2. It takes the model's ps and online indexes from the
 * enum and the path prefix from the "hdfs.sample.prefix" setting. partNum, sql and taskType come
 * from the command line, so the same app can produce samples for task types other than "train".
 */
package cn.com.talrevex.nezha.compute.deploy.sample.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.OffLineDcvrParams
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive

/**
  * 样本生成入口（分配模型id到ps上）
  */
object CoderDcvrMV103E2ESampleApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v103
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    // path prifix
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    // These flags stay fixed: it always runs in non-local mode with saving on, because no option
    // sets them.
    var isLocal = false
    var isSave = true

    val defaultParams = OffLineDcvrParams()
    val parser = new scopt.OptionParser[OffLineDcvrParams]("OffLineDcvrParams") {
      head("OffLineDcvrParams: an app for backing up or overwriting dcvr ps model ")
      opt[Int]("partNum") text (s"分片数量 , default: ${defaultParams.partNum}") action { (x, c) => c.copy(partNum = x) }
      opt[String]("sql") text (s"sql， default: ${defaultParams.sql}") action { (x, c) => c.copy(sql = x) }
      // taskType goes straight to run_onlineV2, so a run that leaves this option off uses the
      // default in OffLineDcvrParams.
      opt[String]("taskType") text (s"taskType， default: ${defaultParams.taskType}") action { (x, c) => c.copy(taskType = x) }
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
          |--model ${model} \

        """.stripMargin)
    }
    // The job starts only after a successful parse; if parse returns None, for example on an
    // unknown option or a non-integer partNum, the process exits with status 1.
    parser.parse(args, defaultParams).map(params => DeepE2EModelSamplesFromHive.run_onlineV2(psModelId, onlineModelId, params.partNum, pathProfix, isLocal, isSave, params.sql, params.taskType)).getOrElse(System.exit(1))
  }
}
