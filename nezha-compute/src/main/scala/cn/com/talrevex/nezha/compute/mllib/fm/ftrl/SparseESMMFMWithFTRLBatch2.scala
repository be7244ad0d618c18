/*
 * Trains two factorization-machine models in mini-batches with FTRL-style updates, one scoring
 * click rate and one scoring conversion, in the ESMM style. The class only holds the two models
 * and an incremental local model, and hands training to the companion object. For each batch,
 * train predicts every point, collects gradient losses per model, averages them and turns them
 * into z and n increments. It then applies those increments to each model's incremental state and
 * then to its parameters. After the last batch it prints evaluation metrics and reports AUC and
 * loss for both models.
 */
package cn.com.talrevex.nezha.compute.mllib.fm.ftrl

import cn.com.talrevex.nezha.compute.core.LabeledESMMSparsePoint
import cn.com.talrevex.nezha.compute.core.model.local.LocalModel
import cn.com.talrevex.nezha.compute.core.util.DataUtil
import cn.com.talrevex.nezha.compute.mllib.bo.HdfsSave
import cn.com.talrevex.nezha.compute.mllib.evaluate.Evaluater
import org.apache.log4j.Logger

import scala.collection.mutable.ArrayBuffer

/**
  * 两个fm分别训练ctr和cvr
  */
class SparseESMMFMWithFTRLBatch2 extends FMFTRL {

  /**
   * Both models must be set before train runs, because train calls them without a null check.
   */
  var ctrFMFTRL: FMFTRL = null
  var cvrFMFTRL: FMFTRL = null

  /**
   * Returns this so the setters can be chained.
   */
  def setCtrFMFTRL(ctrFMFTRL: FMFTRL): this.type = {
    this.ctrFMFTRL = ctrFMFTRL;
    this
  }

  def setCvrFMFTRL(cvrFMFTRL: FMFTRL): this.type = {
    this.cvrFMFTRL = cvrFMFTRL;
    this
  }

  var localIncrModel: LocalModel = _

  override def setLocalIncrModel(localIncrModel: LocalModel) = {
    this.localIncrModel = localIncrModel
  }

  override def getLocalIncrModel() = {
    this.localIncrModel
  }


  /**
   * Always passes first = true to the object's train and returns its result: false only for null
   * data.
   */
  def train(data: Array[LabeledESMMSparsePoint], parNums: Int): Boolean = {
    SparseESMMFMWithFTRLBatch2.train(this, data, true, parNums: Int)
  }

}

object SparseESMMFMWithFTRLBatch2 extends Serializable {
  /**
   * Used by the FTRL helper methods to log a failure in rounding.
   */
  val logger = Logger.getLogger("SparseESMMFMWithFTRLBatch.getClass");

  def train(sFTRL: SparseESMMFMWithFTRLBatch2, data: Array[LabeledESMMSparsePoint], first: Boolean,
            parNums: Int): Boolean = {
    if (data == null) {
      return false
    }
    val evaluateCtr = new Evaluater
    val evaluateCvr = new Evaluater
    val evaluateCtCvr = new Evaluater
    // batchSize, rho1 and rho2 are read once from the wrapper, not from the inner models.
    val batchSize = sFTRL.batchSize
    val rho1 = sFTRL.rho1
    val rho2 = sFTRL.rho2

    println(s"start  ctr.w0=${sFTRL.ctrFMFTRL.getWeight0()} ,cvr.w0=${sFTRL.cvrFMFTRL.getWeight0()}")
    println(s"start  ctr.w0Z=${sFTRL.ctrFMFTRL.w0LocalZ} ,ctr.w0N=${sFTRL.ctrFMFTRL.w0LocalN}")
    println(s"start  cvr.w0Z=${sFTRL.cvrFMFTRL.w0LocalZ} ,cvr.w0N=${sFTRL.cvrFMFTRL.w0LocalN}")

    val dataSubs = dataSplit(data, batchSize)
    dataSubs.foreach {
      dataSubsKV => {
        //梯度loss
        val ctrGradLoss = new GradLoss()
        val ctcvrGradLoss = new GradLoss()
        //特征ID集合
        var ctrFeatureIDSet = Set[Int]()
        var ctcvrFeatureIDSet = Set[Int]()

        val dataSub = dataSubsKV._2
        dataSub.foreach {
          point => {
            // A point with no ctr part is skipped entirely, and so is its cvr part.
            if (point.ctrLSP != null) {
              val ctrPredVal = sFTRL.ctrFMFTRL.predict(point.ctrLSP.feature, 0.0, true)
              // An isBCvr point still gives the ctr prediction used below in the product, but adds
              // no ctr gradient or ctr metric.
              if (!point.isBCvr) {
                // The residual is rounded to 7 decimals and then scaled, e.g. prediction 0.3 with
                // label 1 gives -0.7 times learnRatio2.
                val ctrPLoss = DataUtil.formatdouble(ctrPredVal - point.ctrLSP.label, 7) * sFTRL.ctrFMFTRL.learnRatio2
                val (ctrW0GL, ctrWGL, ctrVGL) = sFTRL.ctrFMFTRL.getGradLoss(ctrPLoss, point.ctrLSP.feature, 10.0)
                ctrGradLoss.add(ctrW0GL, ctrWGL, ctrVGL)
                ctrFeatureIDSet ++= point.ctrLSP.feature.indices
                evaluateCtr.add(point.ctrLSP.label, ctrPredVal, 1.0)
              }

              // A point with hasCvr set must carry a cvrLSP, because its feature and label are
              // read here.
              if (point.hasCvr) {
                val cvrPredVal = sFTRL.cvrFMFTRL.predict(point.cvrLSP.feature, 0.0, true)
                evaluateCtCvr.add(point.cvrLSP.label, cvrPredVal * ctrPredVal, 1.0)
                val ctcvrPLoss = DataUtil.formatdouble(this.loss(point.cvrLSP.label, cvrPredVal, ctrPredVal), 7) * sFTRL.cvrFMFTRL.learnRatio2
                // The plain cvr residual counts only for clicked points (ctr label above 0.5).
                // Other points add 0 here and are left out of the cvr metric.
                val cvrPLoss = if (point.ctrLSP.label > 0.5) {
                  evaluateCvr.add(point.cvrLSP.label, cvrPredVal, 1.0)
                  DataUtil.formatdouble(cvrPredVal - point.cvrLSP.label, 7) * sFTRL.cvrFMFTRL.learnRatio2
                } else {
                  0.0
                }
                // The two losses get equal weight, e.g. ctcvr 0.2 and cvr 0 give 0.1.
                var ctcvr_loss = 0.5 * ctcvrPLoss + 0.5 * cvrPLoss
                // This combined loss updates only the cvr model; the ctr model gets no gradient
                // from the ctcvr term.
                val (ctcvrW0GL, ctcvrWGL, ctcvrVGL) = sFTRL.cvrFMFTRL.getGradLoss(ctcvr_loss, point.cvrLSP.feature, 10.0)
                ctcvrGradLoss.add(ctcvrW0GL, ctcvrWGL, ctcvrVGL)
                ctcvrFeatureIDSet ++= point.cvrLSP.feature.indices
              }
            }
          }
        }
        val (ctrw0GLMean, ctrWGLMean, ctrVGLMean) = ctrGradLoss.getMean
        val (ctcvrw0GLMean, ctcvrWGLMean, ctcvrVGLMean) = ctcvrGradLoss.getMean
        // ctr模型参数
        val (ctrW0IncrZAndN, ctrWIncrZAndN, ctrVIncrZAndN) = getPartParamsIncrementZAndN(ctrw0GLMean, ctrWGLMean, ctrVGLMean,
          ctrFeatureIDSet.toArray, sFTRL.ctrFMFTRL, rho1, rho2)
        // ctcvr模型参数
        val (ctcvrW0IncrZAndN, ctcvrWIncrZAndN, ctcvrVIncrZAndN) = getPartParamsIncrementZAndN(ctcvrw0GLMean, ctcvrWGLMean, ctcvrVGLMean,
          ctcvrFeatureIDSet.toArray, sFTRL.cvrFMFTRL, rho1, rho2)
        // 更新模型增量的Z和N
        sFTRL.ctrFMFTRL.updateParamsIncr(ctrW0IncrZAndN, ctrWIncrZAndN, ctrVIncrZAndN)
        sFTRL.cvrFMFTRL.updateParamsIncr(ctcvrW0IncrZAndN, ctcvrWIncrZAndN, ctcvrVIncrZAndN)

        //更新模型参数
        sFTRL.ctrFMFTRL.updateParams(ctrW0IncrZAndN, ctrWIncrZAndN, ctrVIncrZAndN)
        sFTRL.cvrFMFTRL.updateParams(ctcvrW0IncrZAndN, ctcvrWIncrZAndN, ctcvrVIncrZAndN)
      }
    }

    // The evaluators gather points from all batches, so the printed metrics cover the whole call.
    evaluateCtr.getLevelMap("ctr")
    evaluateCtr.print("batch_size = " + batchSize + ",ctr")

    evaluateCvr.getLevelMap("cvr")
    evaluateCvr.print("batch_size = " + batchSize + ",cvr")

    evaluateCtCvr.getLevelMap("ctcvr")
    evaluateCtCvr.print("batch_size = " + batchSize + ",ctcvr")

    println(s"end  ctr.w0Z=${sFTRL.ctrFMFTRL.w0LocalZ} ,ctr.w0N=${sFTRL.ctrFMFTRL.w0LocalN}")
    println(s"end  cvr.w0Z=${sFTRL.cvrFMFTRL.w0LocalZ} ,cvr.w0N=${sFTRL.cvrFMFTRL.w0LocalN}")

    println(s"end ctr.w0IncrZ=${sFTRL.ctrFMFTRL.w0IncrLocalZ} ,ctr.w0IncrN=${sFTRL.ctrFMFTRL.w0IncrLocalN}")
    println(s"end cvr.w0IncrZ=${sFTRL.cvrFMFTRL.w0IncrLocalZ} ,cvr.w0IncrN=${sFTRL.cvrFMFTRL.w0IncrLocalN}")

    println(s"end ctr.w0=${sFTRL.ctrFMFTRL.getWeight0()} ,cvr.w0=${sFTRL.cvrFMFTRL.getWeight0()}")
    //上报auc和loss
    val aucAndLossCtr = evaluateCtr.getLoss
    val modelIdCtr = s"esmm_${sFTRL.ctrFMFTRL.modelId}"
    println(s"a-----------------${modelIdCtr}")
    HdfsSave.sendAucSyncMsg(aucAndLossCtr,modelIdCtr)
    //上报auc和loss
    val aucAndLossCvr = evaluateCvr.getLoss
    val modelIdCvr = s"esmm_${sFTRL.cvrFMFTRL.modelId}"
    println(s"a-----------------${modelIdCvr}")
    HdfsSave.sendAucSyncMsg(aucAndLossCvr,modelIdCvr)
    true
  }

  /**
    * data按照batchSize分割
    */
  def dataSplit(data: Array[LabeledESMMSparsePoint], batcbSize: Int): Map[Int, Array[LabeledESMMSparsePoint]] = {
    // Makes batchNum = n / batchSize + 1 batches of near-equal size n / batchNum + 1. For n = 10
    // and batchSize = 4, this gives 3 batches and a size of 4, so batches of 4, 4 and 2. Empty
    // data gives an empty map, and a batchSize of 0 throws ArithmeticException.
    var ret = Map[Int, Array[LabeledESMMSparsePoint]]()
    val batchNum = data.length / batcbSize + 1
    val batchSizeNew = (data.length.toInt / batchNum) + 1
    println(s"data.size=${data.size},batchSizeNew=${batchSizeNew},batchNum=${batchNum}")
    var step = 0
    var batchId = 0
    val subArrayBuffer = new ArrayBuffer[LabeledESMMSparsePoint]()
    data.foreach {
      point => {
        step += 1
        subArrayBuffer.append(point)
        if (step % batchSizeNew == 0) {
          // toArray copies the buffer, so clearing it next leaves the stored batch intact.
          ret += (batchId -> subArrayBuffer.toArray)
          batchId += 1
          subArrayBuffer.clear()
        }
      }
    }
    // Keeps the last, shorter batch when n is not a multiple of the batch size.
    if (subArrayBuffer.size > 0) {
      ret += (batchId -> subArrayBuffer.toArray)
    }
    ret
  }


  def searchCtrModel(data: Array[LabeledESMMSparsePoint], dim: Int, factorNum: Int): LocalModel = {
    // Every point must have a ctrLSP, or the map throws.
    FMFTRL.searchLocalModel(data.map(_.ctrLSP.feature), dim, factorNum)
  }

  def searchCvrModel(data: Array[LabeledESMMSparsePoint], dim: Int, factorNum: Int): LocalModel = {
    FMFTRL.searchLocalModel(data.map(_.cvrLSP.feature), dim, factorNum)
  }

  /**
   * Searches a local model for each side with its own size and factor count. Every point needs
   * both a ctr and a cvr part.
   */
  def searchModel(data: Array[LabeledESMMSparsePoint], ctrDim: Int, ctrFactorNum: Int, cvrDim: Int, cvrFactorNum: Int): (LocalModel, LocalModel) = {
    val ctrSearchLocalModel = FMFTRL.searchLocalModel(data.map(_.ctrLSP.feature), ctrDim, ctrFactorNum)
    val cvrSearchLocalModel = FMFTRL.searchLocalModel(data.map(_.cvrLSP.feature), cvrDim, cvrFactorNum)
    (ctrSearchLocalModel, cvrSearchLocalModel)
  }

  def getLocalModelWithPart(vSize: Int, factorNum: Int, partNums: Int,
                            w0Z: Double, w0N: Double,
                            wZ: Map[Int, Double],
                            wN: Map[Int, Double],
                            vZ: Map[Int, Map[Int, Double]],
                            vN: Map[Int, Map[Int, Double]]) = {
    // Hands the arguments straight to FMFTRL.toLocalModel.
    FMFTRL.toLocalModel(vSize, factorNum, partNums, w0Z, w0N, wZ, wN, vZ, vN)
  }


  /**
    * 计算deta_z和delta_n
    */
  def getPartParamsIncrementZAndN(w0GL: Double, wGL: Map[Int, Double],
                                  vGL: Map[Int, Map[Int, Double]]
                                  , featureIDArray: Array[Int], model: FMFTRL, rho1: Double, rho2: Double): ((Double, Double), Map[Int, (Double, Double)], Map[Int, Map[Int, (Double, Double)]]) = {

    // Fetches the bias, weights and factor vectors for the given features. Each is then combined
    // with the model's stored n, z, alpha and beta to give (Δz, Δn) pairs.
    val (weight0, weight, vector) = model.getPartParam(featureIDArray)

    val w0IncrZAndN = getWeight0IncrementZAndN(w0GL, weight0,
      model.w0LocalN, model.w0LocalZ,
      model.alpha, model.beta, rho1, rho2)

    val wIncrZAndN = getWeightIncrementZAndN(wGL, weight,
      model.wLocalN, model.wLocalZ,
      model.alpha, model.beta, rho1, rho2)

    val vIncrZAndN = getVectorIncrementZAndN(model.factorNum, vGL, vector,
      model.vLocalN, model.vLocalZ,
      model.alpha, model.beta, rho1, rho2)

    (w0IncrZAndN, wIncrZAndN, vIncrZAndN)
  }

  def getWeight0IncrementZAndN(gradLoss: Double, weight: Double,
                               localN: Double, localZ: Double,
                               alpha: Double, beta: Double, rho1: Double, rho2: Double): (Double, Double) = {
    getIncrementZAndNOnId(gradLoss, weight, localN, localZ, alpha, beta, rho1, rho2)
  }

  def getWeightIncrementZAndN(gradLoss: Map[Int, Double],
                              weight: Map[Int, Double],
                              localN: Map[Int, Double],
                              localZ: Map[Int, Double],
                              alpha: Double, beta: Double, rho1: Double, rho2: Double): Map[Int, (Double, Double)] = {
    // Only features that have a gradient get an entry. A missing weight, n or z counts as 0, and
    // an empty gradient map gives an empty result.
    var incrValues = ArrayBuffer[(Int, (Double, Double))]()
    gradLoss.foreach {
      case (fId, gOnId) => {
        val wOnId = weight.getOrElse(fId, 0.0)
        val nOnId = localN.getOrElse(fId, 0.0)
        val zOnId = localZ.getOrElse(fId, 0.0)

        val (incrZOnId, incrNOnId) = getIncrementZAndNOnId(gOnId, wOnId, nOnId, zOnId,
          alpha, beta, rho1, rho2)
        incrValues.append((fId, (incrZOnId, incrNOnId)))
      }

    }
    incrValues.toMap
  }

  def getVectorIncrementZAndN(factorNum: Int,
                              gradLoss: Map[Int, Map[Int, Double]],
                              weight: Map[Int, Map[Int, Double]],
                              localN: Map[Int, Map[Int, Double]],
                              localZ: Map[Int, Map[Int, Double]],
                              alpha: Double, beta: Double, rho1: Double, rho2: Double): Map[Int, Map[Int, (Double, Double)]] = {
    // Every factor index from 0 to factorNum - 1 gets an entry, even an empty one when it has no
    // gradient. factorNum 0 gives an empty map.
    val incrValues = new Array[(Int, Map[Int, (Double, Double)])](factorNum)
    (0 to factorNum - 1).foreach {
      f => {
        val g_f = gradLoss.getOrElse(f, Map[Int, Double]())
        val w_f = weight.getOrElse(f, Map[Int, Double]())
        val n_f = localN.getOrElse(f, Map[Int, Double]())
        val z_f = localZ.getOrElse(f, Map[Int, Double]())
        val fIncrValues = getWeightIncrementZAndN(g_f, w_f, n_f, z_f, alpha, beta, rho1, rho2)
        incrValues(f) = (f, fIncrValues)
      }
    }
    incrValues.toMap
  }

  def getIncrementZAndNOnId(gOnId: Double, wOnId: Double, nOnId: Double,
                            zOnId: Double, alpha: Double, beta: Double, rho1: Double, rho2: Double): (Double, Double) = {
    // Works out the change in inverse learning rate first, because Δz needs it and Δn does not.
    val sigmaOnId = updateSigmaOnId(gOnId, nOnId, alpha, beta)
    val incrZOnId = incrementZOnId(zOnId, gOnId, sigmaOnId, wOnId, rho1)
    val incrNOnId = incrementNOnId(nOnId, gOnId)
    (incrZOnId, incrNOnId)
  }


  def updateSigmaOnId(gOnId: Double, nOnId: Double, alpha: Double, beta: Double): Double = {
    // sigma is the change in 1/eta when n grows by g squared. It uses the stored n, not the new
    // one.
    val eta_new = FMFTRL.learnRatio(alpha, beta, nOnId + gOnId * gOnId)
    val eta_old = FMFTRL.learnRatio(alpha, beta, nOnId)
    var ret = 1 / eta_new - 1 / eta_old
    // If rounding throws NumberFormatException, the value is kept unrounded and the inputs are
    // logged.
    try
      ret = DataUtil.formatdouble(ret, 7)
    catch {
      case e: NumberFormatException => {
        logger.warn(s"updateSigmaOnId(${gOnId}, ${nOnId}, ${alpha})=${ret}")
        logger.error("NumberFormatException =" + e)
      }
    }
    ret
  }

  def incrementZOnId(zOnId: Double, gOnId: Double, sigmaOnId: Double, wOnId: Double, rho1: Double): Double = {
    // For rho1 = 1 this is g - sigma·w. For example, z = 0.5, g = 0.2, sigma = 0.1 and w = 0.3
    // give 0.2 - 0.03 = 0.17. For rho1 = 0 it becomes -z + g, so adding it resets z to g.
    var ret = -(1 - rho1) * zOnId + gOnId - rho1 * sigmaOnId * wOnId
    try
      ret = DataUtil.formatdouble(ret, 7)
    catch {
      case e: NumberFormatException => {
        logger.warn(s"incrementZOnId(${zOnId}, ${gOnId}, ${sigmaOnId},${wOnId}, ${rho1})=${ret}")
        logger.error("NumberFormatException =" + e)
      }
    }
    ret
  }

  def incrementNOnId(nOnId: Double, gOnId: Double): Double = {
    // Δn is just g squared, rounded to 7 decimals, so g = 0.2 gives 0.04; nOnId does not affect
    // it.
    val ret = gOnId * gOnId
    DataUtil.formatdouble(ret, 7)
  }

  /**
    *
    * @param y  真实值
    * @param h  预估值
    * @param hc score(ctr)
    * @return 梯度
    */
  def loss(y: Double, h: Double, hc: Double): Double = {
    // For y = 1 this is -(1 - h), e.g. h = 0.4 gives -0.6. For y = 0, h = 0.5 and hc = 0.2, it is
    // 0.2·0.25/0.90001 ≈ 0.0556. The added 0.00001 keeps the denominator from being zero when h·hc
    // = 1.
    val part_1 = y * (1 - h)
    val part_2 = (1 - y) * hc / (1 - h * hc + 0.00001) * h * (1 - h)
    -part_1 + part_2
  }

}
