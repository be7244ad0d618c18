/*
 * Trains a CTR and a CVR factorization-machine model together, one mini-batch at a time, with
 * FTRL-style z/n accumulators. For each batch, `train` predicts every point with the current
 * models and collects per-point gradients into `GradLoss` holders. It averages them and turns the
 * means into z/n increments for only the feature ids seen in that batch, via the
 * `get*IncrementZAndN` chain down to `getIncrementZAndNOnId`. Both the incremental and the main
 * parameters of each model then receive those increments. `setCtrFMFTRL` and `setCvrFMFTRL` must
 * be called before `train`, because the companion reads both models directly.
 */
package cn.com.talrevex.nezha.compute.mllib.fm.ftrl

import cn.com.talrevex.nezha.compute.core.model.local.LocalModel
import cn.com.talrevex.nezha.compute.core.util.DataUtil
import cn.com.talrevex.nezha.compute.core.LabeledESMMSparsePoint
import cn.com.talrevex.nezha.compute.mllib.bo.HdfsSave
import cn.com.talrevex.nezha.compute.mllib.evaluate.Evaluater
import org.apache.log4j.Logger

import scala.collection.mutable.ArrayBuffer

/**
  * Describe: ree-batch
  * 在更新w参数时，筛选某一个特征id，即更新该id所对应的所有类型的w参数 parameter :z,n,w
  *                           在更新v参数时也同理
  *                           在计算梯度损失时，仍旧保持样本点的独立性，复合梯度的系数由分解后的公式决定
  *
  */
class SparseESMMFMWithFTRLBatch extends FMFTRL {

  /**
   * The CTR model; its prediction also scales the CVR model's loss and is multiplied with the CVR
   * prediction for CTCVR evaluation.
   */
  var ctrFMFTRL: FMFTRL = null
  var cvrFMFTRL: FMFTRL = null

  /**
   * Held only for callers, through the set/get overrides below.
   */
  var localIncrModel: LocalModel = null


  /**
   * Returns this so the two setters can be chained while building the trainer.
   */
  def setCtrFMFTRL(ctrFMFTRL: FMFTRL): this.type = {
    this.ctrFMFTRL = ctrFMFTRL
    this
  }

  def setCvrFMFTRL(cvrFMFTRL: FMFTRL): this.type = {
    this.cvrFMFTRL = cvrFMFTRL
    this
  }

  override def setLocalIncrModel(localIncrModel:LocalModel): Unit ={this.localIncrModel = localIncrModel}
  override def getLocalIncrModel(): LocalModel = this.localIncrModel



  /**
    *
    * @param data 训练批样本数据
    * @return 是否更新成功
    */
  def train(data: Array[LabeledESMMSparsePoint],parNums: Int): Boolean = {
    // Delegates to the companion object, passing this instance so the companion can read its batch
    // settings and both sub-models.
    SparseESMMFMWithFTRLBatch.train(this, data, true, parNums)
  }
}

object SparseESMMFMWithFTRLBatch extends Serializable {

  val logger: Logger = Logger.getLogger("SparseESMMFMWithFTRLBatch.getClass")

  /**
   * Returns false only when data is null; otherwise it trains on every batch and returns true. The
   * three evaluators span the whole call, not a single batch.
   */
  def train(sFTRL: SparseESMMFMWithFTRLBatch, data: Array[LabeledESMMSparsePoint], first: Boolean, parNums: Int): Boolean = {
    if (data != null) {
      val evaluateCtr = new Evaluater()
      val evaluateCvr = new Evaluater()
      val evaluateCtCvr = new Evaluater()

      // Taken from the inherited `FMFTRL` settings of the wrapper, not from either sub-model;
      // `rho1` controls how much of the old z survives in `incrementZOnId`.
      val batchSize = sFTRL.batchSize
      val rho1 = sFTRL.rho1
      val rho2 = sFTRL.rho2


      println(s"start  ctr.w0=${sFTRL.ctrFMFTRL.getWeight0} ,cvr.w0=${sFTRL.cvrFMFTRL.getWeight0}")

      println(s"start  ctr.w0Z=${sFTRL.ctrFMFTRL.w0LocalZ} ,ctr.w0N=${sFTRL.ctrFMFTRL.w0LocalN}")
      println(s"start  cvr.w0Z=${sFTRL.cvrFMFTRL.w0LocalZ} ,cvr.w0N=${sFTRL.cvrFMFTRL.w0LocalN}")


      // 切分batch的数据进行批量更新

      dataSplit(data, batchSize).foreach {
        case (batchId, dataSub) =>

          val ctrGradLoss = new GradLoss()
          val cvrGradLoss = new GradLoss()
          val ctcvrGradLoss = new GradLoss()

          var ctrFeatureIDSet: Set[Int] = Set()
          var cvrFeatureIDSet: Set[Int] = Set()
          var ctcvrFeatureIDSet: Set[Int] = Set()

          dataSub.foreach {
            case point =>


              if (point.ctrLSP != null) {
                val ctrPredVal = sFTRL.ctrFMFTRL.predict(point.ctrLSP.feature, 0.0, true)
                // Residual prediction minus label, rounded to 7 places and scaled by the CTR
                // model's `learnRatio2`; for example, prediction 0.8 with label 1 gives -0.2
                // before scaling.
                val ctrPLoss = DataUtil.formatdouble(ctrPredVal - point.ctrLSP.label, 7) * sFTRL.ctrFMFTRL.learnRatio2


                val (ctrW0GL, ctrWGL, ctrVGL) = sFTRL.ctrFMFTRL.getGradLoss(ctrPLoss, point.ctrLSP.feature, 10D)
                ctrGradLoss.add(ctrW0GL, ctrWGL, ctrVGL)

                // Only ids collected here are fetched and updated for this batch, so features
                // absent from the batch keep their z, n and weights.
                ctrFeatureIDSet ++= point.ctrLSP.feature.indices

                evaluateCtr.add(point.ctrLSP.label, ctrPredVal, 1.0)

                // The CVR model is trained on the combined CTCVR loss from `loss`, which needs
                // both the CVR prediction and the CTR prediction of the same point.
                if (point.hasCvr) {

                  val cvrPredVal = sFTRL.cvrFMFTRL.predict(point.cvrLSP.feature, 0.0, true)

                  val ctcvrPLoss = DataUtil.formatdouble(loss(point.cvrLSP.label, cvrPredVal, ctrPredVal), 7) * sFTRL.cvrFMFTRL.learnRatio2
                  val (ctcvrW0GL, ctcvrWGL, ctcvrVGL) = sFTRL.cvrFMFTRL.getGradLoss(ctcvrPLoss, point.cvrLSP.feature, 10D)

                  ctcvrGradLoss.add(ctcvrW0GL, ctcvrWGL, ctcvrVGL)

                  ctcvrFeatureIDSet ++= point.cvrLSP.feature.indices

                  evaluateCtCvr.add(point.cvrLSP.label, cvrPredVal * ctrPredVal, 1.0)

                  // CVR quality is measured only on points with a positive CTR label (above 0.5),
                  // while CTCVR is measured on every point that has CVR data.
                  if (point.ctrLSP.label > 0.5) {
                    evaluateCvr.add(point.cvrLSP.label, cvrPredVal, 1.0)
                  }

                }
              }


          }

          val (ctrw0GLMean, ctrWGLMean, ctrVGLMean) = ctrGradLoss.getMean()
          val (ctcvrw0GLMean, ctcvrWGLMean, ctcvrVGLMean) = ctcvrGradLoss.getMean()

          // Both increment sets are computed from the parameters as they stand before this batch's
          // update, so neither model sees a half-updated state.
          val (ctrW0IncrZAndN, ctrWIncrZAndN, ctrVIncrZAndN) = getPartParamsIncrementZAndN(ctrw0GLMean, ctrWGLMean, ctrVGLMean, ctrFeatureIDSet.toArray, sFTRL.ctrFMFTRL, rho1, rho2)
          val (ctcvrW0IncrZAndN, ctcvrWIncrZAndN, ctcvrVIncrZAndN) = getPartParamsIncrementZAndN(ctcvrw0GLMean, ctcvrWGLMean, ctcvrVGLMean, ctcvrFeatureIDSet.toArray, sFTRL.cvrFMFTRL, rho1, rho2)

          // The same increments go first into the incremental accumulators and then into the main
          // parameters of each model.
          sFTRL.ctrFMFTRL.updateParamsIncr(ctrW0IncrZAndN, ctrWIncrZAndN, ctrVIncrZAndN)
          sFTRL.cvrFMFTRL.updateParamsIncr(ctcvrW0IncrZAndN, ctcvrWIncrZAndN, ctcvrVIncrZAndN)


          sFTRL.ctrFMFTRL.updateParams(ctrW0IncrZAndN, ctrWIncrZAndN, ctrVIncrZAndN)
          sFTRL.cvrFMFTRL.updateParams(ctcvrW0IncrZAndN, ctcvrWIncrZAndN, ctcvrVIncrZAndN)

      }

      evaluateCtr.getLevelMap("ctr")
      evaluateCtr.print(s"batch_size = ${batchSize},ctr")

      evaluateCvr.getLevelMap("cvr")
      evaluateCvr.print(s"batch_size = ${batchSize},cvr")

      evaluateCtCvr.getLevelMap("ctcvr")
      evaluateCtCvr.print(s"batch_size = ${batchSize},ctcvr")

      println(s"end  ctr.w0Z=${sFTRL.ctrFMFTRL.w0LocalZ} ,ctr.w0N=${sFTRL.ctrFMFTRL.w0LocalN}")
      println(s"end  cvr.w0Z=${sFTRL.cvrFMFTRL.w0LocalZ} ,cvr.w0N=${sFTRL.cvrFMFTRL.w0LocalN}")
      println(s"end ctr.w0IncrZ=${sFTRL.ctrFMFTRL.w0IncrLocalZ} ,ctr.w0IncrN=${sFTRL.ctrFMFTRL.w0IncrLocalN}")
      println(s"end cvr.w0IncrZ=${sFTRL.cvrFMFTRL.w0IncrLocalZ} ,cvr.w0IncrN=${sFTRL.cvrFMFTRL.w0IncrLocalN}")
      println(s"end ctr.w0=${sFTRL.ctrFMFTRL.getWeight0} ,cvr.w0=${sFTRL.cvrFMFTRL.getWeight0}")

      val aucAndLossCtr = evaluateCtr.getLoss()
      val modelIdCtr = "esmm_" + sFTRL.ctrFMFTRL.modelId
      println("a-----------------" + modelIdCtr)

      // Only the CTR and CVR metrics are sent; the CTCVR metrics are printed above but not sent.
      HdfsSave.sendAucSyncMsg(aucAndLossCtr, modelIdCtr)

      val aucAndLossCvr = evaluateCvr.getLoss()
      val modelIdCvr = "esmm_" + sFTRL.cvrFMFTRL.modelId
      println("a-----------------" + modelIdCvr)
      HdfsSave.sendAucSyncMsg(aucAndLossCvr, modelIdCvr)

      true
    } else {
      false
    }
  }

  /** *
    * 切分数据集  规则：子集的大小保持一致 ，按照本次数据集的总长度和一个指定固定的batchSize决定
    */
  def dataSplit(data: Array[LabeledESMMSparsePoint], batcbSize: Int): Map[Int, Array[LabeledESMMSparsePoint]] = {
    var ret: Map[Int, Array[LabeledESMMSparsePoint]] = Map()

    // Recomputes an even batch size; for example, 10 points with batch size 4 give batchNum 3 and
    // batchSizeNew 4, which yields batches of 4, 4 and 2. An empty array gives an empty map, and a
    // batch size of zero makes the division throw.
    val batchNum = data.length / batcbSize + 1
    val batchSizeNew = data.length / batchNum + 1

    println(s"data.size=${data.length},batchSizeNew=${batchSizeNew},batchNum=${batchNum}")

    var step = 0
    var batchId = 0

    val subArrayBuffer: ArrayBuffer[LabeledESMMSparsePoint] = ArrayBuffer()

    for (point <- data) {

      step += 1


      subArrayBuffer += point
      if (step % batchSizeNew == 0) {
        // `toArray` copies the buffer, so each stored batch keeps its points after the buffer is
        // cleared and reused.
        ret += (batchId -> subArrayBuffer.toArray)
        batchId += 1
        subArrayBuffer.clear()
      }

    }

    // Stores the leftover points as a final, shorter batch.
    if (subArrayBuffer.size > 0) ret += (batchId -> subArrayBuffer.toArray)


    ret
  }

  def searchCtrModel(data: Array[LabeledESMMSparsePoint], dim: Int, factorNum: Int): LocalModel = {
    FMFTRL.searchLocalModel(data.map(_.ctrLSP.feature), dim, factorNum)
  }

  def searchCvrModel(data: Array[LabeledESMMSparsePoint], dim: Int, factorNum: Int): LocalModel = {
    // Only points with CVR data contribute features to the CVR model search.
    FMFTRL.searchLocalModel(data.filter(_.hasCvr == true).map(_.cvrLSP.feature), dim, factorNum)
  }

  /**
   * Same as calling `searchCtrModel` and `searchCvrModel` with separate dimensions, returned as a
   * (CTR, CVR) pair.
   */
  def searchModel(data: Array[LabeledESMMSparsePoint], ctrDim: Int, ctrFactorNum: Int,
                  cvrDim: Int, cvrFactorNum: Int): Tuple2[LocalModel, LocalModel] = {
    val ctrSearchLocalModel: LocalModel = FMFTRL.searchLocalModel(data.map(_.ctrLSP.feature), ctrDim, ctrFactorNum)
    val cvrSearchLocalModel: LocalModel = FMFTRL.searchLocalModel(data.filter(_.hasCvr == true).map(_.cvrLSP.feature), cvrDim, cvrFactorNum)
    (ctrSearchLocalModel, cvrSearchLocalModel)

  }

  def getLocalModelWithPart(vSize: Int, factorNum: Int, partNums: Int,
                            w0Z: Double, w0N: Double,
                            wZ: Map[Int, Double], wN: Map[Int, Double],
                            vZ: Map[Int, Map[Int, Double]], vN: Map[Int, Map[Int, Double]]): LocalModel = {
    FMFTRL.toLocalModel(vSize, factorNum, partNums, w0Z, w0N, wZ, wN, vZ, vN)
  }


  /**
   * Fetches the current w0, w and v for the given ids and derives one (z increment, n increment)
   * pair per parameter. The result keeps the gradient shapes: v is keyed by factor index, then by
   * feature id.
   */
  def getPartParamsIncrementZAndN(w0GL: Double, wGL: Map[Int, Double], vGL: Map[Int, Map[Int, Double]],
                                  featureIDArray: Array[Int],
                                  model: FMFTRL, rho1: Double, rho2: Double): ((Double, Double), Map[Int, (Double, Double)], Map[Int, Map[Int, (Double, Double)]]) = {
    val (weight0, weight, vector) = model.getPartParam(featureIDArray)

    val w0IncrZAndN: (Double, Double) = getWeight0IncrementZAndN(w0GL, weight0, model.w0LocalN, model.w0LocalZ, model.alpha, model.beta, rho1, rho2)
    val wIncrZAndN: Map[Int, (Double, Double)] = getWeightIncrementZAndN(wGL, weight, model.wLocalN, model.wLocalZ, model.alpha, model.beta, rho1, rho2)


    val vIncrZAndN: Map[Int, Map[Int, (Double, Double)]]
    = getVectorIncrementZAndN(model.factorNum, vGL, vector, model.vLocalN, model.vLocalZ, model.alpha, model.beta, rho1, rho2)


    (w0IncrZAndN, wIncrZAndN, vIncrZAndN)
  }


  def getWeight0IncrementZAndN(gradLoss: Double, weight: Double, localN: Double, localZ: Double,
                               alpha: Double, beta: Double, rho1: Double, rho2: Double): (Double, Double) = {
    val gOnId = gradLoss
    val wOnId = weight
    val nOnId = localN
    val zOnId = localZ

    getIncrementZAndNOnId(gOnId, wOnId, nOnId, zOnId, alpha, beta, rho1, rho2)

  }

  /**
   * Only ids present in the gradient map get an increment; a missing weight, n or z for such an id
   * is treated as 0.0.
   */
  def getWeightIncrementZAndN(gradLoss: Map[Int, Double], weight: Map[Int, Double], localN: Map[Int, Double], localZ: Map[Int, Double],
                              alpha: Double, beta: Double, rho1: Double, rho2: Double): Map[Int, (Double, Double)] = {
    val incrValues = ArrayBuffer[(Int, (Double, Double))]()
    for ((fId, gOnId) <- gradLoss) {
      val wOnId = weight.getOrElse(fId, 0.0)
      val nOnId = localN.getOrElse(fId, 0.0)
      val zOnId = localZ.getOrElse(fId, 0.0)
      val (incrZOnId, incrNOnId) = getIncrementZAndNOnId(gOnId, wOnId, nOnId, zOnId, alpha, beta, rho1, rho2)
      incrValues.append((fId, (incrZOnId, incrNOnId)))
    }
    incrValues.toMap
  }

  /**
   * Every factor index from 0 to factorNum-1 appears in the result, with an empty inner map when
   * no gradient exists for that factor.
   */
  def getVectorIncrementZAndN(factorNum: Int, gradLoss: Map[Int, Map[Int, Double]], weight: Map[Int, Map[Int, Double]],
                              localN: Map[Int, Map[Int, Double]], localZ: Map[Int, Map[Int, Double]],
                              alpha: Double, beta: Double, rho1: Double, rho2: Double): Map[Int, Map[Int, (Double, Double)]] = {

    val incrValues = new Array[(Int, Map[Int, (Double, Double)])](factorNum)

    for (f <- 0 to factorNum - 1) {
      val g_f = gradLoss.getOrElse(f, Map.empty[Int, Double])
      val w_f = weight.getOrElse(f, Map.empty[Int, Double])
      val n_f = localN.getOrElse(f, Map.empty[Int, Double])
      val z_f = localZ.getOrElse(f, Map.empty[Int, Double])

      val fIncrValues = getWeightIncrementZAndN(g_f, w_f, n_f, z_f, alpha, beta, rho1, rho2)
      incrValues(f) = (f, fIncrValues)
    }
    incrValues.toMap
  }

  /**
   * Sigma is derived from the old n before n grows, and the z increment depends on that sigma and
   * the current weight.
   */
  def getIncrementZAndNOnId(gOnId: Double, wOnId: Double, nOnId: Double, zOnId: Double,
                            alpha: Double, beta: Double, rho1: Double, rho2: Double): (Double, Double) = {
    val sigmaOnId = updateSigmaOnId(gOnId, nOnId, alpha, beta)
    val incrZOnId = incrementZOnId(zOnId, gOnId, sigmaOnId, wOnId, rho1)
    val incrNOnId = incrementNOnId(nOnId, gOnId)
    (incrZOnId, incrNOnId)
  }

  /**
   * Sigma is the change in inverse learning rate when n grows by g squared. If rounding throws
   * `NumberFormatException`, the unrounded value is logged and returned.
   */
  def updateSigmaOnId(gOnId: Double, nOnId: Double, alpha: Double, beta: Double): Double = {
    val eta_new: Double = FMFTRL.learnRatio(alpha, beta, nOnId + gOnId * gOnId)
    val eta_old: Double = FMFTRL.learnRatio(alpha, beta, nOnId)
    var ret: Double = (1 / eta_new) - (1 / eta_old)

    try {
      ret = DataUtil.formatdouble(ret, 7)
    } catch {
      case e: NumberFormatException => logger.warn(s"updateSigmaOnId(${gOnId}, ${nOnId}, ${alpha})=${ret}")
        logger.error("NumberFormatException =" + e)
    }

    ret
  }

  def incrementZOnId(zOnId: Double, gOnId: Double, sigmaOnId: Double, wOnId: Double, rho1: Double): Double = {
    // With rho1 = 1 this is g - sigma*w; for example, g=0.2, sigma=0.1, w=0.3 gives 0.17. With
    // rho1 = 0 it is g - z, so adding it to z leaves z equal to g.
    var ret: Double = -(1 - rho1) * zOnId + gOnId - rho1 * sigmaOnId * wOnId
    try {
      ret = DataUtil.formatdouble(ret, 7)
    } catch {
      case e: NumberFormatException => logger.warn(s"incrementZOnId(${zOnId}, ${gOnId}, ${sigmaOnId},${wOnId}, ${rho1})=${ret}")
        logger.error("NumberFormatException =" + e)
    }

    ret
  }

  // n 的增量为 g * g
  def incrementNOnId(nOnId: Double, gOnId: Double): Double = {
    // For example, g=0.3 gives 0.09, rounded to 7 places.
    val ret = gOnId * gOnId
    DataUtil.formatdouble(ret, 7)
  }

  // 计算cvr(pcvr) 的loss：
  def loss(y: Double, h: Double, hc: Double): Double = {
    // The first term applies only to positives and the second only to negatives; y=1, h=0.4 gives
    // -0.6. The 1e-05 keeps the denominator nonzero when h*hc equals 1.
    val part_1: Double = y * (1 - h)
    val part_2: Double = (1 - y) * hc / (1 - h * hc + 1e-05) * h * (1 - h)
    -part_1 + part_2
  }

}
