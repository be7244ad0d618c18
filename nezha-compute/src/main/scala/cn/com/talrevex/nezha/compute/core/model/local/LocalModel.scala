package cn.com.talrevex.nezha.compute.core.model.local

import cn.com.talrevex.nezha.compute.core.jmodel.{JLocalMatrix, JLocalModel, JLocalVector}

import scala.collection.JavaConverters._

/**
  * A model (or the part of it a batch touches) held locally: named scalars, vectors and matrices.
  * Any of the three maps may be null; a missing name reads as 0.0 or as an empty vector/matrix.
  */
class LocalModel(val valueMap: Map[String, Double], val vectorMap: Map[String, LocalVector],
                 val matrixMap: Map[String, LocalMatrix]) extends Serializable {

  def getValue(key: String): Double =
    if (valueMap == null) 0.0 else valueMap.getOrElse(key, 0.0)

  def getVector(key: String): LocalVector =
    if (vectorMap == null) new LocalVector(null) else vectorMap.getOrElse(key, new LocalVector(null))

  def getMatrix(key: String): LocalMatrix =
    if (matrixMap == null) new LocalMatrix(null) else matrixMap.getOrElse(key, new LocalMatrix(null))

  override def toString: String = s"LocalModel($valueMap, $vectorMap, $matrixMap)"
}

object LocalModel extends Serializable {

  /** The bean form (for JSON), map by map; a null model or map stays null. */
  def toJLocalModel(localModel: LocalModel): JLocalModel = {
    if (localModel == null) return null
    val values = Option(localModel.valueMap).map(m => new java.util.HashMap[String, java.lang.Double](
      m.map { case (k, v) => k -> java.lang.Double.valueOf(v) }.asJava)).orNull
    val vectors = Option(localModel.vectorMap).map(m => new java.util.HashMap[String, JLocalVector](
      m.map { case (k, v) => k -> new JLocalVector(v.vector) }.asJava)).orNull
    val matrices = Option(localModel.matrixMap).map(m => new java.util.HashMap[String, JLocalMatrix](
      m.map { case (k, v) => k -> new JLocalMatrix(v.matrix) }.asJava)).orNull
    new JLocalModel(values, vectors, matrices)
  }

  /** The model from its bean form; a null bean or map stays null. */
  def toLocalModel(jLocalModel: JLocalModel): LocalModel = {
    if (jLocalModel == null) return null
    val values = Option(jLocalModel.getValueMap).map(_.asScala.map { case (k, v) => k -> v.doubleValue() }.toMap).orNull
    val vectors = Option(jLocalModel.getVectorMap).map(_.asScala.map { case (k, v) =>
      k -> new LocalVector(if (v == null || v.getJsparseVector == null) null else v.getJsparseVector.toSparseVector(v.getJsparseVector))
    }.toMap).orNull
    val matrices = Option(jLocalModel.getMatrixMap).map(_.asScala.map { case (k, m) =>
      k -> new LocalMatrix(if (m == null || m.getJsparseMatrix == null) null else m.getJsparseMatrix.toSparseMatrix)
    }.toMap).orNull
    new LocalModel(values, vectors, matrices)
  }
}
