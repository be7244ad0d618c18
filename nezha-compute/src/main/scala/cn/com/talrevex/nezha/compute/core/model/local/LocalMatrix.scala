package cn.com.talrevex.nezha.compute.core.model.local

import org.apache.spark.mllib.linalg.SparseMatrix

/**
  * A model matrix held locally: rows are feature ids, columns are latent factors (null = no entries).
  */
class LocalMatrix(val matrix: SparseMatrix) extends Serializable {

  /** factor (column) -> feature id (row) -> value of the stored entries. */
  def toMap: Map[Int, Map[Int, Double]] = {
    if (matrix == null) return Map()
    var ret = Map[Int, Map[Int, Double]]()
    // compressed columns (compressed rows when transposed)
    for (major <- 0 until matrix.colPtrs.length - 1; k <- matrix.colPtrs(major) until matrix.colPtrs(major + 1)) {
      val (row, col) = if (matrix.isTransposed) (major, matrix.rowIndices(k)) else (matrix.rowIndices(k), major)
      ret += (col -> (ret.getOrElse(col, Map[Int, Double]()) + (row -> matrix.values(k))))
    }
    ret
  }

  override def toString: String = s"LocalMatrix(${toMap})"
}

object LocalMatrix extends Serializable {

  /** A vSize x factorNum matrix from factor -> feature id -> value. */
  def toLocalMatrix(vSize: Int, factorNum: Int, map: Map[Int, Map[Int, Double]]): LocalMatrix = {
    val entries = for ((col, rows) <- map.toSeq; (row, v) <- rows.toSeq) yield (row, col, v)
    new LocalMatrix(SparseMatrix.fromCOO(vSize, factorNum, entries))
  }
}
