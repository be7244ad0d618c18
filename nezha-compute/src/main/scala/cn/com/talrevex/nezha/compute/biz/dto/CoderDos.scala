package cn.com.talrevex.nezha.compute.biz.dto

import scala.beans.BeanProperty

/** Dense coder of a model: field -> raw code -> dense code (stored as JSON). */
class DenseCoderDo extends Serializable {
  @BeanProperty var denseCoderMap: java.util.Map[String, java.util.Map[Integer, Integer]] = new java.util.HashMap()
}

/** Sparse coder of a model: field -> value -> codes, with update and sync times (stored as JSON). */
class SparceCoderDo extends Serializable {
  @BeanProperty var featuresCoderMap: java.util.Map[String, java.util.Map[String, java.util.Set[Integer]]] = _
  @BeanProperty var updateTime: String = _
  @BeanProperty var syncTime: String = _
}

/** Shape of a parameter-server model: vector size, factor count and ids per stored partition. */
class PsModelBaseInfo extends Serializable {
  @BeanProperty var psModelId: String = _
  @BeanProperty var dim: Int = 0
  @BeanProperty var factorNum: Int = 0
  @BeanProperty var parSize: Int = 0
}
