/*
 * Holds the parameters of a field-aware factorization model (bias, linear weights and per-field
 * latent factors) and scores sparse features with them, in the FTRL_FFM setting. Parameters are
 * set through the chained setters or through setModel, which reads the bias, the weight vector and
 * one matrix per field from a LocalModel. The instance predict passes the fields to the companion
 * predict. That method adds the bias, the linear term and the pairwise latent interactions,
 * applies sigmoid and rounds the result to 7 decimals.
 */
package cn.com.talrevex.nezha.compute.mllib.ffm.ftrl

import cn.com.talrevex.nezha.compute.core.model.local.LocalModel
import cn.com.talrevex.nezha.compute.core.util.{DataUtil, MathUtil}
import cn.com.talrevex.nezha.compute.core.vo.Feature

/**
  * FTRL_FFM的算法的本地计算模型
  */
class FFM extends Serializable {

  var dim: Int = 1

  var factorNum: Int = 1

  var w0Local: Double = 0d

  var wLocal: Map[Int, Double] = Map()

  /**
   * Nested as field id, then factor index k, then feature index, then latent value.
   */
  var vLocal: Map[String, Map[Int, Map[Int, Double]]] = Map()

  def setDim(dim: Int): FFM = {
    this.dim = dim
    this
  }

  def setFacotrNum(factorNum: Int): FFM = {
    this.factorNum = factorNum
    this
  }

  def setW0Local(local: Double): FFM = {
    this.w0Local = local
    this
  }

  def setWLocal(local: Map[Int, Double]): FFM = {
    this.wLocal = local
    this
  }

  def setVLocal(local: Map[String, Map[Int, Map[Int, Double]]]): FFM = {
    this.vLocal = local
    this
  }

  /**
   * Map ++ replaces any matrix already stored under the same fieldId, so the latest one added
   * wins.
   */
  def addVLocal(fieldId: String,local: Map[Int, Map[Int, Double]]): FFM = {
    val mergeMap = Map(fieldId -> local)
    this.vLocal = this.vLocal ++ mergeMap
    this
  }

  def setModel(fieldId : String,localModel: LocalModel): FFM = {
    this.setW0Local(localModel.getValue(FFM.w0))
      .setWLocal(localModel.getVector(FFM.w).toMap)
      .addVLocal(fieldId,localModel.getMatrix(fieldId).toMap)
    this
  }

  /**
   * Replaces w0 and w, then merges in one matrix for each field name given, leaving other fields'
   * matrices in place.
   */
  def setModel(filedArray:Array[String],localModel: LocalModel): FFM = {
    this.setW0Local(localModel.getValue(FFM.w0))
      .setWLocal(localModel.getVector(FFM.w).toMap)
    filedArray.foreach(field => this.addVLocal(field,localModel.getMatrix(field).toMap))
    this
  }

  def predict(feature: Feature): Double = {
    FFM.predict(feature, this)
  }

  def setLocalIncrModel(localIncrModel: LocalModel): Unit = {}

  def getLocalIncrModel(): LocalModel = new LocalModel(null, null, null)

  def train(data: Array[cn.com.talrevex.nezha.compute.core.LabeledSparsePoint], parNums: Int): Boolean = false

  def trainSecond(data: Array[cn.com.talrevex.nezha.compute.core.LabeledSparsePoint], parNums: Int): Boolean = false
}

/**
  * FTRL_FFM的参数名常量以及预测方法
  */
object FFM extends Serializable {

  val w0 = "w0"

  val w = "w"

  val v = "filedId"

  val pl = "pl"

  var factorNum = "factorNum"

  def predict(feature: Feature, ffm: FFM): Double = {
    FFM.predict(feature, ffm.w0Local, ffm.wLocal, ffm.vLocal, ffm.factorNum)
  }

  /**
    * FFM的预测方法
    *
    * @param feature   测试特征
    * @param w0        FFM模型的w0
    * @param w         FFM模型的w
    * @param v         FFM模型的v
    * @param factorNum 隐向量的维度
    * @return sigmoid后保留7位小数的预测值
    */
  def predict(feature: Feature, w0: Double, w: Map[Int, Double], v: Map[String,Map[Int, Map[Int, Double]]],
              factorNum: Int): Double = {
    var ret = 0d
    var retW0 = w0
    var retW = 0d
    var retV = 0d

    if (null != feature) {
      val indices = feature.indices
      val x = feature.values
      val fields = feature.fields

      // Each feature i adds its linear term and then pairs only with later features j, so each
      // unordered pair is counted once.
      for (i <- 0 to indices.length-1) {
        val fId = indices(i)
        retW = retW + x(i) * w.getOrElse(fId, 0d)
        val vi = indices(i)
        val xi = x(i)
        val fieldI = fields(i)
        val mapI = v.getOrElse(fieldI,Map.empty[Int, Map[Int, Double]])
        for (j <- i + 1 to indices.length-1) {
          val vj = indices(j)
          val xj = x(j)
          val fieldJ = fields(j)
          val mapJ = v.getOrElse(fieldJ,Map.empty[Int, Map[Int, Double]])

          var tmpVecDotSum = 0d

          //求两个隐向量的内积
          for (k <- 0 to factorNum-1) {
            //求vi,fj,k
            val factorVMapI = mapJ.getOrElse(k, Map.empty[Int, Double])
            val vifjK =factorVMapI.getOrElse(vi,0d)
            //求vj,fi,k
            val factorVMapJ = mapI.getOrElse(k, Map.empty[Int, Double])
            val vjfiK = factorVMapJ.getOrElse(vj,0d)

            tmpVecDotSum = tmpVecDotSum + (vifjK * vjfiK)
          }
          // Example: factorNum 1, vifjK 0.5, vjfiK 0.4, xi 1 and xj 2 add 0.2 × 1 × 2 = 0.4.
          retV = retV + tmpVecDotSum * xi * xj
        }
      }

    }
    // For a null feature only the bias remains, so the result is sigmoid(w0).
    ret = retW0 + retW + retV
    DataUtil.formatdouble(MathUtil.sigmoid(ret), 7)
  }
}
