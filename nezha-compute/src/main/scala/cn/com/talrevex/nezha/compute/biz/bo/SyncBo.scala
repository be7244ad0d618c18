package cn.com.talrevex.nezha.compute.biz.bo

import cn.com.talrevex.nezha.alg.feature.coder.FeatureCoder
import cn.com.talrevex.nezha.alg.feature.`type`.FeatureBaseType
import cn.com.talrevex.nezha.alg.model.vo.ParamsDo
import cn.com.talrevex.nezha.compute.biz.constant.feature.{FeatureBcvrListConstant, FeatureListConstant}
import cn.com.talrevex.nezha.compute.biz.constant.model.{HParamsConstant, ModelConstant}
import cn.com.talrevex.nezha.compute.biz.dto.PsModelSample
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.{ESMMModelKeyEnum, ModelKeyEnum}
import cn.com.talrevex.nezha.compute.biz.ps.PsAgent
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.{CollectionSUtil, DateUtil}
import cn.com.talrevex.nezha.compute.core.{LabeledESMMFeature, LabeledFeature, LabeledWeightedDpaFeature}
import cn.com.talrevex.nezha.compute.mllib.ffm.ftrl.{FFMFTRL, FFMFTRLHyperParams, SparseFFMWithFTRL}
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.{FMFTRL, FMFTRLHyperParams, SparseFMWithFTRL}
import com.alibaba.fastjson.JSON
import org.apache.log4j.Logger
import org.apache.spark.sql.Row

import scala.collection.JavaConverters._

/**
  * Publishing of the parameter-server models, and the coding of raw samples into the text lines of
  * the deep-model sample files.
  *
  * A model is published as the online FM (alg.model.FM: weights of the current FTRL state, the
  * model's feature list) under its index: nz Redis pool (StdModelSaveBo), material or ADX pools for
  * those models; models of type 2 go to the nz or material pool as the online FFM (alg.model.FFM).
  * Nothing is written when isSync is false.
  *
  * A sample line is "<labels>\t<feature ids>\t<values>" with the ids and values of the sample's
  * coded features (the model's feature list, FeatureCoder), comma-separated; samples whose
  * features do not code are left out.
  */
object SyncBo extends Serializable {

  @transient lazy val logger: Logger = Logger.getLogger(getClass)

  // ------------------------------------------------------------------ models

  /** The whole FTRL state of a parameter-server model (hyper-parameters: the given, the model's or the defaults). */
  def getLocalModel(psIndex: String, hyperParams: FMFTRLHyperParams): FMFTRL = {
    val hp = Option(hyperParams).orElse(Option(HParamsConstant.getHParams(psIndex))).getOrElse(FMFTRLHyperParams())
    val agent = new PsAgent(psIndex)
    val info = agent.getBaseInfo()
    val factorNum = if (info.getFactorNum > 0) info.getFactorNum else hp.factorNum
    agent.pullAll(FMFTRL.searchLocalModel(Array(), info.getDim, factorNum))
    new FMFTRL().setModelId(psIndex).setAlpha(hp.alpha).setBeta(hp.beta).setLambda1(hp.lambda1).setLambda2(hp.lambda2)
      .setRho1(hp.rho1).setRho2(hp.rho2).setLearnRatio2(hp.learnRatio2).setBatchSize(hp.batchSize)
      .setDim(info.getDim).setFacotrNum(factorNum).setLocalModel(agent.getLocalModel())
  }

  /** The online FM of a model's current state. */
  def toStdFM(model: ModelKeyEnum): cn.com.talrevex.nezha.alg.model.FM = {
    val fm = getLocalModel(model.getPsIndex, null).toFM()
    val params = new ParamsDo()
    params.setDim(fm.dim)
    params.setFactorNum(fm.factorNum)
    params.setCorrect(model.getNegativeSampleRatio)
    params.setWeight0(fm.w0)
    params.setWeight(CollectionSUtil.mapToJavaInteger(fm.w))
    params.setVector(fm.v.map { case (f, m) => Integer.valueOf(f) -> CollectionSUtil.mapToJavaInteger(m) }.asJava)
    val std = new cn.com.talrevex.nezha.alg.model.FM()
    std.setModelId(model.getIndex)
    std.setParamsDo(params)
    std.setFeatureBaseType(featureList(model.getPsIndex))
    std.setUpdateTime(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS))
    std
  }

  /** The online FFM of a type-2 model's current state: one latent matrix per field of the model's feature list. */
  def toStdFFM(model: ModelKeyEnum): cn.com.talrevex.nezha.alg.model.FFM = {
    val features = featureList(model.getPsIndex)
    val fields = Option(features).map(_.asScala.map(_.getName).toArray).getOrElse(Array[String]())
    val hp = Option(HParamsConstant.getHParamsFFM(model.getPsIndex)).getOrElse(FFMFTRLHyperParams())
    val agent = new PsAgent(model.getPsIndex)
    val info = agent.getBaseInfo()
    agent.pullAll(SparseFFMWithFTRL.searchModelWithField(info.getDim, info.getFactorNum, fields))
    val ffm = new FFMFTRL().setAlpha(hp.alpha).setBeta(hp.beta).setLambda1(hp.lambda1).setLambda2(hp.lambda2)
      .setNegativeSampleRatio(model.getNegativeSampleRatio).setLocalModel(fields, agent.getLocalModel())
    ffm.setDim(info.getDim).setFacotrNum(info.getFactorNum)
    val std = ffm.toStdFFM()
    std.setModelId(model.getIndex)
    std.setFeatureBaseType(features)
    std.setUpdateTime(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS))
    std
  }

  def syncModel(model: ModelKeyEnum, isSync: Boolean): Unit =
    if (isSync && model.getType == 2) StdModelSaveBo.saveModelByKeyToJedisFFM(model.getIndex, toStdFFM(model))
    else if (isSync) StdModelSaveBo.saveModelByKeyToJedis(model.getIndex, toStdFM(model))

  /** An ESMM pair: both models (mtype 3: the cvr model only, the one train3 pushes). */
  def syncModel(model: ESMMModelKeyEnum, isSync: Boolean, mtype: Int): Unit = {
    if (mtype != 3) syncModel(model.getCtrModel, isSync)
    syncModel(model.getCvrModel, isSync)
  }

  /** An offline epoch's model: published after the last pass (idx) of every epoch. */
  def syncModelV2(model: ModelKeyEnum, isSync: Boolean, randomInitialize: Boolean, epoch: Int, idx: Int,
                  initialModelPsIndex: String): Unit = {
    logger.info(s"syncModelV2 ${model.getIndex} epoch=$epoch idx=$idx randomInitialize=$randomInitialize init=$initialModelPsIndex")
    syncModel(model, isSync)
  }

  def syncMaterialModel(model: ModelKeyEnum, isSync: Boolean): Unit =
    if (isSync && model.getType == 2) StdModelSaveBo.saveMaterialModelByKeyToJedisFFM(model.getIndex, toStdFFM(model))
    else if (isSync) StdModelSaveBo.saveMaterialModelByKeyToJedis(model.getIndex, toStdFM(model))

  def syncMaterialModelOffline(model: ModelKeyEnum, isSync: Boolean): Unit = syncMaterialModel(model, isSync)

  def syncADXModel(model: ModelKeyEnum, isSync: Boolean): Unit =
    if (isSync) StdModelSaveBo.saveADXModelByKeyToJedis(model.getIndex, toStdFM(model))

  def syncBCvrModelOffline(model: ModelKeyEnum, isSync: Boolean): Unit = syncModel(model, isSync)

  /** A statistics list (e.g. the top apps) under its key. */
  def syncStatFMModel(key: String, list: java.util.List[String]): Unit = StdModelSaveBo.saveListByKeyToJedis(key, list)

  /** Copies a model from the parameter server to Redis and reads it back (a check of the publish path). */
  def hbase2RedisFMAndReadTest(psIndex: String): Unit = {
    val model = ModelKeyEnum.values().find(_.getPsIndex == psIndex).get
    StdModelSaveBo.saveModelByKeyToJedis(model.getIndex, toStdFM(model))
    val back = StdModelSaveBo.getModelByKeyFromJedis(model.getIndex)
    println(s"hbase2RedisFMAndReadTest $psIndex -> ${model.getIndex}: ${if (back == null) "not found" else "read back"}")
  }

  // ------------------------------------------------------------------ samples

  private def featureList(modelId: String): java.util.List[FeatureBaseType] =
    Option(FeatureListConstant.getFeatureInfo(modelId)).getOrElse(FeatureBcvrListConstant.getFeatureInfo(modelId))

  /** "ids\tvalues" of a raw feature JSON under the model's feature list, or None when it does not code. */
  private def code(modelId: String, featureJson: String): Option[String] = {
    try {
      val features = featureList(modelId)
      if (features == null || featureJson == null) return None
      val f = FeatureCoder.code(features, featureMap(featureJson)).getFeature
      if (f == null || f.indices.isEmpty) None else Some(f.indices.asScala.mkString(",") + "\t" + f.values.mkString(","))
    } catch {
      case e: Exception =>
        logger.warn(s"code failed for $modelId: $e")
        None
    }
  }

  private def featureMap(featureJson: String): java.util.Map[String, String] =
    JSON.parseObject(featureJson).asScala.map { case (k, v) => k -> (if (v == null) null else v.toString) }.asJava

  /**
    * Coding through the model's stored CODER (read once; pool of the task type, null: nz): the dense
    * ids of a raw feature JSON, or None without a coder or when none of its features has a value.
    */
  private def dense(modelId: String, taskType: AdvertTypeEnum): String => Option[String] = {
    val coder = StdCoderModelSaveBo.getModelCoderByKeyFromJedis(modelId, taskType)
    json => try {
      val map = if (coder == null || json == null) null else featureMap(json)
      if (map == null || !coder.getFeatureBaseType.asScala.exists(f => map.get(f.getName) != null)) None
      else Some(coder.getCode(map))
    } catch {
      case e: Exception =>
        logger.warn(s"code failed for $modelId: $e")
        None
    }
  }

  private def lines[T](list: java.util.List[T])(f: T => Option[String]): java.util.List[String] =
    new java.util.ArrayList[String](Option(list).map(_.asScala.flatMap(x => f(x).toList)).getOrElse(Nil).asJava)

  def getFeatureCode(modelId: String, samples: java.util.List[LabeledFeature]): java.util.List[String] =
    lines(samples)(s => code(modelId, s.feature).map(c => s"${s.label}\t$c"))

  /** As getFeatureCode, the line led by the sub-type. */
  def getFeatureCodeMoe(modelId: String, samples: java.util.List[LabeledFeature], subType: String): java.util.List[String] =
    lines(samples)(s => code(modelId, s.feature).map(c => s"$subType\t${s.label}\t$c"))

  /** Label, label type and the dense ids (the advert type picks the coder's pool). */
  def getFeatureE2ECode(modelId: String, samples: java.util.List[LabeledFeature], taskType: AdvertTypeEnum): java.util.List[String] = {
    val coded = dense(modelId, taskType)
    lines(samples)(s => coded(s.feature).map(c => s"${s.label},${s.labelType}\t$c"))
  }

  /** As getFeatureE2ECode, with the raw features kept at the end of the line. */
  def getFeatureE2ECodeV2(modelId: String, samples: java.util.List[LabeledFeature], taskType: AdvertTypeEnum): java.util.List[String] = {
    val coded = dense(modelId, taskType)
    lines(samples)(s => coded(s.feature).map(c => s"${s.label},${s.labelType}\t$c\t${s.feature}"))
  }

  def getFeatureDPAWeightedCode(modelId: String, samples: java.util.List[LabeledWeightedDpaFeature],
                                taskType: AdvertTypeEnum): java.util.List[String] = {
    val coded = dense(modelId, taskType)
    lines(samples)(s => coded(s.feature).map(c =>
      s"${s.joinCnt},${s.label2},${s.label3},${s.label4},${s.label5},${s.label6}\t$c"))
  }

  /** ESMM lines of order samples: click label, conversion label, ctr-coded and cvr-coded features. */
  def getESMMFeatureCode(ctrModelId: String, cvrModelId: String, samples: java.util.List[PsModelSample]): java.util.List[String] =
    lines(samples) { s =>
      val click = Option(s.getIsClick).map(_.longValue()).getOrElse(0L)
      val convert = Option(s.getIsActClick).map(_.longValue()).getOrElse(0L)
      for (ctr <- code(ctrModelId, s.getFeature); cvr <- code(cvrModelId, s.getFeature)) yield s"$click,$convert\t$ctr\t$cvr"
    }

  def getESMMFeatureCode2(ctrModelId: String, cvrModelId: String, samples: java.util.List[LabeledESMMFeature]): java.util.List[String] =
    lines(samples)(s => for (ctr <- code(ctrModelId, s.feature); cvr <- code(cvrModelId, s.feature))
      yield s"${s.ctrLabel},${s.cvrLabel},${s.hasCvr},${s.labelType}\t$ctr\t$cvr")

  private def rowValue(row: Row, name: String): Option[String] =
    if (row.schema != null && row.schema.fieldNames.contains(name)) Option(row.getAs[Any](name)).map(_.toString) else None

  /** Lines of Hive rows: the named label columns (those present) and the dense ids of the "feature" column. */
  private def rowLines(modelId: String, rows: Iterator[Row], labels: Seq[String], taskType: AdvertTypeEnum): java.util.List[String] = {
    val ret = new java.util.ArrayList[String]()
    val coded = dense(modelId, taskType)
    rows.foreach { row =>
      coded(rowValue(row, "feature").orNull).foreach { c =>
        ret.add(labels.flatMap(rowValue(row, _)).mkString(",") + "\t" + c)
      }
    }
    ret
  }

  def getESMMDcvrFeatureCodeFromRow(modelId: String, rows: Iterator[Row], taskType: AdvertTypeEnum): java.util.List[String] =
    rowLines(modelId, rows, Seq("cvr_label", "dcvr_label"), taskType)

  /** As getESMMDcvrFeatureCodeFromRow, the order id leading the line. */
  def getESMMDcvrFeatureCodeFromRowV2(modelId: String, rows: Iterator[Row], taskType: AdvertTypeEnum): java.util.List[String] =
    rowLines(modelId, rows, Seq("order_id", "cvr_label", "dcvr_label"), taskType)

  def getMaterialCtrFeatureCodeFromRow(modelId: String, rows: Iterator[Row], taskType: AdvertTypeEnum): java.util.List[String] =
    rowLines(modelId, rows, Seq("isclick", "label"), taskType)

  def getDpCtrFeatureCodeFromRow(modelId: String, rows: Iterator[Row], taskType: AdvertTypeEnum): java.util.List[String] =
    rowLines(modelId, rows, Seq("is_convert", "label", "slot_id"), taskType)

  def getLaunchPvSample(modelId: String, rows: Iterator[Row], taskType: AdvertTypeEnum): java.util.List[String] =
    rowLines(modelId, rows, Seq("label", "is_charge", "chargefee"), taskType)
}
