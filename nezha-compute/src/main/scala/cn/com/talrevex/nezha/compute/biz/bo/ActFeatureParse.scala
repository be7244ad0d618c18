package cn.com.talrevex.nezha.compute.biz.bo

import com.alibaba.fastjson.JSON

import scala.collection.JavaConverters._

/**
  * Merges the activity parts of a raw feature string into one feature map.
  */
object ActFeatureParse {

  /**
    * Puts every key of the JSON part into resultMap (a later part wins over earlier values) and
    * counts in actMap how many parts carried each key. A part that is not JSON is skipped.
    */
  def insertIntoMapNew(rawPart: String, resultMap: java.util.Map[String, String], actMap: java.util.Map[String, Integer]): Unit = {
    val part = try JSON.parseObject(rawPart) catch { case _: Exception => null }
    if (part != null) {
      part.asScala.foreach { case (k, v) =>
        resultMap.put(k, if (v == null) null else v.toString)
        actMap.put(k, Integer.valueOf(Option(actMap.get(k)).map(_.intValue()).getOrElse(0) + 1))
      }
    }
  }
}
