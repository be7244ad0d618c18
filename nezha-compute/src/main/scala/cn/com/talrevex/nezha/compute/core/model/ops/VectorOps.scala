package cn.com.talrevex.nezha.compute.core.model.ops

import org.apache.spark.mllib.linalg.SparseVector

import scala.util.Random

/**
  * Building and reading sparse vectors.
  */
object VectorOps extends Serializable {

  /** The vector's indices as strings (the sub-keys a model vector is stored under). */
  def toStrIndex(vector: SparseVector): Array[String] = vector.indices.map(_.toString)

  def toVector(size: Int, indices: Array[Int], values: Array[Double]): SparseVector = new SparseVector(size, indices, values)

  /** A dim-sized vector over the union of the vectors' indices, every value 0.0 (a key template for a pull). */
  def toIndexSV(vectors: Array[SparseVector], dim: Int): SparseVector = {
    val indices = vectors.flatMap(_.indices).distinct.sorted
    new SparseVector(dim, indices, new Array[Double](indices.length))
  }

  /**
    * As toIndexSV, but each value is a small random start value for a latent factor,
    * uniform in (-0.5, 0.5) / sqrt(factorNum); a pull keeps it where the server has no value.
    */
  def toIndexSVrand(vectors: Array[SparseVector], dim: Int, factorNum: Int): SparseVector = {
    val indices = vectors.flatMap(_.indices).distinct.sorted
    val scale = 1.0 / math.sqrt(math.max(factorNum, 1))
    new SparseVector(dim, indices, indices.map(_ => (Random.nextDouble() - 0.5) * scale))
  }
}
