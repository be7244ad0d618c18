/*
 * Trains a field-aware factorization machine online with FTRL-Proximal on a batch of sparse
 * labelled points, and builds the LocalModel maps that hold its z and n state. For each point,
 * bias, linear weights and per-field latent vectors are derived from the current z/n state, a
 * prediction is made, and predVal - label scales the gradients that become per-coordinate z and n
 * increments. Each increment is added both to the running local state, so later points in the
 * batch see it, and to batch accumulators that become the instance's increment model once the
 * batch ends. After the loop the local state is written back through the setters, and increments
 * for the upper and lower bucket-level maps are computed from the batch's observed levels. The
 * searchModel variants build models with the same keys but zero, empty or index-shaped contents.
 */
package cn.com.talrevex.nezha.compute.mllib.ffm.ftrl

import cn.com.talrevex.nezha.compute.core.LabeledSparsePoint
import cn.com.talrevex.nezha.compute.core.model.local.{LocalMatrix, LocalModel, LocalVector}
import cn.com.talrevex.nezha.compute.core.model.ops.VectorOps
import cn.com.talrevex.nezha.compute.core.util.{DataUtil, MathUtil}
import cn.com.talrevex.nezha.compute.core.util.MathUtil.stdwithBoundary
import cn.com.talrevex.nezha.compute.core.vo.Feature
import cn.com.talrevex.nezha.compute.mllib.evaluate.Evaluater
import org.apache.spark.mllib.linalg.Vectors

import scala.collection.mutable.ArrayBuffer

/**
 * Keeps the increment model from the most recent training call on top of the z/n state inherited
 * from FFMFTRL; train and trainSecond both delegate to the companion's train and differ only in
 * the flag they pass.
 */
class SparseFFMWithFTRL  extends  FFMFTRL{

  /**
   * Stays null until a setter call or a train call on non-null data; a call that returns false
   * does not replace it.
   */
  var localIncrModel: LocalModel = null

  override def setLocalIncrModel(localIncrModel: LocalModel): Unit ={
    this.localIncrModel = localIncrModel
  }

  override def getLocalIncrModel(): LocalModel = this.localIncrModel

  def train(data: Array[LabeledSparsePoint]): Boolean ={
    SparseFFMWithFTRL.train(this,data,true)
  }

  def trainSecond(data: Array[LabeledSparsePoint]): Boolean ={
    SparseFFMWithFTRL.train(this,data,false)
  }

}

object SparseFFMWithFTRL extends Serializable {

  /**
   * Returns false only for null data, otherwise true. Instance state is read into locals here and
   * written back only after the whole batch, and the maps are rebuilt immutably, so an exception
   * thrown mid-batch leaves the instance's z/n untouched.
   */
  def train(sFTRL:SparseFFMWithFTRL, data: Array[LabeledSparsePoint], first:Boolean): Boolean ={

    if (data == null) {
      return false
    }

    var evaluate = new Evaluater()
    var evaluateC = new Evaluater()

    var w0LocalZ = sFTRL.w0LocalZ
    var w0LocalN = sFTRL.w0LocalN

    var wLocalZ = sFTRL.wLocalZ
    var wLocalN = sFTRL.wLocalN

    var v3LocalZ = sFTRL.v3LocalZ
    var v3LocalN = sFTRL.v3LocalN

    var factorNum = sFTRL.factorNum

    val alpha = sFTRL.alpha
    val beta = sFTRL.beta

    val lambda1 = sFTRL.lambda1
    val lambda2 = sFTRL.lambda2

    //local increment
    var w0IncrementZ = 0.0
    var w0IncrementN = 0.0
    var wIncrementZ:Map[Int,Double] = Map()
    var wIncrementN:Map[Int,Double] = Map()

    var v3IncrementZ:Map[String,Map[Int,Map[Int,Double]]] = Map()
    var v3IncrementN:Map[String,Map[Int,Map[Int,Double]]] = Map()

    data.foreach { labeledSparsePoint =>

      //ftrl pre-train -> get increment Z & N
      val label = labeledSparsePoint.label
      val feature = labeledSparsePoint.feature
      // Points with a null feature are skipped entirely: no prediction, no evaluation and no
      // update.
      if (feature != null) {

        //for vector
        val featureLV3 = new LocalVector(Vectors.sparse(feature.size,feature.indices,feature.values).toSparse)

        //get weight
        val weight0 = FFMFTRL.getWeight0(1.0, w0LocalZ, w0LocalN, alpha, beta, lambda1, lambda2, true)
        // Weights come from the local z/n, which already include updates from earlier points in
        // this batch; getWeight0 gets the constant 1.0 as the bias input.
        val weight = FFMFTRL.getWeight(featureLV3, wLocalZ, wLocalN, alpha, beta, lambda1, lambda2, 0.0, true)
        val vectorV3 = FFMFTRL.getVectorV3(feature, factorNum, v3LocalZ, v3LocalN, alpha, beta, lambda1, lambda2, 0.0, true)

        //pctr
        val predVal = FFM.predict(feature, weight0, weight, vectorV3, factorNum)

        // The calibrated prediction and its level go to evaluateC, while evaluate receives the raw
        // prediction with 1.0 as its third argument.
        val (predValCorrect,cLevel) =  Evaluater.getCorrectVal(predVal,sFTRL.preLevelU,sFTRL.preLevelD)
        evaluateC.add(label, predValCorrect,cLevel)

        evaluate.add(label, predVal, 1.0)

        //loss = pctr -y
        val loss = DataUtil.formatdouble(predVal - label, 7)

        //Gradient
        val weight0GradLoss = getWeight0GradLoss(loss)
        val weightGradLoss = getWeightGradLoss(featureLV3, loss)
        // Latent gradients that come out as exactly zero are replaced by lambda1 * 10 * loss; for
        // example, lambda1 = 0.01 and loss = 0.5 give 0.05.
        val vector3GradLoss = getVectorGradLoss(feature, factorNum, vectorV3, loss, lambda1 * 10)

        //increment
        val (w0IncrZ,w0IncrN) = getWeight0IncrementZAndN(weight0GradLoss,weight0,w0LocalN,w0LocalZ,alpha)
        // Increments are computed from the state before this point's update, then added twice: to
        // the batch accumulator and to the local state used by the next point.
        w0IncrementZ = incrementVal(w0IncrementZ,w0IncrZ)
        w0IncrementN = incrementVal(w0IncrementN,w0IncrN)
        //update local ZN
        w0LocalZ = incrementVal(w0LocalZ,w0IncrZ)
        w0LocalN = incrementVal(w0LocalN,w0IncrN)

        val (wIncrZ, wIncrN) = getWeightIncrementZAndN(featureLV3,weightGradLoss,weight,wLocalN,wLocalZ,alpha)
        wIncrementZ = incrementVector(wIncrementZ, wIncrZ)
        wIncrementN = incrementVector(wIncrementN, wIncrN)
        //update local ZN
        wLocalZ = incrementVector(wLocalZ, wIncrZ)
        wLocalN = incrementVector(wLocalN, wIncrN)

        // These increments are keyed "v_z_" or "v_n_" plus the field name, the same keys used by
        // v3LocalZ and v3LocalN, so both merges line up.
        val (v3IncrZ, v3IncrN) = getVectorIncrementZAndN(feature,factorNum,vector3GradLoss,vectorV3,v3LocalN,v3LocalZ,alpha)
        v3IncrementZ = SparseFFMWithFTRL.incrementMatrixV3(v3IncrementZ,v3IncrZ)
        v3IncrementN = SparseFFMWithFTRL.incrementMatrixV3(v3IncrementN,v3IncrN)

        //update local ZN
        v3LocalZ = SparseFFMWithFTRL.incrementMatrixV3(v3LocalZ,v3IncrZ)
        v3LocalN = SparseFFMWithFTRL.incrementMatrixV3(v3LocalN,v3IncrN)

      }
    }

    //获取每个bucket的pctr vs ctr
    val prelevelNew = evaluate.getLevelMap("origin")
    // The bucket-level maps from this batch are turned into increments with a learning ratio of
    // 0.1; the results go only into the increment model, and sFTRL.preLevelU/D are not changed
    // here.
    val (vIncrementPLU, vIncrementPLD)  = SparseFFMWithFTRL.incrementPreLevel(sFTRL.preLevelU, sFTRL.preLevelD, prelevelNew, 0.1)

    //更新local model
    sFTRL.setW0LocalZ(w0LocalZ)
    sFTRL.setW0LocalN(w0LocalN)

    sFTRL.setWLocalZ(wLocalZ)
    sFTRL.setWLocalN(wLocalN)

    sFTRL.setV3LocalZ(v3LocalZ)
    sFTRL.setV3LocalN(v3LocalN)

    //new incr Model
    val localIncrModel = getLocalModel(sFTRL.dim,sFTRL.factorNum,w0IncrementZ,w0IncrementN,wIncrementZ,wIncrementN,v3IncrementZ,v3IncrementN,vIncrementPLU, vIncrementPLD)
    sFTRL.setLocalIncrModel(localIncrModel)
    evaluate.print()

    true
  }

  /**
   * Holds zero bias values, empty weight and level vectors, and no latent matrices at all, because
   * vZ and vN are empty.
   */
  def searchModel(dim: Int, factorNum: Int): LocalModel ={
    getLocalModel(dim,factorNum, 0.0, 0.0, Map(), Map(),  Map(),  Map(), Map(),Map())
  }

  /**
   * Unlike the two-argument form, this one creates an empty v_z and v_n matrix for each field name
   * in modelFeatureArray.
   */
  def searchModelWithField(dim: Int, factorNum: Int,modelFeatureArray: Array[String]): LocalModel ={
    getLocalModelWithField(dim,factorNum, 0.0, 0.0, Map(), Map(),  Map(),  Map(), Map(),Map(),modelFeatureArray)
  }

  /**
   * Every point's feature must be non-null here, because unlike train it is read without a check.
   * When data is null, only the two zero bias entries are filled.
   */
  def searchModel(modelFeatureArray:Array[String], data: Array[LabeledSparsePoint], dim: Int, factorNum: Int):LocalModel ={

    var searchValMap = Map[String,Double]()
    var searchVectorMap = Map[String,LocalVector]()
    var searchMatrixMap = Map[String,LocalMatrix]()

    searchValMap = searchValMap + (FFMFTRL.w0_n -> 0.0)
    searchValMap = searchValMap + (FFMFTRL.w0_z -> 0.0)

    if(data!=null) {
      val fArray = data.map { x =>
        Vectors.sparse(x.feature.size, x.feature.indices, x.feature.values).toSparse
      }

      val searchSparseVector = VectorOps.toIndexSV(fArray, dim)
      val searchVector = new LocalVector(searchSparseVector)

      searchVectorMap = searchVectorMap + (FFMFTRL.w_n -> searchVector)
      // The same LocalVector instance is stored under both w_n and w_z.
      searchVectorMap = searchVectorMap + (FFMFTRL.w_z -> searchVector)

      val v_z_key_list = FFMFTRL.concatVKey(FFMFTRL.v_z, modelFeatureArray)
      val v_n_key_list = FFMFTRL.concatVKey(FFMFTRL.v_n, modelFeatureArray)

      // Reads one key from each list per field, so both lists from concatVKey need at least
      // modelFeatureArray.size entries.
      for (i <- 0 to modelFeatureArray.size - 1) {
        searchMatrixMap = searchMatrixMap + (v_z_key_list(i) -> searchVector.toCopyMatrix(factorNum))
        searchMatrixMap = searchMatrixMap + (v_n_key_list(i) -> searchVector.toCopyMatrix(factorNum))
      }
    }

    new LocalModel(searchValMap, searchVectorMap, searchMatrixMap)
  }

  /**
   * Matches the four-argument searchModel except that the index vector comes from
   * VectorOps.toIndexSVrand, which also receives factorNum.
   */
  def searchModelRand(modelFeatureArray:Array[String], data: Array[LabeledSparsePoint], dim: Int, factorNum: Int) :LocalModel={

    var searchValMap = Map[String,Double]()
    var searchVectorMap = Map[String,LocalVector]()
    var searchMatrixMap = Map[String,LocalMatrix]()

    searchValMap = searchValMap + (FFMFTRL.w0_n -> 0.0)
    searchValMap = searchValMap + (FFMFTRL.w0_z -> 0.0)

    if(data!=null) {
      val fArray = data.map { x =>
        Vectors.sparse(x.feature.size, x.feature.indices, x.feature.values).toSparse
      }

      val searchSparseVector = VectorOps.toIndexSVrand(fArray, dim, factorNum)
      val searchVector = new LocalVector(searchSparseVector)

      searchVectorMap = searchVectorMap + (FFMFTRL.w_n -> searchVector)
      searchVectorMap = searchVectorMap + (FFMFTRL.w_z -> searchVector)

      val v_z_key_list = FFMFTRL.concatVKey(FFMFTRL.v_z, modelFeatureArray)
      val v_n_key_list = FFMFTRL.concatVKey(FFMFTRL.v_n, modelFeatureArray)

      for (i <- 0 to modelFeatureArray.size - 1) {
        searchMatrixMap = searchMatrixMap + (v_z_key_list(i) -> searchVector.toCopyMatrix(factorNum))
        searchMatrixMap = searchMatrixMap + (v_n_key_list(i) -> searchVector.toCopyMatrix(factorNum))
      }
    }

    new LocalModel(searchValMap, searchVectorMap, searchMatrixMap)
  }


  /**
   * Packs FTRL state into a LocalModel: the bias z/n go in as scalars, the weight z/n and the two
   * level maps become vSize-long vectors, and each latent entry becomes a vSize by factorNum
   * matrix.
   */
  def getLocalModel(vSize: Int, factorNum: Int, w0Z: Double, w0N: Double, wZ: Map[Int, Double], wN: Map[Int, Double],
                    vZ: Map[String, Map[Int,Map[Int, Double]]], vN: Map[String, Map[Int,Map[Int, Double]]], preLevelU: Map[Int,Double], preLevelD: Map[Int,Double]): LocalModel ={

     var cMap = Map[String,Double]()

    cMap = cMap + ( FFMFTRL.w0_z -> w0Z)
    cMap = cMap + ( FFMFTRL.w0_n -> w0N)

    var vMap = Map[String,LocalVector]()

    vMap = vMap + ( FFMFTRL.w_z -> LocalVector.toLocalVector(vSize,wZ))
    vMap = vMap + ( FFMFTRL.w_n -> LocalVector.toLocalVector(vSize,wN))

    vMap = vMap + (FFMFTRL.p_l_u -> LocalVector.toLocalVector(vSize, preLevelU))
    vMap = vMap + (FFMFTRL.p_l_d -> LocalVector.toLocalVector(vSize, preLevelD))

    var mMap = Map[String,LocalMatrix]()

    // vZ and vN entries are added under their own keys, whose v_z_ or v_n_ prefixes keep the two
    // sets apart.
    for ((key, value) <- vZ) { mMap = mMap + (key -> LocalMatrix.toLocalMatrix(vSize,factorNum,value)) }
    for ((key, value) <- vN) { mMap = mMap + (key -> LocalMatrix.toLocalMatrix(vSize,factorNum,value)) }

    new LocalModel(cMap, vMap, mMap)

  }

  /**
   * Scalars and vectors are built as in getLocalModel, but the matrices ignore vZ and vN and are
   * built from an empty map for each field key.
   */
  def getLocalModelWithField(vSize: Int, factorNum: Int, w0Z: Double, w0N: Double, wZ: Map[Int, Double], wN: Map[Int, Double],
                    vZ: Map[String, Map[Int,Map[Int, Double]]], vN: Map[String, Map[Int,Map[Int, Double]]], preLevelU: Map[Int,Double], preLevelD: Map[Int,Double],modelFeatureArray: Array[String]): LocalModel ={

    var cMap = Map[String,Double]()

    cMap = cMap + ( FFMFTRL.w0_z -> w0Z)
    cMap = cMap + ( FFMFTRL.w0_n -> w0N)

    var vMap = Map[String,LocalVector]()

    vMap = vMap + ( FFMFTRL.w_z -> LocalVector.toLocalVector(vSize,wZ))
    vMap = vMap + ( FFMFTRL.w_n -> LocalVector.toLocalVector(vSize,wN))

    vMap = vMap + (FFMFTRL.p_l_u -> LocalVector.toLocalVector(vSize, preLevelU))
    vMap = vMap + (FFMFTRL.p_l_d -> LocalVector.toLocalVector(vSize, preLevelD))

    var searchMatrixMap = Map[String,LocalMatrix]()

    val tmpMap:Map[Int,Map[Int,Double]] = Map()

    val v_z_key_list = FFMFTRL.concatVKey(FFMFTRL.v_z, modelFeatureArray)
    val v_n_key_list = FFMFTRL.concatVKey(FFMFTRL.v_n, modelFeatureArray)

    for (i <- 0 to modelFeatureArray.size - 1) {
        searchMatrixMap = searchMatrixMap + (v_z_key_list(i) -> LocalMatrix.toLocalMatrix(vSize,factorNum,tmpMap))
        searchMatrixMap = searchMatrixMap + (v_n_key_list(i) -> LocalMatrix.toLocalMatrix(vSize,factorNum,tmpMap))
      }

    new LocalModel(cMap, vMap, searchMatrixMap)

  }

  /**
   * Adds the two values and passes the sum through DataUtil.formatdouble with 10, used for the
   * bias z/n.
   */
  def incrementVal(incrementedVal:Double, updateInc:Double):Double={
    DataUtil.formatdouble((incrementedVal+updateInc),10)
  }

  /**
    * 求bucket新的比重，上下拼接各自平滑
    */
  def incrementPreLevel(preLevelU: Map[Int,Double], preLevelD: Map[Int,Double], preLevelNew:Map[Int,Double], preLearnRatio:Double):(Map[Int,Double], Map[Int,Double])={
    var retUMap =  Map[Int,Double]()
    var retDMap =  Map[Int,Double]()

    // Only levels in the new map are visited, and those whose capped value is not above 0 are left
    // out. For example, new 1.5, old U 1.2 and old D 0.8 with ratio 0.1 give U 0.03 and D 0.02,
    // while a new value of 5.0 is capped to 3.0 first.
    for(level <- preLevelNew.keys){
      val levelNew = math.min(preLevelNew.getOrElse(level, 0.0), 3.0)
      val levelOldU = preLevelU.get(level)
      val levelOldD = preLevelD.get(level)
      if(levelNew>0.0){
        if(levelOldD!=None && levelOldU!=None){
          val levelUIncr = DataUtil.formatdouble(preLearnRatio * (levelNew - levelOldU.get), 6)
          val levelDIncr = DataUtil.formatdouble(preLearnRatio * (1 - levelOldD.get), 6)
          retUMap += (level -> levelUIncr)
          retDMap += (level -> levelDIncr)
        }else{
          retUMap += (level -> 1.0)
          retDMap += (level -> 1.0)
        }
      }
    }
    (retUMap, retDMap)
  }

  /**
   * For each (id, inc), a missing id counts as 0.0 and the sum passes through formatdouble with 7.
   * Repeated ids add up in order, and zero increments still insert the id.
   */
  def incrementVector(incrementedVec:Map[Int,Double], updateInc:Array[(Int,Double)]):Map[Int,Double]={
    var vecAddResult = incrementedVec
    updateInc.foreach{case (fId,fInc)=>
      val oriVal = vecAddResult.getOrElse(fId,0.0)
      val newVal = DataUtil.formatdouble(oriVal+fInc,7)
      vecAddResult += (fId -> newVal)
    }
    vecAddResult
  }

  /**
   * Applies incrementVector to each row f, creating an empty row when f is new.
   */
  def incrementMatrix(incrementedVec:Map[Int,Map[Int,Double]], updateInc:Array[(Int,Array[(Int,Double)])]): Map[Int,Map[Int,Double]]={
    var matrixAddResult = incrementedVec
    updateInc.foreach{case (f,fIncArray) =>
      val fMap = matrixAddResult.getOrElse(f,Map())
      matrixAddResult += (f -> incrementVector(fMap, fIncArray))
    }
    matrixAddResult
  }

  /**
   * Each field's matrix is read from the input map; the keys from getVectorIncrementZAndN come
   * from a set, so each field appears only once per call.
   */
  def incrementMatrixV3(incrementedVec:Map[String,Map[Int,Map[Int,Double]]], updateInc:Array[(String,Array[(Int,Array[(Int,Double)])])]): Map[String,Map[Int,Map[Int,Double]]] ={
    var matrixAddResult = incrementedVec
    updateInc.foreach{case(fieldKey,fieldUpdateArray) =>
      val fieldIncMatrix = incrementedVec.getOrElse(fieldKey,Map())
      matrixAddResult += (fieldKey -> incrementMatrix(fieldIncMatrix,fieldUpdateArray))
    }
    matrixAddResult
  }

  /**
   * The bias input is always 1, so the bias gradient is the loss itself.
   */
  def getWeight0GradLoss(loss: Double):Double = loss

  /**
   * Per-feature gradient is the feature vector multiplied by loss, for example x = 2.0 with loss
   * -0.3 gives -0.6.
   */
  def getWeightGradLoss(feature: LocalVector, loss: Double): Map[Int, Double] = {
    feature.mutiply(loss).toMap
  }

  //sum(f(j')* xj') * xi - f(i) * xi * xi
  def getVectorGradLoss(feature: LocalVector, factorNum: Int, vLocal: Map[Int, Map[Int, Double]],loss: Double, default: Double): Map[Int, Map[Int,Double]] = {

    // A null vector gives an empty gradient map.
    if(feature.vector==null){
      return Map()
    }

    val indices = feature.vector.indices
    val x = feature.vector.values

    var v_g = Map[Int, Map[Int, Double]]()

    // For each factor f, the sum over j of x_j * v_jf is taken first, then feature i gets x_i *
    // sum - v_if * x_i^2. For x = {3:1.0, 7:2.0} and v = {3:0.1, 7:0.2}, sum = 0.5, so id 3 gets
    // 0.4 and id 7 gets 0.2, before the bound and loss are applied.
    for(f <- 0 to factorNum - 1) {

      var vjfxj_sum: Double = 0
      val v_f = vLocal.getOrElse(f,Map())
      var v_g_f = Map[Int, Double]()

      for (j <- 0 to indices.length - 1) {
        val fId_j = indices(j)
        val xj = x(j)

        val vjf = v_f.getOrElse(fId_j,0.0)
        vjfxj_sum += xj * vjf

      }

      for (i <- 0 to indices.length - 1) {
        val fId_i = indices(i)
        val xi = x(i)

        val vif = v_f.getOrElse(fId_i,0.0)
        val value_origin = xi * vjfxj_sum - vif * xi * xi
        //stdwithBoundary to [-1 , 1] and multiply loss
        val value = MathUtil.stdwithBoundary(value_origin, -1.0, 1.0) * loss

        // A zero value happens when all factors are still zero, so default * loss keeps new
        // factors from staying at zero.
        if (math.abs(value) > 0.0) {
          v_g_f += (fId_i -> value)
        }
        else {
          v_g_f += (fId_i -> default * loss)
        }
      }

      v_g += (f -> v_g_f)

    }
    v_g
  }

  //for FFM
  def getVectorGradLoss(feature: Feature, factorNum:Int, vLocal: Map[String,Map[Int,Map[Int,Double]]], loss: Double, default: Double): Map[String,Map[Int,Map[Int,Double]]] = {

    // Null indices give an empty map; with fewer than two features there are no pairs, so the map
    // is also empty.
    if(feature.indices==null)
      return Map()

    val indices = feature.indices
    val x = feature.values
    val fieldsArray = feature.fields

    var v_g = Map[String,Map[Int,Map[Int,Double]]]()

    for(i <- 0 to indices.length-1) {

      val vi = indices(i)
      val xi = x(i)
      val fieldI = fieldsArray(i)
      val mapI = vLocal.getOrElse(fieldI,Map())

      for (j <- i+1 to indices.length-1) {

        val vj = indices(j)
        val xj = x(j)
        val fieldJ = fieldsArray(j)
        val mapJ = vLocal.getOrElse(fieldJ,Map())

        //grad vifj
        var grad_fieldJ_k = Map[Int,Map[Int,Double]]()
        //grad vjfi
        var grad_fieldI_k = Map[Int,Map[Int,Double]]()

        for (k <- 0 to factorNum-1) {
          var grad_vi_fj = Map[Int,Double]()
          var grad_vj_fi = Map[Int,Double]()
          val factorVMapI = mapJ.getOrElse(k,Map())
          val vifjK = factorVMapI.getOrElse(vi, 0.0)
          val factorVMapJ = mapI.getOrElse(k,Map())
          val vjfiK = factorVMapJ.getOrElse(vj, 0.0)

          val g1_vifjK = stdwithBoundary(vjfiK * xi * xj, -1.0, 1.0) * loss
          val g1_vjfiK = stdwithBoundary(vifjK * xi * xj, -1.0, 1.0) * loss

          if (math.abs(g1_vifjK) > 0.0) {
            grad_vi_fj += (vi -> g1_vifjK)
          } else {
            grad_vi_fj += (vi -> default * loss)
          }

          grad_fieldJ_k += (k -> grad_vi_fj)

          if (math.abs(g1_vjfiK) > 0.0) {
            grad_vj_fi += (vj -> g1_vjfiK)
          }
          else {
            grad_vj_fi += (vj -> default * loss)
          }

          grad_fieldI_k += (k -> grad_vj_fi)
          }

        // Results are keyed by the target field and summed across pairs by mergeFieldGrad, so a
        // feature paired with several features of one field gets one summed gradient. When both
        // fields are the same, both merges go into one entry.
        v_g += (fieldJ -> mergeFieldGrad(v_g.getOrElse(fieldJ, Map()), grad_fieldJ_k))
        v_g += (fieldI -> mergeFieldGrad(v_g.getOrElse(fieldI, Map()), grad_fieldI_k))

      }
    }
    v_g
  }

  /**
   * Adds upd into acc for each factor and feature id, treating missing entries as 0.0.
   */
  private def mergeFieldGrad(acc: Map[Int,Map[Int,Double]], upd: Map[Int,Map[Int,Double]]): Map[Int,Map[Int,Double]] = {
    var result = acc
    for ((k, m) <- upd) {
      var km = result.getOrElse(k, Map[Int,Double]())
      for ((id, g) <- m) { km += (id -> (km.getOrElse(id, 0.0) + g)) }
      result += (k -> km)
    }
    result
  }

  def getWeight0IncrementZAndN(gradLoss: Double,weight: Double,localN: Double,localZ: Double,alpha:Double):(Double, Double) = {
     getIncrementZAndNOnId(gradLoss,weight,localN,localZ,alpha)
  }

  /**
   * Needs feaure.vector to be non-null, since its indices are read directly. Each index gets its
   * own FTRL z/n increment, with any missing gradient, weight, n or z read as 0.0.
   */
  def getWeightIncrementZAndN(feaure: LocalVector,gradLoss: Map[Int,Double],weight: Map[Int,Double],localN: Map[Int,Double],localZ: Map[Int,Double],alpha:Double):(Array[(Int, Double)], Array[(Int, Double)]) = {

    val indices = feaure.vector.indices

    var zIncrValues:ArrayBuffer[(Int, Double)] = ArrayBuffer[(Int, Double)]()
    var nIncrValues:ArrayBuffer[(Int, Double)] = ArrayBuffer[(Int, Double)]()

    for(i<-0 to indices.length-1){

      val fId = indices(i)

      val gOnId = gradLoss.getOrElse(fId,0.0)
      val wOnId = weight.getOrElse(fId,0.0)
      val nOnId = localN.getOrElse(fId,0.0)
      val zOnId = localZ.getOrElse(fId,0.0)

      val (incrZOnId, incrNOnId) = getIncrementZAndNOnId(gOnId,wOnId,nOnId,zOnId,alpha)
      zIncrValues.append((fId, incrZOnId))
      nIncrValues.append((fId, incrNOnId))
    }

    (zIncrValues.toArray, nIncrValues.toArray)
  }

  //for FFM
  def getVectorIncrementZAndN(feaure: Feature,factorNum:Int,vector3GradLoss: Map[String,Map[Int,Map[Int,Double]]],weight:Map[String,Map[Int,Map[Int,Double]]],localN:Map[String,Map[Int,Map[Int,Double]]],localZ:Map[String,Map[Int,Map[Int,Double]]],alpha:Double):(Array[(String,Array[(Int,Array[(Int, Double)])])], Array[(String,Array[(Int,Array[(Int, Double)])])]) = {

    // Fields are taken as a set, so each field is processed once and the output keys are unique.
    val indices = feaure.indices
    val fieldsSet = feaure.fields.toSet

    //[field,[factor,[featureId,Increment]]]

    var zIncrValues:ArrayBuffer[(String,Array[(Int,Array[(Int, Double)])])] = ArrayBuffer[(String,Array[(Int,Array[(Int, Double)])])]()
    var nIncrValues:ArrayBuffer[(String,Array[(Int,Array[(Int, Double)])])] = ArrayBuffer[(String,Array[(Int,Array[(Int, Double)])])]()

    fieldsSet.foreach{field=>

      val zKey = "v_z_" + field
      val nKey = "v_n_" + field

      var zFieldIncrValues:ArrayBuffer[(Int,Array[(Int, Double)])] = ArrayBuffer[(Int,Array[(Int, Double)])]()
      var nFieldIncrValues:ArrayBuffer[(Int,Array[(Int, Double)])] = ArrayBuffer[(Int,Array[(Int, Double)])]()

      val localZV = localZ.getOrElse(zKey,Map())
      val localNV = localN.getOrElse(nKey,Map())

      //[factor,[featureId,Increment]]
      val g_field =  vector3GradLoss.getOrElse(field,Map())
      val w_field = weight.getOrElse(field,Map())
      val n_field = localN.getOrElse(nKey,Map())
      val z_field = localZ.getOrElse(zKey,Map())

      for(k <- 0 to factorNum-1){

        //[featureId,Increment]
        var zkIncrValues:ArrayBuffer[(Int, Double)] = ArrayBuffer[(Int, Double)]()
        var nkIncrValues:ArrayBuffer[(Int, Double)] = ArrayBuffer[(Int, Double)]()

        val g_k = g_field.getOrElse(k,Map())
        val w_k = w_field.getOrElse(k,Map())
        val n_k = n_field.getOrElse(k,Map())
        val z_k = z_field.getOrElse(k,Map())

        // Every index of the point is processed for every field and factor, even ones with no
        // gradient there. Those get g = 0, so their increments are 0 but are still appended and
        // written into the maps.
        for(i<-0 to indices.size-1){
          val fId = indices(i)

          val gOnId = g_k.getOrElse(fId,0.0)
          val wOnId = w_k.getOrElse(fId,0.0)
          val nOnId = n_k.getOrElse(fId,0.0)
          val zOnId = z_k.getOrElse(fId,0.0)

          val (incrZOnId, incrNOnId) = getIncrementZAndNOnId(gOnId,wOnId,nOnId,zOnId,alpha)
          zkIncrValues.append((fId, incrZOnId))
          nkIncrValues.append((fId, incrNOnId))
        }
        zFieldIncrValues.append((k,zkIncrValues.toArray))
        nFieldIncrValues.append((k,nkIncrValues.toArray))
      }
      zIncrValues.append((zKey,zFieldIncrValues.toArray))
      nIncrValues.append((nKey,nFieldIncrValues.toArray))
    }

    (zIncrValues.toArray, nIncrValues.toArray)
  }

  /**
   * FTRL-Proximal per coordinate: with n = 0, g = 0.5, alpha = 0.1 and w = 0.2, sigma = (0.5 - 0)
   * / 0.1 = 5.0, the z increment is 0.5 - 5.0 * 0.2 = -0.5, and the n increment is 0.25.
   */
  def getIncrementZAndNOnId(gOnId: Double,wOnId: Double,nOnId: Double,zOnId: Double,alpha:Double):(Double, Double) ={
    val sigmaOnId = updateSigmaOnId(gOnId,nOnId,alpha)


    val incrZOnId = incrementZOnId(gOnId,sigmaOnId,wOnId)
    val incrNOnId = incrementNOnId(gOnId)

    (incrZOnId, incrNOnId)
  }

  def updateSigmaOnId(gOnId:Double,nOnId:Double,alpha:Double)={
    // The learning-rate change comes from the growth of sqrt(n) after adding g squared, divided by
    // alpha; alpha must be nonzero.
    val ret = (math.sqrt((nOnId + gOnId * gOnId)) - math.sqrt(nOnId)) / alpha
    DataUtil.formatdouble(ret,7)
  }

  def incrementZOnId(gOnId:Double,sigmaOnId:Double,weightOnId:Double)={
    // Subtracting sigma * w keeps z as the gradient sum adjusted for rate changes, from which FTRL
    // derives the next weight.
    val ret = gOnId - sigmaOnId * weightOnId
    DataUtil.formatdouble(ret,7)
  }

  def incrementNOnId(gOnId:Double)={
    // n accumulates squared gradients and so never decreases.
    val ret = gOnId * gOnId
    DataUtil.formatdouble(ret,7)
  }

}
