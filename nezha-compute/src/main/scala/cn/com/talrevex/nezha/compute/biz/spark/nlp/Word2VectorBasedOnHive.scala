/*
 * Starts a Spark session, local or not per isLocal, and reads the current time through DateUtil.
 * It then prints a completion message and stops the session.
 */
package cn.com.talrevex.nezha.compute.biz.spark.nlp

import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}

object Word2VectorBasedOnHive {
  Logger.getLogger("org").setLevel(Level.INFO)
  def run(appId: String, numPartitions: Int, inputSql:String, outputSql:String, isLocal: Boolean,vectorSize:Int,winSize:Int): Unit = {
    val logger = Logger.getLogger(this.getClass)
    // The application name is the fixed prefix plus a dash and appId, so appId "a1" gives
    // "Word2VectorBasedOnHive-a1".
    val ss = BaseOnHbaseMsg.getSparkSession(isLocal, "Word2VectorBasedOnHive" + "-" + appId)
    val sc = ss.sparkContext
    val time=DateUtil.getCurrentTime()

    println("All train task done.")
    ss.stop()
  }
}
