package cn.com.talrevex.nezha.compute.core.model.local

import org.apache.spark.mllib.linalg.{SparseMatrix, SparseVector}

/**
  * A model vector held locally: a sparse vector over the feature ids (null = no entries).
  */
class LocalVector(val vector: SparseVector) extends Serializable {

  /** id -> value of the stored entries. */
  def toMap: Map[Int, Double] =
    if (vector == null) Map() else vector.indices.zip(vector.values).toMap

  /** The same entries with every value multiplied by x. */
  def mutiply(x: Double): LocalVector =
    if (vector == null) this else new LocalVector(new SparseVector(vector.size, vector.indices, vector.values.map(_ * x)))

  /** A matrix of vector.size rows and factorNum columns, each column a copy of this vector. */
  def toCopyMatrix(factorNum: Int): LocalMatrix = {
    val col = toMap
    LocalMatrix.toLocalMatrix(if (vector == null) 0 else vector.size, factorNum, (0 until factorNum).map(f => f -> col).toMap)
  }

  override def toString: String = s"LocalVector($vector)"
}

object LocalVector extends Serializable {

  def toLocalVector(size: Int, map: Map[Int, Double]): LocalVector = {
    val sorted = map.toArray.sortBy(_._1)
    new LocalVector(new SparseVector(size, sorted.map(_._1), sorted.map(_._2)))
  }
}
