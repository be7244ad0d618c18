package cn.com.talrevex.nezha.compute.mllib.fm.ftrl

/**
  * Sums the gradients of the points of one batch; getMean divides every sum by the number of points added.
  */
class GradLoss extends Serializable {

  private var count = 0
  private var w0Sum = 0.0
  private var wSum = Map[Int, Double]()
  private var vSum = Map[Int, Map[Int, Double]]()

  def add(w0GL: Double, wGL: Map[Int, Double], vGL: Map[Int, Map[Int, Double]]): Unit = {
    count += 1
    w0Sum += w0GL
    wGL.foreach { case (id, g) => wSum += (id -> (wSum.getOrElse(id, 0.0) + g)) }
    vGL.foreach { case (f, m) =>
      var fm = vSum.getOrElse(f, Map[Int, Double]())
      m.foreach { case (id, g) => fm += (id -> (fm.getOrElse(id, 0.0) + g)) }
      vSum += (f -> fm)
    }
  }

  def getMean(): (Double, Map[Int, Double], Map[Int, Map[Int, Double]]) = {
    if (count == 0) return (0.0, Map(), Map())
    (w0Sum / count, wSum.map { case (k, g) => k -> g / count }, vSum.map { case (f, m) => f -> m.map { case (k, g) => k -> g / count } })
  }
}
