package cn.com.talrevex.nezha.compute.mllib.evaluate

import cn.com.talrevex.nezha.compute.core.util.DataUtil

import scala.collection.mutable.ArrayBuffer

/**
  * Collects (label, prediction, weight) triples and reports auc, rmse, log loss and rig, and the
  * calibration of each prediction level (observed rate / mean prediction in that bucket).
  */
class Evaluater extends Serializable {

  private val points = ArrayBuffer[(Double, Double, Double)]()

  def add(label: Double, pred: Double, weight: Double): Unit = points += ((label, pred, weight))

  def size: Int = points.size

  def getLoss(): Loss = {
    val eps = 1e-7
    val wSum = points.map(_._3).sum
    if (points.isEmpty || wSum <= 0) return new Loss(0.5, 0.0, 0.0, 0.0)
    val rmse = math.sqrt(points.map { case (y, p, w) => w * (y - p) * (y - p) }.sum / wSum)
    val logloss = -points.map { case (y, p, w) =>
      val q = math.min(math.max(p, eps), 1 - eps)
      w * (y * math.log(q) + (1 - y) * math.log(1 - q))
    }.sum / wSum
    val mean = math.min(math.max(points.map { case (y, _, w) => y * w }.sum / wSum, eps), 1 - eps)
    val entropy = -(mean * math.log(mean) + (1 - mean) * math.log(1 - mean))
    val rig = if (entropy > 0) 1 - logloss / entropy else 0.0
    new Loss(round(Evaluater.auc(points)), round(rmse), round(logloss), round(rig))
  }

  private def round(v: Double): Double = if (v.isNaN || v.isInfinite) v else DataUtil.formatdouble(v, 6)

  def print(): Unit = print("")

  def print(tag: String): Unit = println(s"$tag,size=${points.size},${getLoss()}")

  /** level -> observed rate / mean prediction of the points in that level (levels without points are left out). */
  def getLevelMap(tag: String): Map[Int, Double] = {
    val ret = points.groupBy { case (_, p, _) => Evaluater.level(p) }.flatMap { case (level, ps) =>
      val predSum = ps.map { case (_, p, w) => p * w }.sum
      val labelSum = ps.map { case (y, _, w) => y * w }.sum
      if (predSum > 0) Some(level -> DataUtil.formatdouble(labelSum / predSum, 6)) else None
    }
    println(s"$tag,levelMap=${ret.toSeq.sortBy(_._1).mkString(",")}")
    ret
  }
}

object Evaluater extends Serializable {

  val levelNum = 20

  /** The level (bucket) of a prediction: 0 .. levelNum. */
  def level(pred: Double): Int = math.min(math.max((pred * levelNum).toInt, 0), levelNum)

  /**
    * The prediction corrected by its level's calibration, pred * U(level) / D(level), and the level;
    * a level without both factors leaves the prediction as it is.
    */
  def getCorrectVal(pred: Double, preLevelU: Map[Int, Double], preLevelD: Map[Int, Double]): (Double, Int) = {
    val l = level(pred)
    (preLevelU.get(l), preLevelD.get(l)) match {
      case (Some(u), Some(d)) if d != 0.0 => (math.min(pred * u / d, 1.0), l)
      case _ => (pred, l)
    }
  }

  /** Weighted AUC: the chance that a positive ranks above a negative (ties count half). */
  def auc(points: Seq[(Double, Double, Double)]): Double = {
    val sorted = points.sortBy(_._2)
    var negSum = 0.0
    var area = 0.0
    var posTotal = 0.0
    var i = 0
    while (i < sorted.length) {
      var j = i
      var pos = 0.0
      var neg = 0.0
      while (j < sorted.length && sorted(j)._2 == sorted(i)._2) {
        if (sorted(j)._1 > 0.5) pos += sorted(j)._3 else neg += sorted(j)._3
        j += 1
      }
      area += pos * (negSum + neg / 2)
      negSum += neg
      posTotal += pos
      i = j
    }
    if (posTotal == 0 || negSum == 0) 0.5 else area / (posTotal * negSum)
  }
}
