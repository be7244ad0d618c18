package cn.com.talrevex.nezha.compute.core.model.ops

import cn.com.talrevex.nezha.compute.core.model.local.LocalVector

/**
  * Pairs up keys and values into Scala maps for LocalModel.
  */
object CollectionOps extends Serializable {

  /** keys(i) -> values(i); the shorter array sets the length. */
  def toMap(keys: Array[String], values: Array[LocalVector]): Map[String, LocalVector] = keys.zip(values).toMap
}
