/*
 * Each Redis operation borrows one connection from the pool through withJedis and gives it back
 * when done, so no connection is held between calls. The pool is transient and lazy, so a
 * deserialized copy opens its own pool on first use. Typed reads parse the stored JSON with
 * fastjson. The hash writes that take several sub-keys queue their commands in one pipeline,
 * ending with expire and then sync.
 */
package cn.com.talrevex.nezha.compute.biz.utils.jedis

import cn.com.talrevex.nezha.compute.biz.conf.JedisConfig
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import redis.clients.jedis.{Jedis, JedisPool, JedisPoolConfig}

import scala.collection.JavaConverters._

/**
  * A Redis pool and the operations the jobs use. Objects are stored as JSON; the multi* operations
  * keep the sub-keys of a row as fields of one hash, and every write with a ttl renews the expiry.
  */
class JedisUtil(config: JedisConfig) extends Serializable {

  @transient private lazy val pool: JedisPool =
    new JedisPool(new JedisPoolConfig(), config.host, config.port, config.timeout, config.password, config.database)

  private def withJedis[T](f: Jedis => T): T = {
    val jedis = pool.getResource
    // close runs even when f throws, so the connection goes back to the pool on failure too.
    try f(jedis) finally jedis.close()
  }

  def get(key: String): String = withJedis(_.get(key))

  def get[T](key: String, clazz: Class[T]): T = {
    val v = get(key)
    // A missing key gives null for any T; only a stored string is parsed.
    if (v == null) null.asInstanceOf[T] else JSON.parseObject(v, clazz)
  }

  /**
   * Only an OK reply counts as true; ttl is in seconds.
   */
  def setex(key: String, value: String, ttl: Int): java.lang.Boolean = withJedis(j => "OK" == j.setex(key, ttl.toLong, value))

  def setObjectex(key: String, value: AnyRef, ttl: Int): java.lang.Boolean = setex(key, JSON.toJSONString(value, Array.empty[SerializerFeature]: _*), ttl)

  def exists(key: String): java.lang.Boolean = withJedis(_.exists(key))

  def delete(key: String): java.lang.Long = withJedis(_.del(key))

  def hget(key: String, field: String): String = withJedis(_.hget(key, field))

  def hmSetEx(key: String, value: java.util.Map[String, String], ttl: Int): Unit = withJedis { j =>
    // A null or empty map sends nothing, so the key's expiry is not renewed either.
    if (value != null && !value.isEmpty) {
      j.hmset(key, value)
      j.expire(key, ttl.toLong)
    }
  }

  def multiSetex(rowKey: String, subKeys: Array[String], values: Array[Long], ttl: Int): Unit = withJedis { j =>
    if (subKeys.nonEmpty) {
      val p = j.pipelined()
      // subKeys(i) pairs with values(i), and values needs at least as many entries as subKeys. For
      // example, subKeys [a,b] with values [3,5] sets fields a="3" and b="5".
      subKeys.indices.foreach(i => p.hset(rowKey, subKeys(i), values(i).toString))
      p.expire(rowKey, ttl.toLong)
      // sync flushes the queued commands and reads their replies before the connection is
      // returned.
      p.sync()
    }
  }

  def multiIncrByex(rowKey: String, subKeys: Array[String], values: Array[Long], ttl: Int): Unit = withJedis { j =>
    if (subKeys.nonEmpty) {
      val p = j.pipelined()
      // hincrBy adds to the current field value, starting from 0 when the field is absent: a
      // stored a=3 plus 2 gives 5.
      subKeys.indices.foreach(i => p.hincrBy(rowKey, subKeys(i), values(i)))
      p.expire(rowKey, ttl.toLong)
      p.sync()
    }
  }

  /** sub-key -> stored value of the sub-keys that have one. */
  def multiGetReturnBySubKey(rowKey: String, subKeys: Array[String]): java.util.Map[String, String] = withJedis { j =>
    val ret = new java.util.HashMap[String, String]()
    if (subKeys != null && subKeys.nonEmpty) {
      val values = j.hmget(rowKey, subKeys: _*)
      // hmget answers in subKeys order with null for absent fields, so index i matches sub-key i,
      // and absent fields are left out of the result.
      subKeys.indices.foreach(i => if (values.get(i) != null) ret.put(subKeys(i), values.get(i)))
    }
    ret
  }

  def multiGetReturnBySubKey(rowKey: String, subKeys: java.util.Set[String]): java.util.Map[String, String] =
    // A null set is read as empty and gives an empty map.
    multiGetReturnBySubKey(rowKey, if (subKeys == null) Array[String]() else subKeys.asScala.toArray)

  def multiDelete(rowKey: String, subKeys: java.util.Set[String]): Unit = withJedis { j =>
    // A null or empty set sends nothing.
    if (subKeys != null && !subKeys.isEmpty) j.hdel(rowKey, subKeys.asScala.toSeq: _*)
  }

  def sadd(key: String, members: Array[String], ttl: Int): Unit = withJedis { j =>
    // An empty array sends nothing and leaves the expiry as it was.
    if (members.nonEmpty) {
      j.sadd(key, members: _*)
      j.expire(key, ttl.toLong)
    }
  }

  def smember(key: String): java.util.Set[String] = withJedis(_.smembers(key))

  def srem(key: String, members: java.util.Set[String]): Unit = withJedis { j =>
    if (members != null && !members.isEmpty) j.srem(key, members.asScala.toSeq: _*)
  }
}
