package cn.com.talrevex.nezha.compute.biz.constant.feature

import cn.com.talrevex.nezha.alg.feature.`type`.FeatureBaseType
import cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings
import cn.com.talrevex.nezha.compute.biz.enums.feature.FeatureEnumC1

import scala.collection.JavaConverters._

/**
  * The features each model codes. A model's list is the setting "features.<model id>" (in
  * compute.properties or a system property): the FeatureEnumC1 names (f101001, ...) in coding
  * order; each becomes a FeatureBaseType with that feature's code type, bucket count, hash count
  * and dense length. Unknown models give null.
  */
object FeatureListConstant {

  private[feature] val byName: Map[String, FeatureEnumC1] = FeatureEnumC1.values().map(e => e.getName -> e).toMap

  private val cache = new java.util.concurrent.ConcurrentHashMap[String, java.util.List[FeatureBaseType]]()

  private[feature] def names(key: String): Option[Seq[String]] =
    Option(ComputeSettings.get(key)).map(_.split(",").map(_.trim).filter(_.nonEmpty).toSeq)

  private[feature] def toBaseType(e: FeatureEnumC1): FeatureBaseType = {
    val t = new FeatureBaseType(e.getName, e.getCodeType, e.getSubLen, e.getHashNums, ",", null)
    t.denseLen = e.getDenseLen
    t
  }

  private[feature] def lookup(prefix: String, modelId: String): java.util.List[FeatureBaseType] = {
    if (modelId == null) return null
    val key = prefix + modelId
    val hit = cache.get(key)
    if (hit != null) return hit
    names(key).map { ns =>
      val list = new java.util.ArrayList[FeatureBaseType](ns.flatMap(byName.get).map(toBaseType).asJava)
      cache.put(key, list)
      list: java.util.List[FeatureBaseType]
    }.orNull
  }

  def getFeatureInfo(psModelId: String): java.util.List[FeatureBaseType] = lookup("features.", psModelId)

  /** The advert features kept from a merged material sample (setting features.adMaterialNew). */
  def getAdMaterialNew(): java.util.List[FeatureEnumC1] =
    new java.util.ArrayList[FeatureEnumC1](names("features.adMaterialNew").getOrElse(Nil).flatMap(byName.get).asJava)
}
