/*
 * Copies Scala model-parameter maps into new Java HashMaps, boxing keys and values. The nested
 * form is copied level by level, so no Scala map is left inside.
 */
package cn.com.talrevex.nezha.compute.core.util

import scala.collection.JavaConverters._

/**
  * Scala maps of model parameters to the Java maps the alg model beans hold.
  */
object CollectionSUtil {

  def mapToJavaInteger(map: Map[Int, Double]): java.util.Map[Integer, java.lang.Double] = {
    val ret = new java.util.HashMap[Integer, java.lang.Double]()
    map.foreach { case (k, v) => ret.put(k, v) }
    ret
  }

  def mapToJavaV3Integer(map: Map[String, Map[Int, Map[Int, Double]]]): java.util.Map[String, java.util.Map[Integer, java.util.Map[Integer, java.lang.Double]]] = {
    val ret = new java.util.HashMap[String, java.util.Map[Integer, java.util.Map[Integer, java.lang.Double]]]()
    // Map("a" -> Map(0 -> Map(5 -> 0.2))) comes back with the same three-level shape, built from
    // Java maps.
    map.foreach { case (field, factors) =>
      val sub = new java.util.HashMap[Integer, java.util.Map[Integer, java.lang.Double]]()
      factors.foreach { case (k, m) => sub.put(k, mapToJavaInteger(m)) }
      ret.put(field, sub)
    }
    ret
  }
}
