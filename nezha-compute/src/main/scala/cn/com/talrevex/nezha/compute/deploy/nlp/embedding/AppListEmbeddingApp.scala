/*
 * Calls Word2VectorBasedOnHive.run for the appList id in local mode, with four partitions and
 * vector and window sizes of 10.
 */
package cn.com.talrevex.nezha.compute.deploy.nlp.embedding

import cn.com.talrevex.nezha.compute.biz.spark.nlp.Word2VectorBasedOnHive

object AppListEmbeddingApp {

  def main(args: Array[String]): Unit = {
    val appId = "appList"
    val numPartitions = 4
    val inputSql = ""
    val outputSql = ""
    val isLocal = true
    val vectorSize = 10
    val winSize = 10
    Word2VectorBasedOnHive.run(appId, numPartitions, inputSql, outputSql, isLocal: Boolean, vectorSize, winSize)
  }

}
