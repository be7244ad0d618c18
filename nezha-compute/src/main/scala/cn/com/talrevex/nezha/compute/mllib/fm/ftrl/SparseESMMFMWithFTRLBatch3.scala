/*
 * Trains a pair of factorization-machine models with FTRL updates in an ESMM style, where pctcvr
 * is the product of a ctr model's prediction and a cvr model's prediction. The class holds the two
 * sub-models and an incremental local model, and its train passes itself to the companion object's
 * train. That method splits the points into batches and predicts with both sub-models. For each
 * batch it turns the ctcvr loss gradient into FTRL z/n increments for the cvr features touched in
 * the batch and applies them. Afterwards it prints metrics and sends the ctr and cvr AUC and loss
 * through HdfsSave; the other helpers build local models through FMFTRL or compute the z/n
 * increments.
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
  * ctcvr：similar with Entire Space Multi-Task Model(ESSM)
  *
  */
class SparseESMMFMWithFTRLBatch3 extends FMFTRL {

  /**
   * Both sub-models must be set before train runs, because train dereferences them at once when it
   * prints their w0 state.
   */
  var ctrFMFTRL: FMFTRL = null
  var cvrFMFTRL: FMFTRL = null

  var localIncrModel: LocalModel = null

  /**
   * Returns this so that both setters can be chained on one instance.
   */
  def setCtrFMFTRL(ctrFMFTRL: FMFTRL): this.type = {
    this.ctrFMFTRL = ctrFMFTRL
    this
  }

  def setCvrFMFTRL(cvrFMFTRL: FMFTRL): this.type = {
    this.cvrFMFTRL = cvrFMFTRL
    this
  }

  /**
   * Overrides the inherited accessor pair so the incremental model lives in this class's own
   * field.
   */
  override def setLocalIncrModel(localIncrModel: LocalModel): Unit = {
    this.localIncrModel = localIncrModel
  }

  override def getLocalIncrModel(): LocalModel = this.localIncrModel

  /**
   * Always passes first = true; the result is false only when data is null.
   */
  def train(data: Array[LabeledESMMSparsePoint],parNums:Int): Boolean = {
    SparseESMMFMWithFTRLBatch3.train(this, data, true,parNums)
  }

}

/**
  * 全空间cvr预估:pctcvr=pctr*pcvr
  * 训练数据： ctr:点击label，cvr:转化label
  * ctr network:pctr=ctr_output
  * cvr network:pcvr=cvr_ouput
  */
object SparseESMMFMWithFTRLBatch3 extends Serializable {

  /**
   * The logger name is this literal string, not a class name.
   */
  val logger = Logger.getLogger("SparseESMMFMWithFTRLBatch.getClass")

  def train(sFTRL: SparseESMMFMWithFTRLBatch3
            , data: Array[LabeledESMMSparsePoint], first: Boolean,parNums:Int): Boolean = {
    //加上参数有效性验证
    if (data == null) {
      // A null input leaves both sub-models and all evaluators untouched.
      return false
    }
    var evaluateCtr = new Evaluater()
    var evaluateCvr = new Evaluater()
    var evaluateCtCvr = new Evaluater()

    //迭代训练模型
    val batchSize: Int = sFTRL.batchSize
    val rho1: Double = sFTRL.rho1
    val rho2: Double = sFTRL.rho2

    println(s"start  ctr.w0=${sFTRL.ctrFMFTRL.getWeight0} ,cvr.w0=${sFTRL.cvrFMFTRL.getWeight0}")
    println(s"start  ctr.w0Z=${sFTRL.ctrFMFTRL.w0LocalZ} ,ctr.w0N=${sFTRL.ctrFMFTRL.w0LocalN}")
    println(s"start  cvr.w0Z=${sFTRL.cvrFMFTRL.w0LocalZ} ,cvr.w0N=${sFTRL.cvrFMFTRL.w0LocalN}")

    // Batches are visited in the iteration order of the returned Map, which is not guaranteed to
    // follow batchId order.
    dataSplit(data, batchSize)
      .foreach { case (batchId, dataSub) =>
        //每个batch都更新梯度
        val ctrGradLoss = new GradLoss()
        var ctcvrGradLoss = new GradLoss()
        val ctrFeatureIDSet = Set[Int]()
        var ctcvrFeatureIDSet = Set[Int]()

        dataSub.foreach { point =>
          // A point without ctr features adds nothing to any evaluator or gradient.
          if (point.ctrLSP() == null) {
            //这里不大可能出现ctr的特征为空的实例，因为如果cv=1,ctr一定为1，这样的特征向量是有的
          } else {
            //预估ctr
            val ctrPredVal = sFTRL.ctrFMFTRL.predict(point.ctrLSP().feature(), 0.0, true)
            evaluateCtr.add(point.ctrLSP().label(), ctrPredVal, 1.0d)

            //预估ctcvr
            if (point.hasCvr()) {
              val cvrPredVal = sFTRL.cvrFMFTRL.predict(point.cvrLSP().feature(), 0.0, true)
              // The ctcvr evaluator compares the conversion label with pctr * pcvr for every point
              // that has cvr features, whether it was clicked or not.
              evaluateCtCvr.add(point.cvrLSP().label(), cvrPredVal * ctrPredVal, 1.0d)

              // This is the derivative of the ctcvr log loss with respect to the cvr logit, passed
              // to DataUtil.formatdouble at precision 7 and scaled by the cvr model's learnRatio2.
              val ctcvrPLoss = DataUtil.formatdouble(loss(point.cvrLSP().label(), cvrPredVal, ctrPredVal), 7) * sFTRL.cvrFMFTRL.learnRatio2
              //cvr的dlogistic_loss
              val cvrPLoss = {
                // Only clicked points (ctr label above 0.5) enter the cvr evaluator, so the cvr
                // metrics cover the click-conditional subset, while the ctcvr metrics cover the
                // whole space.
                if (point.ctrLSP().label() > 0.5) { //点击
                  evaluateCvr.add(point.cvrLSP().label(), cvrPredVal, 1.0d)
                  //cvr的dlogistic_loss
                  DataUtil.formatdouble(cvrPredVal - point.cvrLSP().label(), 7) * sFTRL.cvrFMFTRL.learnRatio2
                } else { //未点击
                  0
                }
              }
              val ctcvr_loss = ctcvrPLoss
              // The gradient is taken over the cvr feature vector of the point, so only cvr
              // parameters receive it.
              val (ctcvrW0GL, ctcvrWGL, ctcvrVGL) = sFTRL.cvrFMFTRL.getGradLoss(ctcvr_loss, point.cvrLSP().feature(), 10.0)
              ctcvrGradLoss.add(ctcvrW0GL, ctcvrWGL, ctcvrVGL)
              // The union of touched feature ids limits which parameters are fetched and updated
              // at the end of the batch.
              ctcvrFeatureIDSet = ctcvrFeatureIDSet ++ point.cvrLSP().feature().indices
            }
          }
        }

        // Per-point gradients collected over the batch are reduced by GradLoss.getMean before one
        // FTRL step is taken.
        val (ctcvrw0GLMean, ctcvrWGLMean, ctcvrVGLMean) = ctcvrGradLoss.getMean()
        //更新参数的增量
        val (ctcvrW0IncrZAndN, ctcvrWIncrZAndN, ctcvrVIncrZAndN) = getPartParamsIncrementZAndN(
          ctcvrw0GLMean, ctcvrWGLMean, ctcvrVGLMean,
          ctcvrFeatureIDSet.toArray, sFTRL.cvrFMFTRL, rho1, rho2)
        //更新参数增量
        sFTRL.cvrFMFTRL.updateParamsIncr(ctcvrW0IncrZAndN, ctcvrWIncrZAndN, ctcvrVIncrZAndN)
        //更新参数
        sFTRL.cvrFMFTRL.updateParams(ctcvrW0IncrZAndN, ctcvrWIncrZAndN, ctcvrVIncrZAndN)
      }
    evaluateCtr.getLevelMap("ctr")
    evaluateCtr.print(s"batch_size = $batchSize,ctr")
    evaluateCvr.getLevelMap("cvr")
    evaluateCvr.print(s"batch_size = $batchSize,cvr")
    evaluateCtCvr.getLevelMap("ctcvr")
    evaluateCtCvr.print(s"batch_size = $batchSize,ctcvr")

    println(s"end  ctr.w0Z=${sFTRL.ctrFMFTRL.w0LocalZ} ,ctr.w0N=${sFTRL.ctrFMFTRL.w0LocalN}")
    println(s"end  cvr.w0Z=${sFTRL.cvrFMFTRL.w0LocalZ} ,cvr.w0N=${sFTRL.cvrFMFTRL.w0LocalN}")
    println(s"end ctr.w0IncrZ=${sFTRL.ctrFMFTRL.w0IncrLocalZ} ,ctr.w0IncrN=${sFTRL.ctrFMFTRL.w0IncrLocalN}")
    println(s"end cvr.w0IncrZ=${sFTRL.cvrFMFTRL.w0IncrLocalZ} ,cvr.w0IncrN=${sFTRL.cvrFMFTRL.w0IncrLocalN}")
    println(s"end ctr.w0=${sFTRL.ctrFMFTRL.getWeight0} ,cvr.w0=${sFTRL.cvrFMFTRL.getWeight0}")
    // Only ctr and cvr results are sent; the ctcvr evaluator is only printed.
    val aucAndLossCtr = evaluateCtr.getLoss()
    val modelIdCtr = "esmm_" + sFTRL.ctrFMFTRL.modelId
    println("a-----------------" + modelIdCtr)
    HdfsSave.sendAucSyncMsg(aucAndLossCtr, modelIdCtr)
    val aucAndLossCvr = evaluateCvr.getLoss()
    val modelIdCvr = "esmm_" + sFTRL.cvrFMFTRL.modelId
    println("a-----------------" + modelIdCvr)
    HdfsSave.sendAucSyncMsg(aucAndLossCvr, modelIdCvr)

    return true
  }

  /**
    * 切分数据集
    * @param data 数据集
    * @param batcbSize batch大小
    * @return
    */
  def dataSplit(data: Array[LabeledESMMSparsePoint], batcbSize: Int): Map[Int, Array[LabeledESMMSparsePoint]] = {
    var ret: Map[Int, Array[LabeledESMMSparsePoint]] = Map[Int, Array[LabeledESMMSparsePoint]]()
    // The batch count is recomputed so that the batches come out nearly equal in size. For 10
    // points and batcbSize 4: batchNum = 3 and batchSizeNew = 4, giving batches of 4, 4 and 2. For
    // 8 points: batchNum = 3 and batchSizeNew = 3, giving 3, 3 and 2. A batcbSize of 0 throws
    // ArithmeticException.
    val batchNum = (data.length / batcbSize) + 1
    val batchSizeNew = (data.length / batchNum) + 1
    println(s"data.size=${data.size},batchSizeNew=$batchSizeNew,batchNum=$batchNum")
    var batchId: Int = 0
    var subArrayBuffer = ArrayBuffer[LabeledESMMSparsePoint]()
    var step: Int = 0
    data.foreach { point =>
      step += 1
      subArrayBuffer += point
      // Each full batch is emitted at every batchSizeNew-th point; toArray copies the buffer, so
      // clearing it afterwards does not empty the stored batch.
      if (step % batchSizeNew == 0) {
        ret += (batchId -> subArrayBuffer.toArray)
        batchId += 1
        subArrayBuffer.clear()
      }
    }
    // Emits the shorter trailing batch; with empty data nothing is emitted and the map stays
    // empty.
    if (subArrayBuffer.size > 0) {
      ret += (batchId -> subArrayBuffer.toArray)
    }
    return ret
  }

  /**
    * 初始化模型 ctr
    * @param data
    * @param dim: 0-1bias是否参与训练，0表示不参与，1表示参与
    * @param factorNum
    */
  def searchCtrModel(data: Array[LabeledESMMSparsePoint], dim: Int, factorNum: Int): LocalModel = {
    // Reads the ctr feature vector of every point and delegates to FMFTRL.searchLocalModel.
    FMFTRL.searchLocalModel(data.map(point => point.ctrLSP().feature()), dim, factorNum)
  }

  /**
    * 初始化模型 cvr
    * @param data
    * @param dim: 0-1bias是否参与训练，0表示不参与，1表示参与
    * @param factorNum
    */
  def searchCvrModel(data: Array[LabeledESMMSparsePoint], dim: Int, factorNum: Int): LocalModel = {
    // Reads the cvr feature vector of every point, without the hasCvr check that train applies.
    FMFTRL.searchLocalModel(data.map(point => point.cvrLSP().feature()), dim, factorNum)
  }

  /**
    * 初始化模型
    * @param data
    * @param ctrDim: 0-1bias是否参与训练，0表示不参与，1表示参与
    * @param ctrFactorNum
    * @param cvrDim: 0-1bias是否参与训练，0表示不参与，1表示参与
    * @param cvrFactorNum
    */
  def searchModel(data: Array[LabeledESMMSparsePoint]
                  , ctrDim: Int, ctrFactorNum: Int
                  , cvrDim: Int, cvrFactorNum: Int): (LocalModel, LocalModel) = {
    // Builds each local model from its own feature vectors, with its own bias flag and factor
    // count.
    val ctrSearchLocalModel = FMFTRL.searchLocalModel(data.map(point => point.ctrLSP().feature()), ctrDim, ctrFactorNum)
    val cvrSearchLocalModel = FMFTRL.searchLocalModel(data.map(point => point.cvrLSP().feature()), cvrDim, cvrFactorNum)
    (ctrSearchLocalModel, cvrSearchLocalModel)
  }

  def getLocalModelWithPart(vSize: Int,
                            factorNum: Int,
                            partNums: Int,
                            w0Z: Double,
                            w0N: Double,
                            wZ: Map[Int, Double],
                            wN: Map[Int, Double],
                            vZ: Map[Int, Map[Int, Double]],
                            vN: Map[Int, Map[Int, Double]]): LocalModel = {
    // Forwards all of its arguments unchanged to FMFTRL.toLocalModel.
    FMFTRL.toLocalModel(vSize, factorNum, partNums,
      w0Z, w0N,
      wZ, wN,
      vZ, vN)
  }

  def getPartParamsIncrementZAndN(w0GL: Double, wGL: Map[Int, Double], vGL: Map[Int, Map[Int, Double]],
                                  featureIDArray: Array[Int], model: FMFTRL,
                                  rho1: Double, rho2: Double): ((Double, Double), Map[Int, (Double, Double)], Map[Int, Map[Int, (Double, Double)]]) = {
    // Fetches the current w0, w and v values only for the given feature ids. The model's
    // accumulated N and Z, together with alpha and beta, then yield (incrZ, incrN) pairs for the
    // bias, the linear weights and the factor vectors.
    val (weight0, weight, vector)
    = model.getPartParam(featureIDArray)
    //W0的梯度增量
    val w0IncrZAndN: (Double, Double) = getWeight0IncrementZAndN(w0GL, weight0,
      model.w0LocalN, model.w0LocalZ,
      model.alpha, model.beta,
      rho1, rho2)
    //W的梯度增量
    val wIncrZAndN: Map[Int, (Double, Double)] = getWeightIncrementZAndN(wGL, weight,
      model.wLocalN, model.wLocalZ,
      model.alpha, model.beta, rho1, rho2)
    //V的梯度增量
    val vIncrZAndN: Map[Int, Map[Int, (Double, Double)]] = getVectorIncrementZAndN(model.factorNum,
      vGL, vector,
      model.vLocalN, model.vLocalZ,
      model.alpha, model.beta, rho1, rho2)

    (w0IncrZAndN, wIncrZAndN, vIncrZAndN)
  }

  /**
    * W0梯度增量
    * @param gradLoss
    * @param weight
    * @param localN
    * @param localZ
    * @param alpha
    * @param beta
    * @param rho1
    * @param rho2
    * @return
    */
  def getWeight0IncrementZAndN(gradLoss: Double, weight: Double,
                               localN: Double, localZ: Double,
                               alpha: Double, beta: Double,
                               rho1: Double, rho2: Double): (Double, Double) = {
    getIncrementZAndNOnId(
      gradLoss, weight,
      localN, localZ,
      alpha, beta,
      rho1, rho2)
  }

  def getWeightIncrementZAndN(gradLoss: Map[Int, Double], weight: Map[Int, Double],
                              localN: Map[Int, Double], localZ: Map[Int, Double],
                              alpha: Double, beta: Double,
                              rho1: Double, rho2: Double): Map[Int, (Double, Double)] = {
    var incrValues = ArrayBuffer[(Int, (Double, Double))]()
    // Only ids present in the gradient map get an increment; a weight, N or Z missing for that id
    // counts as 0.
    gradLoss.foreach { case (fId, gOnId) =>
      val wOnId: Double = weight.getOrElse(fId, 0)
      val nOnId: Double = localN.getOrElse(fId, 0)
      val zOnId: Double = localZ.getOrElse(fId, 0)
      val (incrZOnId, incrNOnId) = getIncrementZAndNOnId(gOnId, wOnId, nOnId, zOnId, alpha, beta, rho1, rho2)
      //更新参数增量
      incrValues += (fId -> (incrZOnId, incrNOnId))
    }
    return incrValues.toMap
  }

  /**
    * V的梯度增量
    * @param factorNum
    * @param gradLoss
    * @param weight
    * @param localN
    * @param localZ
    * @param alpha
    * @param beta
    * @param rho1
    * @param rho2
    * @return
    */
  def getVectorIncrementZAndN(factorNum: Int,
                              gradLoss: Map[Int, Map[Int, Double]], weight: Map[Int, Map[Int, Double]],
                              localN: Map[Int, Map[Int, Double]], localZ: Map[Int, Map[Int, Double]],
                              alpha: Double, beta: Double,
                              rho1: Double, rho2: Double): Map[Int, Map[Int, (Double, Double)]] = {
    // The result holds one entry per factor index 0 to factorNum - 1. A factor with no gradient
    // gets an empty inner map, because missing maps default to empty.
    var incrValues = new Array[(Int, Map[Int, (Double, Double)])](factorNum)
    (0 to (factorNum - 1)).foreach { f =>
      val g_f = gradLoss.getOrElse(f, Map[Int, Double]())
      val w_f = weight.getOrElse(f, Map[Int, Double]())
      val n_f = localN.getOrElse(f, Map[Int, Double]())
      val z_f = localZ.getOrElse(f, Map[Int, Double]())
      val fIncrValues = getWeightIncrementZAndN(g_f, w_f, n_f, z_f, alpha, beta, rho1, rho2)
      incrValues(f) = (f -> fIncrValues)
    }
    return incrValues.toMap
  }

  /**
    * 求梯度
    * @param gOnId
    * @param wOnId
    * @param nOnId
    * @param zOnId
    * @param alpha
    * @param beta
    * @param rho1
    * @param rho2
    * @return
    */
  def getIncrementZAndNOnId(gOnId: Double,
                            wOnId: Double,
                            nOnId: Double, zOnId: Double,
                            alpha: Double, beta: Double,
                            rho1: Double, rho2: Double): (Double, Double) = {
    // Sigma is the change in inverse learning rate that this gradient causes, so it ties the z
    // step to how far N grows.
    val sigmaOnId: Double = updateSigmaOnId(gOnId, nOnId, alpha, beta)
    //更新zi
    val incrZOnId: Double = incrementZOnId(zOnId, gOnId, sigmaOnId, wOnId, rho1)
    //更新ni
    val incrNOnId: Double = incrementNOnId(nOnId, gOnId)
    (incrZOnId, incrNOnId)
  }

  def updateSigmaOnId(gOnId: Double, nOnId: Double, alpha: Double, beta: Double): Double = {
    // The new rate uses N plus the squared gradient, which matches the increment returned by
    // incrementNOnId.
    var eta_new = FMFTRL.learnRatio(alpha, beta, nOnId + gOnId * gOnId)
    var eta_old = FMFTRL.learnRatio(alpha, beta, nOnId)
    var ret = 1 / eta_new - 1 / eta_old
    try {
      ret = DataUtil.formatdouble(ret, 7)
    } catch {
      case ex: java.lang.NumberFormatException => {
        logger.warn(s"updateSigmaOnId($gOnId, $nOnId, $alpha)=$ret")
        logger.error(s"NumberFormatException =$ex")
      }
    }
    return ret
  }

  def incrementZOnId(zOnId: Double,
                     gOnId: Double, sigmaOnId: Double,
                     wOnId: Double, rho1: Double): Double = {
    // With rho1 = 1 this reduces to g - sigma * w. For example, z = 3, g = 0.2, sigma = 0.1 and w
    // = 0.5 give 0.15. With rho1 = 0.5 the same inputs give -1.5 + 0.2 - 0.025 = -1.325.
    var ret = (-(1 - rho1) * zOnId + gOnId - (rho1 * sigmaOnId * wOnId))
    try {
      // If formatting throws NumberFormatException, the raw value is logged and returned as it is.
      ret = DataUtil.formatdouble(ret, 7)
    } catch {
      case ex: java.lang.NumberFormatException => {
        logger.warn(s"incrementZOnId($zOnId, $gOnId, $sigmaOnId,$wOnId, $rho1)=$ret")
        logger.error(s"NumberFormatException =$ex")
      }
    }
    return ret
  }

  def incrementNOnId(nOnId: Double, gOnId: Double) = {
    var ret = gOnId * gOnId;
    // Unlike the other two helpers, this one does not catch a formatting exception, so any
    // exception propagates.
    DataUtil.formatdouble(ret, 7)
  }

  /**
    * logistic_loss = -(ylog(p) + (1-y)log(1-p))，其中y为0或者1，p为预测为正例的概率
    * 求梯度
    * logistic_loss' = -(y - p)
    * y为label,p=sigmoid(x)为预估值
    *
    * @param y label
    * @param h pcvr，转化率
    * @param hc pctr，点击率
    * @return
    */
  def loss(y: Double, h: Double, hc: Double): Double = {
    var part_1 = y * (1 - h)
    // With p = h * hc, the derivative of the log loss with respect to the cvr logit is -y(1-h) +
    // (1-y) hc h(1-h) / (1 - h hc). The 0.00001 keeps the denominator from reaching zero when h *
    // hc = 1. For y = 1 and h = 0.2 the result is -0.8. For y = 0, h = 0.5 and hc = 0.4 it is
    // about 0.125.
    var part_2 = ((1 - y) * hc / (1 - h * hc + 0.00001)) * h * (1 - h)
    var ret = -part_1 + part_2
    return ret
  }
}
