package cn.com.talrevex.nezha.compute.biz.utils.mongodb

import cn.com.talrevex.nezha.compute.biz.conf.MongoConfig
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import com.mongodb.client.model.{Filters, ReplaceOptions}
import com.mongodb.client.{MongoClient, MongoClients}
import org.bson.Document

/**
  * Keeps objects in MongoDB as JSON documents under a key (_id).
  */
class MongoClientUtil(config: MongoConfig) extends Serializable {

  @transient private lazy val client: MongoClient = MongoClients.create(config.getUri)

  /** Inserts or replaces the document of the key. */
  def writeUpdateT2[T](db: String, collection: String, key: String, obj: T): Unit = {
    val doc = new Document("_id", key).append("value", JSON.toJSONString(obj.asInstanceOf[AnyRef], Array.empty[SerializerFeature]: _*))
    client.getDatabase(db).getCollection(collection).replaceOne(Filters.eq("_id", key), doc, new ReplaceOptions().upsert(true))
  }

  /** The object stored under the key, or null. */
  def findT[T](db: String, collection: String, key: String, clazz: Class[T]): T = {
    val doc = client.getDatabase(db).getCollection(collection).find(Filters.eq("_id", key)).first()
    if (doc == null) null.asInstanceOf[T] else JSON.parseObject(doc.getString("value"), clazz)
  }
}
