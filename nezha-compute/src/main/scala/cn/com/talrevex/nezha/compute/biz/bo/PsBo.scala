package cn.com.talrevex.nezha.compute.biz.bo

import cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings
import cn.com.talrevex.nezha.compute.biz.dto.PsModelSample
import cn.com.talrevex.nezha.compute.biz.dto.stat.{ExpOrderSample, MatchOrderSample, OrderStatSample}
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.ps.HbaseStore
import com.alibaba.fastjson.{JSON, JSONObject}
import org.apache.hadoop.hbase.util.Bytes

import scala.collection.JavaConverters._

/**
  * The order store on HBase. The order index (setting hbase.order.table, family "o") has one row
  * per advert type and second, "<type>#<yyyy-MM-dd HH:mm:ss>", whose qualifiers are the order ids
  * of that second (type DEFAULT when none is given). The sample table (setting hbase.sample.table,
  * family "s") has one row per order id (or request id for DPA), one JSON column per kind of
  * sample: "default", "adx", "zz", "sdk", "explore", ...; every sample kind of an order parses into
  * the DTO its readers expect.
  */
object PsBo {

  private def orderTable = ComputeSettings.get("hbase.order.table", "compute_order_index")

  private def sampleTable = ComputeSettings.get("hbase.sample.table", "compute_sample")

  private val family = "s"

  /** The order ids indexed under the seconds for the advert type (null = DEFAULT). */
  def getOrderList(timeList: java.util.List[String], taskType: AdvertTypeEnum): java.util.List[String] = {
    val typeName = if (taskType == null) "DEFAULT" else taskType.name()
    val rows = HbaseStore.getRows(orderTable, "o", timeList.asScala.map(t => s"$typeName#$t"))
    new java.util.ArrayList[String](rows.values.flatMap(_.keys).toSeq.asJava)
  }

  /** orderId -> (kind -> JSON) of the orders. */
  def getSampleData(orderIds: java.util.List[String]): java.util.Map[String, java.util.Map[String, String]] = {
    val ret = new java.util.HashMap[String, java.util.Map[String, String]]()
    if (orderIds != null && !orderIds.isEmpty) {
      HbaseStore.getRows(sampleTable, family, orderIds.asScala).foreach { case (id, cols) =>
        ret.put(id, cols.map { case (q, v) => q -> Bytes.toString(v) }.asJava)
      }
    }
    ret
  }

  private def parse[T](data: java.util.Map[String, java.util.Map[String, String]], kind: String, clazz: Class[T]): java.util.List[T] = {
    val ret = new java.util.ArrayList[T]()
    data.asScala.values.foreach(cols => Option(cols.get(kind)).foreach(json => ret.add(JSON.parseObject(json, clazz))))
    ret
  }

  private def samples(orderIds: java.util.List[String], kind: String): java.util.List[PsModelSample] =
    parse(getSampleData(orderIds), kind, classOf[PsModelSample])

  def getPsSample(orderIds: java.util.List[String]): java.util.List[PsModelSample] = samples(orderIds, "default")

  def getPsSample(orderIds: java.util.List[String], taskType: AdvertTypeEnum): java.util.List[PsModelSample] =
    samples(orderIds, if (taskType == null) "default" else taskType.name().toLowerCase)

  def getADXPsSample(orderIds: java.util.List[String]): java.util.List[PsModelSample] = samples(orderIds, "adx")

  def getZZPsSample(orderIds: java.util.List[String]): java.util.List[PsModelSample] = samples(orderIds, "zz")

  def getPsSDKSample(orderIds: java.util.List[String]): java.util.List[PsModelSample] = samples(orderIds, "sdk")

  def getPsExploreSample(orderIds: java.util.List[String]): java.util.List[PsModelSample] = samples(orderIds, "explore")

  def getPsNExploreSample(orderIds: java.util.List[String]): java.util.List[PsModelSample] = samples(orderIds, "nexplore")

  def getPsAqySample(orderIds: java.util.List[String]): java.util.List[PsModelSample] = samples(orderIds, "aqy")

  def getPsAqyAgeSample(orderIds: java.util.List[String]): java.util.List[PsModelSample] = samples(orderIds, "aqy_age")

  def getSDKBCvrSample(orderIds: java.util.List[String]): java.util.List[PsModelSample] = samples(orderIds, "sdk_bcvr")

  def getExploreBCvrSample(orderIds: java.util.List[String]): java.util.List[PsModelSample] = samples(orderIds, "explore_bcvr")

  def getNExploreBCvrSample(orderIds: java.util.List[String]): java.util.List[PsModelSample] = samples(orderIds, "nexplore_bcvr")

  def getMaterialPsSample1(orderIds: java.util.List[String]): java.util.List[PsModelSample] = samples(orderIds, "material1")

  /** DPA activity samples, keyed by request id. */
  def getDPAACTPsSample(rids: java.util.List[String]): java.util.List[PsModelSample] = samples(rids, "dpa_act")

  /** orderId -> the fields of its material sample (kind "material"), one entry per field ("feature", "isClick", ...). */
  def getMaterialPsSampleHbaseData(orderIds: java.util.List[String]): java.util.Map[String, java.util.Map[String, String]] = {
    val ret = new java.util.HashMap[String, java.util.Map[String, String]]()
    getSampleData(orderIds).asScala.foreach { case (id, cols) => Option(cols.get("material")).foreach { json =>
      ret.put(id, JSON.parseObject(json).asScala.collect { case (k, v) if v != null => k -> v.toString }.asJava)
    } }
    ret
  }

  private def materialSamples(data: java.util.Map[String, java.util.Map[String, String]]): Seq[PsModelSample] =
    data.asScala.values.toSeq.map(fields => new JSONObject(new java.util.HashMap[String, AnyRef](fields)).toJavaObject(classOf[PsModelSample]))

  /** Material samples of fetched rows: the advert materials (features with "advertFlag") or the others. */
  def getMaterialPsSampleHbase(data: java.util.Map[String, java.util.Map[String, String]], isAdvertMaterial: Boolean): java.util.List[PsModelSample] =
    new java.util.ArrayList[PsModelSample](materialSamples(data).filter(s =>
      Option(s.getFeature).exists(f => JSON.parseObject(f).containsKey("advertFlag")) == isAdvertMaterial).asJava)

  def getMaterialPsSampleHbase1(data: java.util.Map[String, java.util.Map[String, String]]): java.util.List[PsModelSample] =
    new java.util.ArrayList[PsModelSample](materialSamples(data).asJava)

  def getDpPsSampleHbaseData(orderIds: java.util.List[String]): java.util.Map[String, java.util.Map[String, String]] =
    getSampleData(orderIds)

  def getDpPsSampleHbase(data: java.util.Map[String, java.util.Map[String, String]]): java.util.List[PsModelSample] =
    parse(data, "dp", classOf[PsModelSample])

  def getStatSample(orderIds: java.util.List[String]): java.util.List[OrderStatSample] =
    parse(getSampleData(orderIds), "stat", classOf[OrderStatSample])

  def getStatSample2(orderIds: java.util.List[String]): java.util.List[MatchOrderSample] =
    parse(getSampleData(orderIds), "match", classOf[MatchOrderSample])

  def getExpStatSample(orderIds: java.util.List[String]): java.util.List[ExpOrderSample] =
    parse(getSampleData(orderIds), "exp_stat", classOf[ExpOrderSample])
}
