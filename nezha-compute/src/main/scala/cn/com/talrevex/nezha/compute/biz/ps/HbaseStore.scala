/*
 * Shares one lazily built HBase Connection per JVM, and opens and closes a Table around each read
 * or write. Values move as row key to qualifier to bytes maps within a single column family. The
 * increment path adds longs server-side.
 */
package cn.com.talrevex.nezha.compute.biz.ps

import cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings
import org.apache.hadoop.hbase.client.{Connection, ConnectionFactory, Get, Increment, Put, Result, Scan, Table}
import org.apache.hadoop.hbase.util.Bytes
import org.apache.hadoop.hbase.{HBaseConfiguration, TableName}

import scala.collection.JavaConverters._

/**
  * The HBase connection of the jobs (settings hbase.zookeeper.quorum,
  * hbase.zookeeper.property.clientPort, optional zookeeper.znode.parent and hbase.client.retries.number) and the reads/writes the parameter server and the order
  * store need. One connection per JVM.
  */
object HbaseStore {

  /**
   * Written only inside the synchronized conn(); volatile so other threads see the new reference.
   */
  @volatile private var connection: Connection = _

  /**
   * Settings are read only when a connection is built, so changed properties take effect only
   * after the current one is closed.
   */
  def conn(): Connection = synchronized {
    if (connection == null || connection.isClosed) {
      val conf = HBaseConfiguration.create()
      conf.set("hbase.zookeeper.quorum", ComputeSettings.get("hbase.zookeeper.quorum", "127.0.0.1"))
      conf.set("hbase.zookeeper.property.clientPort", ComputeSettings.get("hbase.zookeeper.property.clientPort", "2181"))
      // These two keys are set only when configured, so HBase's own defaults apply otherwise.
      Seq("zookeeper.znode.parent", "hbase.client.retries.number").foreach(k => Option(ComputeSettings.get(k)).foreach(conf.set(k, _)))
      connection = ConnectionFactory.createConnection(conf)
    }
    connection
  }

  def table(name: String): Table = conn().getTable(TableName.valueOf(name))

  /**
   * Tables are per call and closed even when f throws; the shared Connection stays open.
   */
  private def using[T](name: String)(f: Table => T): T = {
    val t = table(name)
    try f(t) finally t.close()
  }

  /** row -> (qualifier -> value) of the family, for the rows that exist. */
  def getRows(tableName: String, family: String, rows: Seq[String]): Map[String, Map[String, Array[Byte]]] = using(tableName) { t =>
    val gets = rows.distinct.map(r => new Get(Bytes.toBytes(r)).addFamily(Bytes.toBytes(family)))
    // Missing rows come back as empty Results and are dropped, so asking for three rows with one
    // stored gives a one-entry map.
    t.get(gets.asJava).filter(r => r != null && !r.isEmpty).map(r => Bytes.toString(r.getRow) -> cells(r, family)).toMap
  }

  /** Every row whose key starts with the prefix. */
  def scanPrefix(tableName: String, family: String, prefix: String): Map[String, Map[String, Array[Byte]]] = using(tableName) { t =>
    val scan = new Scan().setRowPrefixFilter(Bytes.toBytes(prefix)).addFamily(Bytes.toBytes(family))
    val scanner = t.getScanner(scan)
    // Loads the whole matching range into memory before returning.
    try scanner.asScala.map(r => Bytes.toString(r.getRow) -> cells(r, family)).toMap finally scanner.close()
  }

  private def cells(r: Result, family: String): Map[String, Array[Byte]] =
    r.getFamilyMap(Bytes.toBytes(family)).asScala.map { case (q, v) => Bytes.toString(q) -> v }.toMap

  def put(tableName: String, family: String, rows: Map[String, Map[String, Array[Byte]]]): Unit = using(tableName) { t =>
    // Rows with no columns are skipped because HBase rejects a Put that has no cells.
    val puts = rows.filter(_._2.nonEmpty).map { case (row, cols) =>
      val p = new Put(Bytes.toBytes(row))
      cols.foreach { case (q, v) => p.addColumn(Bytes.toBytes(family), Bytes.toBytes(q), v) }
      p
    }
    // An empty batch makes no call to the table.
    if (puts.nonEmpty) t.put(puts.toList.asJava)
  }

  /** Adds the amounts to the long cells (a missing cell counts 0). */
  def increment(tableName: String, family: String, rows: Map[String, Map[String, Long]]): Unit = using(tableName) { t =>
    val incs = rows.filter(_._2.nonEmpty).map { case (row, cols) =>
      val inc = new Increment(Bytes.toBytes(row))
      cols.foreach { case (q, v) => inc.addColumn(Bytes.toBytes(family), Bytes.toBytes(q), v) }
      inc
    }
    // The results array must match the number of actions; e.g. Map("r" -> Map("q" -> 2L)) adds 2
    // to r:q, and a missing cell becomes 2.
    if (incs.nonEmpty) t.batch(incs.toList.asJava, new Array[AnyRef](incs.size))
  }
}
