package cn.com.talrevex.nezha.compute.biz.utils.es

import cn.com.talrevex.nezha.compute.common.util.es.ESConfig
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import org.elasticsearch.common.xcontent.XContentType

import scala.collection.JavaConverters._

/**
  * The statistics index: reads through the compute-common util and bulk upserts of JSON documents.
  * Elasticsearch 6 has no per-document expiry, so the ttl of an upsert is not applied.
  */
class ElasticSearchUtil(config: ESConfig) extends cn.com.talrevex.nezha.compute.common.util.es.ElasticSearchUtil(config) {

  @transient private lazy val writer = {
    import java.net.InetAddress
    import org.elasticsearch.common.settings.Settings
    import org.elasticsearch.common.transport.TransportAddress
    import org.elasticsearch.transport.client.PreBuiltTransportClient
    val c = new PreBuiltTransportClient(Settings.builder().put("cluster.name", config.getClusterName).build())
    config.getClusterHostList.split(",").foreach { hp =>
      val p = hp.trim.split(":")
      c.addTransportAddress(new TransportAddress(InetAddress.getByName(p(0)), p(1).toInt))
    }
    c
  }

  /** Indexes the documents by id, batchSize per bulk request. */
  def multiUpsertT[T](index: String, `type`: String, docs: java.util.Map[String, T], batchSize: Int, ttl: Int): Unit = {
    docs.asScala.toSeq.grouped(math.max(batchSize, 1)).foreach { batch =>
      val bulk = writer.prepareBulk()
      batch.foreach { case (id, doc) =>
        bulk.add(writer.prepareIndex(index, `type`, id).setSource(JSON.toJSONString(doc.asInstanceOf[AnyRef], Array.empty[SerializerFeature]: _*), XContentType.JSON))
      }
      val response = bulk.get()
      if (response.hasFailures) throw new IllegalStateException(response.buildFailureMessage())
    }
  }
}
