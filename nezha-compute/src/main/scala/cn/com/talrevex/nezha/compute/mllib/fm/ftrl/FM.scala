package cn.com.talrevex.nezha.compute.mllib.fm.ftrl

import cn.com.talrevex.nezha.compute.core.util.{DataUtil, MathUtil}
import cn.com.talrevex.nezha.compute.core.vo.Feature
import org.apache.spark.mllib.linalg.SparseVector

/**
  * A factorization machine with fixed weights: bias w0, linear weights w (feature id -> weight) and
  * latent factors v (factor -> feature id -> weight).
  */
class FM(val dim: Int, val factorNum: Int, val w0: Double, val w: Map[Int, Double],
         val v: Map[Int, Map[Int, Double]]) extends Serializable {

  def predict(feature: SparseVector): Double =
    if (feature == null) FM.predict(Array[Int](), Array[Double](), this) else FM.predict(feature.indices, feature.values, this)

  def predict(feature: Feature): Double =
    if (feature == null) FM.predict(Array[Int](), Array[Double](), this) else FM.predict(feature.indices, feature.values, this)
}

object FM extends Serializable {

  /**
    * sigmoid(w0 + sum w_i x_i + 1/2 sum_f [(sum_i v_if x_i)^2 - sum_i v_if^2 x_i^2]), 7 decimals;
    * ids without a weight count 0.
    */
  def predict(indices: Array[Int], x: Array[Double], fm: FM): Double =
    predict(indices, x, fm.w0, fm.w, fm.v, fm.factorNum)

  def predict(indices: Array[Int], x: Array[Double], w0: Double, w: Map[Int, Double], v: Map[Int, Map[Int, Double]],
              factorNum: Int): Double = {
    var ret = w0
    for (i <- indices.indices) ret += w.getOrElse(indices(i), 0.0) * x(i)
    for (f <- 0 until factorNum) {
      val vf = v.getOrElse(f, Map.empty[Int, Double])
      var sum = 0.0
      var sumSq = 0.0
      for (i <- indices.indices) {
        val t = vf.getOrElse(indices(i), 0.0) * x(i)
        sum += t
        sumSq += t * t
      }
      ret += 0.5 * (sum * sum - sumSq)
    }
    DataUtil.formatdouble(MathUtil.sigmoid(ret), 7)
  }
}
