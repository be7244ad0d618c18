package cn.com.talrevex.bigdata.common.biz.entity.redis

import scala.beans.BeanProperty

/**
  * One dimension value of a statistics key and its position in the key; sorts by index.
  */
class KeyIndex(@BeanProperty val dim: String, @BeanProperty val value: String, @BeanProperty val index: Integer)
  extends Comparable[KeyIndex] {
  override def compareTo(o: KeyIndex): Int = Integer.compare(index, o.index)
}
