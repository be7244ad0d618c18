/*
 * Reads a single startTime option from the command line with scopt, then starts
 * StatBasedOnHbaseMsg.run with fixed cluster settings: non-local, full sample ratio, 8 workers and
 * partSize 10000. The startTime from the command line is the only value taken from the arguments.
 * If the arguments cannot be parsed, the JVM exits with status 1 and no job starts.
 */
package cn.com.talrevex.nezha.compute.deploy.stat

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.StatModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.stat.StatTaskTypeEnum
import cn.com.talrevex.nezha.compute.biz.params.StatParams
import cn.com.talrevex.nezha.compute.biz.spark.stat.StatBasedOnHbaseMsg

object AdvertStatApp002 {

  def main(args: Array[String]): Unit = {

    val name: String = StatModelKeyEnum.STAT_MODEL_v001.getIndex
    val isLocal: Boolean = false
    val partSize: Int = 10000
    val delay: Int = 20
    val stepSize: Int = 10
    val sampleRatio: Double = 1D
    val isSync: Boolean = false
    val adType: AdvertTypeEnum = AdvertTypeEnum.HD_STAT
    val groupNums: Int = 10
    val workerNums: Int = 8
    val posMin: Int = 9
    val taskType: StatTaskTypeEnum = StatTaskTypeEnum.Current
    // defaultParams is both scopt's starting config and the source of the default shown in the
    // startTime help text, so when --startTime is absent, startTime comes from here.
    val defaultParams = StatParams()

    val parser = new scopt.OptionParser[StatParams]("AdvertStatApp002") {
      head("AdvertStatApp002: an app for backing up or overwriting  stat ")
      // The action only copies startTime into the config; any other field of the parsed config is
      // dropped at the run call below.
      opt[String]("startTime") text (s"startTime， default: ${defaultParams.startTime}") action { (x, c) => c.copy(startTime = x) }
      // The note is printed in the usage text as a spark-submit template; the string has no s
      // prefix, so placeholders like ${master_url} stay literal.
      note(
        """
          |
          |/opt/app/spark-2.4/bin/spark-submit \
          |--master ${master_url} \
          |--deploy-mode cluster \
          |--name  AdvertStatApp002 \
          |--executor-memory 4G \
          |--executor-cores 2 \
          |--driver-memory 3g \
          |--class cn.com.talrevex.nezha.compute.deploy.stat.AdvertStatApp002 \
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
          |--startTime ${startTime} \

        """.stripMargin)
    }
    // parse returns None on bad input, and getOrElse then calls System.exit(1); on success map
    // wraps run's result, which is discarded.
    parser
      .parse(args, defaultParams)
      .map(params => {
        // A new StatParams is built from the local constants in positional order, so reordering
        // the StatParams fields would silently swap these values.
        StatBasedOnHbaseMsg.run(StatParams(name, isLocal, partSize, delay, stepSize, sampleRatio, isSync, adType, groupNums, workerNums, posMin, taskType, params.startTime))
      })
      .getOrElse(System.exit(1))
  }

}
