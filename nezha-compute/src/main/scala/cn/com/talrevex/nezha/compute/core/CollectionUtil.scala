/*
 * Converts model values between doubles and the rounded longs they are kept as, and between Scala
 * and Java collections. A value v kept with multiples m becomes round(v*m), and reading it back
 * divides by m and rounds half-up to scale decimals.
 */
package cn.com.talrevex.nezha.compute.core

import java.math.{BigDecimal, RoundingMode}

import scala.collection.JavaConverters._

/**
  * Converts model values between doubles and the longs (value * multiples) they are stored as.
  */
object CollectionUtil {

  /**
   * 0.123456 with multiples 1000 gives 123.
   */
  def double2long(values: Array[Double], multiples: Long): Array[Long] = values.map(v => Math.round(v * multiples))

  def long22double(values: java.util.List[java.lang.Long], multiples: Long, scale: Int): Array[Double] =
    values.asScala.map(v => new BigDecimal(v.doubleValue() / multiples).setScale(scale, RoundingMode.HALF_UP).doubleValue()).toArray

  def toArray(values: java.util.List[java.lang.Long]): Array[Int] = values.asScala.map(_.intValue()).toArray

  /** indices(i) -> values(i) * multiples, rounded. */
  def toMap(indices: Array[Int], values: Array[Double], multiples: Int): java.util.Map[java.lang.Long, java.lang.Long] = {
    val ret = new java.util.HashMap[java.lang.Long, java.lang.Long]()
    // Duplicate indices keep the last value.
    for (i <- indices.indices) ret.put(indices(i).toLong, Math.round(values(i) * multiples))
    ret
  }

  def toList[T](iterator: Iterator[T]): java.util.List[T] = new java.util.ArrayList[T](iterator.toList.asJava)
}
