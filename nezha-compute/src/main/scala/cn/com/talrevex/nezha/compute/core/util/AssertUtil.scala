package cn.com.talrevex.nezha.compute.core.util

import scala.annotation.varargs

/**
  * Emptiness checks: null, an empty collection, map, string or array is empty; anything else is not.
  */
object AssertUtil {

  def isEmpty(obj: Any): Boolean = obj match {
    case null => true
    case c: java.util.Collection[_] => c.isEmpty
    case m: java.util.Map[_, _] => m.isEmpty
    case s: CharSequence => s.length() == 0
    case t: scala.collection.GenTraversableOnce[_] => t.isEmpty
    case a: Array[_] => a.length == 0
    case _ => false
  }

  def isNotEmpty(obj: Any): Boolean = !isEmpty(obj)

  @varargs
  def isAnyEmpty(objs: AnyRef*): Boolean = objs == null || objs.exists(isEmpty)

  @varargs
  def isAllNotEmpty(objs: AnyRef*): Boolean = !isAnyEmpty(objs: _*)
}
