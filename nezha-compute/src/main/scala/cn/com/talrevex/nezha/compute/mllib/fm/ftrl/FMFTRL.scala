package cn.com.talrevex.nezha.compute.mllib.fm.ftrl

import cn.com.talrevex.nezha.compute.core.model.local.{LocalMatrix, LocalModel, LocalVector}
import cn.com.talrevex.nezha.compute.core.model.ops.VectorOps
import cn.com.talrevex.nezha.compute.core.vo.Feature
import cn.com.talrevex.nezha.compute.mllib.ffm.ftrl.FFMFTRL
import org.apache.spark.mllib.linalg.Vectors

/**
  * Hyper-parameters of FM-FTRL (same shape as FFMFTRLHyperParams).
  */
case class FMFTRLHyperParams(alpha: Double = 1.0, beta: Double = 1.0, factorNum: Int = 3, lambda1: Double = 1e-6,
                             lambda2: Double = 1.0, rho1: Double = 1.0, rho2: Double = 1.0,
                             batchSize: Int = 1, learnRatio2: Double = 1.0) extends Serializable

/**
  * FM trained with FTRL-proximal: the model is kept as the FTRL state z and n of the bias, of every
  * linear weight and of every latent factor; weights are derived from z and n on demand. Updates are
  * applied to the live state (updateParams) and collected as increments (updateParamsIncr) to be
  * pushed to the parameter server.
  */
class FMFTRL extends Serializable {

  var modelId: String = _
  var dim: Int = 1
  var factorNum: Int = 1

  var alpha: Double = 1.0
  var beta: Double = 1.0
  var lambda1: Double = 1.0
  var lambda2: Double = 1.0
  var rho1: Double = 1.0
  var rho2: Double = 1.0
  var learnRatio2: Double = 1.0
  var batchSize: Int = 1
  var negativeSampleRatio: Double = 1.0

  var w0LocalZ: Double = 0
  var w0LocalN: Double = 0
  var wLocalZ = Map[Int, Double]()
  var wLocalN = Map[Int, Double]()
  var vLocalZ = Map[Int, Map[Int, Double]]()
  var vLocalN = Map[Int, Map[Int, Double]]()

  var w0IncrLocalZ: Double = 0
  var w0IncrLocalN: Double = 0
  var wIncrLocalZ = Map[Int, Double]()
  var wIncrLocalN = Map[Int, Double]()
  var vIncrLocalZ = Map[Int, Map[Int, Double]]()
  var vIncrLocalN = Map[Int, Map[Int, Double]]()

  def setModelId(modelId: String): this.type = { this.modelId = modelId; this }

  def setDim(dim: Int): this.type = { this.dim = dim; this }

  def setFacotrNum(factorNum: Int): this.type = { this.factorNum = factorNum; this }

  def setAlpha(alpha: Double): this.type = { this.alpha = alpha; this }

  def setBeta(beta: Double): this.type = { this.beta = beta; this }

  def setLambda1(lambda1: Double): this.type = { this.lambda1 = lambda1; this }

  def setLambda2(lambda2: Double): this.type = { this.lambda2 = lambda2; this }

  def setRho1(rho1: Double): this.type = { this.rho1 = rho1; this }

  def setRho2(rho2: Double): this.type = { this.rho2 = rho2; this }

  def setLearnRatio2(learnRatio2: Double): this.type = { this.learnRatio2 = learnRatio2; this }

  def setBatchSize(batchSize: Int): this.type = { this.batchSize = batchSize; this }

  def setNegativeSampleRatio(negativeSampleRatio: Double): this.type = { this.negativeSampleRatio = negativeSampleRatio; this }

  /** Loads z and n of the bias, the linear weights and the factors from a pulled model. */
  def setLocalModel(localModel: LocalModel): this.type = {
    w0LocalZ = localModel.getValue(FMFTRL.w0_z)
    w0LocalN = localModel.getValue(FMFTRL.w0_n)
    wLocalZ = localModel.getVector(FMFTRL.w_z).toMap
    wLocalN = localModel.getVector(FMFTRL.w_n).toMap
    vLocalZ = localModel.getMatrix(FMFTRL.v_z).toMap
    vLocalN = localModel.getMatrix(FMFTRL.v_n).toMap
    this
  }

  def setLocalIncrModel(localIncrModel: LocalModel): Unit = {}

  def getLocalIncrModel(): LocalModel = getIncrLocalModel(1)

  def getWeight0(): Double = FMFTRL.weight(0, w0LocalZ, w0LocalN, this, train = false)

  /** Weights of the given ids: (bias, id -> weight, factor -> id -> weight); zero weights are left out. */
  def getPartParam(ids: Array[Int]): (Double, Map[Int, Double], Map[Int, Map[Int, Double]]) =
    getPartParam(ids, 0.0, train = false)

  def getPartParam(ids: Array[Int], defaultZN: Double, train: Boolean): (Double, Map[Int, Double], Map[Int, Map[Int, Double]]) = {
    val w0 = FMFTRL.weight(0, w0LocalZ, w0LocalN, this, train)
    val w = FMFTRL.weights(ids, wLocalZ, wLocalN, this, defaultZN, train)
    val v = (0 until factorNum).map(f =>
      f -> FMFTRL.weights(ids, vLocalZ.getOrElse(f, Map()), vLocalN.getOrElse(f, Map()), this, defaultZN, train)).toMap
    (w0, w, v)
  }

  /** The predicted probability of a feature under the current state. */
  def predict(feature: Feature, defaultZN: Double, train: Boolean): Double = {
    val (w0, w, v) = getPartParam(feature.indices, defaultZN, train)
    FM.predict(feature.indices, feature.values, w0, w, v, factorNum)
  }

  /**
    * Gradients of one point for the loss gradient at the logit: bias loss, linear loss * x_i and
    * factor loss * (x_i * sum_j v_jf x_j - v_if x_i^2), each clipped to [-bound, bound].
    */
  def getGradLoss(loss: Double, feature: Feature, bound: Double): (Double, Map[Int, Double], Map[Int, Map[Int, Double]]) = {
    def clip(g: Double): Double = math.max(-bound, math.min(bound, g))

    val indices = feature.indices
    val x = feature.values
    val (_, _, v) = getPartParam(indices)
    val wGL = indices.indices.map(i => indices(i) -> clip(loss * x(i))).toMap
    val vGL = (0 until factorNum).map { f =>
      val vf = v.getOrElse(f, Map.empty[Int, Double])
      val sum = indices.indices.map(i => vf.getOrElse(indices(i), 0.0) * x(i)).sum
      f -> indices.indices.map { i =>
        val vif = vf.getOrElse(indices(i), 0.0)
        indices(i) -> clip(loss * (x(i) * sum - vif * x(i) * x(i)))
      }.toMap
    }.toMap
    (clip(loss), wGL, vGL)
  }

  /** Adds increments (dz, dn) to the live state. */
  def updateParams(w0Incr: (Double, Double), wIncr: Map[Int, (Double, Double)], vIncr: Map[Int, Map[Int, (Double, Double)]]): Unit = {
    w0LocalZ += w0Incr._1
    w0LocalN += w0Incr._2
    wLocalZ = FMFTRL.add(wLocalZ, wIncr.map { case (k, zn) => k -> zn._1 })
    wLocalN = FMFTRL.add(wLocalN, wIncr.map { case (k, zn) => k -> zn._2 })
    vLocalZ = FMFTRL.addV(vLocalZ, vIncr.map { case (f, m) => f -> m.map { case (k, zn) => k -> zn._1 } })
    vLocalN = FMFTRL.addV(vLocalN, vIncr.map { case (f, m) => f -> m.map { case (k, zn) => k -> zn._2 } })
  }

  /** Adds increments (dz, dn) to the increments collected since the last pull. */
  def updateParamsIncr(w0Incr: (Double, Double), wIncr: Map[Int, (Double, Double)], vIncr: Map[Int, Map[Int, (Double, Double)]]): Unit = {
    w0IncrLocalZ += w0Incr._1
    w0IncrLocalN += w0Incr._2
    wIncrLocalZ = FMFTRL.add(wIncrLocalZ, wIncr.map { case (k, zn) => k -> zn._1 })
    wIncrLocalN = FMFTRL.add(wIncrLocalN, wIncr.map { case (k, zn) => k -> zn._2 })
    vIncrLocalZ = FMFTRL.addV(vIncrLocalZ, vIncr.map { case (f, m) => f -> m.map { case (k, zn) => k -> zn._1 } })
    vIncrLocalN = FMFTRL.addV(vIncrLocalN, vIncr.map { case (f, m) => f -> m.map { case (k, zn) => k -> zn._2 } })
  }

  /** The collected increments as a model to push. */
  def getIncrLocalModel(partNums: Int): LocalModel =
    FMFTRL.toLocalModel(dim, factorNum, partNums, w0IncrLocalZ, w0IncrLocalN, wIncrLocalZ, wIncrLocalN, vIncrLocalZ, vIncrLocalN)

  /** The FM with the weights of the current state. */
  def toFM(): FM = {
    val w0 = FMFTRL.weight(0, w0LocalZ, w0LocalN, this, train = false)
    val w = FMFTRL.weights(wLocalZ.keys.toArray, wLocalZ, wLocalN, this, 0.0, train = false)
    val v = (0 until factorNum).map { f =>
      val z = vLocalZ.getOrElse(f, Map[Int, Double]())
      f -> FMFTRL.weights(z.keys.toArray, z, vLocalN.getOrElse(f, Map()), this, 0.0, train = false)
    }.toMap
    new FM(dim, factorNum, w0, w, v)
  }
}

object FMFTRL extends Serializable {

  //-----------local 模型里的key---------------------
  val w0_z = "w0_z"
  val w0_n = "w0_n"
  val w_z = "w_z"
  val w_n = "w_n"
  val v_z = "v_z"
  val v_n = "v_n"

  def learnRatio(alpha: Double, beta: Double, nOnId: Double): Double = FFMFTRL.learnRatio(alpha, beta, nOnId)

  private[ftrl] def weight(id: Int, z: Double, n: Double, m: FMFTRL, train: Boolean): Double =
    FFMFTRL.updateWeightOnId(id, z, n, m.alpha, m.beta, m.lambda1, m.lambda2, train)

  private[ftrl] def weights(ids: Array[Int], z: Map[Int, Double], n: Map[Int, Double], m: FMFTRL, defaultZN: Double,
                            train: Boolean): Map[Int, Double] = {
    var ret = Map[Int, Double]()
    for (id <- ids) {
      val w = FFMFTRL.updateWeightOnId(id, z, n, m.alpha, m.beta, m.lambda1, m.lambda2, defaultZN, train)
      if (math.abs(w) > 0) ret += (id -> w)
    }
    ret
  }

  private[ftrl] def add(base: Map[Int, Double], incr: Map[Int, Double]): Map[Int, Double] =
    incr.foldLeft(base) { case (acc, (k, d)) => acc + (k -> (acc.getOrElse(k, 0.0) + d)) }

  private[ftrl] def addV(base: Map[Int, Map[Int, Double]], incr: Map[Int, Map[Int, Double]]): Map[Int, Map[Int, Double]] =
    incr.foldLeft(base) { case (acc, (f, m)) => acc + (f -> add(acc.getOrElse(f, Map()), m)) }

  /**
    * The key template of a pull for the given features: bias, the features' ids in w (z, n = 0) and
    * in every factor (z starting at a small random value drawn per factor, so that the factors can
    * leave 0 and differ, n = 0).
    */
  def searchLocalModel(features: Array[Feature], dim: Int, factorNum: Int): LocalModel = {
    val vectors = features.filter(_ != null).map(f => Vectors.sparse(dim, f.indices, f.values).toSparse)
    val index = VectorOps.toIndexSV(vectors, dim)
    val ids = index.indices
    val zero = ids.map(_ -> 0.0).toMap
    val rand = (0 until factorNum).map(f => f -> ids.zip(VectorOps.toIndexSVrand(vectors, dim, factorNum).values).toMap).toMap
    new LocalModel(Map(w0_z -> 0.0, w0_n -> 0.0),
      Map(w_z -> new LocalVector(index), w_n -> new LocalVector(index)),
      Map(v_z -> LocalMatrix.toLocalMatrix(dim, factorNum, rand),
        v_n -> LocalMatrix.toLocalMatrix(dim, factorNum, (0 until factorNum).map(f => f -> zero).toMap)))
  }

  /** A model (or increment) from its z and n parts; partNums is how many parts the push splits it into. */
  def toLocalModel(vSize: Int, factorNum: Int, partNums: Int, w0Z: Double, w0N: Double,
                   wZ: Map[Int, Double], wN: Map[Int, Double],
                   vZ: Map[Int, Map[Int, Double]], vN: Map[Int, Map[Int, Double]]): LocalModel = {
    new LocalModel(Map(w0_z -> w0Z, w0_n -> w0N),
      Map(w_z -> LocalVector.toLocalVector(vSize, wZ), w_n -> LocalVector.toLocalVector(vSize, wN)),
      Map(v_z -> LocalMatrix.toLocalMatrix(vSize, factorNum, vZ), v_n -> LocalMatrix.toLocalMatrix(vSize, factorNum, vN)))
  }
}
