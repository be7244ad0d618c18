/*
 * Turns stored FTRL-proximal state (accumulated z and n values) for a field-aware factorization
 * machine into usable weights, either for the whole model or only for the features of one sample.
 * The class FFMFTRL holds that state: a scalar pair for the bias, id-keyed maps for linear terms,
 * and, for latent factors, maps keyed "v_z_<field>" or "v_n_<field>", then by factor column, then
 * by feature id. setLocalModel fills that state from a LocalModel before predict, toFFM, getParams
 * or toStdFFM are called, and each of these delegates to the companion object. There every weight
 * is computed by updateWeightOnId, which applies the closed-form FTRL solution using learnRatio,
 * and the map results keep only nonzero weights. predict then hands the bias, linear and field
 * weights to FFM.predict.
 */
package cn.com.talrevex.nezha.compute.mllib.ffm.ftrl

import cn.com.talrevex.nezha.alg.model.vo.ParamsDo
import cn.com.talrevex.nezha.compute.core.model.local.{LocalModel, LocalVector}
import cn.com.talrevex.nezha.compute.core.util.{CollectionSUtil, DataUtil}
import cn.com.talrevex.nezha.compute.core.vo.Feature
import cn.com.talrevex.nezha.compute.core.LabeledSparsePoint
import org.apache.log4j.Logger
import org.apache.spark.mllib.linalg.Vectors

import scala.collection.mutable.ListBuffer

object FFMFTRL extends Serializable {

  val logger = Logger.getLogger(getClass)

  //-----------local 模型里的key---------------------
  val w0_z = "w0_z"
  val w0_n = "w0_n"
  val w_z = "w_z"
  val w_n = "w_n"
  /**
   * v_z and v_n are prefixes, not full keys: concatVKey and the getVectorV3 methods append
   * "_<field>" to them.
   */
  val v_z = "v_z"
  val v_n = "v_n"
  /**
   * Keys of the vectors that setLocalModel loads into preLevelU and preLevelD.
   */
  val p_l_u = "p_l_u"
  val p_l_d = "p_l_d"
  //-------------------------------------------------

  def concatVKey(vType: String, fieldArray: Array[String]): List[String] = {
    // Builds one key per field, in fieldArray order. For example, vType "v_z" with fields
    // ["a","b"] gives ["v_z_a","v_z_b"]; setLocalModel relies on this order to pair z and n keys.
    val concatRet = new ListBuffer[String]()
    for (x <- fieldArray) {
      val concatTmp = vType + "_" + x
      concatRet += concatTmp
    }
    concatRet.toList
  }

  /**
   * Wraps the ParamsDo from getParams in the alg-module FFM model object.
   */
  def toStdFFM(fTRL: FFMFTRL): cn.com.talrevex.nezha.alg.model.FFM = {
    val pDoFFM = FFMFTRL.getParams(fTRL)
    val model = new cn.com.talrevex.nezha.alg.model.FFM
    model.setParamsDoffm(pDoFFM)
    model
  }

  def getParams(fTRL: FFMFTRL): ParamsDo = {
    // Materializes the whole model with train=false, so no random exploration happens, and with
    // defaultZN 0.0 for ids that have a z entry but no n entry.
    val weight0 = FFMFTRL.getWeight0(1.0, fTRL.w0LocalZ, fTRL.w0LocalN, fTRL.alpha, fTRL.beta, fTRL.lambda1, fTRL.lambda2, false)
    val weight = FFMFTRL.getWeight(fTRL.wLocalZ, fTRL.wLocalN, fTRL.alpha, fTRL.beta, fTRL.lambda1, fTRL.lambda2, 0.0, false)
    val vectorV3 = FFMFTRL.getVectorV3(fTRL.factorNum, fTRL.v3LocalZ, fTRL.v3LocalN, fTRL.alpha, fTRL.beta, fTRL.lambda1, fTRL.lambda2, 0.0, false)

    FFMFTRL.getParams(fTRL.dim, fTRL.factorNum, fTRL.negativeSampleRatio, weight0, weight, vectorV3)
  }

  def getParams(dim: Int, factorNum: Int, negativeSampleRatio: Double, weight0: Double, weight: Map[Int, Double],
                vectorV3: Map[String, Map[Int, Map[Int, Double]]]
               ): ParamsDo = {
    val ffm = new ParamsDo()
    ffm.setDim(dim)
    ffm.setFactorNum(factorNum)
    // negativeSampleRatio is stored as the correction value, and the Scala maps are converted to
    // Java maps with Integer keys for ParamsDo.
    ffm.setCorrect(negativeSampleRatio)
    ffm.setWeight0(weight0)
    ffm.setWeight(CollectionSUtil.mapToJavaInteger(weight))
    ffm.setVectorV3(CollectionSUtil.mapToJavaV3Integer(vectorV3))
    ffm
  }

  def toFFM(fTRL: FFMFTRL): FFM = {
    // Same weight computation as getParams, but the result is this package's FFM, with latent
    // weights added one field at a time through addVLocal.
    val weight0 = FFMFTRL.getWeight0(1.0, fTRL.w0LocalZ, fTRL.w0LocalN, fTRL.alpha, fTRL.beta, fTRL.lambda1, fTRL.lambda2, false)
    val weight = FFMFTRL.getWeight(fTRL.wLocalZ, fTRL.wLocalN, fTRL.alpha, fTRL.beta, fTRL.lambda1, fTRL.lambda2, 0.0, false)
    val vectorV3 = FFMFTRL.getVectorV3(fTRL.factorNum, fTRL.v3LocalZ, fTRL.v3LocalN, fTRL.alpha, fTRL.beta, fTRL.lambda1, fTRL.lambda2, 0.0, false)

    val ffm = new FFM()
    ffm.setDim(fTRL.dim).setFacotrNum(fTRL.factorNum).setW0Local(weight0).setWLocal(weight)
    for (k <- vectorV3.keySet) {
      // The key comes from keySet, so getOrElse always finds it.
      val map_tmp = vectorV3.getOrElse(k, Map[Int, Map[Int, Double]]())
      ffm.addVLocal(k, map_tmp)
    }
    ffm
  }

  def predict(feature: Feature, fTRL: FFMFTRL, defaultZN: Double, train: Boolean): Double = {
    FFMFTRL.predict(feature, fTRL.w0LocalZ, fTRL.w0LocalN, fTRL.wLocalZ, fTRL.wLocalN, fTRL.v3LocalZ, fTRL.v3LocalN,
      fTRL.factorNum, fTRL.alpha, fTRL.beta, fTRL.lambda1, fTRL.lambda2, defaultZN, train)
  }

  /**
    * @param defaultZN default Z or N
    */
  def predict(feature: Feature, w0LocalZ: Double, w0LocalN: Double, wLocalZ: Map[Int, Double], wLocalN: Map[Int, Double],
              vLocalZ: Map[String, Map[Int, Map[Int, Double]]], vLocalN: Map[String, Map[Int, Map[Int, Double]]],
              factorNum: Int, alpha: Double, beta: Double, lambda1: Double, lambda2: Double, defaultZN: Double,
              train: Boolean): Double = {

    // Unlike getParams, only ids present in the feature are turned into weights, so the work
    // scales with the sample rather than with the model.
    val weight0 = FFMFTRL.getWeight0(1.0, w0LocalZ, w0LocalN, alpha, beta, lambda1, lambda2, train)

    // The feature's ids and values are wrapped as a sparse Spark vector only to reach the
    // LocalVector overload of getWeight, which reads back just its indices.
    val sparseVector = new LocalVector(Vectors.sparse(feature.size, feature.indices, feature.values).toSparse)
    val weight = FFMFTRL.getWeight(sparseVector, wLocalZ, wLocalN, alpha, beta, lambda1, lambda2, defaultZN, train)

    // Goes through getVectorV3New: every field present in the feature gets a latent weight for
    // every feature id present, in every factor column.
    val vector = FFMFTRL.getVectorV3(feature, factorNum, vLocalZ, vLocalN, alpha, beta, lambda1, lambda2, defaultZN, train)
    FFM.predict(feature, weight0, weight, vector, factorNum)
  }

  def getWeight0(x: Double, localZ: Double, localN: Double, alpha: Double, beta: Double, lambda1: Double,
                 lambda2: Double, train: Boolean): Double = {
    // fId 0 is only used in the log messages of the scalar updateWeightOnId, so the bias needs no
    // real id.
    FFMFTRL.updateWeightOnId(0, localZ, localN, alpha, beta, lambda1, lambda2, train)
  }

  def getWeight(localZ: Map[Int, Double], localN: Map[Int, Double],
                alpha: Double, beta: Double, lambda1: Double, lambda2: Double,
                defaultZN: Double, train: Boolean
               ): Map[Int, Double] = {
    // Evaluates only ids that have a z entry; an id found only in localN gets no weight.
    val indices = localZ.keySet.toArray

    FFMFTRL.getWeight(indices, localZ, localN, alpha, beta, lambda1, lambda2, defaultZN, train)
  }

  def getWeight(feature: LocalVector, localZ: Map[Int, Double], localN: Map[Int, Double],
                alpha: Double, beta: Double, lambda1: Double, lambda2: Double, defaultZN: Double, train: Boolean
               ): Map[Int, Double] = {
    // Only the active ids of the sparse vector are used; feature values are ignored, because the
    // weights depend on z and n alone.
    val indices = feature.vector.indices
    FFMFTRL.getWeight(indices, localZ, localN, alpha, beta, lambda1, lambda2, defaultZN, train)
  }

  def getWeight(featureMap: Map[Int, Double], localZ: Map[Int, Double], localN: Map[Int, Double],
                alpha: Double, beta: Double, lambda1: Double, lambda2: Double, defaultZN: Double,
                train: Boolean
               ): Map[Int, Double] = {
    // Only the map's keys matter; the feature values are ignored.
    val indices = featureMap.keySet.toArray
    FFMFTRL.getWeight(indices, localZ, localN, alpha, beta, lambda1, lambda2, defaultZN, train)
  }

  def getWeight(fIdArr: Array[Int], localZ: Map[Int, Double], localN: Map[Int, Double],
                alpha: Double, beta: Double,
                lambda1: Double, lambda2: Double, defaultZN: Double, train: Boolean
               ): Map[Int, Double] = {
    // The result holds only nonzero weights. Ids whose |z| is at most lambda1 (outside random
    // exploration), and ids whose weight formats to 0, are left out, so a missing id stands for
    // weight 0.
    var ret = Map[Int, Double]()
    for (fId <- fIdArr) {
      val value = FFMFTRL.updateWeightOnId(fId, localZ, localN, alpha, beta, lambda1, lambda2, defaultZN, train)
      if (math.abs(value) > 0) {
        ret += (fId -> value)
      }
    }
    ret
  }

  def parseField(fieldSet: Set[String]): Set[String] = {
    // Duplicate field names collapse, because the result is a Set.
    var ret = Set[String]()
    for (merge_key <- fieldSet) {
      // Keys look like "v_z_<field>", so segment 2 is the field name. The split stops after two
      // separators, so a field name containing "_" is kept whole. A key with fewer than three
      // segments throws ArrayIndexOutOfBoundsException.
      val fieldName = merge_key.split("_", 3)(2)
      ret += fieldName
    }
    ret
  }

  def getVectorV3(factorNum: Int, localZ: Map[String, Map[Int, Map[Int, Double]]], localN: Map[String, Map[Int, Map[Int, Double]]],
                  alpha: Double, beta: Double,
                  lambda1: Double, lambda2: Double, defaultZN: Double,
                  train: Boolean): Map[String, Map[Int, Map[Int, Double]]] = {
    // Builds field -> factor column -> feature id -> weight for every stored field. Field names
    // come from both the z and the n keys, so a field present in only one of them still gets
    // columns.
    var ret = Map[String, Map[Int, Map[Int, Double]]]()

    val feieldLocalZ = localZ.keySet
    val feieldLocalN = localN.keySet
    val fieldZ: Set[String] = FFMFTRL.parseField(feieldLocalZ)
    val fieldN: Set[String] = FFMFTRL.parseField(feieldLocalN)
    val filedSet = fieldZ ++ fieldN

    for (field <- filedSet) {
      val zKey = FFMFTRL.v_z + "_" + field
      val nKey = FFMFTRL.v_n + "_" + field
      val localZV = localZ.getOrElse(zKey, Map[Int, Map[Int, Double]]())
      val localNV = localN.getOrElse(nKey, Map[Int, Map[Int, Double]]())
      var retV = Map[Int, Map[Int, Double]]()
      // Columns 0 to factorNum-1 are always created, even when they are empty; with a factorNum of
      // 0 or less the range is empty and the field maps to an empty map.
      for (colNum <- 0 to (factorNum - 1)) {
        val zRowMap = localZV.getOrElse(colNum, Map[Int, Double]())
        val nRowMap = localNV.getOrElse(colNum, Map[Int, Double]())
        // Within a column only ids with a z entry are evaluated, as in the Map-keyed getWeight.
        val sub_ret = FFMFTRL.getWeight(zRowMap, nRowMap, alpha, beta, lambda1, lambda2, defaultZN, train)
        retV += (colNum -> sub_ret)
      }
      ret += (field -> retV)
    }
    ret
  }

  def getVectorV3(feature: Feature, factorNum: Int, localZ: Map[String, Map[Int, Map[Int, Double]]], localN: Map[String, Map[Int, Map[Int, Double]]],
                  alpha: Double, beta: Double, lambda1: Double, lambda2: Double, defaultZN:
                  Double, train: Boolean
                 ): Map[String, Map[Int, Map[Int, Double]]] = {

    // fields becomes a Set, so a field repeated across several features is computed once. Each
    // field is paired with all of the feature's ids, not only the ids that belong to it.
    val fieldsSet = feature.fields.toSet
    val indices = feature.indices
    FFMFTRL.getVectorV3New(fieldsSet, indices, factorNum, localZ, localN, alpha, beta, lambda1, lambda2, defaultZN, train)
  }

  def getVectorV3(featureMapV3: Map[Int, String], factorNum: Int, localZ: Map[String, Map[Int, Map[Int, Double]]], localN: Map[String, Map[Int, Map[Int, Double]]],
                  alpha: Double, beta: Double, lambda1: Double, lambda2: Double, defaultZN: Double, train: Boolean
                 ): Map[String, Map[Int, Map[Int, Double]]] = {

    // The map's values give the fields and its keys give the ids. This overload calls getVectorV3
    // rather than getVectorV3New, which computes the same result.
    val fieldsSet = featureMapV3.values.toSet
    val indices = featureMapV3.keys.toArray
    FFMFTRL.getVectorV3(fieldsSet, indices, factorNum, localZ, localN, alpha, beta, lambda1, lambda2, defaultZN, train)
  }

  def getVectorV3(fieldsSet: Set[String], indices: Array[Int], factorNum: Int, localZ: Map[String, Map[Int, Map[Int, Double]]], localN: Map[String, Map[Int, Map[Int, Double]]],
                  alpha: Double, beta: Double, lambda1: Double, lambda2: Double, defaultZN: Double, train: Boolean
                 ): Map[String, Map[Int, Map[Int, Double]]] = {

    var ret = Map[String, Map[Int, Map[Int, Double]]]()
    for (field <- fieldsSet) {
      val zKey = FFMFTRL.v_z + "_" + field
      val nKey = FFMFTRL.v_n + "_" + field
      // A field absent from the model uses defaultZN for every z and n; with defaultZN 0 and
      // lambda1 >= 0, its columns stay empty outside random exploration.
      val localZV = localZ.getOrElse(zKey, Map[Int, Map[Int, Double]]())
      val localNV = localN.getOrElse(nKey, Map[Int, Map[Int, Double]]())
      var retV = Map[Int, Map[Int, Double]]()
      for (colNum <- 0 to (factorNum - 1)) {
        var sub_ret = Map[Int, Double]()
        val zRowMap = localZV.getOrElse(colNum, Map[Int, Double]())
        val nRowMap = localNV.getOrElse(colNum, Map[Int, Double]())

        // Example: fields {a,b}, ids [3,7] and factorNum 2 give a -> {0 -> ..., 1 -> ...} and b
        // likewise, and each inner map holds at most ids 3 and 7.
        for (fId <- indices) {
          val value = FFMFTRL.updateWeightOnId(fId, zRowMap, nRowMap, alpha, beta, lambda1, lambda2, defaultZN, train)
          if (math.abs(value) > 0) {
            sub_ret += (fId -> value)
          }
        }
        retV += (colNum -> sub_ret)
      }
      ret += (field -> retV)
    }
    ret
  }

  def getVectorV3New(fieldsSet: Set[String], indices: Array[Int], factorNum: Int, localZ: Map[String, Map[Int, Map[Int, Double]]], localN: Map[String, Map[Int, Map[Int, Double]]],
                     alpha: Double, beta: Double, lambda1: Double, lambda2: Double, defaultZN: Double, train: Boolean
                    ): Map[String, Map[Int, Map[Int, Double]]] = {

    var ret = Map[String, Map[Int, Map[Int, Double]]]()
    // These empty maps are shared start values. The maps are immutable, so each += rebinds the var
    // to a new map and the shared ones stay empty.
    val tmpMap1 = Map[Int, Map[Int, Double]]()
    val tmpMap2 = Map[Int, Double]()
    for (field <- fieldsSet) {
      val zKey = FFMFTRL.v_z + "_" + field
      val nKey = FFMFTRL.v_n + "_" + field
      val localZV: Map[Int, Map[Int, Double]] = localZ.getOrElse(zKey, tmpMap1)
      val localNV: Map[Int, Map[Int, Double]] = localN.getOrElse(nKey, tmpMap1)
      var retV = tmpMap1
      for (colNum <- 0 to (factorNum - 1)) {
        var sub_ret = tmpMap2
        val zRowMap = localZV.getOrElse(colNum, tmpMap2)
        val nRowMap = localNV.getOrElse(colNum, tmpMap2)

        for (fId <- indices) {
          val value = FFMFTRL.updateWeightOnId(fId, zRowMap, nRowMap, alpha, beta, lambda1, lambda2, defaultZN, train)
          if (math.abs(value) > 0) {
            sub_ret += (fId -> value)
          }
        }
        retV += (colNum -> sub_ret)
      }
      ret += (field -> retV)
    }
    ret
  }

  def getVector(feature: LocalVector, factorNum: Int, localZ: Map[Int, Map[Int, Double]], localN: Map[Int, Map[Int, Double]],
                alpha: Double, beta: Double,
                lambda1: Double, lambda2: Double, defaultZN: Double,
                train: Boolean): Map[Int, Map[Int, Double]] = {
    // Field-free layout: factor column -> feature id -> weight, with the z and n maps keyed by
    // column first.
    val indices = feature.vector.indices
    FFMFTRL.getVector(indices, factorNum, localZ, localN, alpha, beta, lambda1, lambda2, defaultZN, train)
  }

  def getVector(featureMap: Map[Int, Double], factorNum: Int, localZ: Map[Int, Map[Int, Double]], localN: Map[Int, Map[Int, Double]],
                alpha: Double, beta: Double,
                lambda1: Double, lambda2: Double, defaultZN: Double,
                train: Boolean): Map[Int, Map[Int, Double]] = {
    val indices = featureMap.keySet.toArray

    FFMFTRL.getVector(indices, factorNum, localZ, localN, alpha, beta, lambda1, lambda2, defaultZN, train)
  }

  def getVector(fIdArr: Array[Int], factorNum: Int, localZ: Map[Int, Map[Int, Double]], localN: Map[Int, Map[Int, Double]],
                alpha: Double, beta: Double,
                lambda1: Double, lambda2: Double, defaultZN: Double,
                train: Boolean): Map[Int, Map[Int, Double]] = {

    var ret = Map[Int, Map[Int, Double]]()
    // Every column from 0 to factorNum-1 gets an entry, even when no id in it has a nonzero
    // weight.
    for (colNum <- 0 to (factorNum - 1)) {
      var sub_ret = Map[Int, Double]()
      val zRowMap = localZ.getOrElse(colNum, Map[Int, Double]())
      val nRowMap = localN.getOrElse(colNum, Map[Int, Double]())

      for (fId <- fIdArr) {
        val value = FFMFTRL.updateWeightOnId(fId, zRowMap, nRowMap, alpha, beta, lambda1, lambda2, defaultZN, train)
        if (math.abs(value) > 0) {
          sub_ret += (fId -> value)
        }
      }
      ret += (colNum -> sub_ret)
    }
    ret
  }

  /**
    *
    * @param alpha : FTRL's pra :alpha
    * @param beta : FTRL's pra :beta
    * @param lambda1 : lambda1：l1正则的参数
    * @param lambda2 : lambda2：l2正则的参数
    * @param train : 为 true 时，|z| 不超过 lambda1 的权重也以极小概率被更新
    * @return
    */
  def updateWeightOnId(fId: Int, zOnId: Double, nOnId: Double, alpha: Double, beta: Double, lambda1: Double,
                       lambda2: Double, train: Boolean): Double = {
    // Closed-form FTRL-proximal weight: 0 while |z| <= lambda1, otherwise -(z - sign(z)*lambda1) /
    // (lambda2 + 1/eta). Example: alpha 1, beta 1, n 9, lambda1 1, lambda2 1 and z 2 give eta
    // 0.250001, 1/eta about 3.999984, and a weight of -1/4.999984, about -0.2000006; z 0.5 gives
    // 0.
    var ret = 0.0
    // In training, roughly one call in a million (math.random above 0.999999) applies the formula
    // even below the threshold, so a weight can come out nonzero there.
    if (Math.abs(zOnId) > lambda1 || (train && (math.random > 0.999999))) {
      val eta = FFMFTRL.learnRatio(alpha, beta, nOnId)
      // signum gives -1, 0 or 1; with z exactly 0 this branch yields 0.
      ret = -1 * (1.0 / (lambda2 + 1.0 / eta)) * (zOnId - Math.signum(zOnId).toInt * lambda1)
    }

    // 限制精度
    try {
      // Calls with n or z above 1e9 are logged with odds of about 1 in 10000, which limits how
      // often they are logged.
      if (nOnId > 1000000000 || zOnId > 1000000000) {
        if (math.random > 0.9999) logger.warn(s"updateWeightOnId($fId, $zOnId, $nOnId, $alpha,$beta, $lambda1, $lambda2, $train)=$ret")
      }
      // Formats to 7 places. On NumberFormatException the unformatted ret is returned and the call
      // is logged.
      ret = DataUtil.formatdouble(ret, 7)

    } catch {
      case e: NumberFormatException => {
        logger.warn(s"updateWeightOnId($fId, $zOnId, $nOnId, $alpha,$beta, $lambda1, $lambda2, $train)=$ret")
        logger.error("NumberFormatException =" + e)
      }
    }
    ret
  }

  def updateWeightOnId(fId: Int, localZ: Map[Int, Double], localN: Map[Int, Double],
                       alpha: Double, beta: Double, lambda1: Double, lambda2: Double,
                       defaultZN: Double, train: Boolean): Double = {
    // Ids missing from either map fall back to defaultZN separately; for example, an id with z 2
    // but no n entry uses n = defaultZN.
    val zOnId = localZ.getOrElse(fId, defaultZN)
    val nOnId = localN.getOrElse(fId, defaultZN)
    FFMFTRL.updateWeightOnId(fId, zOnId, nOnId, alpha, beta, lambda1, lambda2, train)

  }

  def learnRatio(alpha: Double, beta: Double, nOnId: Double): Double = {
    // The 1e-6 keeps eta above 0, so 1/eta stays finite when alpha is 0. Example: alpha 1 and beta
    // 1 give 0.500001 for n 0 and 0.250001 for n 9.
    1e-6 + alpha / (beta + Math.sqrt(nOnId))
  }
}

/**
 * Carries the same tunables as the FFMFTRL vars, plus factorNum, as one serializable value with
 * defaults.
 */
case class FFMFTRLHyperParams(alpha: Double = 1.0, beta: Double = 1.0, factorNum: Int = 3, lambda1: Double = 1e-6,
                              lambda2: Double = 1.0, rho1: Double = 1.0, rho2: Double = 1.0,
                              batchSize: Int = 1, learnRatio2: Double = 1.0
                             ) extends Serializable

/**
 * Mutable holder of FTRL state on top of FFM. Setters return this.type, so calls can be chained,
 * including from subclasses.
 */
class FFMFTRL extends FFM {
  var alpha: Double = 1.0
  var beta: Double = 1.0
  var lambda1: Double = 1.0
  var lambda2: Double = 1.0

  var rho1: Double = 1.0
  var rho2: Double = 1.0

  var learnRatio2: Double = 1.0
  var batchSize: Int = 1
  var negativeSampleRatio: Double = 1.0

  /**
   * Bias state: the accumulated z and n, turned into a weight by getWeight0.
   */
  var w0LocalZ: Double = 0
  var w0LocalN: Double = 0

  var wLocalZ = Map[Int, Double]()
  var wLocalN = Map[Int, Double]()
  /**
   * Keyed by full model keys such as v_z_<field>, not by bare field names; getVectorV3 strips the
   * prefix to get the field.
   */
  var v3LocalZ = Map[String, Map[Int, Map[Int, Double]]]()
  var v3LocalN = Map[String, Map[Int, Map[Int, Double]]]()

  /**
   * Filled from the p_l_u and p_l_d vectors by setLocalModel.
   */
  var preLevelU = Map[Int, Double]()
  var preLevelD = Map[Int, Double]()

  def setAlpha(alpha: Double): this.type = {
    this.alpha = alpha
    this
  }

  def setBeta(beta: Double): this.type = {
    this.beta = beta
    this
  }

  def setLambda1(lambda1: Double): this.type = {
    this.lambda1 = lambda1
    this
  }

  def setLambda2(lambda2: Double): this.type = {
    this.lambda2 = lambda2
    this
  }

  def setRho1(rho1: Double): this.type = {
    this.rho1 = rho1
    this
  }

  def setRho2(rho2: Double): this.type = {
    this.rho2 = rho2
    this
  }

  def setLearnRatio2(learnRatio2: Double): this.type = {
    this.learnRatio2 = learnRatio2
    this
  }

  def setBatchSize(batchSize: Int): this.type = {
    this.batchSize = batchSize
    this
  }

  def setNegativeSampleRatio(negativeSampleRatio: Double): this.type = {
    this.negativeSampleRatio = negativeSampleRatio
    this
  }

  def setW0LocalZ(localZ: Double): this.type = {
    this.w0LocalZ = localZ
    this
  }

  def setW0LocalN(localN: Double): this.type = {
    this.w0LocalN = localN
    this
  }

  def setWLocalZ(localZ: Map[Int, Double]): this.type = {
    this.wLocalZ = localZ
    this
  }

  def setWLocalN(localN: Map[Int, Double]): this.type = {
    this.wLocalN = localN
    this
  }

  def setV3LocalN(fieldId_key: String, localN: Map[Int, Map[Int, Double]]): this.type = {
    // Adds or replaces one field's entry; ++ with a single-entry map overwrites an existing key.
    val mergeVN = Map[String, Map[Int, Map[Int, Double]]](fieldId_key -> localN)
    this.v3LocalN = v3LocalN ++ mergeVN
    this
  }

  def setV3LocalZ(fieldId_key: String, localZ: Map[Int, Map[Int, Double]]): this.type = {
    val mergeVZ = Map[String, Map[Int, Map[Int, Double]]](fieldId_key -> localZ)
    this.v3LocalZ = v3LocalZ ++ mergeVZ
    this
  }

  def setV3LocalN(localN: Map[String, Map[Int, Map[Int, Double]]]): this.type = {
    // Replaces the whole map, unlike the keyed overload, which merges.
    this.v3LocalN = localN
    this
  }

  def setV3LocalZ(localZ: Map[String, Map[Int, Map[Int, Double]]]): this.type = {
    this.v3LocalZ = localZ
    this
  }

  def setPreLevelU(preLevelU: Map[Int, Double]): this.type = {
    this.preLevelU = preLevelU
    this
  }

  def setPreLevelD(preLevelD: Map[Int, Double]): this.type = {
    this.preLevelD = preLevelD
    this
  }

  def setLocalModel(featureFieldArray: Array[String], localModel: LocalModel): this.type = {
    // Scalars and vectors are loaded by fixed keys. Latent matrices are loaded only for the fields
    // listed in featureFieldArray.
    this.setW0LocalZ(localModel.getValue(FFMFTRL.w0_z))
    this.setW0LocalN(localModel.getValue(FFMFTRL.w0_n))
    this.setWLocalZ(localModel.getVector(FFMFTRL.w_z).toMap)
    this.setWLocalN(localModel.getVector(FFMFTRL.w_n).toMap)

    val v_z_key_list = FFMFTRL.concatVKey(FFMFTRL.v_z, featureFieldArray)
    val v_n_key_list = FFMFTRL.concatVKey(FFMFTRL.v_n, featureFieldArray)

    // Both key lists come from the same array, so index i pairs the same field. Each call merges
    // into the existing v3 maps rather than clearing them.
    for (i <- 0 to (v_z_key_list.size - 1)) {
      val keyZname = v_z_key_list(i)
      val keyNname = v_n_key_list(i)
      this.setV3LocalZ(keyZname, localModel.getMatrix(keyZname).toMap)
      this.setV3LocalN(keyNname, localModel.getMatrix(keyNname).toMap)
    }

    this.setPreLevelU(localModel.getVector(FFMFTRL.p_l_u).toMap)
    this.setPreLevelD(localModel.getVector(FFMFTRL.p_l_d).toMap)
    this
  }

  def setLocalModel(localModel: LocalModel): this.type = {
    // Loads everything except the latent matrices; v3LocalZ and v3LocalN keep whatever they held
    // before.
    this.setW0LocalZ(localModel.getValue(FFMFTRL.w0_z))
    this.setW0LocalN(localModel.getValue(FFMFTRL.w0_n))
    this.setWLocalZ(localModel.getVector(FFMFTRL.w_z).toMap)
    this.setWLocalN(localModel.getVector(FFMFTRL.w_n).toMap)

    this.setPreLevelU(localModel.getVector(FFMFTRL.p_l_u).toMap)
    this.setPreLevelD(localModel.getVector(FFMFTRL.p_l_d).toMap)
    this
  }

  def predict(feature: Feature, defaultZN: Double, train: Boolean): Double = {
    // defaultZN fills z and n for ids the state lacks, and train enables the random exploration in
    // updateWeightOnId.
    FFMFTRL.predict(feature, this, defaultZN, train)
  }

  def toFFM(): FFM = {
    FFMFTRL.toFFM(this)
  }

  def getParams(): ParamsDo = {
    FFMFTRL.getParams(this)
  }

  def toStdFFM(): cn.com.talrevex.nezha.alg.model.FFM = {
    FFMFTRL.toStdFFM(this)
  }

  override def setLocalIncrModel(localIncrModel: LocalModel): Unit = {}

  override def getLocalIncrModel(): LocalModel = new LocalModel(null, null, null)

  override def train(data: Array[LabeledSparsePoint], parNums: Int): Boolean = true

  override def trainSecond(data: Array[LabeledSparsePoint], parNums: Int): Boolean = true

}
